package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A key for Integer values <p> The standard <code>IlpKey</code> corresponding
 * to Integer value.
 *
 */
public class IlpIntegerKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpIntegerKey.selfClass == null ? (IlpIntegerKey.selfClass
            = loadClass("ilog.cpl.style.key.IlpIntegerKey"))
            : IlpIntegerKey.selfClass);

    /**
     * Stream identity of this class; serialized keys only read back while it is unchanged.
     */
    static final long serialVersionUID = 114108951518040061L;

    /**
     * Constructor for an internal use. The IlpKeys shared instances create
     * declarations of Keys.
     */
    protected IlpIntegerKey(String key,
                            Integer defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>key</code> with a <code>null</code> default value. If already
     * created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpIntegerKey New(String key) {
        // The null literal can only match the Integer overload, since int cannot hold null.
        return New(key, null);
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>key</code> and <code>defaultValue</code>. If already created, it
     * returns the same instance. A warning is logged if changing of
     * defaultValue is done.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpIntegerKey New(String key,
                                    Integer defaultValue) {
        // Searches this class's own metainfo, which hides the field of the same name in IlpKey.
        IlpIntegerKey k = (IlpIntegerKey) metainfo.get(key);
        if (k != null) {
            Object oldValue = k.internalGetDefaultValue();
            // An earlier null default is filled in by a later call; once non-null, the default is
            // never replaced.
            if (oldValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs; the first default stays and the existing
                // key is still returned.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return k;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpIntegerKey(key, defaultValue);
        }
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>key</code> and <code>defaultValue</code> by boxing the int value.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpIntegerKey New(String key,
                                    int defaultValue) {
        // Integer compares by value, so New("w", 5) called twice returns one key and logs no
        // warning.
        return New(key, new Integer(defaultValue));
    }

    /**
     * Returns the Java type for this <code>IlpKey</code> value. <p> Returns
     * <code>java.lang.Integer</code>.
     */
    @Override
    public Class getValueType() {
        // Resolved once and cached; always Integer, even when the default is null.
        return integerClass
                == null ? (integerClass = loadClass("java.lang.Integer"))
                : integerClass;
    }

    // serialization

    /**
     * Writes this IlpIntegerKey on the specified <code>ObjectOutputStream</code>.
     * The values stored by this Key are not written out.
     *
     * @exception IOException If an I/O error occurs.
     * @serialData A single version byte, currently 1.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written; each class in the chain writes its own.
        out.writeByte(1);
    }

    /**
     * Reads an IlpIntegerKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the IlpIntegerKey
     * object is to be read.
     * @exception IOException If an I/O error occurs.
     * @exception ClassNotFoundException If the class of a serialized object
     * cannot be found.
     * @exception IlInvalidSerialVersionException This exception is thrown for
     * SerializedObject data not supported by current version.
     */
    private void readObject(ObjectInputStream in)
            throws IOException,
            ClassNotFoundException {
        byte vno = in.readByte();
        switch (vno) {
            case 1:
                break;
            default:
                // Any byte other than 1 fails deserialization, so writer and reader must change
                // together.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    /**
     * No initializers: one would run after metainfo and wipe the class cached while metainfo was
     * built.
     */
    static Class selfClass;
    static Class integerClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so field initializers and getters need
     * not declare it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
