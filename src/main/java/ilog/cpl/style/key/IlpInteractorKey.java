package ilog.cpl.style.key;

import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A key for interactor object values. <p> A standard <code>Key</code>
 * associated with an IlpInteractor value.
 *
 */
public class IlpInteractorKey
        extends IlpKey {
    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpInteractorKey.booleanKeyClass == null ? (IlpInteractorKey.booleanKeyClass
            = loadClass(
            "ilog.cpl.style.key.IlpInteractorKey"))
            : IlpInteractorKey.booleanKeyClass);

    /**
     * Stream identity of this class; changing it makes earlier serialized keys unreadable.
     */
    static final long serialVersionUID = -8598112825329570803L;

    /**
     * Constructor for an internal use. The IlpKey shared instances create
     * declarations of Keys.
     */
    protected IlpInteractorKey(String key,
                               IlpInteractor defaultValue) {
        // The IlpKey constructor names the instance and adds it to IlpKey.metainfo.
        super(key, defaultValue);
    }

    /**
     * Static constructor. Returns the IlpInteractorKey corresponding to the
     * given <code>key</code> with a <code>null</code> default value. If
     * already created, it returns the same instance.
     *
     * @param key The key name.
     */
    public static IlpInteractorKey New(String key) {
        // The null literal matches the single two-argument overload.
        return New(key, null);
    }

    /**
     * Static constructor. Returns the IlpInteractorKey corresponding to the
     * given <code>key</code> and <code>defaultValue</code>. If already created,
     * it returns the same instance. A warning is logged if changing of
     * defaultValue is done.
     *
     * @param n The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpInteractorKey New(String n,
                                       IlpInteractor defaultValue) {
        // Searches this class's own metainfo, which hides the IlpKey field of the same name.
        IlpInteractorKey key = (IlpInteractorKey) metainfo.get(n);
        if (key != null) {
            // In IlpKey this returns the same field as internalGetDefaultValue.
            Object oldValue = key.getDefaultInitValue();
            // A null default from an earlier call is filled in; a non-null one is never replaced.
            if (oldValue == null) {
                key.setDefaultInitValue(defaultValue);
            } else if ((defaultValue != null) && (!oldValue.equals(defaultValue))) {
                // A different non-null default only logs a warning; a null argument is silently
                // ignored.
                logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                        new Object[]{oldValue, defaultValue});
            }
            return key;
        } else {
            // No key under this name yet, so a new one is built and registered by the IlpKey
            // constructor.
            return new IlpInteractorKey(n, defaultValue);
        }
    }

    /**
     * Returns the Java type for this <code>Key</code> value. <p> Returns
     * <code>ilog.cpl.interactor.IlpInteractor</code>.
     */
    @Override
    public Class getValueType() {
        // Resolved once and cached; always IlpInteractor, whatever default the key holds.
        return interactorClass
                == null ? (interactorClass
                = loadClass(
                "ilog.cpl.interactor.IlpInteractor"))
                : interactorClass;
    }

    /**
     * Writes this IlpInteractorKey on the specified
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
     * Reads an IlpInteractorKey object from the specified
     * <code>ObjectInputStream</code>.
     *
     * @param in Specifies the ObjectInputStream from which the
     * IlpInteractorKey object is to be read.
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

    static Class interactorClass;
    /**
     * No initializers, so the class cached while metainfo is built is not reset afterwards.
     */
    static Class booleanKeyClass;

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
