package ilog.cpl.tree;

import ilog.cpl.datasource.IlpAbstractHierarchyAdapter;
import ilog.cpl.service.IlpContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Base class of the adapters that turn the objects of a data source into the nodes of an
 * <code>IlpTreeModel</code>. It holds the model and the comparator that orders the children of
 * each node, and makes every model change under the context's write lock, followed by the adapter
 * event that the tree view listens to.
 */
public abstract class IlpAbstractTreeAdapter extends IlpAbstractHierarchyAdapter {

    protected IlpTreeModel model;
    protected Comparator comparator;

    /**
     * Creates an adapter with the given context.
     */
    public IlpAbstractTreeAdapter(IlpContext context) {
        super(context);
    }

    public boolean hasModel() {
        return model != null;
    }

    /**
     * Sets the tree model. The current representation is stopped and rebuilt in the new model.
     */
    public synchronized void setModel(IlpTreeModel model) {
        IlpTreeModel oldValue = this.model;
        if (oldValue != model) {
            stopRepresentation();
            this.model = model;
            beginRepresentation();
            propSupport.firePropertyChange("model", oldValue, model);
        }
    }

    /**
     * Sets the comparator that orders the children of each node (it compares tree nodes), or
     * <code>null</code> to keep the data source order. The representation is rebuilt.
     */
    public void setComparator(Comparator comparator) {
        Comparator oldValue = this.comparator;
        if (oldValue != comparator) {
            this.comparator = comparator;
            if (representing)
                refilterObjects();
            propSupport.firePropertyChange("comparator", oldValue, comparator);
        }
    }

    /**
     * Returns the comparator that orders the children of each node.
     */
    public Comparator getComparator() {
        return comparator;
    }

    /**
     * Returns the index at which <code>child</code> goes among the children of <code>parent</code>:
     * after the last child that does not compare greater, or at the end without a comparator.
     */
    protected int getInsertionIndex(TreeNode parent, TreeNode child) {
        int count = parent.getChildCount();
        if (comparator == null)
            return count;
        int i = count;
        while (i > 0 && comparator.compare(parent.getChildAt(i - 1), child) > 0)
            i--;
        return i;
    }

    /**
     * Inserts the nodes under <code>parent</code> (the model root when null) in the model, then
     * sends the adapter event for them and their descendants.
     */
    protected void insertNodes(final MutableTreeNode parent, final Collection nodes) {
        if (nodes.isEmpty())
            return;
        final IlpTreeModel model = this.model;
        getSyncStrategy().writeLock(new Runnable() {
            public void run() {
                MutableTreeNode p = (parent == null) ? (MutableTreeNode) model.getRoot() : parent;
                for (Iterator i = nodes.iterator(); i.hasNext(); ) {
                    MutableTreeNode node = (MutableTreeNode) i.next();
                    model.insertNodeInto(node, p, getInsertionIndex(p, node));
                }
                fireRepresentationObjectsAdded(collectSubtree(nodes));
            }
        }, model);
    }

    /**
     * Removes the nodes from the model, then sends the adapter event for them and their
     * descendants.
     */
    protected void removeNodes(final Collection nodes) {
        if (nodes.isEmpty())
            return;
        final IlpTreeModel model = this.model;
        getSyncStrategy().writeLock(new Runnable() {
            public void run() {
                for (Iterator i = nodes.iterator(); i.hasNext(); ) {
                    MutableTreeNode node = (MutableTreeNode) i.next();
                    if (node.getParent() != null)
                        model.removeNodeFromParent(node);
                }
                fireRepresentationObjectsRemoved(collectSubtree(nodes));
            }
        }, model);
    }

    /**
     * Returns the nodes and all their descendants.
     */
    protected List collectSubtree(Collection nodes) {
        List result = new ArrayList();
        for (Iterator i = nodes.iterator(); i.hasNext(); ) {
            TreeNode node = (TreeNode) i.next();
            result.add(node);
            List children = new ArrayList();
            for (int c = 0; c < node.getChildCount(); c++)
                children.add(node.getChildAt(c));
            result.addAll(collectSubtree(children));
        }
        return result;
    }

    /**
     * Empties the model and forgets every representation.
     */
    protected void clearRepresentationObjects() {
        final List removed = new ArrayList(getRepresentationObjects());
        final IlpTreeModel model = this.model;
        clearIdToRepresentationObjectMap();
        roots.clear();
        getSyncStrategy().writeLock(new Runnable() {
            public void run() {
                model.clear();
                if (!removed.isEmpty())
                    fireRepresentationObjectsRemoved(removed);
            }
        }, model);
    }
}
