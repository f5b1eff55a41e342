/*
 * Reports a serialized version that readObject cannot handle, naming the version and the caller's
 * class.
 */
package ilog.tgo.util;

import java.io.ObjectStreamException;

public
class IltInvalidSerialVersionException extends ObjectStreamException {
    public IltInvalidSerialVersionException(Object caller, int version) {
	super("Unsupported version " + version + " in readObject of class " + caller.getClass());
    }
}
