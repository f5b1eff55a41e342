/*
 * Carries a change in which representation object a network model listener observes. The source is
 * the listener, and the nested Type says whether observation was added or removed. Type is an
 * extendible enumeration: each constant registers in metainfo when created. ADD_OBSERVE and
 * REMOVE_OBSERVE dispatch the event by calling addObserve or removeObserve on a
 * NetworkModelObserveListener with the event's object.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * NetworkModelObserveEvent corresponds to an event which occures when a node of
 * the Network changes its observers state.
 * 
 * @see NetworkModelObserveListener
 */
public class NetworkModelObserveEvent
    extends IlEventObject
{
    //--- public part -------------------------------------------------------

    /**
     * @return The type of the event.
     */
    public Type getType() {
        return type;
    }
    
	/**
	 * @return The NetworkModelListener
	 */
	public NetworkModelListener getNetworkModelListener() {
		// The cast always succeeds, because the constructor accepts only a NetworkModelListener as
		// source.
		return (NetworkModelListener)getSource();
	}
    
    /**
     * @return The RepresentationObject corresponding to the node.
     */
    public IlpRepresentationObject getObject() {
        return object; 
    }

    //--- protected part ------------------------------------------------------

    protected Type type;
    protected IlpRepresentationObject object;

    /**
     * Type and object are stored without checks. toString calls type.getName(), so it needs a
     * non-null type.
     */
    public NetworkModelObserveEvent(NetworkModelListener source, 
                                       Type type,
                                       IlpRepresentationObject object) {
        super(source);
        this.type = type;
        this.object = object;
    }

    // Helpers

    public String toString() {
        // For example, ClassName[ADD_OBSERVE,listener=L,object=O], where the parts after the
        // equals signs are the listener's and object's own toString output.
        return getClass().getName()
            + "[" + type.getName()
            + ",listener=" + getNetworkModelListener() 
            + ",object=" + getObject()
            + "]";
    }

    public static abstract class Type
        extends IlEventType
    {
        /**
         * Registration in metainfo depends on metainfo being initialised before any constant.
         * Static fields initialise in textual order, and metainfo is declared above the constants.
         */
        protected Type(String name) {
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Caches the Type class, loaded by name when metainfo is initialised.
         */
        static Class typeClass;

        /**
         * The metainfo object of this extendible enumerated type.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(
            typeClass == null? (typeClass = classForName("ilog.cpl.network.NetworkModelObserveEvent$Type")) : typeClass,
            false,
            true);

        //--- protected part ----------------------------------------------------

        protected static final Type ADD_OBSERVE =
            new Type("ADD_OBSERVE") {
                // Requires the listener to be a NetworkModelObserveListener and the event a
                // NetworkModelObserveEvent. Otherwise the cast throws ClassCastException.
                public void notify(EventListener listener, EventObject event) {
                    ((NetworkModelObserveListener)listener).addObserve(((NetworkModelObserveEvent)event).getObject());
                }
            };

        protected static final Type REMOVE_OBSERVE =
            new Type("REMOVE_OBSERVE") {
                public void notify(EventListener listener, EventObject event) {
                    ((NetworkModelObserveListener)listener).removeObserve(((NetworkModelObserveEvent)event).getObject());
                }
            };

        /**
         * Turns the checked lookup failure into an Error, so that it can be thrown from the
         * metainfo static initialiser.
         */
        static Class classForName(String classname) {
            try {
                return Class.forName(classname);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }
}
