package ilog.cpl.tree;

import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

/**
 * This interface is to be implemented by those who create tree nodes.
 */
public interface IlpTreeNodeFactory {

    /**
     * Create a tree node and populate it with an IlpObject and an expansion strategy indicating how
     * much nodes should be declared recursively into the tree.
     * 
     * @param ilpObject
     *            The IlpObject to be pass to the tree node that is instantiated.
     * @param terminalExpansionStrategy
     *            The strategy the engine can use to decide whether recursively declare children
     *            nodes of the new tree node or not.
     */
    public IlpTreeNode createTreeNode(IlpObject ilpObject,
            IlpExpansionStrategy terminalExpansionStrategy);

}
