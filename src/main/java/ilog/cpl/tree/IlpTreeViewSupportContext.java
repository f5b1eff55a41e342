package ilog.cpl.tree;

import java.awt.Color;

import javax.swing.tree.TreeSelectionModel;

/**
 * An abstraction of the JTree context necessary to implement the
 * IlpTreeViewSupport.
 */
public interface IlpTreeViewSupportContext
{

    /**
     * @return the current selection model
     * 
     * @see javax.swing.JTree#getSelectionModel()
     */
    TreeSelectionModel getSelectionModel();

    /**
     * @return the default background color of the JTree.
     */
    Color getDefaultBackground();

    /**
     * Sets the background color on the JTree.
     * 
     * @param background The background color to set.
     */
    void setBackground(Color background);

    /**
     * Invalidates the layout cache on the JTree.
     */
    void invalidateLayoutCache();

}
