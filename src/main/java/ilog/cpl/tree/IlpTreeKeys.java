package ilog.cpl.tree;

import ilog.cpl.style.key.IlpColorKey;

/**
 * <code>IlpTreeKeys</code> is an interface storing the keys used in the CPL tree module.
 * 
 */
public interface IlpTreeKeys {

    /**
     * <ul>
     * <li><b>Explanation:</b> The background color of a tree.
     * <li><b>Default value:</b> null.
     * </ul>
     */
    public final IlpColorKey BackgroundColor = IlpColorKey.New("IlpTree.BackgroundColor", null);

}
