package ilog.cpl.tree;

import ilog.cpl.datasource.DataSourceEvent;
import ilog.cpl.datasource.DataSourceObjectEvent;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The default adapter of <code>IlpTree</code>: the containment hierarchy of the data source as
 * tree nodes. Objects without a parent (or, with origins, the children of the origins) are the
 * top nodes; a container's node holds the nodes of its children. The nodes follow the objects
 * added, removed, filtered and moved in the data source.
 */
public class IlpContainmentTreeAdapter extends IlpAbstractTreeAdapter {

    /**
     * Creates an adapter with the given context.
     */
    public IlpContainmentTreeAdapter(IlpContext context) {
        super(context);
    }

    /**
     * Creates the node of <code>object</code> with the nodes of its accepted children.
     */
    protected IlpRepresentationObject createRepresentationObject(IlpObject object) {
        IlpDefaultTreeNode node =
            new IlpDefaultTreeNode(object, dataSource.getContainerInterface(object) != null);
        addRepresentation(node);
        if (node.getAllowsChildren()) {
            List children = createChildNodes(object);
            for (Iterator i = children.iterator(); i.hasNext(); ) {
                IlpDefaultTreeNode child = (IlpDefaultTreeNode) i.next();
                node.insert(child, getInsertionIndex(node, child));
            }
        }
        return node;
    }

    /**
     * Creates the nodes of the accepted children of a container that have no node yet.
     */
    protected List createChildNodes(IlpObject container) {
        IlpContainer c = dataSource.getContainerInterface(container);
        if (c == null)
            return Collections.EMPTY_LIST;
        List nodes = new ArrayList();
        for (Iterator i = c.getChildren(container).iterator(); i.hasNext(); ) {
            IlpObject child = dataSource.getObject(i.next());
            if (child != null && testObject(child) && getRepresentationObject(child) == null)
                nodes.add(createRepresentationObject(child));
        }
        return nodes;
    }

    /**
     * Puts the top nodes built from the data source in the model.
     */
    protected void fillModel() {
        List top = new ArrayList();
        for (Iterator i = dataSource.getObjects().iterator(); i.hasNext(); ) {
            IlpDefaultTreeNode node = (IlpDefaultTreeNode) getRepresentationObject((IlpObject) i.next());
            if (node != null && node.getParent() == null)
                top.add(node);
        }
        roots.addAll(top);
        insertNodes(null, top);
    }

    /**
     * Returns the parent node of an object, or null when its parent has no node.
     */
    protected IlpDefaultTreeNode getParentNode(IlpObject object) {
        IlpChild child = dataSource.getChildInterface(object);
        Object parentId = (child != null) ? child.getParent(object) : null;
        return (parentId == null) ? null : (IlpDefaultTreeNode) getRepresentationObject(parentId);
    }

    /**
     * Creates the node of an accepted object that has none, at the top or under its parent's node.
     */
    protected void addObject(IlpObject object) {
        if (getRepresentationObject(object) != null || !testObject(object))
            return;
        if (testRootObject(object)) {
            IlpRepresentationObject node = createRepresentationObject(object);
            roots.add(node);
            insertNodes(null, Collections.singletonList(node));
        } else {
            IlpDefaultTreeNode parent = getParentNode(object);
            if (parent != null && parent.getAllowsChildren())
                insertNodes(parent, Collections.singletonList(createRepresentationObject(object)));
        }
    }

    /**
     * Removes the node of an object with the nodes below it.
     */
    protected void removeObject(IlpObject object) {
        IlpDefaultTreeNode node = (IlpDefaultTreeNode) getRepresentationObject(object);
        if (node == null)
            return;
        List subtree = collectSubtree(Collections.singletonList(node));
        for (Iterator i = subtree.iterator(); i.hasNext(); )
            removeRepresentation(((IlpDefaultTreeNode) i.next()).getIlpObject().getIdentifier());
        roots.remove(node);
        removeNodes(Collections.singletonList(node));
    }

    public void objectsAdded(DataSourceEvent event) {
        if (!isRepresenting())
            return;
        for (Iterator i = event.getObjects().iterator(); i.hasNext(); )
            addObject((IlpObject) i.next());
    }

    public void objectsRemoved(DataSourceEvent event) {
        if (!isRepresenting())
            return;
        for (Iterator i = event.getObjects().iterator(); i.hasNext(); )
            removeObject((IlpObject) i.next());
    }

    /**
     * Removes the node of an object that no longer passes the filter, adds the node of one that
     * now does, and refreshes the node of the others.
     */
    public void objectAttributeChanged(DataSourceObjectEvent event) {
        if (!isRepresenting())
            return;
        final IlpObject object = event.getObject();
        final IlpDefaultTreeNode node = (IlpDefaultTreeNode) getRepresentationObject(object);
        if (node == null)
            addObject(object);
        else if (!testObject(object))
            removeObject(object);
        else
            getSyncStrategy().writeLock(new Runnable() {
                public void run() {
                    model.nodeChanged(node);
                }
            }, model);
    }

    /**
     * A container change gives the node its new kind and the nodes of new children; a parent
     * change moves the node under its new parent's node, to the top, or out of the tree.
     */
    public void objectStructureChanged(DataSourceObjectEvent event) {
        if (!isRepresenting())
            return;
        IlpObject object = event.getObject();
        IlpDefaultTreeNode node = (IlpDefaultTreeNode) getRepresentationObject(object);
        if (event.getStructuralInterface() == IlpContainer.class) {
            if (node == null)
                return;
            if (dataSource.getContainerInterface(object) != null) {
                node.setAllowsChildren(true);
                insertNodes(node, createChildNodes(object));
            } else if (node.getAllowsChildren()) {
                final IlpDefaultTreeNode leaf = node;
                for (int i = node.getChildCount() - 1; i >= 0; i--)
                    removeObject(((IlpDefaultTreeNode) node.getChildAt(i)).getIlpObject());
                getSyncStrategy().writeLock(new Runnable() {
                    public void run() {
                        leaf.setAllowsChildren(false);
                        model.nodeChanged(leaf);
                    }
                }, model);
            }
        } else if (event.getStructuralInterface() == IlpChild.class) {
            IlpDefaultTreeNode parent = getParentNode(object);
            if (node == null)
                addObject(object);
            else if (parent != null && parent.getAllowsChildren()) {
                if (node.getParent() != parent) {
                    roots.remove(node);
                    removeNodes(Collections.singletonList(node));
                    insertNodes(parent, Collections.singletonList(node));
                }
            } else if (testRootObject(object)) {
                if (!roots.contains(node)) {
                    removeNodes(Collections.singletonList(node));
                    roots.add(node);
                    insertNodes(null, Collections.singletonList(node));
                }
            } else
                removeObject(object);
        }
    }
}
