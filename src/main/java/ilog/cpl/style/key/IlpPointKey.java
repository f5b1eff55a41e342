package ilog.cpl.style.key;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A key for IlpPoint values <p> A standard <code>Key</code> associated with an
 * IlpPoint value.
 *
 */
public class IlpPointKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpPointKey.selfClass
            == null ? (IlpPointKey.selfClass
            = loadClass("ilog.cpl.style.key.IlpPointKey"))
            : IlpPointKey.selfClass);

    /**
     * Stream identity of this class; serialized keys only read back while it is unchanged.
     */
    static final long serialVersionUID = -4394623707110590115L;

    /**
     * Constructor for an internal use. The IlpKey shared instances create
     * declarations of Keys.
     */
    protected IlpPointKey(String key,
                          IlpPoint defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpPointKey corresponding to the given
     * <code>key</code> and a <code>null</code> default values. If already
     * created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpPointKey New(String key) {
        // The null literal matches the single two-argument overload.
        return New(key, null);
    }

    /**
     * Static constructor. Returns the IlpPointKey corresponding to the given
     * <code>key</code> and <code>defaultValue</code>. If already created, it
     * returns the same instance. A warning is logged if changing of
     * defaultValue is done.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpPointKey New(String key,
                                  IlpPoint defaultValue) {
        // Searches this class's own metainfo, which hides the field of the same name in IlpKey.
        IlpPointKey k = (IlpPointKey) metainfo.get(key);
        if (k != null) {
            Object oldValue = k.internalGetDefaultValue();
            // A null default from an earlier call is filled in; a non-null one stays for the key's
            // lifetime.
            if (oldValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs a warning; a null argument is silently
                // ignored.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return k;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpPointKey(key, defaultValue);
        }
    }

    /**
     * Returns the Java type for this <code>IlpKey</code> value. <p> Returns
     * <code>ilog.cpl.graphic.IlpPoint</code>.
     */
    @Override
    public Class getValueType() {
        // Resolved once and cached; always IlpPoint, whatever default the key holds.
        return pointClass
                == null ? (pointClass = loadClass(
                "ilog.cpl.graphic.IlpPoint"))
                : pointClass;
    }

    // serialization

    /**
     * Writes this IlpPointKey on the specified <code>ObjectOutputStream</code>.
     * The values stored by this Key are not written out.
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
     * Reads an IlpPointKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the IlpPointKey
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
                // Only version 1 is accepted; any other byte fails with
                // IlInvalidSerialVersionException.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    /**
     * No initializers: one would run after metainfo and wipe the class cached while it was built.
     */
    static Class selfClass;
    static Class pointClass;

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
