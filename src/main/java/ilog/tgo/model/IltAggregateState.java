package ilog.tgo.model;

import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents States that aggregate other states. 
 */

public class IltAggregateState extends IltState implements IltStateCollection {

	// Associated states
	private IltStateTable stateTable = new IltStateTable();
	
	/** The metainfo for this class */
	public static IltStateInfo metainfo;

	// The serial version UID
	static final long serialVersionUID = -3723919605570631982L;

    static Class aggregateStateClass;

    static {
        // metainfo is built between the Trace begin and end calls, so its construction is traced
        // with this class.
        Trace.BeginInit(aggregateStateClass == null ? (aggregateStateClass = classForName("ilog.tgo.model.IltAggregateState")) : aggregateStateClass);
        metainfo = new IltStateInfo(aggregateStateClass == null ? (aggregateStateClass = classForName("ilog.tgo.model.IltAggregateState")) : aggregateStateClass, "IltAggregateState");
        Trace.EndInit(aggregateStateClass == null ? (aggregateStateClass = classForName("ilog.tgo.model.IltAggregateState")) : aggregateStateClass);
    }

	/**
	 * Create an aggregate state.
	 */
	public IltAggregateState()
	{
        super();
	}

	/**
	 * Create an aggregate state.
	 * @param name The state name.
	 * @param description The state description.
	 */
	public IltAggregateState(String name, String description) {
        // Name and description are applied after the default construction.
        this();
		setName(name);
		setDescription(description);
	}

	////////////////////////////////////////////////////////////////////////////
    // Aggregate management
	////////////////////////////////////////////////////////////////////////////

    /**
     * Adds state to the list of sub-states of this state.<p>
     * Listeners are notified only if the state was added.
     * @param state Sub-state to add.
     */
    public boolean add(IltState state) {
		// Add substate
		boolean added = stateTable.add(state);
        // Listeners hear only about real additions. The added state is sent as the new value, with
        // no old value.
        if (added) {
			// Notify
			fireStateChanged(IltStateModification.Type.AggregateStatesAdded, null, new Object[] {state});
		}
        return added;
	}

    /**
     * Removes state from the list of sub-states of this state.<p>
     * Listeners are notified only if the state was removed.
     * @param state Sub-state to remove.
     */
    public boolean remove(IltState state) {
		// Remove substate
		boolean removed = stateTable.remove(state);
		// The removed state is sent as the old value, with no new value.
		if (removed) {
			// Notify
			fireStateChanged(IltStateModification.Type.AggregateStatesRemoved, new Object[] {state}, null);
		}
        return removed;
	}

	/**
	 * Returns whether state is a sub-state of this state.
	 */
	public boolean has(IltState state) {
		return stateTable.has(state);
	}

	/**
	 * Returns whether state is a substate of this state, or a substate of some substate...
	 */
	public boolean hasRecursivelly(IltState state) {
		return stateTable.hasRecursivelly(state);
	}

	/**
	 * Gets the enumeration of sub-states of this compound state.
	 * @return An enumeration of <tt>IltState</tt>.
	 */
	public Enumeration states() {
		return stateTable.states();
	}

    /**
     * Gets the list of sub-states of this compound state.
     * @return A vector of <tt>IltState</tt>.
     */
    public Vector getStates() {
		return stateTable.getStates();
	}

	/**
	 * Add a sub-state to the aggregate.
	 */
    public boolean addAt(IltState state, int index) {
		// Add substate
		boolean added = stateTable.addAt(state, index);
        // Fires the same event as add(). The index is not part of the notification.
        if (added) {
			// Notify
			fireStateChanged(IltStateModification.Type.AggregateStatesAdded, null, new Object[] {state});
		}
        return added;
	}

	/**
	 * Remove a substate from the aggregate.
	 * @param index Index of sub-state to be removed.
	 */
    public boolean removeAt(int index) {
		// When get yields null, no removal is tried, nothing is fired and the result is false.
		IltState state = get(index);
        return state != null ? remove(state) : false;
	}

	/**
	 * Get a substate from the aggregate.
	 * @return substate or null.
	 */
	public IltState get(int index) {
		return stateTable.get(index);
	}

