package ilog.cpl.datasource;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.mt.IlSynchronizationStrategy;
import ilog.util.IlEventListenerSupport;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is sub-classed by all the adapters in order to factorize some task
 * like the connection/disconnection of listener to/from the datasource.
 * It declares aloso some methods that must be implemented in order to allow main
 * adapters centralized processing as initialization, reset, creation of a representation object,
 * representation object mapping, ...
 */
public abstract class IlpAbstractAdapter implements DataSourceListener, IlpRepresentationObjectMapper {

    /**
     * True between beginRepresentation and stopRepresentation. While true, the adapter is
     * registered as a listener on dataSource, and a filter change rebuilds the representations.
     */
    protected boolean representing = false;
    /**
     * The context used by this adapter.
     */
    protected IlpContext context;
    /**
     * DataSource currently adapted.
     * @see #getDataSource
     */
    protected IlpDataSource dataSource;
    /**
     * Table that maps ids to representation objects.
     */
    protected Map id2RepresentationMap = new HashMap();
    /**
     * Filter that eventually accepts or rejects objects.
     * @see #getFilter
     * @see #setFilter
     */
    protected IlpFilter filter = null;
    /**
     * Support for the PropertyChangeListeners.
     */
    protected PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

    /**
     * Support for the AdapterListeners.
     */
    protected IlEventListenerSupport listenerSupport;

    /**
     * Create an IlpAbstractAdapter.
     */
    public IlpAbstractAdapter(IlpContext context) {
        this.context = context;
    }

    /**
     * Create an IlpAbstractAdapter.
     */
    public IlpAbstractAdapter() {
        // Uses the system default context; the context is needed later by getSyncStrategy.
        this.context = IlpSystem.GetDefaultContext();
    }
    
    public IlpContext getContext() {
        return context;
    }
    
    /**
     * The support object is created on the first registration. Until then the fire methods build
     * no event at all.
     */
    public void addAdapterListener(AdapterListener listener) {
        if (listenerSupport == null) {
            listenerSupport = new IlEventListenerSupport();
        }
        listenerSupport.addListener(listener);
    }

    public void removeAdapterListener(AdapterListener listener) {
        if (listenerSupport != null)
            listenerSupport.removeListener(listener);
    }

    /**
     * Sends a AdapterEvent.Type.RepresentationObjectsAdded event to all listeners.
     * @param list List of  IlpRepresentationObject.
     */
    public void fireRepresentationObjectsAdded(List list) {
        if (listenerSupport != null) {
            // Built only when a listener exists, so with no listeners even a null list passes
            // silently.
            AdapterEvent event = new AdapterEvent(AdapterEvent.Type.RepresentationObjectsAdded, this, list);
            listenerSupport.notify(event.getType(), event);
        }
    }

    /**
     * Sends a AdapterEvent.Type.RepresentationObjectsRemoved event to all listeners.
     * @param list List of IlpRepresentationObject.
     */
    public void fireRepresentationObjectsRemoved(List list) {
        if (listenerSupport != null) {
            AdapterEvent event = new AdapterEvent(AdapterEvent.Type.RepresentationObjectsRemoved, this, list);
            listenerSupport.notify(event.getType(), event);
        }
    }

    /**
     * Returns the representation object associated with <code>id</code>
     * @param id An id corresponding to an existing representation.
     * @return IlpRepresentationObject the associated representation object.
     */
    public IlpRepresentationObject getRepresentationObject(Object id){
        // Returns null when no representation is registered for id.
        return (IlpRepresentationObject)id2RepresentationMap.get(id);
    }

    /**
     * Returns the representation object associated with <code>obj</code>
     * @param obj An object for which a representation must be return.
     * @return IlpRepresentationObject the associated representation object.
     */
    public IlpRepresentationObject getRepresentationObject(IlpObject obj){
        // obj must be non-null.
        return getRepresentationObject(obj.getIdentifier());
    }

    /**
     * Returns true when representation objects (and the associated model) have been
     * previously created.
     * @return true true if representation exists, false otherwise.
     */
    public boolean hasRepresentationObjects(){
        // Counts only entries registered through addRepresentation.
        return id2RepresentationMap.size() != 0;
    }

    /**
     * Called the clear the table that maps IDs to representation objects.
     */
    protected void clearIdToRepresentationObjectMap() {
        id2RepresentationMap.clear();
    }

    /**
     * Returns the collection of representation objects.
     * @return Collection of IlpRepresentationObject
     */
    protected Collection getRepresentationObjects() {
        // A live view of the map. Iterating it while representations are added or removed throws
        // ConcurrentModificationException.
        return id2RepresentationMap.values();
    }

    /**
     * Is this adapter in progress of representing its datasource ?
     * @return True if it is, false otherwise
     */
    public boolean isRepresenting() {
        return representing;
    }

