package ilog.cpl.style.key;

import ilog.cpl.graphic.IlpRect;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A key for IlpRect Java class values <p> A standard <code>Key</code>
 * associated with an IlpRect Java class value.
 *
 */
public class IlpRectKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpRectKey.selfClass == null ? (IlpRectKey.selfClass
            = loadClass("ilog.cpl.style.key.IlpRectKey"))
            : IlpRectKey.selfClass);

    /**
     * Stream identity of this class; changing it makes earlier serialized keys unreadable.
     */
    static final long serialVersionUID = 7658777824078094455L;

    /**
     * Constructor for an internal use. The IlpKeys shared instances create
     * declarations of Keys.
     */
    protected IlpRectKey(String key,
                         IlpRect defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>key</code> and a <code>null</code> default values. If already
     * created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpRectKey New(String key) {
        // The null literal matches the single two-argument overload.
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
    public static IlpRectKey New(String key,
                                 IlpRect defaultValue) {
        // Searches this class's own metainfo, which hides the IlpKey field of the same name.
        IlpRectKey k = (IlpRectKey) metainfo.get(key);
        if (k != null) {
            Object oldValue = k.internalGetDefaultValue();
            // An earlier null default is filled in by a later call; a non-null default is never
            // replaced.
            if (oldValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs; the first default stays and the same key
                // is returned.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return k;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpRectKey(key, defaultValue);
        }
    }

    /**
     * Returns the Java type for this <code>IlpKey</code> value. <p> Returns
     * <code>ilog.cpl.graphic.IlpRect</code>.
     */
    @Override
    public Class getValueType() {
        // Resolved once and cached; always IlpRect, even when the default is null.
        return rectClass
                == null ? (rectClass
                = loadClass("ilog.cpl.graphic.IlpRect"))
                : rectClass;
    }

    // serialization

    /**
     * Writes this IlpRectKey on the specified <code>ObjectOutputStream</code>.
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
     * Reads an IlpRectKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the IlpRectKey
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
     * Left without initializers so the class cached while metainfo is built is not reset to null.
     */
    static Class selfClass;
    static Class rectClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so field initializers can call it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
