/*
 * Declares an enumerated type with three public static instance slots and one shared IltEnumInfo
 * registry, built when the class initializes. The static block resolves the class object through
 * classForName, caches it in ownClass for the later calls, and creates metainfo between
 * Trace.BeginInit and Trace.EndInit. Serialization carries only a version byte.
 */
package ilog.tgo.graphic;

import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

public class IltGraphicRepresentationStyle extends IltEnum
{
	public static IltGraphicRepresentationStyle Symbolic;
	public static IltGraphicRepresentationStyle Logical;
	public static IltGraphicRepresentationStyle Tiny;
	public static IltEnumInfo metainfo;
	/**
	 * Holds the Class object for this type. It is filled on first use through classForName and reused
	 * afterwards.
	 */
	static Class ownClass;
	static
	{
		Trace.BeginInit(ownClass == null
				? (ownClass = classForName("ilog.tgo.graphic.IltGraphicRepresentationStyle"))
				: ownClass);
		metainfo = new IltEnumInfo(ownClass == null
				? (ownClass = classForName("ilog.tgo.graphic.IltGraphicRepresentationStyle"))
				: ownClass);
		Trace.EndInit(ownClass == null
				? (ownClass = classForName("ilog.tgo.graphic.IltGraphicRepresentationStyle"))
				: ownClass);
	}

	private void writeObject(java.io.ObjectOutputStream s)
			throws java.io.IOException
	{
		s.writeByte(1);
	}

	private void readObject(java.io.ObjectInputStream s)
			throws java.io.IOException, ClassNotFoundException
	{
		byte v = s.readByte();
		// Only version 1 is accepted; any other byte raises IlInvalidSerialVersionException for
		// this object.
		if (v != 1)
			throw new IlInvalidSerialVersionException(this, v);
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static
	 * initializer can call it without a try block.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static final long serialVersionUID = -7694770591020017684L;
}
