package ilog.cpl.style.key;

import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEnumInfo;

/**
 * Defines an IlpKey with value of type
 * {@link ilog.cpl.graphic.IlpGraphicRenderer}
 * 
 * @see ilog.cpl.graphic.IlpGraphicRenderer
 */
public class IlpRendererKey extends IlpKey
{
    /**
     * Only reachable through New or a subclass, so callers get the shared instance for an id
     * rather than a fresh key.
     */
    protected IlpRendererKey(String id, IlpGraphicRenderer default_value)
    {
        super(id, default_value);
    }

    /**
     * Create an IlpRendererKey
     * 
     * @param id a String
     * @return an IlpRendererKey
     */
    static public IlpRendererKey New(String id)
    {
        return New(id, null);
    }

    /**
     * Create an IlpRendererKey
     * 
     * @param id a String
     * @param default_value an IlpRenderer default value
     * @return an IlpRendererKey
     */
    static public IlpRendererKey New(String id,
                                     IlpGraphicRenderer default_value)
    {
        // Keys are shared per id: when metainfo already holds one for this id, that instance is
        // returned instead of a second key.
        IlpRendererKey key = (IlpRendererKey)metainfo.get(id);
        if(key != null)
            {
        Object default_key = key.getDefaultInitValue();
        // The default is set at most once. Only a null default is filled in; a different non-null
        // value is logged and ignored, and a null argument never clears it.
        if(default_key == null)
            key.setDefaultInitValue(default_value);
        else if((default_value != null) && !(default_key.equals(default_value)))
            logger.log(Level.WARNING,
                        "Failed to change default value from {0} to {1}",
                       new Object[] {default_key, default_value});
        return key;
        }
        else return new IlpRendererKey(id, default_value);
    }

    /**
     * Return the value type for the Key values
     * 
     * @return a class
     * @return IlpGraphicRenderer.class
     */
    public Class getValueType()
    {
        // The Class is loaded on the first call and kept in a static field for later calls.
        return graphicRendererClass == null
            ? (graphicRendererClass =
               loadClass("ilog.cpl.graphic.IlpGraphicRenderer"))
            : graphicRendererClass;
    }
    /**
     *  Static variable for metainfo, used for the IlEnumInfo mechanism.
     */
    static public IlEnumInfo metainfo = new IlEnumInfo(IlpRendererKey.rendererKeyClass == null
                ? (rendererKeyClass =
                   loadClass("ilog.cpl.style.key.IlpRendererKey"))
                : IlpRendererKey.rendererKeyClass);

    static final long serialVersionUID = 7539948202310174509l;

    /**
     * This has no initializer, so the value stored while metainfo is being initialized above is
     * not reset to null afterward.
     */
    static Class rendererKeyClass;
    static Class graphicRendererClass;

    //
    // Serialization
    //
    private void writeObject(java.io.ObjectOutputStream out)
        throws java.io.IOException
    {
        // Only a format version byte is written; readObject must read it back in the same order.
        out.writeByte(1); // version
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        byte version = in.readByte();
        // Streams carrying any other version byte are rejected.
        if (version != 1)
            throw new ilog.util.IlInvalidSerialVersionException(this, version);
    }
    
    static Class loadClass(String classname) {
        try {
	        return Class.forName(classname);
        } catch (ClassNotFoundException cnf) {
	        // Rethrown as an Error so callers, including static initializers, need no throws
	        // clause; only the message of the original exception is kept.
	        throw new NoClassDefFoundError(cnf.getMessage());
        }  
    }
}