    /**
     * Returns true if this adapter has a valid model.
     * @return boolean true if a valid model, false otherwise.
     */
    public abstract boolean hasModel();

    /**
     * Sets the IlpDataSource.
     * @param dataSource IlpDataSource
     * @see #getDataSource
     */
    public synchronized void setDataSource(IlpDataSource dataSource) {
        // Order matters. stopRepresentation detaches from this.dataSource, so it must run while
        // the field still points at the old source. The new source is started only after the
        // property event.
        IlpDataSource old = this.dataSource;
        // stop the current representation if any.
        if (this.dataSource != null) {
            stopRepresentation();
        }
        this.dataSource = dataSource;
        // PropertyChangeSupport does not fire when the old and new values are equal and non-null.
        propSupport.firePropertyChange("dataSource", old, dataSource);
        // start a representation of the new datasource if any.
        if(dataSource != null && hasModel()) {
            // beginRepresentation repeats these checks, so calling it here only when a model
            // exists just skips a no-op.
            beginRepresentation();
        }
    }

    /**
     * Returns the IlpDataSource.
     * @return IlpDataSource
     * @see #setDataSource
     */
    public IlpDataSource getDataSource() {
        return this.dataSource;
    }

    /**
     * Sets the IlpFilter that will be used in order to eventually reject
     * some objects from the model.
     * @param filter An IlpFilter or null if no filtering is required.
     * @see #getFilter
     */
    public void setFilter(IlpFilter filter) {
        // Identity comparison: a distinct but equal filter still triggers a rebuild.
        if (this.filter != filter) {
            IlpFilter old = this.filter;
            this.filter = filter;
            // Without a running representation, the new filter is applied at the next
            // beginRepresentation.
            if (representing) {
                refilterObjects();
            }
            propSupport.firePropertyChange("filter", old, filter);
        }
    }

    /**
     * Returns the IlpFilter that is used in order to eventually reject
     * some objects from the model.
     * @return filter IlpFilter the current IlpFilter or null if no filtering is set.
     * @see #setFilter
     */
    public IlpFilter getFilter() {
        return this.filter;
    }

