package ilog.tgo.model.state.mapper;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltAlarmSystem;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltStateSystem;
import ilog.tgo.util.Trace;

import java.util.Enumeration;

/**
 * An implementation of an <code>IltMapStrategy</code> that is intended
 * to map both primary and secondary states: the primary state is
 * mapped first, then the other states, then the base style, and the
 * alarm state last.
 *
 * @see IltMapStateStrategy
 */
public class IltDefaultMapStateStrategy implements IltMapStateStrategy {

    static {
	Trace.BeginInit(IltDefaultMapStateStrategy.class);
	Trace.EndInit(IltDefaultMapStateStrategy.class);
    }

    /**
     * Constructs an <code>IltDefaultMapStateStrategy</code>
     */
    public IltDefaultMapStateStrategy() {
    }

    /**
     * Applies all the states from the given object onto the object's graphic.
     * <p>
     *
     * @param object The corresponding object
     * @param graphic The graphic to modify
     */
    @Override
    public void doMap(IltObject object,
		      IltCompositeGraphic graphic) {
	IltObjectState objstate = object.getObjectState();
	// Without an object state only the base style is applied, and afterAllMapping is not called.
	if (objstate == null) {
	    // There are no states
	    object.getObjectMapper().applyBaseStyleMapping(graphic, object);
	    return ;
	}
	if (IltSystem.XGOVerbose) {
	    System.out.println("Starting map procedure to " + object.getLabel());
	}

	//--------------------------------------
	// Map the primary state first!
	//--------------------------------------
	IltStateSystem stateSys = objstate.getStateSystem();
	if (stateSys != null) {
	    // The primary state is mapped first so that settings from secondary states, the base style
	    // and the alarm can override it.
	    stateSys.map(object, graphic);
	}

	//--------------------------------------
	// Map all the secondary states at the end
	//---------------------------------------
	IltAlarmSystem alarmSys = objstate.getAlarmSystem();
	Enumeration states = objstate.states();
	Enumeration values = objstate.values();
	Object alarm = null;
	IltStatePath statePath = new IltStatePath(null, null);
	while (states.hasMoreElements() && values.hasMoreElements()) {
	    IltState currentState = (IltState)states.nextElement();
	    Object value = values.nextElement();
	    statePath.setLastPathComponent(currentState);
	    // The alarm value is held back and mapped after the base style. If several entries match
	    // the alarm path, the last one wins.
	    if (alarmSys != null &&
		statePath.equals(alarmSys.getAlarmStatePath())) {
		// Do not map this state value -- but mark the alarm for later
		alarm = value;
	    } else {
		// Map all regular states now
		doMapState(object, graphic, statePath, value);
	    }
	}

	//---------------------------------------
	// Map the base of the graphic BEFORE the alarm state is mapped.
	//---------------------------------------
	object.getObjectMapper().applyBaseStyleMapping(graphic, object);

	//---------------------------------------
	// Map the alarm text/color
	//---------------------------------------
	if (alarm != null) {
	    // The alarm is mapped after the base style so that its colors win. alarmSys is non-null
	    // here because alarm is only set when it is, and a null alarm value is skipped.
	    doMapState(object, graphic, alarmSys.getAlarmStatePath(), alarm);
	}

	//---------------------------------------
	// At last, complete the graphic with last touches
	//---------------------------------------
	object.getObjectMapper().afterAllMapping(graphic, object);

	if (IltSystem.XGOVerbose) {
	    System.out.println("Finishing map procedure to " + object.getLabel());
	}
    }

    /**
     * An object may in general hold several states. Calling this method
     * is the same as calling <code>IltStateSystem.mapState</code> or
     * <code>IltAlarmSystem.mapState</code> (based on the state)
     * <p>
     *
     * @param object The corresponding object
     * @param graphic The graphic to modify
     * @param state   The state to map onto the graphic
     * @param value   The state value to map
     */
    @Override
    public void doMapState(IltObject object,
			   IltCompositeGraphic graphic,
			   IltStatePath state,
			   Object value) {
	// Without an object state nothing is mapped.
	IltObjectState objstate = object.getObjectState();
	if (objstate == null) {
	    return ;
	}
	IltAlarmSystem alarmSys = objstate.getAlarmSystem();

	// Only the alarm path goes to the alarm system. Every other path, including the primary one,
	// goes to the state system, and nothing is mapped when that system is null.
	if (alarmSys != null &&
	    state.equals(alarmSys.getAlarmStatePath())) {
	    alarmSys.mapState(object, graphic, state, value);
	} else {
	    IltStateSystem stateSys = objstate.getStateSystem();
	    if (stateSys != null) {
		stateSys.mapState(object, graphic, state, value);
	    }
	}
    }

}