	////////////////////////////////////////////////////////////////////////////
    // Values
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns whether some substate has a default value.
	 */
	public boolean hasDefault() {
		// True as soon as one direct sub-state has a default. An aggregate with no sub-states has
		// none.
		for (Enumeration e = stateTable.states(); e.hasMoreElements(); ) {
			IltState s = (IltState) e.nextElement();
			if (s.hasDefault()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns default value for this aggregate.
	 * @return Default value (or null if has no default).
	 */
	public Object getDefault() {
		// Created lazily, so the result is null rather than an empty value when no sub-state has a
		// default. With three sub-states of which one has a default, the value holds one entry.
		IltStateValueTable value = null;
		for (Enumeration e = states(); e.hasMoreElements(); ) {
			IltState s = (IltState) e.nextElement();
			// Get default value
			Object def = s.getDefault();
			// Store
			if (def != null) {
				// Create enclosing value if needed
				if (value == null) {
					// createValue may be overridden. An override must return an
					// IltAggregateStateValue, or this cast throws ClassCastException.
					value = (IltAggregateStateValue) createValue();
				}
				// Store
				value.set(s, def);
			}
		}
		return value;
	}

	/**
	 * Create aggregate state value.
	 * @return A new aggregate state value.
	 */
	public Object createValue() {
		return new IltAggregateStateValue();
	}

    /**
     * @return True if the value is null or contains only sub-states of this state.
	 */
	public boolean isValid(Object value)
	{
		// A null value counts as valid.
		if (value == null)
		{
			return true;
		}
		else if (value instanceof IltAggregateStateValue)
		{
			// Get value table 
			IltStateValueTable table = (IltAggregateStateValue) value;
			// Check each substate for validity
			Enumeration states = table.states();
			Enumeration values = table.values();
			// Each state key in the value must be a direct sub-state; hasRecursivelly is not used.
			// A value with no entries is valid.
			while (states.hasMoreElements())
			{
				IltState s = (IltState) states.nextElement();
				values.nextElement();
				if (!has(s))
				{
					return false;
				}
			}
			return true;
		}
 
		// Otherwise invalid
		return false;
	}
	
	/* (non-Javadoc)
	 * @see ilog.tgo.model.IltState#list(ilog.tgo.model.IltStateListing, java.lang.Object)
	 */
	public void list(IltStateListing listing, Object value) {
		// Only listed when the state has a description
		if (hasDescription()){
			// Get description
			String header = getDescription();
			// List
			if (value instanceof IltAggregateStateValue) {
				// List description
				listing.addLine(header);
				// Get value table
				IltAggregateStateValue table = (IltAggregateStateValue) value;
				//List sub states 
				Enumeration states = table.states();
				// Nothing is listed, sub-states included, unless this state has a description and
				// the value is an IltAggregateStateValue. Only sub-states present in the value are
				// listed, walking states and values in step.
				Enumeration values = table.values();
				while (states.hasMoreElements()) {
					((IltState) states.nextElement()).list(listing, values.nextElement());
				}
				return;
				
			}
		}
	}
	
	// Implements IltState 
    void collectPaths(Vector results, IltStatePath upperPath, IltStateLocator locator, boolean multiple) {
		// Current node
		super.collectPaths(results, upperPath, locator, multiple);
        // This node is tried first. Children are searched only when multiple is set or nothing has
        // matched yet, and each child gets a path extended by this aggregate.
        if (multiple || results.size() == 0) {
			// Children
			IltStatePath path = new IltStatePath(upperPath, this);
			for (Enumeration e = states(); e.hasMoreElements(); ) {
				IltState s = (IltState) e.nextElement();
				s.collectPaths(results, path, locator, multiple);
				// In single mode the depth-first search stops at the first child subtree that
				// produced a result.
				if (!multiple && (results.size() > 0)) {
					break;
				}
			}		
		}
	}

	/**
	 * Returns a string representation of this aggregate
	 * state, containing names and substates.
	 * @return The string representation.
	 */
	public String toString()
	{
		// Init buffer
		StringBuffer buffer = new StringBuffer();
		// Add simple info
		buffer.append("<IltAggregateState> [Name] = ");
		// A null name or description is appended as "null".
		buffer.append(getName());
		buffer.append(" [Description] = ");
		buffer.append(getDescription());
		// Add extra info
		int count = 0;
		for (Enumeration e = states(); e.hasMoreElements(); ) {
			IltState s = (IltState) e.nextElement();
			buffer.append("\n[");
			// Sub-states are numbered from 0 in enumeration order.
			buffer.append(count++);
			buffer.append("] Substate: ");
			buffer.append(s.toString());
		}
		// Done
		return buffer.toString();
	}
	
	// Implements IltState 
	public void addAllListener(java.util.EventListener listener)
	{
		// The listener reaches only the sub-states present now. Sub-states added later do not get
		// it.
		super.addAllListener(listener);
		for (Enumeration e = states(); e.hasMoreElements(); )
			((IltState)e.nextElement()).addAllListener(listener);
	}

	// Implements IltState 
	public void removeAllListener(java.util.EventListener listener) {
		// Mirrors addAllListener. Sub-states removed earlier keep the listener.
		super.removeAllListener(listener);
		for (Enumeration e = states(); e.hasMoreElements(); )
			((IltState)e.nextElement()).removeAllListener(listener);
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
		// State
		stream.writeObject(stateTable);
	}

	/**
	 * Read an object from a serial stream.
	 * @param stream  The stream from which the object is read.
	 */
	private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
		// Read version number
		byte version = stream.readByte();
		// Read state (V1)
		if (version == 1) {
			// State
			stateTable = (IltStateTable)stream.readObject();
		}
		else {
			// Only version 1, which holds the state table as one object, is accepted. Other
			// versions throw.
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

    /**
     * Wraps a missing class as NoClassDefFoundError for use in the static initializer.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
