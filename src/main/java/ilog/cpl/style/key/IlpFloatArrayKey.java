package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpFloatArrayKey</code> instance defines a style key that holds
 * <code>Float[]</code> values.
 */
public class IlpFloatArrayKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpFloatArrayKey</code> style
     * keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpFloatArrayKey.ownClass == null ? (IlpFloatArrayKey.ownClass = loadClass("ilog.cpl.style.key.IlpFloatArrayKey")) : IlpFloatArrayKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpFloatArrayKey(String name, Float[] defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one, with the default value null.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpFloatArrayKey New(String name) {
        // The cast is required, because a bare null matches both the Float[] and the float[]
        // overloads and would not compile.
        return New(name, (Float[]) null);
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
    public static IlpFloatArrayKey New(String name, Float[] defaultValue) {
        // The first non-null default for a name wins. A later, different non-null default is only
        // logged and the existing key is returned.
        IlpFloatArrayKey k = (IlpFloatArrayKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Arrays use identity equality here. An array with the same elements but a
                // different identity still logs this warning.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpFloatArrayKey(name, defaultValue);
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
    public static IlpFloatArrayKey New(String name, float[] defaultValue) {
        // A null array stays null. An empty array becomes an empty Float[], which is non-null and
        // so counts as a default.
        Float[] internal = null;
        if (defaultValue != null) {
            // For example, {1.5f, 2f} becomes Float[]{1.5, 2.0}.
            internal = new Float[defaultValue.length];
            for (int i = 0; i < defaultValue.length; i++) {
                internal[i] = new Float(defaultValue[i]);
            }
        }
        // Every call builds a new array, so repeating this for a key that already has a default
        // always logs the warning.
        return New(name, internal);
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        // "[Ljava.lang.Float;" is the binary name that Class.forName takes for Float[].
        return floatArrayClass == null ? (floatArrayClass = loadClass("[Ljava.lang.Float;")) : floatArrayClass; //$NON-NLS-1$
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // Parses to 1, the same version byte that the other key classes write.
        byte streamversion = Byte.parseByte("1"); //$NON-NLS-1$
        s.writeByte(streamversion);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte streamversion = s.readByte();
        // Must match the value written in writeObject, or every stream is rejected.
        if (streamversion != Byte.parseByte("1")) //$NON-NLS-1$
            throw new IlInvalidSerialVersionException(this, streamversion);
    }

    /**
     * Keep this fixed so that streams written earlier still deserialize.
     */
    static final long serialVersionUID = -4021900629205335629L;

    /**
     * This is set during metainfo initialization, ahead of this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class floatArrayClass;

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
