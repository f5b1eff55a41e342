package ilog.cpl.datasource;

import ilog.cpl.IlpSystem;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.datasource.structure.IlpLinkExtremity;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlEventListenerSupport;

import java.util.Collection;
import java.util.List;

/**
 * This class is the superclass of all the IlpDataSource implementations.
 * It manages the DataSourceListener list : It registers
 * and unregisters DataSource listener and sends events to them.
 */
public abstract class IlpAbstractDataSource implements IlpDataSource {

    /**
     * Support for the DataSourceListeners.
     */
    protected IlEventListenerSupport listenerSupport;

    protected IlpContext context;

    /**
     * One logger shared by all data source instances.
     */
    public static final Logger LOGGER = IlpLogger.CreateLogger(IlpAbstractDataSource.class.getName());

    /**
     * Creates an IlpAbstractDataSource.
     */
    public IlpAbstractDataSource() {
    	// Delegates to the context constructor, so the default context also gets this source
    	// registered.
    	this(IlpSystem.GetDefaultContext());
    }

    /**
     * Creates an IlpAbstractDataSource.
     */
    public IlpAbstractDataSource(IlpContext context) {
    	this.context = context;
        // Registration happens inside this constructor, before any subclass constructor body runs.
        // The context must be non-null.
        context.getDataSourceManager().addDataSource(this);    	
    }
    
    public IlpContext getContext() {
    	return context;
    }

    /**
     * Register a DataSourceListener for this IlpDataSource.
     * @param listener A DataSourceListener.
     * @see #removeDataSourceListener
     */
    public void addDataSourceListener(DataSourceListener listener) {
        // Created on the first registration. With no listener, every fire method does nothing,
        // including logging.
        if (listenerSupport == null) {
            listenerSupport = new IlEventListenerSupport();
        }
        listenerSupport.addListener(listener);
    }

    /**
     * Unregister a DataSourceListener for this IlpDataSource.
     * @param listener A DataSourceListener.
     * @see #addDataSourceListener
     */
    public void removeDataSourceListener(DataSourceListener listener) {
        if (listenerSupport != null)
            listenerSupport.removeListener(listener);
    }

    /**
     * This method is called when data (an object) are added to the
     * datasource. Subsequently, this method must be called each time an IlpObject
     * is added this data source.
     * @param object IlpObject added to the datasource.
     */
    public void fireObjectAdded(IlpObject object) {
        if (listenerSupport != null) {
            // The level check avoids building the argument array when FINEST is off.
            if(LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Firing object added for id {0}", new Object[] {object.getIdentifier()});
            }
            // A single object is wrapped in a one-element list, so listeners handle one shape.
            DataSourceEvent event = new DataSourceEvent(DataSourceEvent.Type.ObjectsAdded, this ,object);
            listenerSupport.notify(event.getType(),event);
        }
    }

    /**
     * This method is called when data (group of objects) are added to the
     * datasource.
     * @param objectList List of IlpObject added to the datasource.
     */
    public void fireObjectsAdded(List objectList) {
        if (listenerSupport != null) {
            if(LOGGER.isLoggable(Level.FINEST)) {
                // objectList must be non-null whenever a listener is registered; the event
                // constructor wraps it.
                LOGGER.log(Level.FINEST, "Firing objects added for #{0} objects", new Object[] {new Integer(objectList.size())});
            }
            DataSourceEvent event = new DataSourceEvent(DataSourceEvent.Type.ObjectsAdded, this ,objectList);
            listenerSupport.notify(event.getType(),event);
        }
    }

    /**
     * This method is called when data (an object) are removed from the
     * datasource. Subsequently, this method must be called each time an IlpObject
     * is removed from this data source.
     * @param object IlpObject removed from the datasource.
     */
    public void fireObjectRemoved(IlpObject object) {
        if (listenerSupport != null) {
            if(LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Firing object removed for id {0}", new Object[] {object.getIdentifier()});
            }
            DataSourceEvent event = new DataSourceEvent(DataSourceEvent.Type.ObjectsRemoved, this, object);
            listenerSupport.notify(event.getType(),event);
        }
    }

