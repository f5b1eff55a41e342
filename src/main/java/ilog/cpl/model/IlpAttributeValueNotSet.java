package ilog.cpl.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * *IlpAttributeValueNotSet* is a class whose unique instance is the
 * value of the constant {@link IlpAttributeValueHolder#VALUE_NOT_SET
 * VALUE_NOT_SET}. The value {@link IlpAttributeValueHolder#VALUE_NOT_SET
 * VALUE_NOT_SET} is returned when a {@link IlpAttributeValueHolder} has no value for
 * a given {@link IlpAttribute}.
 * <p>
 *
 * Class <code>IlpAttributeValueNotSet</code> cannot be instantiated
 * explicitly.  However, the unique instance of this class can be
 * referenced by the constant
 * {@link IlpAttributeValueHolder#VALUE_NOT_SET
 * IlpAttributeValueHolder.VALUE_NOT_SET}.
 * 
 */
public class IlpAttributeValueNotSet
	implements Serializable
{
    static final long serialVersionUID = 2611597037843684385L;
	
	// This is a Singleton, so make sure there are not other instances.
	IlpAttributeValueNotSet() 
	{
	}
	
	public String toString() {
		return "<VALUE NOT SET>";
	}
	
	/**
	 * The single instance has no state, so only a version byte is written.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeByte(1); // Serial version
	}

	private void readObject(ObjectInputStream s) 
		throws IOException, ClassNotFoundException
	{
		byte version = s.readByte();
		if (version==1) // Serial version
			return;
		throw new IlInvalidSerialVersionException(this, version);
	}
	
	/**
	 * Returns the shared constant, so identity tests against VALUE_NOT_SET still hold after
	 * deserialization.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		// Preserve the Singleton
		return IlpAttributeValueHolder.VALUE_NOT_SET;
	}
	

}
