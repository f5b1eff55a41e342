package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 *  Implements an {@link IltStateSystem}-based object state that is initialized
 *  with the Bellcore state system.
 *  <p>
 *  The state of an <code>IltBellcoreObjectState</code> is, at least, one value of 
 *  the primary state system, that is, one value among {@link IltBellcore.State}.
 *  </p>
 *  <p>
 *  An object state can hold any number of secondary state values, as defined in 
 *  the {@link ilog.tgo.model.IltBellcore Bellcore} state system. 
 *  </p>
 */
public class IltBellcoreObjectState extends IltObjectState implements Cloneable {

    /**
     * Describes this object state class under the label "Bellcore-based states"; built in the
     * static block.
     */
    public static IltObjectStateInfo metainfo;

    private IltBellcore.State state;
    /**
     * addSecState keeps entries distinct. setSecStates appends each enumerated element as given,
     * without checking for duplicates.
     */
    private Vector secStates; // SecStates is a set

    /**
     * Mirrors the value stored under the alarm state path. Its notifier reports changes for this
     * object state.
     */
    private IltAlarm.State alarmState;

    private static IltBellcore.State defaultState;

    /**
     * The static block sets the default to null, so the first read yields EnabledIdle.
     */
    public static IltBellcore.State GetDefaultState() {
        if (defaultState == null) {
            defaultState = IltBellcore.State.EnabledIdle;
        }
        return defaultState;
    }

    public static void SetDefaultState(IltBellcore.State aDefaultState) {
        // Null resets the default to EnabledIdle.
        defaultState =
            ((aDefaultState != null) ? aDefaultState : IltBellcore.State.EnabledIdle);
    }

    /**
     * Creates an object state by directly specifying the primary state.
     * <p>
     * The primary state <code>aState</code> is one of 
     * <ul>
     * <li>IltBellcore.State.DisabledIdle</li>
     * <li>IltBellcore.State.EnabledIdle</li>
     * <li>IltBellcore.State.EnabledActive</li>
     * </ul>
     * </p>
     * <p>
     * Internal information is built to remember secondary status values and any 
     * alarm information contained in the states.
     * This information may be accessed at a later time by
     * {@link #getSecStates}, {@link #addSecState}, {@link #removeSecState},
     * or one of the {@link #has} or {@link #set} methods.
     * </p>
     */
    public IltBellcoreObjectState(IltBellcore.State aState) {
        // Unlike setState, this constructor stores aState as given and does not replace null with
        // the default.
        super(IltBellcore.StateSystem(), IltAlarm.AlarmSystem());

        // Initializing internal state information
        state = aState;
        secStates = new Vector();
        alarmState = new IltAlarm.State();

        // Initializing state manager
        super.set(IltBellcore.GetPrimaryStatePath(), state);
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());

