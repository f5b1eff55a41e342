package ilog.tgo.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/** The default implementation of IltStateValues; 
 ** provides a "registry" for state values.
 */

public class IltDefaultSymbolicStateValue implements IltSymbolicStateValue, Serializable {
    /** Create a new state value.
     * @param name Internal name for the state value
     * @param description State value description
     */
    public IltDefaultSymbolicStateValue(String name, String description) {
		this.description = description;
		this.name = name;
		// The registry is keyed by name, so a later value with the same name replaces the earlier
		// entry. Hashtable rejects a null name with a NullPointerException.
		registry.put(name,this);
    }

	/** String representation of this state value.
     * Returns the description.
     */
    public String toString() {
		return getDescription();
    }

	/** Returns a hash code for this state value.
     * The hash code is based on the state value's name.
     */
    public int hashCode() {
		// Only the name counts, matching equals. Two values with the same name and different
		// descriptions are equal.
		String name = getName();
		if(name == null)
	    	name = "";
		return name.hashCode();
    }

	/** Tests if a value is equal to this state value.
	 * @param value The value tested with this state value.
     * @return <code>true</code> if the value is equal to this state value; <code>false</code> otherwise.
     */
    public boolean equals(Object value) {
		if(value instanceof IltDefaultSymbolicStateValue) {
	    	String name1 = getName();
		    String name2 = ((IltDefaultSymbolicStateValue)value).getName();
	    	if(name1 != null)
				return name1.equals(name2);
	    	return name2 == null;
		}
		return false;
    }
    
    /** Returns the name of the state value.
     * @return The name of this state value.
     */
	public String getName() {
    	return name;
    }
    
    /** Returns the single instance of this state value registered in the system.
     * @return The single instance of this state value registered in the system.
     */
    public IltDefaultSymbolicStateValue intern() {
		// Returns this instance when it has no name or when no value is registered under its name.
		String name = getName();
		if(name != null) {
			IltDefaultSymbolicStateValue val = (IltDefaultSymbolicStateValue)registry.get(name);
			if(val != null)
				return val;
		}
		return this;
    }

    /**
     * Deserialized values become the registered instance with the same name, if one exists.
     * readObject itself never adds anything to the registry.
     */
    protected Object readResolve() throws ObjectStreamException {
		return intern();
    }

    /** Returns an enumeration of all existing state values.
     * @return An enumeration of all existing state values.
     */
    public static Enumeration AllValues() {
		return registry.elements();
    }

    public String getDescription() {return description;}

    private static Hashtable registry = new Hashtable();
    private String name;
    private String description;

	private void writeObject(java.io.ObjectOutputStream s) throws IOException {
		s.writeByte(1); // Version
		s.writeObject(name);
		s.writeObject(description);
    }

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		switch(version) {
			case 1:
				name = (String)s.readObject();
				description = (String)s.readObject();
				break;
			default:
				throw new IlInvalidSerialVersionException(this,version);
		}
    }

    static final long serialVersionUID = -4144971290405757137L;
}
