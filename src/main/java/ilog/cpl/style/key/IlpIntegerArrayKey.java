package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A key for Integer array values. <p> A standard <code>Key</code> associated
 * with an array of Integer values
 *
 */
public class IlpIntegerArrayKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpIntegerArrayKey.selfClass == null ? (IlpIntegerArrayKey.selfClass
            = loadClass(
            "ilog.cpl.style.key.IlpIntegerArrayKey"))
            : IlpIntegerArrayKey.selfClass);

    /**
     * Stream identity of this class; changing it makes earlier serialized keys unreadable.
     */
    static final long serialVersionUID = 5995855967557699715L;

    /**
     * Constructor for an internal use. The IlpKey shared instances create
     * declarations of Keys.
     */
    protected IlpIntegerArrayKey(String key,
                                 Integer[] defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpIntegerArrayKey corresponding to the
     * given <code>key</code> with a <code>null</code> default value. If
     * already created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpIntegerArrayKey New(String key) {
        // The cast is needed because a bare null would match both the Integer[] and the int[]
        // overload.
        return New(key, (Integer[]) null);
    }

    /**
     * Static constructor. Returns the IlpIntegerArrayKey corresponding to the
     * given <code>key</code> and <code>defaultValue</code>. If already created,
     * it returns the same instance. A warning is logged if changing of
     * defaultValue is done.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpIntegerArrayKey New(String key,
                                         Integer[] defaultValue) {
        // Searches this class's own metainfo, which hides the IlpKey field of the same name.
        IlpIntegerArrayKey k
                = (IlpIntegerArrayKey) metainfo.get(key);
        if (k != null) {
            Object oldValue = k.internalGetDefaultValue();
            // A null default from an earlier call is filled in now; a non-null default is kept for
            // the key's lifetime.
            if (oldValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // Arrays use identity for equals, so a new array with the same contents as the
                // stored one still logs this warning.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return k;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpIntegerArrayKey(key, defaultValue);
        }
    }

    /**
     * Static constructor. Returns the IlpIntegerArrayKey corresponding to the
     * given <code>key</code> and an array of Integer corresponding to the
     * given array by boxing the int values.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpIntegerArrayKey New(String key,
                                         int[] defaultValue) {
        // A null int array stays null and so leaves an existing default untouched.
        Integer[] integerValue = null;
        if (defaultValue != null) {
            // Boxes element by element, e.g. {3, 7} becomes {Integer(3), Integer(7)}; an empty
            // array gives an empty Integer[].
            integerValue = new Integer[defaultValue.length];
            for (int i = 0; i < defaultValue.length; i++) {
                integerValue[i] = new Integer(defaultValue[i]);
            }
        }
        return New(key, integerValue);
    }

    /**
     * Returns the Java type for this <code>IlpKey</code> value. <p> Returns
     * <code>java.lang.Integer[]</code>.
     */
    @Override
    public Class getValueType() {
        // "[Ljava.lang.Integer;" is the JVM binary name of Integer[]; resolved once and cached.
        return integerArrayClass
                == null ? (integerArrayClass
                = loadClass("[Ljava.lang.Integer;"))
                : integerArrayClass;
    }

    // serialization

    /**
     * Writes this IlpIntegerArrayKey on the specified
     * <code>ObjectOutputStream</code>. The values stored by this Key are not
     * written out.
     *
     * @exception IOException If an I/O error occurs.
     * @serialData A single version byte, currently 1.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written; IlpKey's writeObject adds its own byte before this
        // one.
        out.writeByte(1);
    }

    /**
     * Reads an IlpIntegerArrayKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the
     * IlpIntegerArrayKey object is to be read.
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
                // Only version 1 is read; any other byte stops deserialization with
                // IlInvalidSerialVersionException.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    /**
     * Left without initializers so the values cached while metainfo is built are not reset to
     * null.
     */
    static Class selfClass;
    static Class integerArrayClass;

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError for use from field
     * initializers.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
