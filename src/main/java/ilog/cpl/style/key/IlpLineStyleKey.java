package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlLineStyle;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Key for line style values <p> A standard <code>Key</code> associated with
 * a line style value.
 * @see ilog.util.IlLineStyle
 *
 */
public class IlpLineStyleKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpLineStyleKey.selfClass == null ? (IlpLineStyleKey.selfClass
            = loadClass("ilog.cpl.style.key.IlpLineStyleKey"))
            : IlpLineStyleKey.selfClass);

    /**
     * Stream identity of this class; serialized keys only read back while it is unchanged.
     */
    static final long serialVersionUID = 3161932129486608712L;

    /**
     * Constructor for an internal use. The IlpKey shared instances create
     * declarations of Keys.
     */
    protected IlpLineStyleKey(final String key,
                              final IlLineStyle defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpLineStyleKey corresponding to the
     * given <code>key</code> and a <code>null</code> default values. If
     * already created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpLineStyleKey New(final String key) {
        // The null literal matches the single two-argument overload.
        return New(key, null);
    }

    /**
     * Static constructor. Returns the IlpLineStyleKey corresponding to the
     * given <code>key</code> and <code>defaultValue</code>. If already created,
     * it returns the same instance. A warning is logged if changing of
     * defaultValue is done.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpLineStyleKey New(final String key,
                                      final IlLineStyle defaultValue) {
        // Searches this class's own metainfo, which hides the field of the same name in IlpKey.
        IlpLineStyleKey k = (IlpLineStyleKey) metainfo.get(key);

        if (k != null) {
            Object oldValue = k.internalGetDefaultValue();
            // A null default from an earlier call is filled in now; a non-null default is kept for
            // good.
            if (oldValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs a warning; a null argument neither
                // replaces nor warns.
                logger.log(
                        Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return k;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpLineStyleKey(key, defaultValue);
        }
    }

    /**
     * Returns the Java type for this <code>IlpKey</code> value. <p> Returns
     * <code>ilog.util.IlLineStyle</code>.
     * @see ilog.util.IlLineStyle
     */
    @Override
    public Class getValueType() {
        // Resolved once and cached; always IlLineStyle, whatever default the key holds.
        return lineStyleClass
                == null ? (lineStyleClass
                = loadClass("ilog.util.IlLineStyle"))
                : lineStyleClass;
    }

    // serialization

    /**
     * Writes this IlpLineStyleKey on the specified
     * <code>ObjectOutputStream</code>. The values stored by this Key are not
     * written out.
     *
     * @exception IOException If an I/O error occurs.
     * @serialData A single version byte, currently 1.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written; IlpKey's writeObject puts its own byte ahead of it.
        out.writeByte(1);
    }

    /**
     * Reads an IlpLineStyleKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the
     * IlpLineStyleKey object is to be read.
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
                // Only version 1 is accepted; any other byte stops deserialization with
                // IlInvalidSerialVersionException.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    /**
     * No initializers here: one would run after metainfo and reset the class cached during its
     * setup.
     */
    static Class selfClass;
    static Class lineStyleClass;

    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
