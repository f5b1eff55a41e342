package ilog.cpl.network;

import ilog.cpl.datasource.DataSourceObjectEvent;
import ilog.cpl.datasource.IlpAbstractNodeAdapter;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpMutableRepresentationNode;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpExpansionStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The adapter of <code>IlpNetwork</code>: it turns the objects of the data source into the nodes
 * and links of an <code>IlpMutableNetworkModel</code>. Objects without a parent are root objects,
 * a container's children are loaded when its node is expanded, and each link joins the nodes of
 * its ends (or of their nearest represented ancestors). The model follows the data source events.
 * It is the object mapper of the network's selection model.
 */
public class IlpNetworkAdapter extends IlpAbstractNodeAdapter {

    protected IlpMutableNetworkModel model;
    protected IlpNetworkNodeFactory nodeFactory = new IlpDefaultNetworkNodeFactory();
    protected IlpNetworkLinkFactory linkFactory = new IlpDefaultNetworkLinkFactory();
    /** The container nodes whose children are loaded. */
    protected Set expandedNodes = new HashSet();
    protected IlpExpansionStrategy expansionStrategy = new ContainerExpansionStrategy();

    /**
     * Creates an adapter with the given context.
     */
    public IlpNetworkAdapter(IlpContext context) {
        super(context);
    }

    public boolean hasModel() {
        return model != null;
    }

    /**
     * Sets the network model. The current representation is stopped and rebuilt in the new model.
     */
    public synchronized void setModel(IlpMutableNetworkModel model) {
        IlpMutableNetworkModel oldValue = this.model;
        if (oldValue != model) {
            stopRepresentation();
            this.model = model;
            beginRepresentation();
            propSupport.firePropertyChange("model", oldValue, model);
        }
    }

    /**
     * Creates a link for an object with link ends, a node otherwise; containers get the
     * strategy that loads their children.
     */
    protected IlpRepresentationNode createRepresentationNode(IlpObject object) {
        IlpExpansionStrategy strategy =
            (dataSource.getContainerInterface(object) != null) ? expansionStrategy : null;
        IlpRepresentationNode node = (dataSource.getLinkInterface(object) != null)
            ? (IlpRepresentationNode) linkFactory.createNetworkLink(object, strategy)
            : nodeFactory.createNetworkNode(object, strategy);
        addRepresentation(node);
        return node;
    }

    protected void internalRemove(IlpRepresentationNode rep) {
        roots.remove(rep);
        expandedNodes.remove(rep);
    }

    protected boolean isExpanded(IlpRepresentationNode repNode) {
        return expandedNodes.contains(repNode);
    }

    protected void prepareAdd(ModelUpdate update, final IlpRepresentationNode rep,
                              final IlpMutableRepresentationNode parent) {
        update.getSupport().addROAdded(rep);
        update.addToDo(new Runnable() {
            public void run() {
                if (parent == null)
                    model.addRootObject(rep);
                else
                    parent.addChild(rep);
            }
        });
    }

    protected void prepareRemoval(ModelUpdate update, final IlpRepresentationNode rep) {
        update.getSupport().addRORemoved(rep);
        update.addToDo(new Runnable() {
            public void run() {
                detach(rep);
            }
        });
    }

    protected void prepareParentChange(ModelUpdate update, final IlpRepresentationNode repNode,
                                       final IlpMutableRepresentationNode newParentNode) {
        update.addToDo(new Runnable() {
            public void run() {
                detach(repNode);
                if (newParentNode == null)
                    model.addRootObject(repNode);
                else
                    newParentNode.addChild(repNode);
            }
        });
    }

    /**
     * Takes a node out of its parent, or out of the root objects.
     */
    protected void detach(IlpRepresentationNode rep) {
        IlpRepresentationNode parent = rep.getParent();
        if (parent instanceof IlpMutableRepresentationNode)
            ((IlpMutableRepresentationNode) parent).removeChild(rep);
        else if (model.getRootObjects().contains(rep))
            model.removeRootObject(rep);
    }

    protected ModelUpdate createModelUpdate() {
        return new NetworkModelUpdate();
    }

    /**
     * Puts the root objects built from the data source in the model.
     */
    protected void fillModel() {
        ModelUpdate update = createModelUpdate();
        for (Iterator i = new ArrayList(getRepresentationObjects()).iterator(); i.hasNext(); ) {
            IlpRepresentationNode rep = (IlpRepresentationNode) i.next();
            roots.add(rep);
            prepareAdd(update, rep, null);
        }
        update.syncRun();
    }

