package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpEnumKey</code> instance defines a style key that holds
 * <code>IlEnum</code> values.
 */
public class IlpEnumKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpEnumKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpEnumKey.ownClass == null ? (IlpEnumKey.ownClass = loadClass("ilog.cpl.style.key.IlpEnumKey")) : IlpEnumKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name, IlEnumInfo and default value.
     * 
     * @param name
     *            the name of the new key
     * @param enumInfo
     *            the enumInfo of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpEnumKey(String name, IlEnumInfo enumInfo, IlEnum defaultValue) {
        super(name, defaultValue);
        this.enumInfo = enumInfo;
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one.
     * 
     * @param name
     *            the name of the looked up or created key
     * @param enumInfo
     *            the IlEnumInfo of the new created key
     */
    public static IlpEnumKey New(String name, IlEnumInfo enumInfo) {
        // Passes a null default, so a key created here has none. An existing key still takes this
        // enumInfo.
        return New(name, enumInfo, null);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one with the given defaultValue.
     * 
     * @param name
     *            the name of the looked up or created key
     * @param enumInfo
     *            the IlEnumInfo of the new created key
     * @param defaultValue
     *            the default value to be used if the key is created.
     */
    public static IlpEnumKey New(String name, IlEnumInfo enumInfo, IlEnum defaultValue) {
        // The lookup is by name in this class's own metainfo. The cast throws ClassCastException
        // if the entry found is not an IlpEnumKey.
        IlpEnumKey k = (IlpEnumKey) metainfo.get(name);
        if (null != k) {
            // This is replaced on every call, so the last caller's enumInfo wins, even a null one.
            // For the default value it is the first non-null one that wins instead.
            k.enumInfo = enumInfo;
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Reached only when both defaults are non-null and IlEnum's equals reports them as
                // different. The existing default is kept.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }

            return k;

        } else {
            return new IlpEnumKey(name, enumInfo, defaultValue);
        }
    }

    /**
     * Returns key's IlEnumInfo.
     * 
     * @return the attached IlEnumInfo.
     */
    public Object getEnumInfo() {
        // The return type is Object, so callers must cast it to IlEnumInfo.
        return enumInfo;
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        return enumClass == null ? (enumClass = loadClass("ilog.util.IlEnum")) : enumClass; //$NON-NLS-1$
    }

    /**
     * This field is not written by writeObject, so on a deserialized key it keeps its default
     * null.
     */
    private IlEnumInfo enumInfo;

    /**
     * Only the version byte goes to the stream, so readObject must accept the same value.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        byte streamversion = (byte) 1;
        s.writeByte(streamversion);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte streamversion = s.readByte();
        if (streamversion != (byte) 1)
            throw new IlInvalidSerialVersionException(this, streamversion);
    }

    /**
     * Keep this fixed so that streams written earlier still deserialize.
     */
    static final long serialVersionUID = 5261795371572714477L;

    /**
     * This is set during metainfo initialization, ahead of this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class enumClass;

    static Class loadClass(String className) {
        Class result = null;
        try {
            result = Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        return result;
    }

}
