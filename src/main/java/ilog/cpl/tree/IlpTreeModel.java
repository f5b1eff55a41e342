package ilog.cpl.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * A model implementation for use with the JTree class, whose root is a DefaultMutableTreeNode.
 * Inserting the first child of the root reloads the whole model.
 */
public class IlpTreeModel extends DefaultTreeModel implements TreeModel {

    /**
     * Creates a model whose leaves are determined by their child count.
     */
    public IlpTreeModel() {
        this(false);
    }

    /**
     * Creates a model specifying if leaves are determined through getAllowsChildren (true) or
     * by their child count (false).
     */
    public IlpTreeModel(boolean asksAllowsChildren) {
        // The root is an empty DefaultMutableTreeNode. clear() relies on that type when it casts
        // the root.
        super(new DefaultMutableTreeNode(), asksAllowsChildren);
    }

    // See javadoc in the super class.
    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode delegate, int index) {
        int oldChildCount = 0;
        boolean reload = false;
        // The child count is read before the insert, since afterwards it is already at least one.
        if (delegate == getRoot()) {
            oldChildCount = delegate.getChildCount();
            if (oldChildCount == 0)
                reload = true;
        }
        super.insertNodeInto(newChild, delegate, index);
        // The first child of the root needs a full reload to be shown
        if (reload) {
            // A full reload happens only for the root's first child. Every other insert uses the
            // normal insertion event.
            reload();
        }
    }

    /**
     * Remove all the nodes from the model.
     */
    public void clear() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        root.removeAllChildren();
        // A single structure-changed event for the root replaces one removal event per child.
        nodeStructureChanged(root);
    }

}
