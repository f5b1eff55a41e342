package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpEnumArrayKey</code> instance defines a style key that holds
 * <code>IlEnum[]</code> values.
 */
public class IlpEnumArrayKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpEnumArrayKey</code> style
     * keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpEnumArrayKey.ownClass == null ? (IlpEnumArrayKey.ownClass = loadClass("ilog.cpl.style.key.IlpEnumArrayKey")) : IlpEnumArrayKey.ownClass)); //$NON-NLS-1$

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
    protected IlpEnumArrayKey(String name, IlEnumInfo enumInfo, IlEnum[] defaultValue) {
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
    public static IlpEnumArrayKey New(String name, IlEnumInfo enumInfo) {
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
     *            the IlEnumInfo of the new/existing key
     * @param defaultValue
     *            the default value to be used if the key is created.
     */
    public static IlpEnumArrayKey New(String name, IlEnumInfo enumInfo, IlEnum[] defaultValue) {
        IlpEnumArrayKey k = (IlpEnumArrayKey) metainfo.get(name);
        if (null != k) {
            // enumInfo is overwritten on every lookup, so the last caller's enumInfo wins, even a
            // null one. For the default value it is the first non-null one that wins instead.
            k.enumInfo = enumInfo;
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Arrays use identity equality here. A different array with the same elements
                // still logs this warning, and the existing default is kept either way.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }

            return k;

        } else {
            return new IlpEnumArrayKey(name, enumInfo, defaultValue);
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
        // "[Lilog.util.IlEnum;" is the binary name that Class.forName takes for IlEnum[].
        return enumArrayClass == null ? (enumArrayClass = loadClass("[Lilog.util.IlEnum;")) : enumArrayClass; //$NON-NLS-1$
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
    static final long serialVersionUID = 7881364063844129808L;

    /**
     * This is set during metainfo initialization, ahead of this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class enumArrayClass;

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
