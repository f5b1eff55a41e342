package ilog.cpl.datasource;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEventType;

import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

/**
 * This event is fired when objects are added or removed from an Adapter.
 * @see AdapterListener
 */
public class AdapterEvent extends EventObject {

    /**
     * This class is used to identify appart event type that can occur on Adapters.
     */
    public static class Type {
        /**
         * This event is fired after objects are added in a representation.
         */
        public static IlEventType RepresentationObjectsAdded = new IlEventType("REPRESENTATION_OBJECTS_ADDED") {
            // The casts require that listeners notified with this type are AdapterListeners and
            // the event is an AdapterEvent; otherwise a ClassCastException is thrown.
            public void notify(EventListener listener, EventObject event) {
                ((AdapterListener)listener).representationObjectsAdded((AdapterEvent)event);
            }
        };
        /**
         * This event is fired after objects are removed from a representation.
         */
        public static IlEventType RepresentationObjectsRemoved = new IlEventType("REPRESENTATION_OBJECTS_REMOVED") {
            // Same cast requirements as RepresentationObjectsAdded.
            public void notify(EventListener listener, EventObject event) {
                ((AdapterListener)listener).representationObjectsRemoved((AdapterEvent)event);
            }
        };
    }

    /**
     * Type of the event.
     */
    protected IlEventType type;

    /**
     * Representation objects either added in or removed from an Adapter.
     */
    protected List representationObjects;

    /**
     * This constructor creates an AdapterEvent object.
     * @param type IlEventType the event type
     * @param source IlpAbstractAdapter the Adapter that has emitted the event
     * @param ro List of IlpRepresentationObject that initiated the event
     */
    public AdapterEvent(IlEventType type, IlpAbstractAdapter source, List ro) {
        super(source);
        this.type = type;
        // Wrapped, not copied. Listeners cannot modify the list, but later changes to the caller's
        // list stay visible. A null list throws NullPointerException.
        this.representationObjects = Collections.unmodifiableList(ro);
    }

    /**
     * This constructor creates an AdapterEvent object.
     * @param type IlEventType the event type
     * @param source IlpAbstractAdapter the Adapter that has emitted the event
     * @param ro the single IlpRepresentationObject that initiated the event.
     */
    public AdapterEvent(IlEventType type, IlpAbstractAdapter source, IlpRepresentationObject ro) {
        super(source);
        this.type = type;
        // Immutable one-element list. A null object still gives a list of size one.
        this.representationObjects = Collections.singletonList(ro);
    }

    /**
     * Returns the type of the event.
     * @return IlEventType the type of the event.
     */
    public IlEventType getType() {
        return this.type;
    }

    /**
     * Returns the list of representation objects that have been either added or removed to the source adapter.
     * @return List of IlpRepresentationObject.
     */
    public List getRepresentationObjects() {
        return this.representationObjects;
    }

}
