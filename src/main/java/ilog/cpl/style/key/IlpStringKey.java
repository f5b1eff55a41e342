package ilog.cpl.style.key;

import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;

/**
 *  IlpKey storing strings.
 * 
 */
public class IlpStringKey extends IlpKey
{
    /**
     * IlpStringKey constructor.
     * 
     * @param id The ID of the key
     * @param default_value A default value for this key. 
     */
    protected IlpStringKey(String id, String default_value)
    {
        super(id, default_value);
    }

    /**
     * Create a IlpStringKey.
     * @param id a String
     * @return an IlpStringKey
     */
    static public IlpStringKey New(String id)
    {
        // A null default leaves an existing key's default unchanged and logs nothing.
        return New(id, null);
    }
    
    /**
     * Create a IlpStringKey.
     * @param id a String
     * @param default_value an String default value
     * @return a IlpStringKey
     */
    static public IlpStringKey New(String id,
                                     String default_value)
    {
        // An id already known to metainfo returns the registered instance instead of creating a
        // new key.
        IlpStringKey key = (IlpStringKey)metainfo.get(id);
        if(key != null)
            {
                Object default_key = key.internalGetDefaultValue();
                // String.equals compares text, so repeating the same default is silent. A
                // different non-null string is logged and discarded, and a default already set is
                // never overwritten.
                if(default_key == null)
                    key.setDefaultInitValue(default_value);
                else if((default_value != null) && !(default_key.equals(default_value)))
                    logger.log(Level.WARNING,
                               "Failed to change default value from {0} to {1}",
                                 new Object[] {default_key, default_value});
                return key;
            }
        else return new IlpStringKey(id, default_value);
    }
    
    /**
     * Returns values' type of the IlpStringKey. 
     * In this case it's java.lang.String.class.
     * @return the Class of the key values
     */
    public Class getValueType()
    {
        // Loaded once, then reused from the static field.
        return stringClass
            == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
    }

    /**
     * Static variable for metainfo, used for the IlEnumInfo mechanism.
     */
    static public IlEnumInfo metainfo =
	new IlEnumInfo(IlpStringKey.stringKeyClass == null
		       ? (stringKeyClass = loadClass("ilog.cpl.style.key.IlpStringKey"))
		       : IlpStringKey.stringKeyClass);
    
    static final long serialVersionUID = 6288785641084246534l;

    /**
     * No initializer, so the Class stored while initializing metainfo is kept.
     */
    static Class stringKeyClass;
    static Class stringClass;
    
    //
    // Serialization
    //
    private void writeObject(java.io.ObjectOutputStream out)
            throws java.io.IOException {
        // Just a version marker; readObject expects exactly this byte first.
        out.writeByte(1); // version
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        byte version = in.readByte();
        // Only version 1 streams are accepted.
        if (version != 1)
            throw new ilog.util.IlInvalidSerialVersionException(this, version);
    }

    static Class loadClass(String classname) {
        try {
	        return Class.forName(classname);
        } catch (ClassNotFoundException cnf) {
	        // Becomes an Error, dropping the original exception except for its message.
	        throw new NoClassDefFoundError(cnf.getMessage());
        }
    }

}
