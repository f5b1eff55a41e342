/*
 * An attribute holding one fixed value that ignores the holder it is asked about. It depends on no
 * other attribute and is always transient. Its value class is the value's runtime class, or Object
 * when the value is null. Custom serialization writes a version byte 1 followed by the value, and
 * reading rejects any other version.
 */
package ilog.cpl.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IlpStaticAttribute extends IlpDefaultAttribute 
implements IlpAttributeValueProvider {

	protected Object value;
	static final long serialVersionUID = 2745686628946377340L;
	static  Class cachedObjectClass;
	
	public IlpStaticAttribute(String name, Object value)
	{
		// For example, a value of Integer 3 gives the value class Integer, while a null value
		// gives Object.
		super(name,(value != null) ? value.getClass() : objectClass());
		this.value = value;
	}
	
	public Object getValue() 
	{
		return value;
	}
		
	/**
	 * Returns the same stored value for every holder, including null.
	 */
	public Object getValue(IlpAttributeValueHolder object) 
	{
		return getValue();
	}
	
	public boolean isDependentOn(IlpAttribute attribute)
	{
		return false;
	}
	
	public boolean isTransient() 
	{
		return true;
	}
	
	/**
	 * Writes only this class's part of the stream, as the version byte then value. readObject must
	 * read them back in that same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeByte(1);
		out.writeObject(this.value);
	}
	
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException
	{
		byte version;
		// Any version other than 1 throws IlInvalidSerialVersionException, and value is left
		// unread.
		if ((version = in.readByte()) == 1)
		{
			this.value = in.readObject();
		}
		else throw new IlInvalidSerialVersionException(this,version);
	}
	
        static Class objectClass() {
            if (cachedObjectClass == null)
                cachedObjectClass = classForName("java.lang.Object");
            return cachedObjectClass;
        }

	static Class classForName(String name){
		try {
		    return Class.forName(name);
		}catch (ClassNotFoundException e){
		    throw new NoClassDefFoundError(e.getMessage());
	        }
        }
}
