package ilog.cpl.style.key;

import ilog.cpl.service.IlpDomain;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An <code>IlpDomainKey</code> instance defines a style key that holds
 * <code>IlpDomain</code> values.
 */
public class IlpDomainKey extends IlpKey {

    /**
     * The enum info holds all the defined <code>IlpDomainKey</code> style keys.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo((IlpDomainKey.ownClass == null ? (IlpDomainKey.ownClass = loadClass("ilog.cpl.style.key.IlpDomainKey")) : IlpDomainKey.ownClass)); //$NON-NLS-1$

    /**
     * Create a new key with the given name and default value.
     * 
     * @param name
     *            the name of the new key
     * @param defaultValue
     *            the default value of the new key
     */
    protected IlpDomainKey(String name, IlpDomain defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Look for an existing key with the given name. If no such key exists,
     * create a new one.
     * 
     * @param name
     *            the name of the looked up or created key
     */
    public static IlpDomainKey New(String name) {
        // The null binds to the IlpDomain overload, so a key created here starts with no default.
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
    public static IlpDomainKey New(String name, IlpDomain defaultValue) {
        // The lookup is by name in this class's own metainfo. The cast throws ClassCastException
        // if the entry found is not an IlpDomainKey.
        IlpDomainKey k = (IlpDomainKey) metainfo.get(name);
        if (null != k) {
            Object internalDefaultValue = k.internalGetDefaultValue();
            // An existing key without a default takes this one, even when it is null. A key that
            // already has a default keeps it, and a different non-null value only produces a
            // warning.
            if (internalDefaultValue == null) {
                k.setDefaultInitValue(defaultValue);
            } else if (defaultValue != null && !internalDefaultValue.equals(defaultValue)) {
                IlpKey.logger.log(Level.WARNING, "Failed to change default value from {0} to {1}", new Object[] { internalDefaultValue, defaultValue }); //$NON-NLS-1$
            }
            return k;
        } else {
            return new IlpDomainKey(name, defaultValue);
        }
    }

    /**
     * Returns the value type of the key.
     * 
     * @return the value type of the key
     */
    public Class getValueType() {
        // The class is cached on first use. loadClass throws NoClassDefFoundError if IlpDomain
        // cannot be found.
        return domainClass == null ? (domainClass = loadClass("ilog.cpl.service.IlpDomain")) : domainClass; //$NON-NLS-1$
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
    static final long serialVersionUID = -3330311111926861040L;

    /**
     * This is assigned inside metainfo's initializer, before this declaration. An initializer here
     * would overwrite it.
     */
    static Class ownClass;
    static Class domainClass;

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
