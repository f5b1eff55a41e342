package ilog.tgo.model;

import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

/**
 * The class IltSimpleState represents any simple state. A simple
 * state is a state with a single component, i.e., one whose value may be
 * edited by a single control/widget. 
 * 
 * @see ilog.tgo.model.IltState
 */
public abstract class IltSimpleState extends IltState {
	/**
	 * The metadata object for this class.
	 */
	public static IltStateInfo metainfo;
	/**
	 * Fixed so that streams written earlier stay readable.
	 */
	static final long serialVersionUID = -7384702297797606867L;
		
/*----------------------------------------------------------
// Class data members
//---------------------------------------------------------*/

	/**
	 * The default value of the state.
	 */
	private Object defaultValue;

/*----------------------------------------------------------
// Constructors
//---------------------------------------------------------*/

	/**
	 * Creates a new empty simple state.
	 */
	protected IltSimpleState() {
		defaultValue = null;
	}

	/**
	 * Creates a new simple state.
	 * @param name The technical name.
	 * @param title The title.
	 * @param defaultValue The default value.
	 */
	protected IltSimpleState(String name, String title, Object defaultValue) {
		// setDefault runs after the name and title are set, because it can fire a change event
		// about this state.
		super(name, title);
		// An invalid default makes construction throw IltInvalidStateValueException.
		setDefault(defaultValue);
	}
		
/*----------------------------------------------------------
// Accessing 
//---------------------------------------------------------*/

	/** 
	 * Returns true if this state has a default value set.
	 * @return True if this state has a default value set.
	 */
	public boolean hasDefault() {
		// A null default counts as "no default".
		return defaultValue != null;
	}

	/** 
	 * Returns the default value of this state.
	 * @return The default value or null if no default is set.
	 */
	public Object getDefault() {
		return defaultValue;
	}

/*----------------------------------------------------------
// Mutating 
//---------------------------------------------------------*/

	/** 
	 * Sets the default value of this state to <code>value</code>
	 * if <code>value</code> is a valid value for this state.
	 * @param value The new default value.
	 */
	public void setDefault(Object value) throws IltInvalidStateValueException {
		// An identical reference returns early, with no validation and no event. Passing the
		// current value again is therefore a no-op, even when that value is null.
		if (defaultValue == value) {
			return;
		}
		if (isValid(value)) {
			// The field is updated before the event fires, so listeners that call getDefault see
			// the new value. The event carries the old value.
			Object old = defaultValue;
			defaultValue = value;
			fireStateChanged(IltStateModification.Type.DefaultChanged, old, value);
		} else {
			throw new IltInvalidStateValueException(this, value, "trying to set an invalid default value");
		}
	}

/*----------------------------------------------------------
// Java Serialization 
//---------------------------------------------------------*/

	/**
	 * Implements the <code>writeObject()</code> method of Java Serialization. 
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
		// Format 1 writes the version byte and then the default value. readObject must read them
		// in the same order.
		stream.writeByte(1);
		stream.writeObject(defaultValue);
	}

	/**
	 * Implements the <code>readObject()</code> method of Java Serialization. 
	 */
	private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, java.lang.ClassNotFoundException {

		byte version = stream.readByte();
		switch(version) {
			case 1:
				// Assigned directly, without setDefault, so no validation runs and no event fires
				// during deserialization.
				defaultValue = stream.readObject();
				break;
			default:
				throw new IlInvalidSerialVersionException(this, version);
		}
	}

/*----------------------------------------------------------
// Callback for createAttributeValue
//---------------------------------------------------------*/

	/**
	 * Returns a new value for the state.
	 * The new value is the one described by {@link #getDefault}.
	 */
	public Object createValue() {
		// Returns the default instance itself, not a copy, so a mutable default is shared by every
		// value created from it.
		return getDefault();
	}

/*----------------------------------------------------------
// Static initializer
//---------------------------------------------------------*/

	static {
		Trace.BeginInit(IltSimpleState.class);

		// Registers this class's metadata once, when the class loads.
		metainfo = new IltStateInfo(IltSimpleState.class, "IltSimpleState");

		Trace.EndInit(IltSimpleState.class);
	}
}