    /**
     * Adds a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     * @param listener PropertyChangeListener to be added
     * @see #removePropertyChangeListener
     */
    public synchronized void
        addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     * This removes a PropertyChangeListener that was registered
     * for all properties.
     * @param listener PropertyChangeListener to be removed
     * @see #addPropertyChangeListener
     */
    public synchronized void
        removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }

    /**
     * Adds a PropertyChangeListener for a specific property.
     * @param propName String The name of the property to listen on.
     * @param listener PropertyChangeListener to be added.
     * @see #removePropertyChangeListener
     */
     public synchronized void
        addPropertyChangeListener(String propName, PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(propName, listener);
    }

    /**
     * Removes a PropertyChangeListener for a specific property.
     * @param propName String The name of the property that was listened on.
     * @param listener PropertyChangeListener to be removed.
     * @see #addPropertyChangeListener
     */
    public synchronized void
        removePropertyChangeListener(String propName,
                                      PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(propName, listener);
    }

    /**
     * Returns the synchronization strategy.
     * @return The synchronization strategy of the context.
     */
    protected IlSynchronizationStrategy getSyncStrategy() {
        return this.context.getSynchronizationStrategy();
    }

    /**
     * Tests if an IlpObject is accepted by the defined filter.
     * @return true if <code>anIlpObject</code> is accepted or if filter is null.
     */
    protected boolean testObject(IlpObject anIlpObject) {
        // A null filter accepts every object.
        return filter == null || filter.accept(anIlpObject);
    }

    /**
     * Tests if an IlpObject is a root object i.e an object from which additional
     * other objects are gathered. Root objects are a subset of objects.
     * @param anIlpObject IlpObject the object to test.
     * @return True if it is a root object, false otherwise.
     */
    protected boolean testRootObject(IlpObject anIlpObject) {
        // Subclasses narrow this to limit the initial build; an object must pass both this and
        // testObject.
        return true; // by default, all objects are root objects.
    }

    /**
     * Re-filters objects in a datasource: the representation objects are
     * cleared and then built again from the datasource.
     */
    protected void refilterObjects() {
        // A full rebuild. fillModel runs again through initializeRepresentationObjects.
        clearRepresentationObjects();
        initializeRepresentationObjects();
    }

    /**
     * Stops the representation of the data source. This implementation stops the
     * listening on the datasource and clears the current representation objects.
     */
    protected synchronized void stopRepresentation() {
        // Does nothing unless representing. The listener is detached before clearing, so data
        // source events are no longer routed here while representations are cleared.
        if (representing) {
            this.dataSource.removeDataSourceListener(this);
            clearRepresentationObjects();
            representing = false;
            propSupport.firePropertyChange("representing", true, false);
        }
    }

    /**
     * Begins a representation of the data source. This implementation creates
     * the representation objects and then starts listening on the datasource.
     */
    protected synchronized void beginRepresentation() {
        // Does nothing if already representing, or without a model or data source. Representations
        // are built before the listener is added, and the flag is set only after the build.
        if (!representing && hasModel() && getDataSource() != null) {
            initializeRepresentationObjects();
            representing = true;
            this.dataSource.addDataSourceListener(this);
            propSupport.firePropertyChange("representing",false,true);
        }
    }

    /**
     * Constructs representation objects for the root objects of the datasource
     * accepted by the filter, then fills the model. This method is called when
     * an adaptor is connected to a datasource or when the filter changes.
     */
    protected void initializeRepresentationObjects() {
        // getObjects must not return null.
        Collection objects = this.dataSource.getObjects();
        if (!objects.isEmpty()) {
            for (Iterator i = objects.iterator(); i.hasNext(); ) {
                IlpObject obj = (IlpObject)i.next();
                if (testRootObject(obj) && testObject(obj)) {
                    createRepresentationObject(obj);
                }
            }
        }
        // Runs even when the data source is empty or every object was rejected.
        fillModel();
    }

    /**
     * Registers a representation object under the identifier of its IlpObject.
     */
    protected void addRepresentation(IlpRepresentationObject representationObject) {
        // Keyed by the wrapped object's identifier; a second representation with the same id
        // replaces the first.
        id2RepresentationMap.put(representationObject.getIlpObject().getIdentifier(),
                representationObject);
    }

    /**
     * Unregisters the representation object associated with <code>id</code>.
     * @return the removed representation object, or null if none was registered.
     */
    protected IlpRepresentationObject removeRepresentation(Object id) {
        // Returns null if nothing was registered under id.
        return (IlpRepresentationObject)id2RepresentationMap.remove(id);
    }

    /**
     * Creates an IlpRepresentationObject.
     * Subclasses of this class must implement this method appropriately.
     * @param anObj IlpObject the object being represented.
     * @return the created IlpRepresentationObject
     */
    abstract protected IlpRepresentationObject createRepresentationObject(IlpObject anObj);

    /**
     * Call-back to synchronize the model with representation objects.
     */
    abstract protected void fillModel();

    /**
     * Removes all representation objects created by this IlpAdapter.
     */
    abstract protected void clearRepresentationObjects();

    /**
     * Called when the attribute of an object is changed.
     * @param event DataSourceObjectEvent the DataSourceObjectEvent that initiated the call.
     */
    abstract public void objectAttributeChanged(DataSourceObjectEvent event);

    /**
     * Called when the structure of an object is changed.
     * @param event DataSourceObjectEvent the DataSourceObjectEvent that initiated the call.
     */
    abstract public void objectStructureChanged(DataSourceObjectEvent event);

    /**
     * Called when objects are removed from the datasource.
     * @param event DataSourceEvent the DataSourceEvent that initiated the call.
     */
    abstract public void objectsRemoved(DataSourceEvent event);

    /**
     * Called when objects are added to the datasource.
     * @param event DataSourceEvent the DataSourceEvent that initiated the call.
     */
    abstract public void objectsAdded(DataSourceEvent event);

    

    //interface to update the model and fire the appropriate events

    public interface ModelUpdate {
	void addToDo(Object objectToUpdate);
	void syncRun();
	ModelUpdateSupport getSupport();
    }

    /**
     * Collects added and removed representation objects so fireEvents sends at most one event of
     * each kind. The lists are created on first use.
     */
    public class ModelUpdateSupport {
	
	List addedObjects;
	List removedObjects;
	
	IlpAbstractAdapter adapter;

	public ModelUpdateSupport(IlpAbstractAdapter adapter) {
	    this.adapter = adapter;
	}

	public void addROAdded(IlpRepresentationObject o) {
	    if (addedObjects == null)
		addedObjects = new ArrayList();
	    addedObjects.add(o);
	}

	public void addROsAdded(Collection c) {
	    if (addedObjects == null)
		addedObjects = new ArrayList();
	    addedObjects.addAll(c);
	}

	public void addRORemoved(IlpRepresentationObject o) {
	    if (removedObjects == null)
		removedObjects = new ArrayList();
	    removedObjects.add(o);
	}
	
	public void addROsRemoved(Collection c) {
	    if (removedObjects == null)
		removedObjects = new ArrayList();
	    removedObjects.addAll(c);
	}

	/**
	 * Removals fire before additions. A kind with nothing recorded fires nothing. The lists are
	 * not cleared, so a second call sends the same events again.
	 */
	public void fireEvents() {
	    if (removedObjects != null) {
		adapter.fireRepresentationObjectsRemoved(removedObjects);
	    }
	    if (addedObjects != null) {
		adapter.fireRepresentationObjectsAdded(addedObjects);
	    }
	}
    }
	
}
