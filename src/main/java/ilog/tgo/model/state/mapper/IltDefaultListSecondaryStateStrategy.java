package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltAggregateState;
import ilog.tgo.model.IltAggregateStateValue;
import ilog.tgo.model.IltAlarmSystem;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStateListing;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltStateSystem;
import ilog.tgo.model.IltStateValueTable;
import ilog.tgo.util.Trace;

import java.util.Enumeration;

/**
 * An implementation of an <code>IltListStrategy</code> that is intended
 * to list only <b>secondary states</b>: the primary state and the
 * alarm state of the object state are not listed.
 *
 * @see IltListStateStrategy
 */
public class IltDefaultListSecondaryStateStrategy implements IltListStateStrategy {

    /**
     * the single reference returned by calls to GetStrategy.
     */ 
    private static IltDefaultListSecondaryStateStrategy instance;

    static {
	// The instance is left null here and created by GetStrategy on first use.
	Trace.BeginInit(IltDefaultListSecondaryStateStrategy.class);
	instance = null;
	Trace.EndInit(IltDefaultListSecondaryStateStrategy.class);
    }

    /**
     * Returns the shared instance of this strategy, creating it on first use.
     */
    public static IltDefaultListSecondaryStateStrategy GetStrategy() {
	if (instance == null) {
	    instance = new IltDefaultListSecondaryStateStrategy();
	}
	return instance;
    }

    /**
     * Does the listing of all the states of the given object state into
     * the given listing object. The previous content
     * of the listing object is not removed.
     * <p>
     *
     * @param state The object state with states to list.
     * @param listing  The listing object.
     */
    @Override
    public void doList(IltObjectState state, IltStateListing listing) {
	if (state == null) {
	    return ;
	}
	Enumeration states = state.states();
	Enumeration values = state.values();
	// A single path object is reused and changed by setLastPathComponent on each pass, so
	// doListState must not keep a reference to it.
	IltStatePath statePath = new IltStatePath(null, null);
	// States and values are paired by position; the loop stops at the end of the shorter
	// enumeration.
	while (states.hasMoreElements() && values.hasMoreElements()) {
	    IltState currentState = (IltState)states.nextElement();
	    Object value = values.nextElement();
	    statePath.setLastPathComponent(currentState);
	    doListState(state, listing, statePath, value);
	}
    }
    
    /**
     * Does the listing of the given state of the given object state into
     * the given listing object. The previous content
     * of the listing object is not removed.
     * <p>
     * This method lists the state whose value is given. If the given
     * state is an aggregate state, all the states contained in the
     * aggregate state value are listed by calling this method recursively.
     * <p>
     *
     * @param objstate The object state to list.
     * @param listing  The listing object.
     * @param path     The state path
     * @param value    The candidate state value.
     */
    public void doListState(IltObjectState objstate,
			     IltStateListing listing,
			     IltStatePath path,
			     Object value) {
	if (objstate == null) {
	    return ;
	}
	IltStateSystem stateSys = objstate.getStateSystem();
	// This primary-state check is the only difference from IltDefaultListStateStrategy. It also
	// applies to nested paths reached through aggregates.
	if ((stateSys != null) &&
	    path.equals(stateSys.getPrimaryStatePath())) {
	    // Do not indicate primary states!!
	    return ;
	}

	// Do not list the alarm state
	IltAlarmSystem alarmSys = objstate.getAlarmSystem();
	if ((alarmSys != null) &&
	    path.equals(alarmSys.getAlarmStatePath())) {
	    return;
	}

	//------------------------------------------------------
	// Look for aggregate states. We recursively list the
	// states they contain.
	//------------------------------------------------------
	IltState state = path.getLastPathComponent();
	if (state instanceof IltAggregateState) {
	    // For an aggregate state the value must be an IltAggregateStateValue; any other type
	    // throws ClassCastException.
	    IltStateValueTable table = (IltAggregateStateValue)value;
	    // The child path keeps the parent path, so nested states are compared with their full path
	    // against the primary and alarm paths.
	    IltStatePath statePath = new IltStatePath(path, null);
	    Enumeration states = table.states();
	    Enumeration values = table.values();
	    while (states.hasMoreElements() && values.hasMoreElements()) {
		IltState currentState = (IltState)states.nextElement();
		Object currentValue = values.nextElement();
		statePath.setLastPathComponent(currentState);
		doListState(objstate, listing, statePath, currentValue);
	    }
	} else {
	    // Leaf states add themselves to the listing.
	    state.list(listing, value);
	}
    }

}
