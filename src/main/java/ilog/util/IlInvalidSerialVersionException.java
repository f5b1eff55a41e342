package ilog.util;

import java.io.ObjectStreamException;

/**
* IlInvalidSerialVersionException extends ObjectStreamException.  It indicates
* an invalid version during object deserialization.
*/
public class IlInvalidSerialVersionException extends ObjectStreamException {
    /**
     * Creates a new IlInvalidSerialVersionException class object.
     * @param origin The object whose readObject method has received an
     * invalid serial version.
     * @param version The invalid version.
     */
    public IlInvalidSerialVersionException(Object origin, int version) {
        // origin must be non-null. Version 2 from an IlIntPolygon gives "Unsupported version 2 in
        // readObject of class class ilog.util.IlIntPolygon", since Class.toString adds "class ".
        super(new StringBuffer("Unsupported version ").
              append(version).append(" in readObject of class ").
              append(origin.getClass()).toString());
    }
}
