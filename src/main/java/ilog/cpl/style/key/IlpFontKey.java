package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpFontKey</code> instance defines a style key that holds
 * <code>java.awt.Font</code> values.
 */
public class IlpFontKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpFontKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpFontKey.ownClass == null ? (IlpFontKey.ownClass = loadClass("ilog.cpl.style.key.IlpFontKey")) : IlpFontKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpFontKey(String name, Font defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one with the default value null.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpFontKey New(String name) {
        // The null binds to the Font overload, so a key created here starts with no default.
        return New(name, null);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create one with the given defaultValue.
     * 
     * @param name
     *            the name of the looked up or created key
     * @param defaultValue
     *            the default value to be used if the key is created.
     */
    public static IlpFontKey New(String name, Font defaultValue) {
        // The first non-null default for a name wins. A later, different non-null default is only
        // logged and the existing key is returned unchanged.
        IlpFontKey k = (IlpFontKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Font.equals compares attributes such as name, style and size, so a distinct but
                // equal Font logs nothing.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpFontKey(name, defaultValue);
        }
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        // The class is cached without locking. Racing first calls load the same name, so the
        // cached result does not differ.
        return fontClass == null ? (fontClass = loadClass("java.awt.Font")) : fontClass; //$NON-NLS-1$
    }

    /**
     * Only a version byte is written, and readObject must accept the same value.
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
     * This must stay fixed for streams written earlier to deserialize.
     */
    static final long serialVersionUID = -3259029578305253705L;

    /**
     * This is set during metainfo initialization, before this line runs. Giving it an initializer
     * would reset it.
     */
    static Class ownClass;
    static Class fontClass;

    /**
     * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError and keeps its message.
     */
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
