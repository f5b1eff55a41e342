/*
 * Defines enumeration constants that each deliver an event to a listener through notify. Named
 * constants register in a shared metainfo that is built without populating from static fields.
 */
package ilog.util;

import java.util.EventListener;
import java.util.EventObject;

abstract public class IlEventType extends IlEnum
{
    abstract public void notify(EventListener lst, EventObject ev);

    protected IlEventType() 
    {}
    
    /**
     * Registering a name already present makes addElement throw an Error.
     */
    public IlEventType(String name) 
    {
	setName(name);
	// setName must come first because registration files the instance under its name.
	metainfo.addElement(this);
    }


    static Class ilEventTypeClass;
    
    static public IlEnumInfo metainfo = 
	new IlEnumInfo(ilEventTypeClass != null ? 
		       ilEventTypeClass : 
		       (ilEventTypeClass = classForName("ilog.util.IlEventType")),
		       false);

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
