package ilog.cpl.style.key;

import ilog.cpl.style.IlpStyleLoggers;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A keyword associated with styled object properties.
 *
 */
public class IlpKey
        extends IlEnum {
    /**
     * One counter shared by IlpKey and all its subclasses, so every new key gets a different step.
     */
    private static int instanceCounter = 0;
    private final int hashValue;
    protected Object defaultValue;
    protected static Logger logger = IlpStyleLoggers.ilog_cpl_style_key;

    public int hashCode() {
        return hashValue;
    }

    /**
     * Constructor. Should never be used. You must use the constructor of a
     * subclass.
     */
    protected IlpKey(String key,
                     Object defaultValue) {
        super();
        // We need a unique hashcode value for each instance
        instanceCounter++;
        // Spreads the counter over float bit patterns; the first key hashes to
        // floatToIntBits(1.387657f), the second to floatToIntBits(2.775314f).
        hashValue = Float.floatToIntBits(instanceCounter
                * 1.387657f);

        // The name is set before the instance is added to metainfo, so it is registered with its
        // name in place.
        setName(key);
        this.defaultValue = defaultValue;
        // This always refers to IlpKey.metainfo, even when a subclass is being built, since static
        // fields resolve to the declaring class.
        metainfo.addElement(this);
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>name</code> with a <code>null</code> default value. If already
     * created, it returns the same instance.
     *
     * @param name The key name.
     */
    public static IlpKey NewKey(String name) {
        return NewKey(name,
                null);
    }

    /**
     * Static constructor. Returns the IlpKey corresponding to the given
     * <code>key</code> and <code>defaultValue</code>. If already created, it
     * returns the same instance.
     *
     * @param key The key name.
     * @param defaultValue The default value for this key.
     */
    public static IlpKey NewKey(String key,
                                Object defaultValue) {
        IlpKey k = (IlpKey) metainfo.get(key);
        if (k != null) {
            // Unlike the subclasses' New, an existing key is returned as is: the given default is
            // ignored and no warning is logged.
            return k;
        } else {
            return new IlpKey(key,
                    defaultValue);
        }
    }

    /**
     * Returns the default value associated to this key.
     *
     */
    public Object getDefaultInitValue() {
        return defaultValue;
    }

    /**
     * Returns the Java type for this key value.
     *
     */
    public Class getValueType() {
        // The type follows the default's runtime class, e.g. a default of "abc" gives String; with
        // no default it is Object.
        if (defaultValue != null) {
            return defaultValue.getClass();
        }
        return (objectClass == null) ? (objectClass = loadClass("java.lang.Object"))
                : objectClass;
    }

    /**
     * Sets the default value associated to this key.
     */
    protected void setDefaultInitValue(Object value) {
        defaultValue = value;
    }

    /**
     * Returns the shared instance of IlpKey for the given
     * <code>keyname</code>.
     */
    public static IlpKey GetSharedInstance(String keyname) {
        return (IlpKey) metainfo.get(keyname);
    }

    /**
     * For internal use.
     *
     */
    public Object internalGetDefaultValue() {
        return defaultValue;
    }

    // serialization
    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // Only the version byte is written; each subclass writes its own byte after this one.
        out.writeByte(1);
    }

    private void readObject(ObjectInputStream in)
            throws IOException,
            ClassNotFoundException {
        byte vno = in.readByte();
        switch (vno) {
            case 1:
                break;
            default:
                // Any byte other than 1 fails deserialization, so writer and reader must change
                // together.
                throw new IlInvalidSerialVersionException(this, vno);
        }
    }

    /**
     * Description of this enumeration, as an instance of
     * <code>IlEnumInfo</code>.
     */
    public static IlEnumInfo metainfo
            = new IlEnumInfo(IlpKey.selfClass == null ? (IlpKey.selfClass
            = loadClass(
            "ilog.cpl.style.key.IlpKey"))
            : IlpKey.selfClass,
            true,
            true);

    static final long serialVersionUID = 6507209856885926609L;

    static String licenseMessage
            = "Your ILOG CPL Evaluation License has expired!";

    /**
     * Declared without initializers after metainfo, so the class cached while metainfo is built is
     * not reset to null.
     */
    static Class selfClass;
    static Class objectClass;

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so it can be called from static field
     * initializers.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
