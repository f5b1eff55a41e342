package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Format;

/**
 * An <code>IlpFormatKey</code> instance defines a style key that holds
 * <code>java.text.Format</code> values.
 */
public class IlpFormatKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpFormatKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpFormatKey.ownClass == null ? (IlpFormatKey.ownClass = loadClass("ilog.cpl.style.key.IlpFormatKey")) : IlpFormatKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpFormatKey(String name, Format defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one.
     * 
     * @param name
     *            the name of the key that is looked up or created
     */
    public static IlpFormatKey New(String name) {
        // The null binds to the Format overload, so a key created here starts with no default.
        return New(name, null);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create one with the given defaultValue.
     * 
     * @param name
     *            the name of the key that is looked up or created
     * @param defaultValue
     *            the default value to be used if the key is created.
     */
    public static IlpFormatKey New(String name, Format defaultValue) {
        // The first non-null default for a name wins. A later, different non-null default is only
        // logged and the existing key is returned unchanged.
        IlpFormatKey k = (IlpFormatKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Format itself defines no value equality, but subclasses such as DecimalFormat
                // and SimpleDateFormat do. Whether a distinct instance logs here therefore depends
                // on the subclass.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpFormatKey(name, defaultValue);
        }
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        // The class is cached on first use. loadClass throws NoClassDefFoundError if it cannot be
        // found.
        return formatClass == null ? (formatClass = loadClass("java.text.Format")) : formatClass; //$NON-NLS-1$
    }

    /**
     * Only a version byte is written, and readObject accepts exactly 1.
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
     * Changing this makes streams written earlier unreadable.
     */
    static final long serialVersionUID = -8795134150853931495L;

    /**
     * This is assigned inside metainfo's initializer, before this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class formatClass;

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
