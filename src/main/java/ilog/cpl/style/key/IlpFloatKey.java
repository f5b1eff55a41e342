package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpFloatKey</code> instance defines a style key that holds
 * <code>Float</code> values.
 */
public class IlpFloatKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpFloatKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpFloatKey.ownClass == null ? (IlpFloatKey.ownClass = loadClass("ilog.cpl.style.key.IlpFloatKey")) : IlpFloatKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpFloatKey(String name, Float defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one with the default value null.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpFloatKey New(String name) {
        // A null here can only bind to the Float overload, because the primitive overload cannot
        // take it.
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
    public static IlpFloatKey New(String name, Float defaultValue) {
        // The first non-null default for a name wins. A later, different non-null default is only
        // logged and the existing key is returned.
        IlpFloatKey k = (IlpFloatKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Float.equals compares bit patterns, so NaN matches NaN while 0.0f and -0.0f
                // differ. New(name, 0.0f) on a key that defaults to -0.0f logs this warning.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpFloatKey(name, defaultValue);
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
    public static IlpFloatKey New(String name, float defaultValue) {
        // Boxes the primitive, so the equality rule above applies to the boxed value.
        return New(name, new Float(defaultValue));
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        return floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass; //$NON-NLS-1$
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
    static final long serialVersionUID = 4733559838105973952L;

    /**
     * This is assigned inside metainfo's initializer, before this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class floatClass;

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
