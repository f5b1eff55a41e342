package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;

/**
 *  This class defines a key with an integer value, suitable for 
 * storing Swing constants (for iconification, 
 * vertical/horizontal alignment, etc...) Instances of this class should be obtained
 * with static methods <code>IlpSwingConstantKey.New</code>. When creating a new instance,
 * an id has to be provided. Another call with the same id should return the same instance or fail.
 * The value type of this key is <code>java.lang.Integer</code>. The key will also 
 *  store a default value for this key. It can be set using a call to the 
 * <code>New</code> method.
 * When the id is recognized the default value can be changed if the previous 
 * value was null or the same as the new value, otherwise the previous default 
 * value is kept and a warning message is output.
 *  
 *
 */
public class IlpSwingConstantKey extends IlpKey
{
    /**
     *  IlpSwingConstantKey constructor.
     * @param id A unique id for the key.
     * @param default_value A default value for this key.
     */
    protected IlpSwingConstantKey(String id, Integer default_value)
    {
        super(id, default_value);
    }

    /**
     * Creates a new <code>IlpSwingConstantKey</code> with the given id, 
     * or returns an existing instance if the id is already known.
     *
     * @param id a String.
     * @return An <code>IlpSwingConstantKey</code>
     */ 
    static public IlpSwingConstantKey New(String id)
    {
        // The Integer cast routes this call to the Integer overload; null cannot be passed as an
        // int.
        return New(id, (Integer)null);
    }

    /**
     *  Creates a new <code>IlpSwingConstantKey</code> with the given 
     * identifier, and default value (<code>value</code> provided as an <code>int</code>).
     *
     * @param id a String. 
     * @param default_value an int. 
     * @return An <code>IlpSwingConstantKey</code>
     */ 
    static public IlpSwingConstantKey New(String id,
                                     int default_value)
    {
        // Boxed so both overloads share one code path. The later check uses equals, which compares
        // the int value, so repeating the same constant with a new Integer object is not logged.
        return New(id, new Integer(default_value)); 
    }

    /**
     *  Creates anew <code>IlpSwingConstantKey</code> with the given 
     * identifier, and default value (<code>value</code> provided as an <code>Integer</code>). 
     * @param id a String.  
     * @param default_value an Integer. 
     * @return An <code>IlpSwingConstantKey</code>
     */ 
    static public IlpSwingConstantKey New(String id,
                                     Integer default_value)
    {
        // Keys are unique per id: a registered id returns the existing instance, and the default
        // rules below decide whether its default changes.
        IlpSwingConstantKey key = (IlpSwingConstantKey)metainfo.get(id);
        if(key != null)
            {
                Object default_key = key.internalGetDefaultValue();
                // A null default is replaced by the given value. A different non-null value only
                // produces a warning, so the first non-null default always wins. Passing null
                // never resets it.
                if(default_key == null)
                    key.setDefaultInitValue(default_value);
                else if((default_value != null) && !(default_key.equals(default_value)))
                    logger.log(Level.WARNING,
                               "Failed to change default value from {0} to {1}",
                               new Object[] {default_key, default_value});
                return key;
            }
        else return new IlpSwingConstantKey(id, default_value);
    }

    /**
     * Return the value type of the key: java.lang.Integer.class .
     * @return the value type of the key.
     */ 
    public Class getValueType()
    {
        // Values of this key are Swing constants stored as Integer.
        return Integer.class;
    }
    
    /**
     * The IlEnumInfo instance related to the <code>IlpSwingConstantKey</code>.
     */ 
    static public IlEnumInfo metainfo =
	new IlEnumInfo(IlpSwingConstantKey.swingConstantKeyClass == null
		       ? (swingConstantKeyClass = loadClass("ilog.cpl.style.key.IlpSwingConstantKey"))
		       : IlpSwingConstantKey.swingConstantKeyClass);
    
    static final long serialVersionUID = -8142052633598291079l;

    /**
     * Left without an initializer so the Class assigned while initializing metainfo is not
     * overwritten.
     */
    static Class swingConstantKeyClass;
    //
    // Serialization
    //
    private void writeObject(java.io.ObjectOutputStream out)
            throws java.io.IOException {
        // Only a version byte is written; any future format change must bump it and keep
        // readObject in step.
        out.writeByte(1); // version
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        byte version = in.readByte();
        // Streams with any other version byte are refused.
        if (version != 1)
            throw new ilog.util.IlInvalidSerialVersionException(this, version);
    }

    static Class loadClass(String classname) {
        try {
	        return Class.forName(classname);
        } catch (ClassNotFoundException cnf) {
	        // An Error rather than a checked exception, so it can be thrown from the static
	        // initializer; only the message is kept.
	        throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}
