package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltAggregateState;
import ilog.tgo.model.IltAggregateStateValue;
import ilog.tgo.model.IltAlarmSystem;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStateListing;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltStateValueTable;
import ilog.tgo.util.Trace;

import java.util.Enumeration;

/**
 * An implementation of an <code>IltListStrategy</code> that lists
 * all the states of an object state except its alarm state.
 *
 * @see IltListStateStrategy
 */
public class IltDefaultListStateStrategy implements IltListStateStrategy {

    static {
	Trace.BeginInit(IltDefaultListStateStrategy.class);
	Trace.EndInit(IltDefaultListStateStrategy.class);
    }

    /**
     * Constructs an <code>IltDefaultListStateStrategy</code>
     */
    public IltDefaultListStateStrategy() {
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
	// States and values are paired by position; the loop stops at the end of the shorter
	// enumeration.
	Enumeration states = state.states();
	Enumeration values = state.values();
	// A single path object is reused and changed on each pass, so doListState must not keep a
	// reference to it.
	IltStatePath statePath = new IltStatePath(null, null);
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
    @Override
    public void doListState(IltObjectState objstate,
			    IltStateListing listing,
			    IltStatePath path,
			    Object value) {
	if (objstate == null) {
	    return ;
	}
	// Do not list the alarm state
	IltAlarmSystem alarmSys = objstate.getAlarmSystem();
	// Only the alarm state is skipped; the primary state is listed like any other state.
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
	    // Nested paths keep their parent, so the alarm check above compares full paths.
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
	    state.list(listing, value);
	}
    }
}
