package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpBooleanKey</code> instance defines a style key that holds
 * <code>Boolean</code> values.
 */
public class IlpBooleanKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpBooleanKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpBooleanKey.ownClass == null ? (IlpBooleanKey.ownClass = loadClass("ilog.cpl.style.key.IlpBooleanKey")) : IlpBooleanKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpBooleanKey(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpBooleanKey New(String name) {
        // A null here can only bind to the Boolean overload, because a primitive boolean cannot
        // hold null.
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
    public static IlpBooleanKey New(String name, Boolean defaultValue) {
        // The first non-null default recorded for a name wins. A later call with a different
        // non-null default only logs a warning and returns the existing key unchanged.
        IlpBooleanKey k = (IlpBooleanKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                // This also runs when defaultValue is null, so the key stays without a default.
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpBooleanKey(name, defaultValue);
        }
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
    public static IlpBooleanKey New(String name, boolean defaultValue) {
        // Boolean.equals compares the wrapped value, so passing true again for a key that already
        // defaults to true logs nothing.
        return New(name, new Boolean(defaultValue));
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        return booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass; //$NON-NLS-1$
    }

    /**
     * Only a version byte is written. readObject must accept exactly the value written here, or
     * streams already written stop loading.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        byte streamversion = 1;
        s.writeByte(streamversion);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte streamversion = s.readByte();
        if (streamversion != 1)
            throw new IlInvalidSerialVersionException(this, streamversion);
    }

    /**
     * Changing this makes streams written with the current value fail to deserialize.
     */
    static final long serialVersionUID = 3122922646854537643L;

    /**
     * This is assigned while metainfo is being initialized, before this declaration is reached.
     * Giving it an initializer would overwrite that value.
     */
    static Class ownClass;
    static Class booleanClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so this can be called from
     * static field initializers.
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
