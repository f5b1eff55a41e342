/*
 * Abstract serializable base for enumeration classes, built on IlEnum. Serialization writes only a
 * version byte; on reading, a name is restored only from a version 1 stream. A static initializer
 * builds the shared metainfo for this class between Trace.BeginInit and Trace.EndInit calls.
 */
package ilog.tgo.lang;

import ilog.tgo.util.Trace;
import ilog.util.IlEnum;
import ilog.util.IlInvalidSerialVersionException;

/**
 * Tgo enumeration base class.
 */
public abstract class IltEnum
    extends IlEnum
    implements java.io.Serializable
{
    protected IltEnum() {
    }

    ////////////////////////////////////////////////////////////////////////////
    // Serialization and cloning
    ////////////////////////////////////////////////////////////////////////////

    static final long serialVersionUID = 6633026589691093029L;

    /**
     * The name is not written, so reading a version 2 stream leaves whatever name the object
     * already has.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.writeByte(2);
        // Version 2 writes no name
    }
    
    /**
     * Version 1 streams hold the name as the next object, passed to setName. Version 2 holds
     * nothing more. Any other byte throws IlInvalidSerialVersionException.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version == 1) {
            super.setName((String) in.readObject());
        } else if (version != 2) {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    ////
    // Class info
    ////

    public static ilog.util.IlEnumInfo metainfo;

    /**
     * Cached Class for IltEnum, filled by classForName on first use.
     */
    static Class iltEnumClass;

	static
	{
		
		Trace.BeginInit(iltEnumClass == null ? (iltEnumClass = classForName("ilog.tgo.lang.IltEnum")) : iltEnumClass);
		metainfo = new ilog.util.IlEnumInfo(iltEnumClass == null ? (iltEnumClass = classForName("ilog.tgo.lang.IltEnum")) : iltEnumClass);
		Trace.EndInit(iltEnumClass == null ? (iltEnumClass = classForName("ilog.tgo.lang.IltEnum")) : iltEnumClass);
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError so static initializers can
	 * call it.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
}