    /**
     * Empties the model and forgets every representation.
     */
    protected void clearRepresentationObjects() {
        final List removed = new ArrayList(getRepresentationObjects());
        final IlpMutableNetworkModel model = this.model;
        if (model != null) {
            getSyncStrategy().writeLock(new Runnable() {
                public void run() {
                    model.clear();
                }
            }, model);
        }
        clearIdToRepresentationObjectMap();
        roots.clear();
        expandedNodes.clear();
        if (!removed.isEmpty())
            fireRepresentationObjectsRemoved(removed);
    }

    /**
     * Also joins the links again when the ends of a link change.
     */
    public void objectStructureChanged(DataSourceObjectEvent evt) {
        super.objectStructureChanged(evt);
        if (isRepresenting() && evt.getStructuralInterface() == IlpLink.class) {
            ModelUpdate update = createModelUpdate();
            update.syncRun();
        }
    }

    /**
     * Returns the node of an object, or of its nearest ancestor that has one.
     */
    protected IlpNetworkNode getEndNode(Object id) {
        while (id != null) {
            IlpRepresentationObject rep = getRepresentationObject(id);
            if (rep instanceof IlpNetworkNode)
                return (IlpNetworkNode) rep;
            IlpObject object = dataSource.getObject(id);
            IlpChild child = (object == null) ? null : dataSource.getChildInterface(object);
            id = (child == null) ? null : child.getParent(object);
        }
        return null;
    }

    /**
     * Sets the ends of every link to the nodes of its ends in the data source.
     */
    protected void updateLinks() {
        for (Iterator i = new ArrayList(getRepresentationObjects()).iterator(); i.hasNext(); ) {
            Object rep = i.next();
            if (rep instanceof IlpMutableNetworkLink) {
                IlpMutableNetworkLink link = (IlpMutableNetworkLink) rep;
                IlpObject object = link.getIlpObject();
                IlpLink ends = dataSource.getLinkInterface(object);
                if (ends != null) {
                    link.setFromNode(getEndNode(ends.getFrom(object)));
                    link.setToNode(getEndNode(ends.getTo(object)));
                }
            }
        }
    }

    /**
     * The model changes of one data source event: run in one batch of the model under the write
     * lock, followed by the link ends and the adapter events.
     */
    protected class NetworkModelUpdate implements ModelUpdate, Runnable {
        protected List toDo = new ArrayList();
        protected ModelUpdateSupport support = new ModelUpdateSupport(IlpNetworkAdapter.this);
        protected IlpMutableNetworkModel model = IlpNetworkAdapter.this.model;

        public void addToDo(Object objectToUpdate) {
            toDo.add(objectToUpdate);
        }

        public ModelUpdateSupport getSupport() {
            return support;
        }

        public void syncRun() {
            getSyncStrategy().writeLock(this, model);
        }

        public void run() {
            model.startChangingNetworkModel();
            try {
                for (Iterator i = toDo.iterator(); i.hasNext(); )
                    ((Runnable) i.next()).run();
                updateLinks();
            } finally {
                model.endChangingNetworkModel();
            }
            support.fireEvents();
        }
    }

    /**
     * Loads the children of a container node from the data source when it is expanded, and
     * forgets them when it is collapsed.
     */
    protected class ContainerExpansionStrategy implements IlpExpansionStrategy {

        public void loadChildren(IlpRepresentationObject parent) {
            IlpMutableRepresentationNode node = (IlpMutableRepresentationNode) parent;
            expandedNodes.add(node);
            IlpObject object = node.getIlpObject();
            IlpContainer container = dataSource.getContainerInterface(object);
            if (container == null)
                return;
            NetworkModelUpdate update = new NetworkModelUpdate();
            for (Iterator i = container.getChildren(object).iterator(); i.hasNext(); ) {
                IlpObject child = dataSource.getObject(i.next());
                if (child != null && testObject(child) && getRepresentationObject(child) == null)
                    prepareAdd(update, (IlpRepresentationNode) createRepresentationObject(child), node);
            }
            update.run();
        }

        public void releaseChildren(IlpRepresentationObject parent) {
            final IlpMutableRepresentationNode node = (IlpMutableRepresentationNode) parent;
            NetworkModelUpdate update = new NetworkModelUpdate();
            removeSubNodesFromMap(update, node);
            final List children = new ArrayList(node.getChildren());
            update.addToDo(new Runnable() {
                public void run() {
                    node.removeChildren((IlpRepresentationNode[])
                        children.toArray(new IlpRepresentationNode[children.size()]));
                }
            });
            expandedNodes.remove(node);
            update.run();
        }

        public boolean isLoadingOnDemand() {
            return true;
        }
    }
}
