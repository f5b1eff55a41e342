package ilog.cpl.tree;

import ilog.cpl.model.IlpRepresentationObject;

import javax.swing.tree.MutableTreeNode;

/**
 * A mutable tree node that is also a representation object, linked to an IlpTreeBranch.
 * 
 */
public interface IlpTreeNode extends MutableTreeNode, IlpRepresentationObject {

    /**
     * Set the branch linked with the node.
     */
    public void setBranch(IlpTreeBranch branch);

    /**
     * Return the branch linked with the node.
     */
    public IlpTreeBranch getBranch();

    /**
     * Not part of MutableTreeNode, so every implementation must report its own expansion state.
     */
    public boolean isExpanded();

}
