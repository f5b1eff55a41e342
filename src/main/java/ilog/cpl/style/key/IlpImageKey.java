package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Key for Image values <p> A standard <code>Key</code> associated with an
 * Image value.
 *
 */
public class IlpImageKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpImageKey.selfClass == null ? (IlpImageKey.selfClass
            = loadClass("ilog.cpl.style.key.IlpImageKey"))
            : IlpImageKey.selfClass);

    /**
     * Stream identity of this class; serialized IlpImageKey data only reads back while this number
     * is unchanged.
     */
    static final long serialVersionUID = 1510645832381214701L;

    /**
     * Constructor for an internal use. The IlpKey shared instances create
     * declarations of Keys.
     */
    protected IlpImageKey(String key,
                          Image defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpImageKey corresponding to the given
     * <code>name</code> with a <code>null</code> default value. If already
     * created, it returns the same instance.
     *
     * @param name The key name.
     */
    public static IlpImageKey New(String name) {
        return New(name, null);
    }

    /**
     * Static constructor. Returns the IlpImageKey corresponding to the given
     * <code>name</code> and <code>
     * defaultValue</code>. If already created, it returns the same instance.
     * A warning is logged if changing of defaultValue is done.
     *
     * @param n The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpImageKey New(String n,
                                  Image defaultValue) {
        // Looks the name up in this class's own metainfo, which hides the field of the same name
        // in IlpKey.
        IlpImageKey key = (IlpImageKey) metainfo.get(n);
        if (key != null) {
            Object oldValue = key.internalGetDefaultValue();
            // A key first created with a null default gets this call's default filled in; a
            // non-null default is never replaced.
            if (oldValue == null) {
                key.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs a warning and the first default stays. A
                // null argument neither replaces nor warns.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return key;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpImageKey(n, defaultValue);
        }
    }

    /**
     * Returns the Java type for this <code>Key</code> value. <p> Returns
     * <code>java.awt.Image</code>.
     */
    @Override
    public Class getValueType() {
        // Looked up once and cached in imageClass; always java.awt.Image, whatever default the key
        // holds.
        return imageClass
                == null ? (imageClass = loadClass("java.awt.Image"))
                : imageClass;
    }

    // serialization

    /**
     * Writes this IlpImageKey on the specified <code>ObjectOutputStream</code>.
     * The values stored by this Key are not written out.
     *
     * @exception IOException If an I/O error occurs.
     * @serialData A single version byte, currently 1.
     */
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written. Each class in the chain has its own writeObject, so
        // IlpKey's byte comes before this one in the stream.
        out.writeByte(1);
    }

    /**
     * Reads an IlpImageKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the IlpImageKey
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
                // Any byte other than the 1 written above fails deserialization, so writer and
                // reader must change together.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    static Class imageClass;
    /**
     * No initializer here: one would run after metainfo and reset the class cached during its
     * setup back to null.
     */
    static Class selfClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so field initializers and
     * getters can call this without declaring exceptions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