    /**
     * This method is called when data (group of objects) are removed from the
     * datasource.
     * @param objectList List of IlpObject removed from the datasource.
     */
    public void fireObjectsRemoved(List objectList) {
        if (listenerSupport != null) {
            if(LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Firing objects removed for #{0} objects", new Object[] {new Integer(objectList.size())});
            }
            DataSourceEvent event = new DataSourceEvent(DataSourceEvent.Type.ObjectsRemoved, this ,objectList);
            listenerSupport.notify(event.getType(),event);
        }
    }

    /**
     * This method is called when the Structural Interface of an
     * IlpObject has been changed (Interface added ot removed).
     *
     * @param object IlpObject
     * @param structuralInterface the interface that is added or removed.
     */

    public void fireObjectStructureChanged(IlpObject object, Class structuralInterface) {
        if (listenerSupport != null) {
            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Firing object structure changed for id {0}",  new Object[] {object.getIdentifier()});
            }
            // This constructor sets the ObjectStructureChanged type; the attribute stays null.
            DataSourceObjectEvent newEvent = new DataSourceObjectEvent( this,
                                                                        object,
                                                                        structuralInterface);
            listenerSupport.notify(newEvent.getType(),newEvent);
        }
    }

    /**
     * This method is called when an attribute of an object has
     * been changed.
     *
     * @param object IlpObject
     * @param attribute the attribute that has changed.
     */

    public void fireObjectAttributeChanged(IlpObject object, IlpAttribute attribute) {
        if (listenerSupport != null) {
            if (LOGGER.isLoggable(Level.FINEST)) {
                // attribute must be non-null when FINEST logging is enabled.
                LOGGER.log(Level.FINEST, "Firing attribute changed for id {0}, attribute {1}",  new Object[] {object.getIdentifier(), attribute.toString()});
            }
            DataSourceObjectEvent newEvent = new DataSourceObjectEvent( this,
                                                                        object,
                                                                        attribute);
            listenerSupport.notify(newEvent.getType(),newEvent);
        }
    }


    /**
     * Gets the interface allowing navigation from a child
     * perspective.
     * @param association An object with an IlpChild interface or
     * its identifier.
     * @return The IlpChild interface or null if the object association
     * has no IlpChild interface.
     */
    public abstract IlpChild getChildInterface(Object association);

    /**
     * Gets the interface allowing navigation from a container
     * perspective.
     * @param container An object with an IlpContainer interface or
     * its identifier.
     * @return The IlpContainer interface or null if the object container
     * has no IlpContainer interface.
     */
    public abstract IlpContainer getContainerInterface(Object container);

    /**
     * Gets the interface allowing navigation from a source link
     * extremity perspective.
     * @param object An object with an IlpLinkExtremity interface
     * or its identifier.
     * @return The IlpLinkExtremity interface or null if the
     * object has no IlpLinkExtremity interface.
     */
    public abstract IlpLinkExtremity getLinkExtremityInterface(Object object);

    /**
     * Gets the interface allowing navigation from a link
     * perspective.
     * @param link An object with an IlpLink interface or
     * its identifier.
     * @return The IlpLink interface or null if the object
     * has no IlpLink interface.
     */
    public abstract IlpLink getLinkInterface(Object link);

    public abstract IlpObject getObject(Object identifier);

    /**
     * IlpAbstractAdapter calls isEmpty on this result, so return an empty collection rather than
     * null.
     */
    public abstract Collection getObjects();

    /**
     * Return the identifier associated with referent.
     * If the referent is an IlpObject, its identifier is returned;
     * otherwise the referent itself is returned.
     * This method can be overridden in subclass if they only
     * accept some subtypes of referent.
     * @param referent The object or identifier to be identified.
     * @return The associated identifier.
     */
    protected Object getIdentifier(Object referent) {
        // For an IlpObject, its identifier is returned; for the string "n1", "n1" itself; null
        // gives null.
        Object identifier = referent;
        if (referent instanceof IlpObject) {
            identifier = ((IlpObject)referent).getIdentifier();
        }
        return identifier;
    }

}
