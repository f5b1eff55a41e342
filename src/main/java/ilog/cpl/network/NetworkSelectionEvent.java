package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEnumInfo;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Defines network selection events. A network selection event is fired by an
 * {@link IlpNetworkSelectionModel} when the content of the set of selected
 * objects changes.
 * @see IlpNetworkSelectionModel
 * @see NetworkSelectionListener
 */
public class NetworkSelectionEvent
    extends IlEventObject
{
    /**
     * Defines the type of a network selection event.
     * <p>Possible types include <code>OBJECTS_SELECTED</code> and
     * <code>OBJECTS_DESELECTED</code>.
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
                            classForName("ilog.cpl.network.NetworkSelectionEvent$Type")) :
                           typeClass
                           ,
                           false,
                           true);

        /**
         * Selection maps to objectsAdded. The listener must be a NetworkSelectionListener and the
         * source a NetworkSelectionEvent, or the casts throw ClassCastException.
         */
        public static final Type OBJECTS_SELECTED = 
            new Type("OBJECTS_SELECTED") {
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkSelectionListener) listener).
                        objectsAdded((NetworkSelectionEvent) source);
                }
            };

        /**
         * Deselection maps to objectsRemoved, with the same cast requirements as OBJECTS_SELECTED.
         */
        public static final Type OBJECTS_DESELECTED = 
            new Type("OBJECTS_DESELECTED") {
                public void notify(EventListener listener,
                                   EventObject source) {
                    ((NetworkSelectionListener) listener).objectsRemoved((NetworkSelectionEvent) source);
                }
            };

        /**
         * Constructs a new <code>Type</code> object.
         * @param name the name of this type of
         * <code>NetworkSelectionEvent</code>.
         */
        protected Type(String name) {
            // Each Type adds itself to metainfo while it is being built. This works only because
            // metainfo is declared above the constants, so its static initializer runs first;
            // moving the constants above it would hit a null metainfo.
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Turns the checked ClassNotFoundException into an Error, so the lookup can run inside a
         * static field initializer without a try block.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    protected Type type;

    /**
     * The objects which are either (de)selected, depending on this
     * event's type.
     */
    protected IlpRepresentationObject[] objects;

    /**
     * Constructs a new <code>NetworkSelectionEvent</code>.
     */
    public NetworkSelectionEvent(IlpNetworkSelectionModel source,
                                 Type type,
                                 IlpRepresentationObject[] objects) {
        super(source);
        this.type = type;
        // The array is stored as given, so getObjects returns this same array to every listener.
        this.objects = objects;
    }

    /**
     * Returns the type of the event.
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the network selection model.
     */
    public IlpNetworkSelectionModel getNetworkSelectionModel() {
        // The cast holds for events built by this constructor, which only accepts an
        // IlpNetworkSelectionModel as source.
        return (IlpNetworkSelectionModel) getSource();
    }

    /*********************************************************************************/
    /* ACCESSORS                                                                     */
    /*********************************************************************************/

    /**
     * Returns the objects which are either (de)selected, depending on this
     * event's type.
     */
    public IlpRepresentationObject[] getObjects() {
        return objects;
    }

    /**
     * Returns a string wich represents this object.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(getClass().getName());
        result.append("[");
        result.append(type.getName());
        result.append(",model=");
        result.append(getNetworkSelectionModel());
        result.append(",set={");
        // Requires a non-null array with no null entries. For two objects a and b, the set part
        // reads "set={a,b}".
        for (int i = 0; i < objects.length; i++) {
            if (i > 0)
                result.append(",");
            result.append(objects[i].toString());
        }
        result.append("}]");
        return result.toString();
    }

} // class NetworkSelectionEvent
