package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpColorKey</code> instance defines a style key that holds
 * <code>java.awt.Color</code> values.
 */
public class IlpColorKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpColorKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpColorKey.ownClass == null ? (IlpColorKey.ownClass = loadClass("ilog.cpl.style.key.IlpColorKey")) : IlpColorKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpColorKey(String name, Color defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpColorKey New(String name) {
        // The null binds to the Color overload, so a key created here starts with no default.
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
    public static IlpColorKey New(String name, Color defaultValue) {
        // The first non-null default for a name wins. A later, different non-null default is only
        // logged as a warning, and the existing key is returned as it is.
        IlpColorKey k = (IlpColorKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                // Color.equals compares the packed RGB value including alpha, so new Color(255, 0,
                // 0) matches an existing Color.RED and logs nothing.
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpColorKey(name, defaultValue);
        }
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        // The class is cached without locking. Racing first calls each load the same class name,
        // so the cached result is the same either way.
        return colorClass == null ? (colorClass = loadClass("java.awt.Color")) : colorClass; //$NON-NLS-1$
    }

    /**
     * Writes only a version byte, so the check in readObject must stay in step with it.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        byte streamversion = (byte) 1;
        s.writeByte(streamversion);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte streamversion = s.readByte();
        // Any other version, such as 2, is rejected.
        if (streamversion != (byte) 1)
            throw new IlInvalidSerialVersionException(this, streamversion);
    }

    /**
     * This must stay fixed for streams written earlier to deserialize.
     */
    static final long serialVersionUID = -5840096719262821717L;

    /**
     * This is set during metainfo initialization, before this line runs. Giving it an initializer
     * would reset it.
     */
    static Class ownClass;
    static Class colorClass;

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
