package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;

/**
 * Defining network visible model events.
 * <P>
 * A NetworkVisibleModelEvent object is sent to notify instances of
 * {@link NetworkVisibleModelListener}, registered on the model, of any
 * change in the content of the model.
 * @see NetworkVisibleModelListener
 */

public class NetworkVisibleModelEvent
    extends IlEventObject
{
    /**
     * Defines the type of network visible model events.
     */

    static public abstract class Type extends IlEventType {

        /**
         * Cached class object of this type, resolved lazily.
         */
        static Class typeClass;

        /**
         * The metainfo object for this class.
         */
        public static IlEnumInfo metainfo =
            new IlEnumInfo(typeClass == null ?
                           (typeClass =
                            classForName("ilog.cpl.network.NetworkVisibleModelEvent$Type")) :
                           typeClass
                           ,
                           false, true);

        /**
         * Defines an event which corresponds to the beginning of a series of
         * core events.
         * The corresponding listener method for
         * those events is {@link NetworkVisibleModelListener#eventSeriesBegin}.
         * @see NetworkVisibleModelEvent#isPartOfSeries
         * @see #SERIES_END
         */
        protected static final Type SERIES_BEGIN = 
            new Type("SERIES_BEGIN") {
                // None of the constructors below accepts SERIES_BEGIN, and the callback receives
                // no event. Being protected, it is reachable only from this package and
                // subclasses.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).eventSeriesBegin();
                }
            };
    
        /**
         * Defines an event which corresponds to the end of a series of core events.
         * The corresponding listener method for
         * those events is {@link NetworkVisibleModelListener#eventSeriesEnd}.
         * @see NetworkVisibleModelEvent#isPartOfSeries
         * @see #SERIES_BEGIN
         */
        protected static final Type SERIES_END = 
            new Type("SERIES_END") {
                // As with SERIES_BEGIN, no constructor here accepts this type, and the callback
                // carries no event.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).eventSeriesEnd();
                }
            };
    
        /**
         * Type of event occuring when an object is added by method
         * {@link IlpNetworkVisibleModel#addObject}.
         * @see #SERIES_BEGIN
         * @see #SERIES_END
         */
        public static final Type OBJECT_ADDED = 
            new Type("OBJECT_ADDED") {
                // Listener and source are cast. Dispatching to a listener that is not a
                // NetworkVisibleModelListener throws ClassCastException.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).objectAdded((NetworkVisibleModelEvent) source);
                }
            };

        /**
         * Type of event occuring when a container is added by method
         * {@link IlpNetworkVisibleModel#expandObject}.
         * @see #SERIES_BEGIN
         * @see #SERIES_END
         */
        public static final Type CONTAINER_ADD = 
            new Type("CONTAINER_ADD") {
                // Handlers read the expanded object through getObject and the expansion state
                // through getState.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).containerAdd((NetworkVisibleModelEvent) source);
                }
            };

        /**
         * Type of event occuring when a container is removed by method
         * {@link IlpNetworkVisibleModel#collapseObject}.
         * @see #SERIES_BEGIN
         * @see #SERIES_END
         */
        public static final Type CONTAINER_REMOVE = 
            new Type("CONTAINER_REMOVE") {
                // Handlers read the collapsed object through getObject and its last expansion
                // state through getState.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).containerRemove((NetworkVisibleModelEvent) source);
                }
            };

        /**
         * Type of event occuring when an object is removed by method
         * {@link IlpNetworkVisibleModel#removeObject}.
         * @see #SERIES_BEGIN
         * @see #SERIES_END
         */
        public static final Type OBJECT_REMOVED = 
            new Type("OBJECT_REMOVED") {
                // Handlers can read the links that were attached to the removed object from
                // getOldConnectedLinks.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).objectRemoved((NetworkVisibleModelEvent) source);
                }
            };

        /**
         * Type of event occuring when the objects linked to a link change (because of
         * method {@link IlpNetworkVisibleModel#expandObject}, 
         * {@link IlpNetworkVisibleModel#collapseObject},
         * {@link IlpNetworkVisibleModel#removeObject}).
         * @see #SERIES_BEGIN
         * @see #SERIES_END
         */
        public static final Type LINK_END_CHANGED = 
            new Type("LINK_END_CHANGED") {
                // Handlers must check getOrigin to tell whether oldEnd and newEnd refer to the
                // fromNode or the toNode.
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkVisibleModelListener) listener).linkEndChanged((NetworkVisibleModelEvent) source);
                }
            };

        /**
         * Constructs a new <code>Type</code> object.
         * @param name the name of this type of
         * <code>NetworkVisibleModelEvent</code>.
         */
        protected Type(String name) {
            // Registering in metainfo from the constructor means every Type, including subclasses,
            // is listed there. This relies on metainfo being initialized before any constant.
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Wraps the checked lookup failure in an Error so it can be used in the metainfo field
         * initializer.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * Never null for events built by these constructors. A null type fails every identity check
     * and throws IllegalArgumentException.
     */
    protected Type type;

    /**
     * If the event is of type {@link Type#OBJECT_ADDED}, this field
     * stores the representation object added by method
     * {@link IlpNetworkVisibleModel#addObject}.
     * If the event is of type {@link Type#CONTAINER_ADD}, this field
     * stores the representation object whose container has been added by method
     * {@link IlpNetworkVisibleModel#expandObject}.
     * If the event is of type {@link Type#CONTAINER_REMOVE}, this field
     * stores the representation object whose container has been removed by method
     * {@link IlpNetworkVisibleModel#collapseObject}.
     * If the event is of type {@link Type#OBJECT_REMOVED}, this field
     * stores the representation object removed by method
     * {@link IlpNetworkVisibleModel#removeObject}.
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field
     * stores the representation link whose end(s) changed.
     */
    protected IlpRepresentationObject object;

    /**
     * If the event is of type {@link Type#CONTAINER_ADD}, this field
     * stores the state given to method
     * {@link IlpNetworkVisibleModel#expandObject}.
     * If the event is of type {@link Type#CONTAINER_REMOVE}, this field
     * stores the state of the expanded object when method
     * {@link IlpNetworkVisibleModel#collapseObject} is called.
     */
    protected IlpExpansionState state;

    /**
     * If the event is of type {@link Type#OBJECT_REMOVED}, this field
     * stores the collection of representation links connected to
     * the object removed by method
     * {@link IlpNetworkVisibleModel#removeObject}.
     * Those links are removed from the container of the corresponding
     * nodes, but are not removed from the model.
     */
    protected Collection oldConnectedLinks;

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}:<br>
     * When this field is <code>true</code>, it means that it is the "fromNode"
     * of the link that changed.<br>
     * Otherwise, it is the "toNode" of the link that changed.
     */
    protected boolean origin; // true if change is on fromNode

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field stores
     * the old representation object object of the link, whose the corresponding
     * accessor ("fromNode" or "toNode") is indicated by field {@link #origin}.
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     */
    protected IlpRepresentationObject oldEnd;

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field stores
     * the new representation object object corresponding to a link's end (i.e.
     * "fromNode" or "toNode", depending on the value of the {@link #origin}
     * field).
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     */
    protected IlpRepresentationObject newEnd;

    /**
     * <code>true</code> when the event is part of a series of events.
     * Listeners must then wait until they receive an event of type
     * {@link Type#SERIES_END} to process the current series of events.
     */
    protected boolean inSeries;

    /**
     * Constructs a core event of type {@link Type#OBJECT_ADDED}.
     * @param type the type of the event.
     * @param source the source of the event.
     * @param elem the representation object which has been added.
     * @exception IllegalArgumentException if <code>type</code> differs from
     * {@link Type#OBJECT_ADDED}.
     */
    public NetworkVisibleModelEvent(IlpNetworkVisibleModel source,
                                    Type type,
                                    IlpRepresentationObject elem) {
        super(source);
        // Types are compared by identity with the shared constants, so only those exact instances
        // pass. The check comes after super because the superclass call must come first.
        if (type != Type.OBJECT_ADDED)
            throw new IllegalArgumentException("incorrect constructor called for type: " + type);
        this.type = type;
        // Fields belonging to other types keep their defaults: null, or false for origin.
        object = elem;
    }

    /**
     * Constructs a core event of type {@link Type#CONTAINER_ADD} or
     * type {@link Type#CONTAINER_REMOVE}.
     * @param type the type of the event.
     * @param source the source of the event.
     * @param elem the representation object whose container has been added
     * (or removed).
     * @param state the state of the added container (or the state of the
     * removed container).
     * @exception IllegalArgumentException if <code>type</code> differs from
     * {@link Type#CONTAINER_ADD} or {@link Type#CONTAINER_REMOVE}.
     */
    public NetworkVisibleModelEvent(IlpNetworkVisibleModel source,
                                    Type type,
                                    IlpRepresentationObject elem,
                                    IlpExpansionState state) {
        super(source);
        // Both container types share this constructor. The state is stored the same way for
        // expansion and for collapse.
        if (type != Type.CONTAINER_ADD && type != Type.CONTAINER_REMOVE)
            throw new IllegalArgumentException("incorrect constructor called for type: " + type);
        this.type = type;
        object = elem;
        this.state = state;
    }

    /**
     * Constructs a core event of type {@link Type#OBJECT_REMOVED}.
     * @param type the type of the event.
     * @param source the source of the event.
     * @param elem the representation object which has been removed.
     * @param oldConnectedLinks the collection of representation links connected to
     * the (now removed) object. Those links are removed from the container of the
     * corresponding nodes, but are not removed from the model.
     * @exception IllegalArgumentException if <code>type</code> differs from
     * {@link Type#OBJECT_REMOVED}.
     */
    public NetworkVisibleModelEvent(IlpNetworkVisibleModel source,
                                    Type type,
                                    IlpRepresentationObject elem,
                                    Collection oldConnectedLinks) {
        super(source);
        // The links collection is stored as given, not copied.
        if (type != Type.OBJECT_REMOVED)
            throw new IllegalArgumentException("incorrect constructor called for type: " + type);
        this.type = type;
        object = elem;
        this.oldConnectedLinks = oldConnectedLinks;
    }

    /**
     * Constructs a core event of type {@link Type#LINK_END_CHANGED}.
     * @param type the type of the event.
     * @param source the source of the event.
     * @param object the representation object link whose end(s) changed.
     * @param origin Indicates whether it is the "fromNode" or the
     * "toNode" of the link that changed.
     * @param oldEnd The old representation object object accessed by <code>origin</code>.
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     * @param newEnd the new representation object object of the link, whose the
     * corresponding accessor ("fromNode" or "toNode") is indicated by <code>origin</code>.
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     * @exception IllegalArgumentException if <code>type</code> differs from
     * {@link Type#LINK_END_CHANGED}.
     */
    public NetworkVisibleModelEvent(IlpNetworkVisibleModel source,
                                    Type type,
                                    IlpRepresentationObject object,
                                    boolean origin,
                                    IlpRepresentationObject oldEnd,
                                    IlpRepresentationObject newEnd) {
        super(source);
        // Only this constructor sets origin, oldEnd and newEnd. A null end means the link end is a
        // point rather than an object.
        if (type != Type.LINK_END_CHANGED)
            throw new IllegalArgumentException("incorrect constructor called for type: " + type);
        this.type = type;
        this.object = object;
        this.origin = origin;
        this.oldEnd = oldEnd;
        this.newEnd = newEnd;
    }

    /**
     * Returns the type of the event.
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the network visible model which is the
     * source of the event, i.e. which produced the
     * modification.
     */
    public IlpNetworkVisibleModel getNetworkVisibleModel() {
        // The cast holds because every constructor takes an IlpNetworkVisibleModel as source.
        return (IlpNetworkVisibleModel) getSource();
    }

    /**
     * If the event is of type {@link Type#OBJECT_ADDED}, this field
     * stores the representation object added by method
     * {@link IlpNetworkVisibleModel#addObject}.
     * If the event is of type {@link Type#CONTAINER_ADD}, this field
     * stores the representation object whose container has been added by method
     * {@link IlpNetworkVisibleModel#expandObject}.
     * If the event is of type {@link Type#CONTAINER_REMOVE}, this field
     * stores the representation object whose container has been removed by method
     * {@link IlpNetworkVisibleModel#collapseObject}.
     * If the event is of type {@link Type#OBJECT_REMOVED}, this field
     * stores the representation object removed by method
     * {@link IlpNetworkVisibleModel#removeObject}.
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field
     * stores the representation link whose end(s) changed.
     */
    public IlpRepresentationObject getObject() {
        return object;
    }

    /**
     * If the event is of type {@link Type#CONTAINER_ADD}, this field
     * stores the state given to method
     * {@link IlpNetworkVisibleModel#expandObject}.
     * If the event is of type {@link Type#CONTAINER_REMOVE}, this field
     * stores the state of the expanded object when method
     * {@link IlpNetworkVisibleModel#collapseObject} is called.
     */
    public IlpExpansionState getState() {
        return state;
    }

    /**
     * If the event is of type {@link Type#OBJECT_REMOVED}, this field
     * stores the collection of representation links connected to
     * the object removed by method
     * {@link IlpNetworkVisibleModel#removeObject}.
     * Those links are removed from the container of the corresponding
     * nodes, but are not removed from the model.
     */
    public Collection getOldConnectedLinks() {
        return oldConnectedLinks;
    }

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}:<br>
     * When this field is <code>true</code>, it means that it is the "fromNode"
     * of the link that changed.<br>
     * Otherwise, it is the "toNode" of the link that changed.
     */
    public boolean getOrigin() {
        return origin;
    }

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field stores
     * the old representation object object of the link, whose the corresponding
     * accessor ("fromNode" or "toNode") is indicated by field {@link #origin}.
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     */
    public IlpRepresentationObject getOldEnd() {
        return oldEnd;
    }

    /**
     * If the event is of type {@link Type#LINK_END_CHANGED}, this field stores
     * the new representation object object corresponding to a link's end (i.e.
     * "fromNode" or "toNode", depending on the value of the {@link #origin}
     * field).
     * If this new value is <code>null</code>, it means it represents a point
     * (and not an object).
     */
    public IlpRepresentationObject getNewEnd() {
        return newEnd;
    }

    /**
     * Marks whether the event is part of a series of events.
     * @param inSeries <code>true</code> if the event is part of a series of events.
     *    In this case, listeners must wait until they receive an event of type
     *    {@link Type#SERIES_END} to process the current series of events.
     */
    void setInSeries(boolean inSeries) {
        // Package-private, so only code in this package can mark an event as part of a series.
        // Until it is called, inSeries stays false.
        this.inSeries = inSeries;
    }

    /**
     * Returns <code>true</code> when the event is part of a series of events.
     * Listeners must then wait until they receive an event of type
     * {@link Type#SERIES_END} to process the current series of events.
     */
    public boolean isPartOfSeries() {
        return inSeries;
    }

    /**
     * Returns a string wich represents this object.
     */
    public String toString() {
        // Link-end events name the side that changed, for example "link=L,oldFrom=null,newFrom=N"
        // when origin is true, or oldTo/newTo otherwise. All other types print only the object.
        return getClass().getName() + "[" + type.getName()
            + ",model=" + getNetworkVisibleModel()
            + ((type == Type.LINK_END_CHANGED) ?
               (",link=" + getObject() + ","
                + (origin? "oldFrom":"oldTo") + "=" + oldEnd + ","
                + (origin? "newFrom":"newTo") + "=" + newEnd) :
               (",object=" + getObject()))
            + "]";

    } // toString
}

// END OF FILE
