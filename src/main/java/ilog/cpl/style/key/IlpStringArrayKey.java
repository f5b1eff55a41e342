package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;

/**
 *  IlpKey storing String[] avlues.
 * 
 */
public class IlpStringArrayKey extends IlpKey
{
    /**
     *  IlpStringArrayKey constructor.
     * 
     * @param id The ID of the key
     * @param default_value A default value for this key. 
     */
    protected IlpStringArrayKey(String id, String[] default_value)
    {
        super(id, default_value);
    }

    /**
     *  Create an IlpStringArrayKey
     * @param id a String
     * @return an IlpStringArrayKey
     */
    static public IlpStringArrayKey New(String id)
    {
        return New(id, null);
    }
    
    /**
     *  Create an IlpStringArrayKey
     * @param id a String
     * @param default_value An array of String
     * @return an IlpStringArrayKey
     */
    static public IlpStringArrayKey New(String id,
                                     String[] default_value)
    {
        // An id already registered in metainfo yields the existing key, so every caller with that
        // id shares one instance and one default.
        IlpStringArrayKey key = (IlpStringArrayKey)metainfo.get(id);
        if(key != null)
            {
                Object default_key = key.internalGetDefaultValue();
                // Arrays do not override equals, so this comparison is by identity. A distinct
                // array with the same contents still counts as different and is logged, and the
                // first array stays the default.
                if(default_key == null)
                    key.setDefaultInitValue(default_value);
                else if((default_value != null) && !(default_key.equals(default_value)))
                    logger.log(Level.WARNING,
                               "Failed to change default value from {0} to {1}",
                               new Object[] {default_key, default_value});
                return key;
            }
        else return new IlpStringArrayKey(id, default_value);
    }
    
    /**
     *  Returns values' type of the IlpStringArrayKey. 
     * It should be String[].class
     * 
     * @return the Class of the key values
     */
    public Class getValueType()
    {
        return stringArrayClass
            == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass;
    }
    
    /**
     * Static variable for metainfo, used for the IlEnumInfo mechanism.
     */
    static public IlEnumInfo metainfo =
	new IlEnumInfo(IlpStringArrayKey.stringArrayKeyClass == null
		       ? (stringArrayKeyClass = loadClass("ilog.cpl.style.key.IlpStringArrayKey"))
		       : IlpStringArrayKey.stringArrayKeyClass);
    
    static final long serialVersionUID = -297000026502441289l;

    /**
     * With no initializer here, the value set while building metainfo survives class
     * initialization.
     */
    static Class stringArrayKeyClass;
    static Class stringArrayClass;

    //
    // Serialization
    //
    private void writeObject(java.io.ObjectOutputStream out)
            throws java.io.IOException {
        // The only data written is this version byte; the key's own state is left to the
        // superclass.
        out.writeByte(1); // version
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        byte version = in.readByte();
        // Any version other than 1 aborts deserialization.
        if (version != 1)
            throw new ilog.util.IlInvalidSerialVersionException(this, version);
    }

    static Class loadClass(String classname) {
        try {
	        return Class.forName(classname);
        } catch (ClassNotFoundException cnf) {
	        // Turned into an Error so no checked exception escapes getValueType or the static
	        // initializer.
	        throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}
