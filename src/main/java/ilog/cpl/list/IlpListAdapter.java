package ilog.cpl.list;

import ilog.cpl.datasource.DataSourceEvent;
import ilog.cpl.datasource.DataSourceListener;
import ilog.cpl.datasource.DataSourceObjectEvent;
import ilog.cpl.datasource.IlpAbstractAdapter;
import ilog.cpl.datasource.IlpRepresentationObjectFactory;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.table.IlpTableRowFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An adapter that maps {@link ilog.cpl.model.IlpObject data source objects}
 * into a {@link javax.swing.ListModel list model}. Uses a 
 * {@link ilog.cpl.datasource.IlpRepresentationObjectFactory representation object factory}
 * for doing the mapping.
 * For example, the
 * {@link ilog.cpl.table.IlpTableRowFactory table row factory}
 * maps the data source object into a {@link ilog.cpl.table.IlpTableRow table row}
 * as representation object.
 */
public class IlpListAdapter
    extends IlpAbstractAdapter
    implements DataSourceListener {
    /**
     * While this is null, testObject rejects every object, so nothing gets represented.
     */
    protected IlpClass acceptedClass;
    protected IlpDefaultListModel model;
    protected IlpRepresentationObjectFactory representationObjectFactory;

    /**
     * Creates a list adapter.
     * 
     * @param context The context of this adapter.
     */
    public IlpListAdapter(IlpContext context) {
        super(context);
    }

    /**
     * Creates a list adapter.
     */
    public IlpListAdapter() {
    }

    /** 
     * Returns <code> true </code> if this adapter has as model.
     * 
     * @return <code> true </code> if this adapter has as model. 
     * */
    public boolean hasModel() {
        return model != null;
    }

    /** Empties the model of this adapter. */
    protected void clearModel() {
        // Without a model this does nothing. DoClear performs its work inside its own constructor.
        if (model != null)
            new DoClear(this);
    }

    /** 
     * Clears the managed representation objects
     * and empties the model.
     */
    protected void clearRepresentationObjects() {
        clearModel();
        clearIdToRepresentationObjectMap();
    }

    /**
     * Adds the representation object of this model into the
     * model of this adapter.
     */
    protected void fillModel() {
        if (hasRepresentationObjects()) {
            // This copy becomes the collection handed to the model, so later changes to the
            // adapter's own set do not alter it.
            ArrayList ros = new ArrayList(getRepresentationObjects());
            new DoAddCollection(this, ros);
        }
    }

    /**
     * Associates this adapter to the specified model.
     * <p>
     * If this adapter has a model, then the managed objects
     * and the model are stopped and linked to the new model.
     * 
     * @param model The list model given to this adapter.
     */
    public synchronized void setModel(IlpDefaultListModel model) {
        IlpDefaultListModel oldValue = this.model;
        if (this.model != model) {
            // Stop runs while this.model still holds the old model, and begin runs after the new
            // one is set. Work done through getModel() in each therefore reaches the matching
            // model.
            stopRepresentation();
            this.model = model;
            beginRepresentation();
            propSupport.firePropertyChange("model", oldValue, model);
        }
    }

    /**
     * Returns the model for this adapter.
     * 
     * @return The model of this adapter.
     */
    public IlpDefaultListModel getModel() {
        return model;
    }

    /**
     * Indicates that only every {@link ilog.cpl.model.IlpObject data source object} 
     * that is of the
     * given accpeted class is taken into account by this list adapter.
     * 
     * @param acceptedClass Every data source
     * objects of this class or of a subclass of this class 
     * are accepted by this list adapter. 
     */
    public void setAcceptedClass(IlpClass acceptedClass) {
        IlpClass oldValue = this.acceptedClass;
        this.acceptedClass = acceptedClass;
        // Any change of accepted class replaces the factory with a new IlpTableRowFactory,
        // discarding one set through setRepresentationObjectFactory. The new class is already
        // assigned when stopRepresentation runs.
        if (acceptedClass != oldValue) {
            stopRepresentation();
            setRepresentationObjectFactory(
                new IlpTableRowFactory(acceptedClass));
            beginRepresentation();
        }
    }

    /**
     * Returns the accepted class of this adapter.
     * 
     * @return The accepted class of this adapter. 
     */
    public IlpClass getAcceptedClass() {
        return acceptedClass;
    }

    /**
     * Returns the representation object factory of this adapter.
     * @return The representation object factory of this adapter.
     */
    public IlpRepresentationObjectFactory getRepresentationObjectFactory() {
        return representationObjectFactory;
    }

    /**
     * Sets the representation object factory to be used by this adapter.
     * 
     * @param factory The representation object factory.
     */
    public void setRepresentationObjectFactory(
        IlpRepresentationObjectFactory factory) {
        IlpRepresentationObjectFactory oldValue = representationObjectFactory;
        if (factory != representationObjectFactory) {
            representationObjectFactory = factory;
            propSupport.firePropertyChange(
                "representationObjectFactory",
                oldValue,
                factory);
        }
    }

    public void objectsAdded(DataSourceEvent o) {
        // Data source events are ignored until representation has begun.
        if (!isRepresenting())
            return;
        List ros = new ArrayList();
        for (Iterator iter = o.getObjects().iterator(); iter.hasNext();) {
            IlpObject obj = (IlpObject) iter.next();
            // Only accepted objects get a representation. The whole batch goes to the model in one
            // DoAddCollection, which gives a single interval event. An empty result does no model
            // work.
            if (testObject(obj))
                ros.add(createRepresentationObject(obj));
        }
        if (ros.size() != 0)
            new DoAddCollection(this, ros);
    }

    protected boolean testObject(IlpObject object) {
        // The class itself or any subclass passes, but only if the inherited test also passes. A
        // null accepted class rejects everything.
        return acceptedClass != null
            && (object.getIlpClass() == acceptedClass
                || object.getIlpClass().isSubClassOf(acceptedClass))
            && super.testObject(object);
    }

    protected IlpRepresentationObject createRepresentationObject(IlpObject obj) {
        IlpRepresentationObject ro =
            getRepresentationObjectFactory().createRepresentation(obj, null);
        // Each representation is recorded in the adapter before any model update makes use of it.
        addRepresentation(ro);
        return ro;
    }

    public void objectsRemoved(DataSourceEvent o) {
        if (!isRepresenting())
            return;
        IlpRepresentationObject ro;
        List ros = new ArrayList();
        for (Iterator iter = o.getObjects().iterator(); iter.hasNext();) {
            IlpObject obj = (IlpObject) iter.next();
            // Objects that were never represented return null here and are skipped.
            ro = removeRepresentation(obj.getIdentifier());
            if (ro != null)
                ros.add(ro);
        }
        if (ros.size() != 0)
            new DoRemoveList(this, ros);
    }

    public void objectStructureChanged(DataSourceObjectEvent o) {
    }

    public void objectAttributeChanged(DataSourceObjectEvent o) {
        if (!isRepresenting())
            return;
        IlpObject obj = o.getObject();
        boolean isAccepted = testObject(obj);
        // There are four cases. Represented and still accepted: refresh its row. Represented but
        // no longer accepted: drop it. Not represented and now accepted: create and add it.
        // Neither: nothing happens.
        IlpRepresentationObject ro = getRepresentationObject(obj);
        if (ro != null) {
            if (isAccepted)
                new DoUpdate(this, ro);
            else {
                removeRepresentation(obj.getIdentifier());
                new DoRemove(this, ro);
            }
        } else {
            if (isAccepted) {
                ro = createRepresentationObject(obj);
                new DoAdd(this, ro);
            }
        }
    }

    /**
     * Each model change is a Doable that is carried out from its constructor. Subclasses must set
     * their fields and fill support before calling syncRun last, because run() reads them.
     */
    abstract class Doable implements Runnable {
        IlpDefaultListModel model;
        ModelUpdateSupport support;

        Doable(IlpListAdapter legacy) {
            // The model is captured when the Doable is built, so a later setModel does not
            // redirect this operation.
            this.model = legacy.getModel();
            support = new ModelUpdateSupport(legacy);
        }

        public void syncRun() {
            getSyncStrategy().writeLock(this, model);
        }

        public void run() {
            // The model is changed before the support events fire.
            doIt(model);
            support.fireEvents();
        }

        public ModelUpdateSupport getSupport() {
            return support;
        }

        public abstract void doIt(IlpDefaultListModel tableModel);
    }

    class DoUpdate extends Doable {
        Object object;

        DoUpdate(IlpListAdapter legacy, Object object) {
            super(legacy);
            this.object = object;
            syncRun();
        }

        public void doIt(IlpDefaultListModel tableModel) {
            // Setting the object into its own row exists only to fire contentsChanged for that
            // row. Only the first occurrence is touched.
            int row = tableModel.indexOf(object);
            if (row >= 0)
                tableModel.set(row, object);
        }
    }

    class DoRemoveList extends Doable {

        List removed;
        DoRemoveList(IlpListAdapter legacy, List removed) {
            super(legacy);
            this.removed = removed;
            support.addROsRemoved(removed);
            syncRun();
        }

        public void doIt(IlpDefaultListModel tableModel) {
            // Each remove looks up the element by equality and fires its own removal event.
            for (int i = removed.size() - 1; i >= 0; i--)
                tableModel.remove(removed.get(i));
        }
    }

    class DoRemove extends Doable {
        Object object;

        DoRemove(IlpListAdapter legacy, IlpRepresentationObject object) {
            super(legacy);
            this.object = object;
            support.addRORemoved(object);
            syncRun();
        }

        public void doIt(IlpDefaultListModel tableModel) {
            tableModel.remove(object);
        }
    }

    class DoClear extends Doable {
        DoClear(IlpListAdapter legacy) {
            super(legacy);
            // The superclass implementation is called here, not any override in this class.
            support.addROsRemoved(IlpListAdapter.super.getRepresentationObjects());
            syncRun();
        }

        public void doIt(IlpDefaultListModel tableModel) {
            tableModel.clear();
        }
    }

    class DoAddCollection extends Doable {
        Collection added;
        DoAddCollection(IlpListAdapter legacy, Collection added) {
            super(legacy);
            this.added = added;
            support.addROsAdded(added);
            syncRun();
        }

        public void doIt(IlpDefaultListModel tableModel) {
            tableModel.addAll(added);
        }
    }

    class DoAdd extends Doable {
        Object object;

        DoAdd(IlpListAdapter legacy, IlpRepresentationObject object) {
            super(legacy);
            this.object = object;
            support.addROAdded(object);
            syncRun();
        }

        public void doIt(IlpDefaultListModel model) {
            model.add(object);
        }
    }
}
