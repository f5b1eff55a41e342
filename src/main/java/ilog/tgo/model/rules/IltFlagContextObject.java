package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A class representing various state information for <code>IltCompositeGraphic</code> objects.
 * Use this object to represent things like a OutOfService object.
 *
 * @see IltContext
 * @see IltContextObjectManager
 * @see IltContextObjectSystem
 */
public class IltFlagContextObject
        extends IltContextObject {

    /**
     * Flag Types.
     */
    public static Type BaseStyle;
    /**
     * Flag Types.
     */
    public static Type OutOfService;
    /**
     * Flag Types.
     */
    public static Type NoTraffic;
    /**
     * Flag Types.
     */
    public static Type CarryingTraffic;
    /**
     * Flag Types.
     */
    public static Type ShowIcon;
    /**
     * Flag Types.
     */
    public static Type NotReporting;
    /**
     * Flag Types.
     */
    public static Type LossOfConnectivity;
    /**
     * Flag Types.
     */
    public static Type HasAlarms;
    /**
     * Flag Types.
     */
    public static Type HasNewAlarms;
    /**
     * Flag Types.
     */
    public static Type HasTraps;
    /**
     * Flag Types.
     */
    public static Type HasNewTraps;
    /**
     * Flag Types.
     */
    public static Type Clean;
    /**
     * Flag Types.
     */
    public static Type HasAttributes;
    /**
     * Flag Types.
     */
    public static Type HasSystemWindow;
    /**
     * Flag Types.
     */
    public static Type HasPlinth;
    /**
     * Flag Types.
     */
    public static Type Invisible;

    /**
     * Flag Types are enums. 
     */
    public static class Type
            extends IltEnum {

        /**
         * Creates a context object type object
         * and registers it in the enum meta information.
         */
        public Type(String name) {
            // Every construction, including one outside this class, appends the new Type to
            // metainfo. metainfo is built in Type's static block, which runs before the first
            // constructor call.
            setName(name);
            metainfo.addElement(this);
        }

        /**
         * Only a version byte is written here. readObject accepts only the value 1, so both
         * methods must change together.
         */
        private void writeObject(ObjectOutputStream out)
                throws IOException {
            byte currentVersion = 1;
            out.writeByte(currentVersion);
        }

        private void readObject(ObjectInputStream in)
                throws IOException, ClassNotFoundException {
            byte currentVersion = 1;
            byte version = in.readByte();
            // Any other version byte is rejected with IlInvalidSerialVersionException rather than
            // read further.
            if (version != currentVersion)
                throw new IlInvalidSerialVersionException(this,
                                                          version);
        }

        /**
         * Holds every Type built so far, in creation order.
         */
        public static IltEnumInfo metainfo;

        ///////////////////////////////////////////////////////////////////////////////
        // Trace Code Block
        ///////////////////////////////////////////////////////////////////////////////

        /**
         * Cached class object used by the trace block.
         */
        static Class ownClass;

        static {
            Trace.BeginInit(ownClass ==
                     null ?
                     (ownClass =
                         classForName("ilog.tgo.model.rules.IltFlagContextObject$Type")) :
                     ownClass);

            // metainfo is created between BeginInit and EndInit. It must exist before any Type is
            // constructed, because the constructor adds to it.
            metainfo = new IltEnumInfo(ownClass ==
                                 null ?
                                 (ownClass =
                                     classForName("ilog.tgo.model.rules.IltFlagContextObject$Type")) :
                                 ownClass,
                                false);
        
            Trace.EndInit(ownClass ==
                     null ?
                     (ownClass =
                         classForName("ilog.tgo.model.rules.IltFlagContextObject$Type")) :
                     ownClass);
        }
        
        /**
         * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        ///////////////////////////////////////////////////////////////////////////////
        // End Trace Code Block
        ///////////////////////////////////////////////////////////////////////////////
    }


    /**
     * Compared by reference in equals, so only the shared static Type instances match each other.
     */
    protected Type _type;

    /**
     * Constructor.
     * @param  type the flag type data for the flag.
     */
    public IltFlagContextObject(IltCompositeGraphic graphic, Type type) {
        super(graphic);
        _type = type;
    }

    /**
     * Returns the type data flag.
     */
    public Type getType() {
        return _type;
    }

    /**
     * The cast relies on super.equals returning true only for an IltFlagContextObject.
     */
    public boolean equals(Object object) {
        if (super.equals(object) == true) {
            IltFlagContextObject co = (IltFlagContextObject)object;
            // Two Type objects built with the same name are still different, because types are
            // compared with ==.
            return (_type == co._type);
        }
        else {
            return false;
        }
    }

    public String toString() {
        // A null type prints as "null".
        return getClass().getName() + " - " + getType();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Cached class object used by the trace block.
     */
    static Class ownClass;

    static {
        Trace.BeginInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltFlagContextObject")) :
                 ownClass);

        // The flags are registered in metainfo in this order. They stay null until this block
        // runs, which happens on first use of IltFlagContextObject.
        BaseStyle = new Type("BaseStyle");
        OutOfService = new Type("OutOfService");
        NoTraffic = new Type("NoTraffic");
        CarryingTraffic = new Type("CarryingTraffic");
        ShowIcon = new Type("ShowIcon");
        NotReporting = new Type("NotReporting");
        LossOfConnectivity = new Type("LossOfConnectivity");
        HasAlarms = new Type("HasAlarms");
        HasNewAlarms = new Type("HasNewAlarms");
        HasTraps = new Type("HasTraps");
        HasNewTraps = new Type("HasNewTraps");
        Clean = new Type("Clean");
        HasAttributes = new Type("HasAttributes");
        HasSystemWindow = new Type("HasSystemWindow");
        HasPlinth = new Type("HasPlinth");
        Invisible = new Type("Invisible");
    
        Trace.EndInit(ownClass == null ?
                 (ownClass =
                     classForName("ilog.tgo.model.rules.IltFlagContextObject")) :
                 ownClass);
    }
    
    /**
     * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // End Trace Code Block
    ///////////////////////////////////////////////////////////////////////////////
}
