package ilog.tgo.model;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.common.event.IltListenerProvider;
import ilog.tgo.model.common.event.IltSystemEvent;
import ilog.tgo.model.common.mapper.IltListStrategy;
import ilog.tgo.model.common.mapper.IltMapStrategy;
import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.model.state.event.IltAlarmSystemEvent;
import ilog.tgo.model.state.event.IltAlarmSystemListener;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;
import ilog.tgo.model.state.event.IltStateEvent;
import ilog.tgo.model.state.event.IltStateSystemEvent;
import ilog.tgo.model.state.event.IltStateSystemListener;
import ilog.tgo.model.state.mapper.IltDefaultListStateStrategy;
import ilog.tgo.model.state.mapper.IltDefaultMapStateStrategy;
import ilog.tgo.model.state.mapper.IltListStateStrategy;
import ilog.tgo.model.state.mapper.IltMapStateStrategy;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class represents the state of an object that is <I>attached</I> to it.
 * It is composed of a set of state <I>values</I> and an association is made
 * between every state and one of it's values. This class is the base for every
 * predefined ObjectState.
 * 
 * When a state that belongs to the state or alarm system is not provided in
 * the state vector, its value is its default value, if any.
 ** @see IltStateSystem
 **/
public class IltObjectState implements IltListenerProvider,
		IltStateSystemListener, IltAlarmSystemListener,
		IltTypedStateValueCollection, IltTypedStatePathValueCollection,
		Serializable, Cloneable {

	// Infos
	/**
	 * The <B>metainfo</B> for all instances of this class and all subclasses of IltObjectState to use.
	 **/
	public static IltObjectStateInfo metainfo;

	/**
	 * Changing this value makes streams written earlier unreadable.
	 */
	static final long serialVersionUID = -6728357809469331053L;

	// Where...
	private IltStateSystem stateSystem;

	private IltAlarmSystem alarmSystem;

	// The state(s) itselves
	private IltStateValueTable stateValueTable;

	// Map & List Strategy
	private IltMapStateStrategy mapStrategy;

	private IltListStateStrategy listStrategy;

	// Nesting depth of change operations, the listener support used to fire
	// changes to the listeners, and the listening flag
	private int changeDepth;

	private IlEventListenerSupport listenerSupport;

	private boolean listening;

	static IlFastHashtable prototypes = null;

	/**
	 * Without systems, set(IltState) rejects every state until setStateSystem or setAlarmSystem is
	 * called.
	 */
	protected IltObjectState() {
		stateSystem = null;
		alarmSystem = null;
		stateValueTable = null;
		initialize();
	}

	/**
	 * This method returns true if the specified <I>state</I> is present in
	 * the vector.
	 * @param state The <I>state</I> the vector should be checked for containing it.
	 * @return true if the specified <I>state</I> is present in the vector or has
	 * a default value.
	 * @see #set
	 * @see #clear
	 * @see #reset
	 **/
	public boolean has(IltState state) {
		// A state that is not stored still counts as present when it belongs to one of the systems
		// and has a default.
		boolean has = getStateValueTable().has(state);
		if (!has)
			if (isPartOf(state))
				has = state.hasDefault();
		return has;
	}

	/**
	 * This method adds the state <I>state</I> in the vector with value
	 * <B>null</B>.
	 * It has the same effect as calling method ilog.tgo.model.IltObjectState.set(state, null).
	 *  The state must be declared in the state system or in the alarm system,
	 * otherwise this method does nothing.
	 * @param state The <I>state</I> to be added to the vector.
	 * @return true if the specified state have been added, false otherwise.
	 * @see #has
	 * @see #clear
	 * @see #reset
	 **/
	public boolean set(IltState state) {
		// The stored null makes get return the state's default, not null.
		return set(state, null);
	}

	/**
	 * This method removes the <I>state</I> from the vector.
	 * @return true if the specified state has been cleared, false otherwise.
	 * @see #set
	 * @see #has
	 * @see #reset
	 **/
	public boolean clear(IltState state) {
		startChangingObjectState();
		boolean clear = getStateValueTable().clear(state);
		if (clear)
			fireStateCleared(state);
		endChangingObjectState();
		return clear;
	}

	/**
	 * This method clears all state from the vector.
	 * @see #set
	 * @see #clear
	 **/
	public void reset() {
		IltStateValueTable stateValueTable = getStateValueTable();
		// An empty table returns early and skips the buffering cycle. No per-state cleared event
		// is fired by a reset.
		if (stateValueTable.isEmpty())
			return;
		startChangingObjectState();
		stateValueTable.reset();
		endChangingObjectState();
	}

	public boolean isValid() {
		return true;
	}

	protected boolean isPartOf(IltState state) {
		IltStateSystem stateSystem = getStateSystem();
		if (stateSystem != null)
			if (stateSystem.has(state))
				return true;
		IltAlarmSystem alarmSystem = getAlarmSystem();
		if (alarmSystem != null)
			if (alarmSystem.has(state))
				return true;
		return false;
	}

	/**
	 * This method retrieves the global alarm state for this object state. See
	 * getSymbolic for other retrievals.
	 **/
	public IltState getAlarmState() {
		// This reads the field directly. It returns null when no alarm system is attached or no
		// aggregate value is stored at the alarm path.
		if (alarmSystem != null) {
			IltAggregateStateValue value = (IltAggregateStateValue) get(alarmSystem
					.getAlarmStatePath());
			if (value != null)
				return new IltAlarm.State(value);
		}
		return null;
	}

	/**
	 * This method returns the trap state for this object state.
	 * Subclasses may override it; returns null by default.
	 **/
	public IltState getTrapState() {
		return null;
	}

	/**
	 * This method retrieves the static object state information of this object
	 * state.
	 * 
	 * The information is specified at class level and is therefore
	 * returned dynamically.
	 * @see IltObjectStateInfo#FromClass
	 **/
	public IltObjectStateInfo getObjectStateInfo() {
		// The info is looked up from the runtime class on every call, so subclasses get their own
		// info and strategies.
		return IltObjectStateInfo.FromClass(getClass(), true);
	}

	/**
	 * This method maps a <I>graphic</I> visualizating the <I>object</I>
	 * state, using the map strategy.
	 * @param object The <B>object</B> associated with this object state.
	 * @param graphic Composite graphic that is already reset.
	 * @throws NullPointerException if there is no map strategy.
	 **/
	public void map(IltObject object, IltCompositeGraphic graphic) {
		IltMapStrategy mapStrategy = getMapStrategy();
		if (mapStrategy != null)
			mapStrategy.doMap(object, graphic);
		else {
			// This is reached only when neither the instance nor its class info supplies a
			// strategy.
			throw new NullPointerException("missing map strategy");
		}
	}

	/**
	 * This method is no longer supported and always throws an
	 * UnsupportedOperationException; use IltMapStateStrategy instead.
	 * @param state The <B>state</B> to map.
	 * @param object The object in this state.
	 * @param graphic Composite graphic associated with the object state.
	 **/
	public static void mapState(IltState state, IltObject object,
			IltCompositeGraphic graphic) {
		throw new UnsupportedOperationException(
				"Please check the documentation and use "
						+ IltMapStateStrategy.class.getName() + " instead.");
	}

	/**
	 * This method connects a listing of elements to the associated graphic,
	 * using the list strategy.
	 * @param listing The <B>listing</B> containing the elements to list.
	 * @throws NullPointerException if there is no list strategy.
	 **/
	public void list(IltStateListing listing) {
		IltListStrategy listStrategy = getListStrategy();
		if (listStrategy != null)
			listStrategy.doList(this, listing);
		else {
			throw new NullPointerException("missing list strategy");
		}
	}

	/**
	 * This method connects a <I>listing</I> to the given <I>state</I> by
	 * delegating to the state itself.
	 * @param state The <I>state</I> for which we want to perform the listing.
	 * @param listing The <I>listing</I> to which we want to connect the state
	 * values.
	 **/
	public static void listState(IltState state, IltStateListing listing) {
		state.list(listing, null);
	}

	/**
	 * The copy shares the state system, the alarm system and the strategies, but gets its own copy
	 * of the value table. It starts with no listeners, a change depth of zero and no registration
	 * with the systems, so it must call listen(true) itself.
	 */
	public Object clone() throws CloneNotSupportedException {
		try {
			IltObjectState state = (IltObjectState) super.clone();
			state.stateSystem = stateSystem;
			state.alarmSystem = alarmSystem;
			state.changeDepth = 0;
			state.listening = false;
			state.listenerSupport = null;
			state.mapStrategy = mapStrategy;
			state.listStrategy = listStrategy;
			if (stateValueTable != null)
				state.stateValueTable = (IltStateValueTable) stateValueTable
						.clone();
			return state;
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so super.clone cannot throw here.
			throw new InternalError();
		}
	}

	/**
	 * This method compares two object states. It returns true if the
	 * <I>object</I> given as parameter is equal to this object state.
	 **/
	public boolean equals(Object object) {
		// The classes must match exactly, and both systems must be the same instances. Only the
		// tables are compared by value.
		if (object instanceof IltObjectState) {
			IltObjectState other = (IltObjectState) object;
			return getClass() == other.getClass()
					&& getStateSystem() == other.getStateSystem()
					&& getAlarmSystem() == other.getAlarmSystem()
					&& getStateValueTable().equals(other.getStateValueTable());
		}
		return false;
	}

	/**
	 * A null vector and an empty vector compare as equal. Order is ignored, and only g1's elements
	 * are searched in g2, so duplicates are not counted. For example, [a, a] and [a, b] both have
	 * size 2 and every element of the first is in the second, so the result is true.
	 */
	static boolean sameVectors(Vector g1, Vector g2) {
		if (g1 == null) {
			if (g2 == null)
				return true;
			if (g2.size() == 0)
				return true;
			return false;
		} else if (g2 == null) {
			if (g1.size() == 0)
				return true;
			return false;
		}
		int size = g1.size();
		if (size != g2.size())
			return false;
		for (int i = 0; i < size; i++)
			if (!g2.contains(g1.elementAt(i)))
				return false;
		return true;
	}

	/**
	 * The systems are written by name only and looked up again on reading. The order of the
	 * version byte, state system name, alarm system name and table must match readObject.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeByte(2);
		if (stateSystem != null)
			oos.writeObject(stateSystem.getName());
		else
			oos.writeObject(null);
		if (alarmSystem != null)
			oos.writeObject(alarmSystem.getName());
		else
			oos.writeObject(null);
		oos.writeObject(stateValueTable);
	}

	private void readObject(ObjectInputStream ois) throws IOException,
			ClassNotFoundException {
		// The predefined systems must be registered before the names below are resolved through
		// the controllers.
		InitSystems();
		byte version = ois.readByte();
		switch (version) {
		// Version 1 carries no further data, and no default reading is done. All fields keep their
		// Java defaults, so the object has no systems and no table until one is created lazily.
		case 1:
			break;
		case 2:
			initialize();
			String stateSystemName = (String) ois.readObject();
			stateSystem = stateSystemName != null ? IltStateSystemController
					.GetStateSystem(stateSystemName) : null;
			String alarmSystemName = (String) ois.readObject();
			alarmSystem = alarmSystemName != null ? IltAlarmSystemController
					.GetAlarmSystem(alarmSystemName) : null;
			stateValueTable = (IltStateValueTable) ois.readObject();
			break;
		// Any version other than 1 or 2 is rejected rather than read partially.
		default:
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	/**
	 * This constructs / initializes a new object state compatible with a
	 * <I>stateSystem</I> and with a <I>alarmSystem</I>.
	 * 
	 * If any <I>stateSystem</I> or the <I>alarmSystem</I> is null, the state
	 * system or the alarm system is completely dissociated from the object
	 * state.
	 **/
	public IltObjectState(IltStateSystem stateSystem, IltAlarmSystem alarmSystem) {
		this.stateSystem = stateSystem;
		this.alarmSystem = alarmSystem;
		stateValueTable = null;
		initialize();
	}

	/* This method resets the listener support, the change depth and the strategies. */
	protected void initialize() {
		changeDepth = 0;
		listenerSupport = null;
		listening = false;
		mapStrategy = null;
		listStrategy = null;
	}

	/**
	 * (protected) This method declares a new <I>stateSystem</I> for this
	 * object state.
	 **/
	protected void setStateSystem(IltStateSystem stateSystem) {
		this.stateSystem = stateSystem;
	}

	/**
	 * This methodo returns the <I>stateSystem</I> for this object state.
	 **/
	public IltStateSystem getStateSystem() {
		return stateSystem;
	}

	/**
	 * (protected) This method declares a new <I>alarmSystem</I> for this
	 * object state.
	 **/
	protected void setAlarmSystem(IltAlarmSystem alarmSystem) {
		this.alarmSystem = alarmSystem;
	}

	/**
	 * This method retrieves the default alarm system for this object state.
	 **/
	public IltAlarmSystem getAlarmSystem() {
		return alarmSystem;
	}

	/**
	 * This method sets the MapStrategy.
	 **/
	public void setMapStrategy(IltMapStateStrategy mapStrategy) {
		this.mapStrategy = mapStrategy;
	}

	/**
	 * This method returns the MapStrategy.
	 **/
	public IltMapStateStrategy getMapStrategy() {
		// Without an instance strategy, the class-level strategy from getObjectStateInfo is used.
		if (mapStrategy != null)
			return mapStrategy;
		return getObjectStateInfo().getMapStrategy();
	}

	/**
	 * This method sets the ListStrategy.
	 **/
	public void setListStrategy(IltListStateStrategy listStrategy) {
		// Null is ignored, so once a list strategy is set on an instance it cannot be cleared back
		// to the class-level strategy. A map strategy, by contrast, can be reset with null.
		if (listStrategy != null)
			this.listStrategy = listStrategy;
	}

	/**
	 * This method returns the ListStrategy.
	 **/
	public IltListStateStrategy getListStrategy() {
		if (listStrategy != null)
			return listStrategy;
		return getObjectStateInfo().getListStrategy();
	}

	/*
	 * (protected) This method returns the state vector that contains the state
	 * values.
	 */
	protected IltStateValueTable getStateValueTable() {
		// The table is created on first use, so callers never see null.
		if (stateValueTable == null)
			stateValueTable = new IltStateValueTable();
		return stateValueTable;
	}

	/**
	 * This method enables / disables the listening to the state and the alarm
	 * systems underlying the object state.
	 **/
	public void listen(boolean listening) {
		// This registers with or unregisters from whichever systems are attached. The flag is
		// updated even when both systems are null.
		if (listening) {
			if (stateSystem != null)
				stateSystem.addAllListener(this);
			if (alarmSystem != null)
				alarmSystem.addListener(this);
		} else {
			if (stateSystem != null)
				stateSystem.removeAllListener(this);
			if (alarmSystem != null)
				alarmSystem.removeListener(this);
		}
		this.listening = listening;
	}

	public void addObjectStateListener(IltObjectStateListener listener) {
		if (listener != null)
			getListenerSupport().addListener(listener);
	}

	public void removeObjectStateListener(IltObjectStateListener listener) {
		getListenerSupport().removeListener(listener);
	}

	private IlEventListenerSupport getListenerSupport() {
		if (listenerSupport == null)
			listenerSupport = new IlEventListenerSupport();
		return listenerSupport;
	}

	/**
	 * The type and object enumerations are walked in step, so both must yield the same number of
	 * elements. Unknown event types are skipped.
	 */
	public void systemChanged(IltSystemEvent systemEvent) {
		Enumeration eventTypes = systemEvent.eventTypes();
		Enumeration eventObjects = systemEvent.eventObjects();
		while (eventTypes.hasMoreElements()) {
			IlEventType type = (IlEventType) eventTypes.nextElement();
			IlEventObject object = (IlEventObject) eventObjects.nextElement();
			if (type == IltStateSystemEvent.Type.StateAdded)
				stateAdded((IltStateSystemEvent) object);
			else if (type == IltStateSystemEvent.Type.StateRemoved)
				stateRemoved((IltStateSystemEvent) object);
			else if (type == IltStateEvent.Type.StateChanged)
				stateChanged((IltStateEvent) object);
			else if (type == IltAlarmSystemEvent.Type.SeverityAdded)
				severityAdded((IltAlarmSystemEvent) object);
			else if (type == IltAlarmSystemEvent.Type.SeverityRemoved)
				severityRemoved((IltAlarmSystemEvent) object);
		}
	}

	/**
	 * Only states with a default produce an event, because an unset state now reads as that
	 * default.
	 */
	public void stateAdded(IltStateSystemEvent systemEvent) {
		IltState addState = systemEvent.getState();
		if (addState == null)
			return;
		if (!addState.hasDefault())
			return;
		IltStatePath path = systemEvent.getStatePath();
		Object value = addState.getDefault();
		fireStateSet(path, value);
	}

	/**
	 * A stored value is cleared, which fires its own event. If only the default was visible, a
	 * cleared event tells listeners it has gone.
	 */
	public void stateRemoved(IltStateSystemEvent systemEvent) {
		IltState removeState = systemEvent.getState();
		IltStatePath path = systemEvent.getStatePath();
		if (has(path))
			clear(path);
		else if (removeState.hasDefault())
			fireStateCleared(path);
	}

	/**
	 * Only default changes matter, and only for paths with no stored value, since a stored value
	 * hides the default. A null new default is reported as a clear.
	 */
	public void stateChanged(IltStateEvent stateEvent) {
		IltState changeState = stateEvent.getState();
		IltStateModification modification = stateEvent.getModification();
		if (stateSystem == null)
			return;
		if (modification != null)
			if (modification.getType() == IltStateModification.Type.DefaultChanged) {
				IltStatePath paths[] = stateSystem.getAllPaths(changeState);
				if (paths == null)
					return;
				for (int i = 0; i < paths.length; i++) {
					IltStatePath path = paths[i];
					if (has(path))
						continue;
					// The paths come from the state system only, so alarm paths are not covered
					// here.
					if (modification.getCurrent() == null)
						fireStateCleared(path);
					else
						fireStateSet(path, modification.getCurrent());
				}
			}
	}

	/**
	 * At most one bulk ObjectStateChanged event is sent, as soon as any state of the added system
	 * has a non-null default.
	 */
	public void stateSystemAdded(IltStateSystemEvent event) {
		IltStateSystem system = event.getStateSystem();
		Enumeration states = system.states();
		IltState state;
		while (states.hasMoreElements()) {
			state = (IltState) states.nextElement();
			if (state.getDefault() == null)
				continue;
			// Fire an event saying that the object state was changed in bulk
			getListenerSupport().notify(IltObjectStateEvent.Type.ObjectStateChanged,
					new IltObjectStateEvent(this, null, null));
			return;
		}
	}

	/**
	 * Like stateSystemAdded, but states whose value is stored are skipped, because losing their
	 * default does not change what is read.
	 */
	public void stateSystemRemoved(IltStateSystemEvent event) {
		IltStateSystem system = event.getStateSystem();
		Enumeration states = system.states();
		IltState state;
		while (states.hasMoreElements()) {
			state = (IltState) states.nextElement();
			if (state.getDefault() == null)
				continue;
			if (has(state))
				continue;
			// Fire an event saying that the object state was changed in bulk
			IltObjectStateEvent objectStateEvent = new IltObjectStateEvent(this,
					null, null);
			getListenerSupport().notify(IltObjectStateEvent.Type.ObjectStateChanged,
					objectStateEvent);
			return;
		}
	}

	public void severityAdded(IltAlarmSystemEvent alarmEvent) {
		IltAlarmSystem alarmSystem = getAlarmSystem();
		if (alarmSystem == null)
			return;
		IltState addState = alarmEvent.getState();
		if (!addState.hasDefault())
			return;
		// Severity states live under the alarm state path, so the event path is built beneath it.
		IltStatePath path = new IltStatePath(alarmSystem.getAlarmStatePath(),
				addState);
		Object value = addState.getDefault();
		fireStateSet(path, value);
	}

	public void severityRemoved(IltAlarmSystemEvent alarmEvent) {
		IltAlarmSystem alarmSystem = getAlarmSystem();
		if (alarmSystem == null)
			return;
		IltState removeState = alarmEvent.getState();
		IltStatePath path = new IltStatePath(alarmSystem.getAlarmStatePath(),
				removeState);
		if (has(path))
			clear(path);
		else if (removeState.hasDefault())
			fireStateCleared(path);
	}

	public Enumeration states() {
		return getStateValueTable().states();
	}

	public Enumeration values() {
		return getStateValueTable().values();
	}

	public Enumeration inverseStates() {
		return getStateValueTable().inverseStates();
	}

	public Enumeration inverseValues() {
		return getStateValueTable().inverseValues();
	}

	/**
	 * This method returns the state that contributes to a one-dimensional
	 * getState.
	 * 
	 * Returns null by default; subclasses may override it.
	 **/
	public IltState getPrimaryState() {
		return null;
	}

	/**
	 * This method adds or change the state value for the given <I>state</I> to
	 * the given <I>value</I>.
	 * 
	 * The value provided must be adequate to the type of the state. The state
	 * must be declared in the state system or in the alarm system.
	 * @param state Any state element.
	 * @param value The new state value that might be a single value or an aggregate value
	 * for multiset state elements (IltAggregateState).
	 * @see #get
	 * @see #has
	 **/
	public boolean set(IltState state, Object value)
			throws IltInvalidStateValueException {
		if (state == null)
			return false;
		// With neither system attached, every single state is rejected here. This is why the
		// protected constructor yields a state that accepts nothing until a system is set.
		if (!isPartOf(state)) {
			System.out.println("IltObjectState.set: bad state "
					+ state.getName());
			return false;
		}
		startChangingObjectState();
		boolean set;
		try {
			set = getStateValueTable().set(state, value);
			if (ilog.tgo.IltSystem.XGOVerbose)
				System.out.println("######## SET " + state.getName()
						+ " - RESULT = " + set);
			if (set)
				fireStateSet(state, value);
		} finally {
			endChangingObjectState();
		}
		return set;
	}

	/**
	 * This method gets the value of a given <I>state</I>.
	 * 
	 * The returned value is the value given by the <I>stateVector</I> if the
	 * state is a member of the stateVector, and the value given by the
	 * <I>default</I> getState value otherwise.
	 * @param state Any state element, possibly a multiset element.
	 * @see IltStateValueCollection#get
	 * @see IltState#hasDefault
	 * @see #set
	 * @see #list
	 **/
	public Object get(IltState state) {
		Object value = getStateValueTable().get(state);
		// A stored null also falls back to the default. So set(state), which stores null, reads
		// back as the state's default.
		return value == null ? state.getDefault() : value;
	}

	/**
	 * This method gets the value of the <I>state</I> given as parameter.
	 **/
	public IltAggregateStateValue getAggregate(IltAggregateState state) {
		return (IltAggregateStateValue) get(state);
	}

	/**
	 * This method gets the value of the <I>state</I> given as parameter.
	 **/
	public boolean getBoolean(IltBooleanState state) {
		Boolean value = (Boolean) get(state);
		// A missing value with no default reads as false. The numeric getters below use 0 in the
		// same way.
		return value == null ? false : value.booleanValue();
	}

	/**
	 * This method gets the value of the <I>state</I> given as parameter.
	 **/
	public int getInteger(IltNumericState state) {
		Number value = (Number) get(state);
		// A non-integer number is truncated, so a stored 2.7f reads as 2.
		return value == null ? 0 : value.intValue();
	}

	/**
	 * This method gets the value of the <I>state</I> given as parameter.
	 **/
	public float getFloat(IltNumericState state) {
		Number value = (Number) get(state);
		return value == null ? 0f : value.floatValue();
	}

	/**
	 * This method gets the value of the <I>state</I> given as parameter.
	 **/
	public IltSymbolicStateValue getSymbolic(IltSymbolicState state) {
		return (IltSymbolicStateValue) get(state);
	}

	/**
	 * This method sets the <I>state</I> to the Boolean value <I>value</I>.
	 **/
	public boolean setBoolean(IltBooleanState state, boolean value) {
		return set(state, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * This method sets the <I>state</i> to the integer <I>value</I>.
	 **/
	public boolean setInteger(IltNumericState state, int value) {
		return set(state, new Integer(value));
	}

	/**
	 * This method sets the <I>state</I> to the float <I>value</I>.
	 **/
	public boolean setFloat(IltNumericState state, float value) {
		return set(state, new Float(value));
	}

	/**
	 * This method sets the <I>state</i> to the symbolic <I>value</I>.
	 **/
	public boolean setSymbolic(IltSymbolicState state, IltSymbolicStateValue value) {
		return set(state, value);
	}

	/**
	 * This method sets the <I>state</i> to the aggregate <I>value</I>.
	 **/
	public boolean setAggregate(IltAggregateState state,
			IltAggregateStateValue value) {
		return set(state, value);
	}

	/**
	 * This method adds or change the state value for the given <I>path</I> to
	 * the given <I>value</I>.
	 * 
	 * The value provided must be adequate to the type of the state. The path
	 * is rejected only when neither the state system nor the alarm system
	 * accepts it.
	 * @param path Any state element.
	 * @param value The new state value that might be a single value or an aggregate value
	 * for multiset state elements (IltAggregateState).
	 * @see #get
	 * @see #has
	 **/
	public boolean set(IltStatePath path, Object value)
			throws IltInvalidStateValueException {
		if (path == null)
			return false;
		// A single-component path is routed to the state overload, so the system membership check
		// and the default fallback apply to it. Longer paths get neither.
		if (path.getParentPath() == null)
			return set(path.getLastPathComponent(), value);
		// Verify if the state is in the system
		boolean sset = true, aset = true;
		if (stateSystem != null && !stateSystem.has(path))
			sset = false;
		if (alarmSystem != null && !alarmSystem.has(path))
			aset = false;
		// The path is refused only when every non-null system rejects it.
		if (!sset && !aset) {
			if (ilog.tgo.IltSystem.XGOVerbose)
				System.out.println("@@@@@@@@ " + path + " to " + value
						+ " could NOT be executed - State is not in system.");
			return false;
		}
		if (path.getLastPathComponent() == null)
			return false;
		startChangingObjectState();
		boolean set;
		try {
			set = getStateValueTable().set(path, value);
			if (ilog.tgo.IltSystem.XGOVerbose)
				System.out.println("######## SET " + path + " to " + value
						+ " - RESULT = " + set);
			if (set)
				fireStateSet(path, value);
		} finally {
			endChangingObjectState();
		}
		return set;
	}

	/**
	 * This method returns true if the specified <I>path</I> is present in the
	 * vector.
	 * @param path The <I>path</I> the vector should be checked for containing it.
	 * @return true if the specified <I>path</I> is present in the vector, or,
	 * for a single-component path, if its state has a default value.
	 * @see #set
	 * @see #clear
	 * @see #reset
	 **/
	public boolean has(IltStatePath path) {
		if (path == null)
			return false;
		// Only single-component paths can report true through a default value.
		if (path.getParentPath() == null)
			return has(path.getLastPathComponent());
		return getStateValueTable().has(path);
	}

	/**
	 * This method removes the <I>path</I> from the vector.
	 **/
	public boolean clear(IltStatePath path) {
		if (path == null)
			return false;
		// This also makes a one-component path fire a state-based cleared event.
		if (path.getParentPath() == null)
			return clear(path.getLastPathComponent());
		startChangingObjectState();
		boolean clear = getStateValueTable().clear(path);
		if (ilog.tgo.IltSystem.XGOVerbose)
			System.out.println("###### Clear " + path + " - RESULT = " + clear);
		if (clear)
			fireStateCleared(path);
		endChangingObjectState();
		return clear;
	}

	/**
	 * This method gets the value of a given <I>path</I>.
	 * 
	 * The returned value is the value given by the <I>statevector</I>. For a
	 * single-component path, the <I>default</I> value of the state is
	 * returned when the state is not a member of the stateVector.
	 * @param path Any state path.
	 * @see IltStateValueCollection#get
	 * @see IltState#hasDefault
	 * @see #set
	 * @see #list
	 **/
	public Object get(IltStatePath path) {
		if (path == null)
			return null;
		// For longer paths a missing value returns null, never a default.
		if (path.getParentPath() == null)
			return get(path.getLastPathComponent());
		return getStateValueTable().get(path);
	}

	/**
	 * This method gets the value of the <I>path</I> given as parameter.
	 **/
	public IltAggregateStateValue getAggregate(IltStatePath path) {
		return (IltAggregateStateValue) get(path);
	}

	/**
	 * This method gets the value of the <I>path</I> given as parameter.
	 **/
	public boolean getBoolean(IltStatePath path) {
		Boolean value = (Boolean) get(path);
		return value == null ? false : value.booleanValue();
	}

	/**
	 * This method gets the value of the <I>path</I> given as parameter.
	 **/
	public int getInteger(IltStatePath path) {
		Number value = (Number) get(path);
		return value == null ? 0 : value.intValue();
	}

	/**
	 * This method gets the value of the <I>path</I> given as parameter.
	 **/
	public float getFloat(IltStatePath path) {
		Number value = (Number) get(path);
		return value == null ? 0f : value.floatValue();
	}

	/**
	 * This method gets the value of the <I>path</I> given as parameter.
	 **/
	public IltSymbolicStateValue getSymbolic(IltStatePath path) {
		return (IltSymbolicStateValue) get(path);
	}

	/**
	 * This method sets the <I>path</i> to the Boolean value <I>value</I>.
	 **/
	public boolean setBoolean(IltStatePath path, boolean value) {
		return set(path, value ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * This method sets the <I>path</i> to the integer <I>value</I>.
	 **/
	public boolean setInteger(IltStatePath path, int value) {
		return set(path, new Integer(value));
	}

	/**
	 * This method sets the <I>path</I> to the float <I>value</I>.
	 **/
	public boolean setFloat(IltStatePath path, float value) {
		return set(path, new Float(value));
	}

	/**
	 * This method sets the <I>path</i> to the symbolic <I>value</I>.
	 **/
	public boolean setSymbolic(IltStatePath path, IltSymbolicStateValue value) {
		return set(path, value);
	}

	/**
	 * This method sets the <I>path</i> to the aggregate <I>value</I>.
	 **/
	public boolean setAggregate(IltStatePath path,
			IltAggregateStateValue value) {
		return set(path, value);
	}

	/**
	 * This method should be called prior to any set/clear operation
	 * on the state vector. After the set/clear operation, a call to
	 * "endChangingObjectState" must be made.
	 **/
	public synchronized void startChangingObjectState() {
		// Only the outermost call starts buffering. Every call must be matched by one
		// endChangingObjectState; if one is missing, the depth never returns to zero and the
		// buffered events are never delivered.
		if (changeDepth++ == 0)
			getListenerSupport().startBufferization();
	}

	/**
	 * This method should be called after a set/clear operation on
	 * the state vector. If the state vector has really changed, the listeners
	 * will be notified.
	 **/
	public void endChangingObjectState() {
		// Only the call that brings the depth back to zero collects the buffered events. It then
		// sends them to listeners as one ObjectStateChanged event.
		IlEventListenerSupport listenerSupport = null;
		IlAVector events = null;
		synchronized (this) {
			if (--changeDepth == 0) {
				listenerSupport = getListenerSupport();
				events = listenerSupport.endBufferization();
			}
		}
		// Listeners are notified outside the monitor, so a listener that calls back into this
		// object does not run while holding its lock.
		if ((events != null) && listenerSupport.hasListeners())
			listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateChanged,
					new IltObjectStateEvent(this, events));
	}

	/**
	 * Building the event is skipped when nobody listens. While a change is open, these
	 * notifications are collected by the listener support and handed back by endBufferization.
	 */
	void fireStateSet(IltStatePath path, Object value) {
		IlEventListenerSupport listenerSupport = getListenerSupport();
		if (!listenerSupport.hasListeners())
			return;
		listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateSet,
				new IltObjectStateEvent(this, path, value));
	}

	void fireStateCleared(IltStatePath path) {
		IlEventListenerSupport listenerSupport = getListenerSupport();
		if (!listenerSupport.hasListeners())
			return;
		listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateCleared,
				new IltObjectStateEvent(this, path, null));
	}

	void fireStateSet(IltState state, Object value) {
		IlEventListenerSupport listenerSupport = getListenerSupport();
		if (!listenerSupport.hasListeners())
			return;
		IltStatePath path = new IltStatePath(state);
		listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateSet,
				new IltObjectStateEvent(this, path, value));
	}

	void fireStateCleared(IltState state) {
		IlEventListenerSupport listenerSupport = getListenerSupport();
		if (!listenerSupport.hasListeners())
			return;
		IltStatePath path = new IltStatePath(state);
		listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateCleared,
				new IltObjectStateEvent(this, path, null));
	}

	void fireObjectStateChanged() {
		IlEventListenerSupport listenerSupport = getListenerSupport();
		if (!listenerSupport.hasListeners())
			return;
		listenerSupport.notify(IltObjectStateEvent.Type.ObjectStateChanged,
				new IltObjectStateEvent(this, null, null));
	}

	/**
	 * This method dumps in the standard output stream a string representation
	 * of the object state instance.
	 **/
	public void debug() {
		System.out
				.println("State System = "
						+ (stateSystem != null ? stateSystem.getName()
								: "Nothing"));
		System.out
				.println("Alarm System = "
						+ (alarmSystem != null ? alarmSystem.getName()
								: "Nothing"));
		System.out.println(getStateValueTable());
	}

	/**
	 * This method notifies the derived object state that it has been attached
	 * to the object <I>object</I>.
	 * <I>object</I> could be null
	 **/
	public void attach(IltObject object) {
	}

	/**
	 * This method notifies the derived object state that it has been detached
	 * from the object <I>object</I>.
	 * <I>object</I> could be null
	 **/
	public void detach(IltObject object) {
	}

	static IlFastHashtable getPrototypes() {
		if (prototypes == null)
			prototypes = new IlFastHashtable();
		return prototypes;
	}

	/**
	 * This method registers an object state <I>prototype</I> with the
	 * <I>key</I> parameter. Its up to the developer to provide a unique key.
	 **/
	public static void Register(Object key, IltObjectState prototype) {
		if (key == null)
			throw new IllegalArgumentException("Invalid key parameter.");
		if (prototype == null)
			throw new IllegalArgumentException("Registering an invalid prototype.");
		// Registering again under an equal key replaces the earlier prototype.
		getPrototypes().put(key, prototype);
	}

	/**
	 * This method unregisters the object state prototype registered with the
	 * parameter <I>key</I>.
	 **/
	public static void Unregister(Object key) {
		if (key == null)
			throw new IllegalArgumentException("Invalid key parameter.");
		// If nothing has ever been registered, there is nothing to remove and no table is created.
		if (prototypes != null)
			prototypes.remove(key);
	}

	/**
	 * This method returns an object state created with the prototype registered
	 * with the <I>key</I> parameter.
	 *  If there is no prototype registered with this key, then it will return
	 * null.
	 **/
	public static IltObjectState Create(Object key) {
		if (key == null)
			throw new IllegalArgumentException("Invalid key parameter.");
		if (prototypes != null) {
			IltObjectState prototype = (IltObjectState) prototypes.get(key);
			if (prototype != null)
				try {
					// Each call returns a fresh clone of the prototype. Clones share the
					// prototype's systems and strategies but not its values table or listeners.
					return (IltObjectState) prototype.clone();
				} catch (CloneNotSupportedException cnse) {
					// this exception will never occur
					throw new InternalError();
				}
		}
		return null;
	}

	/**
	 * (public) This method installs the default mapping and listing strategies
	 * of the object states. It is called automatically when this class is
	 * initialized.
	 **/
	public static void InitStrategies() {
		// These replace the class-level strategies used by every instance that has no strategy of
		// its own.
		metainfo.setMapStrategy(new IltDefaultMapStateStrategy());
		metainfo.setListStrategy(new IltDefaultListStateStrategy());
	}

	protected static boolean _SystemsInitialized = false;

	/**
	 * (public) This method initializes, once, the state and alarm systems needed
	 * by the predefined states of the object system.
	 **/
	public static void InitSystems() {
		if (_SystemsInitialized)
			return;
		// The flag is set before the systems are created, so a nested call made while they are
		// being created returns at once.
		_SystemsInitialized = true;
		IltMisc.StateSystem();
		IltPerformance.StateSystem();
		IltSAN.StateSystem();
		IltOSI.StateSystem();
		IltBellcore.StateSystem();
		IltSNMP.StateSystem();
		IltSNMP.ObjectSystem();
		IltSONET.StateSystem();
		IltBiSONET.StateSystem();
		IltAlarm.AlarmSystem();
		IltTrap.AlarmSystem();
	}

	// STATIC INITIALIZATION
	static {
		// metainfo must be assigned before InitStrategies, which dereferences it.
		Trace.BeginInit(IltObjectState.class);
		// Infos
		metainfo = new IltObjectStateInfo(IltObjectState.class, "IltObjectState");
		InitStrategies();
		Trace.EndInit(IltObjectState.class);
	}

}
