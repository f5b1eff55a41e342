package ilog.cpl.style.key;

import ilog.cpl.service.IlpValueMap;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;

/**
 * This class defines an IlpKey that stores a IlpValueMap.
 * Instances of this class should be obtained with a call to 
 * <code>IlpValueMapKey.New</code> method. When creating a new instance,
 * an id has to be provided. 
 * Another call with the same id should return the same instance or fail.
 * The value type of this key is <code>IlpValueMap.class</code>.
 * If a default value was provided when creating the key, 
 * this key will retrieve this value when queried, unless another value 
 * has been added using this key. When finding an existing key using New, 
 * you can also define a default value (if not already defined).
 * 
 * @see ilog.cpl.service.IlpValueMap
 * 
 *
 */
public class IlpValueMapKey extends IlpKey
{
    /**
     * IlpValueMapKey constructor
     * @param id The ID
     * @param default_value A default value for this ID (can be null).
     */
    protected IlpValueMapKey(String id, IlpValueMap default_value)
    {
        super(id, default_value);
    }

    /**
     *  Create an IlpValueMapKey
     * @param id a String
     * @return an IlpValueMapKey
     */
    static public IlpValueMapKey New(String id)
    {
        // A null default never replaces or clears an existing one.
        return New(id, null);
    }
    
    /**
     *  Create an IlpValueMapKey
     * @param id a String
     * @param default_value an IlpValueMap
     * @return an IlpValueMapKey
     */
    static public IlpValueMapKey New(String id, IlpValueMap default_value)
    {
        // An id already in metainfo gives back that same key, so all users of the id share one
        // default.
        IlpValueMapKey key = (IlpValueMapKey)metainfo.get(id);
        if(key != null)
            {
                Object default_key = key.internalGetDefaultValue();
                // Only a null default is filled in. A differing non-null map, as judged by its
                // equals, is logged and dropped, so the existing default is kept.
                if(default_key == null)
                    key.setDefaultInitValue(default_value);
                else if((default_value != null) && !(default_key.equals(default_value)))
		    logger.log(Level.WARNING, 
                               "Failed to change default value from {0} to {1}",
                               new Object[] {default_key, default_value});
                return key;
            }
        else return new IlpValueMapKey(id, default_value);
    }
    /**
     * Returns values' type of the IlpValueMapKey. 
     * In this case : ilog.cpl.service.IlpValueMap.class.
     * @return ilog.cpl.service.IlpValueMap.class
     * @see ilog.cpl.service.IlpValueMap
     */
    public Class getValueType()
    {
        // Resolved by name on the first call and cached in valueMapClass afterward.
        return valueMapClass
            == null ? (valueMapClass = loadClass("ilog.cpl.service.IlpValueMap")) : valueMapClass;
    }

    /**
     * Static variable for metainfo, used for the IlEnumInfo mechanism.
     */
    static public IlEnumInfo metainfo =
	new IlEnumInfo(IlpValueMapKey.valueMapKeyClass == null
		       ? (valueMapKeyClass = loadClass("ilog.cpl.style.key.IlpValueMapKey"))
		       : IlpValueMapKey.valueMapKeyClass);
    

    static final long serialVersionUID = 4286060087159638259l;
    
    /**
     * No initializer, so the value assigned during metainfo's initialization is not cleared to
     * null later.
     */
    static Class valueMapKeyClass;
    static Class valueMapClass;

    //
    // Serialization
    //
    private void writeObject(java.io.ObjectOutputStream out)
            throws java.io.IOException
    {
        // Writes just a version byte, which readObject reads back first.
        out.writeByte(1); // version
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException
    {
        byte version = in.readByte();
        // Any value other than 1 makes deserialization fail.
        if (version != 1)
            throw new ilog.util.IlInvalidSerialVersionException(this, version);
    }

    static Class loadClass(String classname) {
        try {
	        return Class.forName(classname);
        } catch (ClassNotFoundException cnf) {
	        // Converted to an Error so static initialization and getValueType need no checked
	        // exception; only the message survives.
	        throw new NoClassDefFoundError(cnf.getMessage());
        }  
    }

}