        // Attached only after the alarm value is stored in the table.
        IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
        alarmState.setNotifier(notifier);
    }

    /**
     * Creates an object state with its primary state set to the current default state.
     * @see #GetDefaultState
     */
    public IltBellcoreObjectState() {
        this(GetDefaultState());
    }

    /**
     * Returns a clone of this object state.
     * 
     * <p>Cloning the Bellcore Object state triggers clones of the inner alarm
     * state and secondary state table. If the alarm aggregated value exists
     * in the new clone, the alarm state of the clone is built from it
     * rather than by cloning the alarm state.
     * </p>
     * 
     * @see IltAlarm
     * @see #IltBellcoreObjectState()
     */
    public Object clone() {
        try {
        	// super.clone() is shallow: until they are replaced below, the clone shares alarmState
        	// and secStates with this object. Primary states are compared with ==, so sharing them
        	// is intended.
        	IltBellcoreObjectState imposter = 
        		(IltBellcoreObjectState) super.clone();
        	// clone the states
        	imposter.state = state;
        	IltStateValueTable table = imposter.getStateValueTable();
        	IltStatePath alarmPath = getAlarmSystem().getAlarmStatePath();
        	// When the cloned table already holds an aggregate under the alarm path, the clone's
        	// alarm state is built from it; otherwise the alarm is cloned and then registered.
        	if (table.has(alarmPath)) {
        		IltAggregateStateValue val = imposter.getAggregate(alarmPath);
        		imposter.alarmState = new IltAlarm.State(val);
        	} else {
        		imposter.alarmState = (IltAlarm.State) alarmState.clone();
        		imposter.set(alarmPath, imposter.alarmState.getValue());
        	}
        	// Here we set a new notifier on the alarm
        	IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(imposter);
        	// A fresh notifier makes changes to the clone's alarm report to the clone rather than
        	// to the original.
        	imposter.alarmState.setNotifier(notifier);
        	// finally clone secondary states
        	imposter.secStates = (Vector) secStates.clone();
        	return imposter;
        } catch (CloneNotSupportedException e) {
            /* Should not happen */
            throw new InternalError();
        }
    }

    /**
     * Returns the primary state value of this object state.
     * One of <code>DisabledIdle</code>, <code>EnabledIdle</code> or <code>EnabledActive</code>.
     */
    public IltBellcore.State getState() {
        return state;
    }

    /**
     * Sets the primary state value of this object state.
     * The new value should be one of
     * <ul>
     * <li>IltBellcore.State.DisabledIdle</li>
     * <li>IltBellcore.State.EnabledIdle</li>
     * <li>IltBellcore.State.EnabledActive</li>
     * </ul>
     * @param aState the new primary state value, or <code>null</code> to use the default state.
     */
    public void setState(IltBellcore.State aState) {
        // Null falls back to the current default.
        state = ((aState != null) ? aState : GetDefaultState());
        super.set(IltBellcore.GetPrimaryStatePath(), state);
    }

    /**
     * Determines whether the Bellcore state <code>aSecState</code>
     * is part of this object state.
     * <p>
     * <code>aSecState</code> should be part of the {@link IltBellcore.SecState}.
     * </p>
     * @return true if aSecState is set in this object state, false otherwise.
     * @see #addSecState
     */
    public boolean hasSecState(IltState aSecState) {
        // Vector.contains compares with equals.
        return secStates.contains(aSecState);
    }

    /**
     * Adds the Bellcore state <code>aSecState</code> to the states of this object state.
     * <p>
     * <code>aSecState</code> should be part of the {@link IltBellcore.SecState}.
     * Note that this method does nothing if <code>aSecState</code> already belongs
     * to the states of this object state.
     * </p>
     * @return true if <code>aSecState</code> was already part of this object state, 
     * false otherwise.
     */
    public boolean addSecState(IltState aSecState) {
        // Returns true when the state was already present, the opposite of Collection.add. Change
        // notifications are bracketed only when something is added.
        if (secStates.contains(aSecState)) {
            return true;
        } else {
            startChangingObjectState();
            secStates.addElement(aSecState);
            super.set(aSecState);
            endChangingObjectState();
            return false;
        }
    }

    /**
     * Removes the Bellcore secondary state <code>aSecState</code> from the states of this object state.
     * @return whether <code>aSecState</code> was part of this object state.
     */
    public boolean removeSecState(IltState aSecState) {
        // Brackets and clears even when the state is absent; the result then is false.
        startChangingObjectState();
        boolean wasPresent = secStates.removeElement(aSecState);
        super.clear(aSecState);
        endChangingObjectState();
        return wasPresent;
    }

    /**
     * Removes all secondary states attached to this object state.
     * @see #removeSecState
     */
    public void removeAllSecStates() {
        startChangingObjectState();
        // Each state is cleared from the table before the vector is emptied.
        for (Enumeration e = secStates.elements(); e.hasMoreElements();) {
            IltState state = (IltState) e.nextElement();
            super.clear(state);
        }
        secStates.removeAllElements();
        endChangingObjectState();
    }

    /**
     * Returns an enumeration of the secondary states that belong to this object state.
     * @see #setSecStates
     */
    public Enumeration getSecStates() {
        // The enumeration reads the live vector, not a copy.
        return secStates.elements();
    }

    /**
     * Sets the secondary states of this object state to the secondary states contained in 
     * the enumeration <code>secondaries</code>.
     * <p>
     * Important Note : Previous secondary values are erased.
     * </p>
     * @see #getSecStates
     */
    public void setSecStates(Enumeration secondaries) {
        startChangingObjectState();
        // Nested inside this method's own start/end pair, so all changes fall within one outer
        // bracket.
        removeAllSecStates();
        while (secondaries.hasMoreElements()) {
            IltState state = (IltState) secondaries.nextElement();
            secStates.addElement(state);
            super.set(state);
        }
        endChangingObjectState();
    }

    /**
     * Returns the (potentially aggregated) alarm state of this <i>Bellcore</i> object state.
     * <p>
     * Should be an instance of {@link ilog.tgo.model.IltAlarm.State}.
     * </p>
     */
    public IltState getAlarmState() {
        return alarmState;
    }

    /**
     * Sets the (potentially aggregated) alarm state of this Bellcore object state.
     * <p>
     * The alarm state should be an instance of {@link ilog.tgo.model.IltAlarm.State}.
     * </p>
     * <p>
     * <b>Important Note</b> : Previous alarm value is erased.
     * </p>
     * @see #getAlarmState
     */
    public void setAlarmState(IltAlarm.State aState) {
        IltStateValueChangeNotifier notifier = null;

        // The existing notifier is detached from the old state and moved to the new one. Only a
        // state that has none gets a fresh notifier.
        if (alarmState == null) {
            notifier = new IltStateValueChangeNotifier(this);
        } else {
            notifier = alarmState.getNotifier();
            alarmState.setNotifier(null);
        }
        // Stores a copy, so later changes to the caller's object do not reach this state. A null
        // aState throws NullPointerException.
        alarmState = (IltAlarm.State) aState.clone();
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());
        alarmState.setNotifier(notifier);
    }

    /**
     * Returns <code>true</code> if this <i>Bellcore</i> object state
     * contains the state <code>aState</code>.
     * <p>
     * The state <code>aState</code> can be either a primary
     * ({@link IltBellcore.State}), secondary ({@link IltBellcore.SecState}), 
     * or alarm ({@link ilog.tgo.model.IltAlarm.State}) state.
     * If <code>aState</code> is an instance of {@link IltBellcore.State}, the 
     * return value is true only if {@link #getState} returns 
     * aState (using <i>==</i>). 
     * If <code>aState</code> is a secondary state, the value is true only if
     * it can be found in the internal <i>Vector</i> of secondary states.
     * If <code>aState</code> is an instance of {@link IltAlarm.State},
     * the return value is true only if 
     * {@link #getAlarmState} equals <code>aState</code>.
     * Other states of the state system are checked by the inherited implementation.
     * </p>
     */
    public boolean has(IltState aState) {
        if (aState instanceof IltBellcore.State) {
            // Identity test; primary states are compared with ==.
            return state == aState;
        } else if (aState instanceof IltBellcore.SecState
            || aState instanceof IltMisc.SecState) {
            return hasSecState(aState);
        } else if (aState instanceof IltAlarm.State) {
            // Alarm states are compared with equals, not identity.
            return alarmState.equals(aState);
        } else {
            boolean result = false;
            if (isPartOf(aState)) {
                result = super.has(aState);
            } else {
                // States outside the state system are printed to standard output and report false.
                System.out.println(
                    "IltBellcoreObjectState.has: bad state " + aState.getName());
            }
            return result;
        }
    }

    /**
     * Sets the state <code>aState</code> to this
     * <i>Bellcore</i> object state. 
     * For primary, secondary and alarm states, the return value is true
     * if <code>aState</code> was already part of this object state.
     * Other states of the state system are set by the inherited implementation.
     * States that are not part of the state system are ignored and false is returned.
     */
    public boolean set(IltState aState) {
        boolean result;
        if (aState instanceof IltBellcore.State) {
            // Computed before the change, so true means the state was already set.
            result = (state == aState);
            setState((IltBellcore.State) aState);
        } else if (
            aState instanceof IltBellcore.SecState
                || aState instanceof IltMisc.SecState) {
            result = addSecState(aState);
        } else if (aState instanceof IltAlarm.State) {
            // Computed before setAlarmState replaces the alarm state.
            result = alarmState.equals(aState);
            setAlarmState((IltAlarm.State) aState);
        } else if (isPartOf(aState)){
        	result = super.set(aState);
        } else {
            System.out.println("IltBellcoreObjectState.set: bad state " + aState.getName());
            result = false;
        }
        return result;
    }

    /**
     * Clears the state <code>aState</code> from this
     * <i>Bellcore</i> object state. 
     * For primary, secondary and alarm states, the return value is true
     * if <code>aState</code> was part of this object state.
     * Other states of the state system are cleared by the inherited implementation.
     * States that are not part of the state system are ignored and false is returned.
     */
    public boolean clear(IltState aState) {
        startChangingObjectState();
        boolean result;
        if (aState instanceof IltBellcore.State) {
            result = (state == aState);
            // Clearing any primary state, even one that is not current, resets the primary state
            // to the default.
            setState(null);
        } else if (
            aState instanceof IltBellcore.SecState
                || aState instanceof IltMisc.SecState) {
            result = removeSecState(aState);
        } else if (aState instanceof IltAlarm.State) {
            result = alarmState.equals(aState);
            alarmState.reset();
            fireStateCleared(aState);
        } else if (isPartOf(aState)){
        	result = super.clear(aState);
        } else {
            System.out.println("IltBellcoreObjectState.clear: bad state " + aState.getName());
        	result = false;
        }           
        endChangingObjectState();
        return result;
    }

    /**
     * Clears all internal states. 
     * <p>
     * The primary state is set back to the default state.
     * All other values (secondary and alarm) are cleared.
     * </p>
     */
    public void reset() {
        startChangingObjectState();
        removeAllSecStates();
        // Goes through the IltAlarm.State branch of clear.
        clear(alarmState);
        super.reset();
        // The primary default and the alarm value are written again after super.reset().
        setState(null);
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());
        fireObjectStateChanged();
        endChangingObjectState();
    }

    /**
     * Determines whether this object state is valid.
     * <p>
     * This method always returns true.
     * </p>
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Returns the primary state of this <i>Bellcore</i> object state.
     * @return a state element, such as {@link IltBellcore.State#DisabledIdle} or 
     * {@link IltBellcore.State#EnabledActive}
     * @see #getState
     */
    public IltState getPrimaryState() {
        return getState();
    }
    // Class
    static Class objectStateClass;
    // serialVersionUID
    static final long serialVersionUID = -1276562640132150562L;
    // static constructor
    static {
        Trace.BeginInit(
            (objectStateClass != null
                ? objectStateClass
                : (objectStateClass =
                    loadClass("ilog.tgo.model.IltBellcoreObjectState"))));
        /* static initializers */
        {
            metainfo =
                new IltObjectStateInfo(
                    (objectStateClass != null
                        ? objectStateClass
                        : (objectStateClass =
                            loadClass("ilog.tgo.model.IltBellcoreObjectState"))),
                    "Bellcore-based states");
        }
        /* static initializers */
        {
            defaultState = null;
        }
        Trace.EndInit(
            (objectStateClass != null
                ? objectStateClass
                : (objectStateClass =
                    loadClass("ilog.tgo.model.IltBellcoreObjectState"))));
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Version 3 writes only the secondary states. readObject rebuilds the primary and alarm
        // states from the state value table.
        stream.writeByte(3); // Version
        stream.writeObject(secStates);
    }

    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException {
        byte ver = stream.readByte();
        // The state and alarm systems are attached before any version branch reads or sets values.
        super.setStateSystem(IltBellcore.StateSystem());
        super.setAlarmSystem(IltAlarm.AlarmSystem());
        super.initialize();

        switch (ver) {
            // Versions 1 and 2 store the primary state, the secondary states and the alarm state
            // explicitly, in that order.
            case 1 :
            case 2 :
                // Reading data in this order :
                // state | sec. states | alarm
                state = (IltBellcore.State) stream.readObject();
                secStates = (Vector) stream.readObject();
                alarmState = (IltAlarm.State) stream.readObject();

                // Registering the primary state
                super.set(IltBellcore.GetPrimaryStatePath(), state);

                // An aggregate already in the table takes precedence over the alarm state read
                // from the stream.
                if (getStateValueTable().has(IltAlarm.AlarmSystem().getAlarmStatePath())) {
                    IltAggregateStateValue val =
                        super.getAggregate(
                            IltAlarm.AlarmSystem().getAlarmStatePath());
                    alarmState = new IltAlarm.State(val);
                } else {
                    super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());
                }
                IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
                alarmState.setNotifier(notifier);
                break;

            case 3 :
                // Primary and alarm states come from the state value table
                state = (IltBellcore.State) super.get(IltBellcore.GetPrimaryStatePath());
                getStateValueTable();

                IltAggregateStateValue val =
                    super.getAggregate(
                        IltAlarm.AlarmSystem().getAlarmStatePath());
                
                alarmState =
                    new IltAlarm.State(val);
                IltStateValueChangeNotifier notifier2 = new IltStateValueChangeNotifier(this);
                alarmState.setNotifier(notifier2);
                
                secStates = (Vector) stream.readObject();
                break;

            default :
                // Any other version byte is rejected.
                throw new IlInvalidSerialVersionException(this, ver);
        }

        // Only version 1 streams have their secondary states written into the state value table
        // here. Versions 2 and 3 use the vector as read.
        if (ver == 1) {
            // Registers the secondary states read from a version 1 stream
            Vector states = secStates;
            int size = states.size();
            for (int i = 0; i < size; i++) {
                IltState aState = (IltState) states.elementAt(i);
                super.set(aState);
            }
        }
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so the static initializer can call
     * this.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
