package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

/**
 * The IltAggregateStateValue class implements a value
 * of an aggregate state, holding values of its sub-states.
 */

public class IltAggregateStateValue extends IltStateValueTable {

	// The serial version UID
    static final long serialVersionUID = 2133007924142091775L;
    /**
     * Cached Class used only by the static block, which brackets initialization with Trace calls.
     */
    static Class aggregateStateValueClass;
    static {
        Trace.BeginInit(aggregateStateValueClass == null ? (aggregateStateValueClass = classForName("ilog.tgo.model.IltAggregateStateValue")) : aggregateStateValueClass);
        Trace.EndInit(aggregateStateValueClass == null ? (aggregateStateValueClass = classForName("ilog.tgo.model.IltAggregateStateValue")) : aggregateStateValueClass);
    }
	/**
	 * Create an empty aggregate value.
	 */
	public IltAggregateStateValue()
	{
	}

	/**
	 * Create an aggregate value.
	 * @param n Passed to the table constructor.
	 */
	public IltAggregateStateValue(int n)
	{
        // n is handed unchanged to the IltStateValueTable constructor.
        super(n);
	}

	/**
	 * Creates a copy of this table.
	 */
    public Object clone()
	{
		// The cast checks that the superclass clone keeps this runtime type. How entries are
		// copied is up to IltStateValueTable.clone.
		return (IltAggregateStateValue) super.clone();
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Serialization and cloning
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Write an object on a serial stream.
	 * @param stream  The stream on which the object is written.
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
		// Write version number
		stream.writeByte(1);
	}

	/**
	 * Read an object from a serial stream.
	 * @param stream  The stream from which the object is read.
	 */
	private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
		// Read version number
		byte version = stream.readByte();
		// Read extra data (V1)
		if (version == 1) {
			// Nothing yet ...
		}
		else {
			// Version 1 holds only the version byte for this class. Any other byte throws
			// IlInvalidSerialVersionException.
			throw new IlInvalidSerialVersionException(this, version);
		}
	}
    
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
