package ilog.cpl.datasource;

import ilog.cpl.model.IlpObject;
import ilog.util.IlEventType;

import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * This event is fired when objects are added or removed from a datasource.
 * @see DataSourceListener
 */
public class DataSourceEvent extends EventObject {

    /**
     * This class is used to identify appart event type that can occur on datasources.
     */
    public static class Type {
        /**
         * This event is fired after objects are added in a datasource.
         */
        public static IlEventType ObjectsAdded = new IlEventType("OBJECTS_ADDED") {
            // The casts require a DataSourceListener and a DataSourceEvent; otherwise a
            // ClassCastException is thrown.
            public void notify(EventListener listener, EventObject event) {
                ((DataSourceListener)listener).objectsAdded((DataSourceEvent)event);
            }
        };
        /**
         * This event is fired after objects are removed from a datasource.
         */
        public static IlEventType ObjectsRemoved = new IlEventType("OBJECTS_REMOVED") {
            // Same cast requirements as ObjectsAdded.
            public void notify(EventListener listener, EventObject event) {
                ((DataSourceListener)listener).objectsRemoved((DataSourceEvent)event);
            }
        };
    }

    /**
     * Type of the event.
     */
    protected IlEventType type;

    /**
     * Object either added in or removed from a datasource.
     */
    protected List objects;

    /**
     * This constructor creates a DataSourceEvent object.
     * @param type IlEventType the event type
     * @param source IlpDataSource the datasource that has emitted the event
     * @param list List of the objects that initiated the event.
     */
    public DataSourceEvent(IlEventType type, IlpDataSource source, List list) {
        super(source);
        this.type = type;
        // Wrapped, not copied. Later changes to the caller's list show through, and a null list
        // throws NullPointerException.
        this.objects = Collections.unmodifiableList(list);
    }

    /**
     * This constructor creates a DataSourceEvent object.
     * @param type IlEventType the event type
     * @param source IlpDataSource the datasource that has emitted the event
     * @param object IlpObject the object that initiated the event.
     */
    public DataSourceEvent(IlEventType type, IlpDataSource source, IlpObject object) {
        super(source);
        this.type = type;
        // A single object becomes an immutable one-element list, so listeners always receive a
        // list.
        this.objects = Collections.singletonList(object);
    }

    /**
     * Returns the type of the event.
     * @return an IlEventType.
     */
    public IlEventType getType() {
        return this.type;
    }

    /**
     * Returns the objects that have been either added or removed from the source datasource.
     * @return List of IlpObject
     */
    public List getObjects() {
        return this.objects;
    }

}
