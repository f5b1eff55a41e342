/*
 * Holds the object state of trap-only objects as one IltTrap.State, mirrored by the aggregate
 * value stored under the trap alarm system's alarm state path. The constructor, clone,
 * setTrapState, reset and deserialization each rebuild or store that state again and attach a
 * change notifier bound to this instance. The static initializer creates the metainfo and installs
 * strategies. The list strategy is empty. The map strategy runs the alarm system mapping, base
 * style, trap state mapping and after-mapping hook in that order.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.state.mapper.IltEmptyListStateStrategy;
import ilog.tgo.model.state.mapper.IltMapStateStrategy;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltTrapObjectState extends IltObjectState implements Cloneable {
    /**
     * Created in the static initializer just before InitStrategies, which depends on it.
     */
    public static IltObjectStateInfo metainfo;

    private IltTrap.State trapState = new IltTrap.State();

    public IltTrapObjectState() {
        super(null, IltTrap.AlarmSystem());
        // Seeds the aggregate with the empty trap state's value before any notifier is attached.
        super.set(IltTrap.AlarmSystem().getAlarmStatePath(), trapState.getValue());
        IltStateValueChangeNotifier n = new IltStateValueChangeNotifier(this);
        trapState.setNotifier(n);
    }

    @Override
	public Object clone() {
        try {
            // The copied field would still point at this object's trap state. The copy therefore
            // gets its own state built from its aggregate, plus a notifier bound to the copy.
            IltTrapObjectState obs = (IltTrapObjectState)super.clone();
            IltAggregateStateValue asv = obs.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());
            obs.trapState = new IltTrap.State(asv);
            IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(obs);
            obs.trapState.setNotifier(notifier);
            return obs;
        } catch (CloneNotSupportedException e) {
            // Not expected, because the class implements Cloneable.
            throw new InternalError();
        }
    }
    

    /**
     * Trap-only objects expose no plain alarm state.
     */
    @Override
	public IltState getAlarmState() { return null; }
    @Override
	public IltState getTrapState() { return trapState; }
	/**
	 * Stores a clone of the argument rather than the argument itself. The notifier is moved from
	 * the old state to the new one, or created when no state is held yet.
	 */
	public void setTrapState(IltTrap.State state) {
        IltStateValueChangeNotifier notifier = null;
        if (trapState == null) notifier = new IltStateValueChangeNotifier(this);
        else {
            notifier = trapState.getNotifier();
            trapState.setNotifier(null);
        }
        trapState = (IltTrap.State)state.clone();
        super.set(IltTrap.AlarmSystem().getAlarmStatePath(), trapState.getValue());
        trapState.setNotifier(notifier);
    }
    @Override
	public boolean has(IltState state) {
        // Any non-trap state is reported to standard output and answered false.
        if (state instanceof IltTrap.State) return trapState.equals(state);
        else {
            System.out.println("IltTrapObjectState.has: bad state " + state.getName());
            return false;
        }
    }
    @Override
	public boolean set(IltState state) {
        if (state instanceof IltTrap.State) {
            // Equality is checked before the replacement, so the result tells whether the state
            // was already the one given.
            boolean rtn = trapState.equals(state);
            this.setTrapState((IltTrap.State)state);
            return rtn;
        } else {
            System.out.println("IltTrapObjectState.set: bad state " + state.getName());
            return false;
        }
    }
    @Override
	public boolean clear(IltState state) {
        // Only the type of the argument matters for clearing: the whole trap state is reset, and
        // the argument decides only the return value.
        if (state instanceof IltTrap.State) {
            startChangingObjectState();

            boolean rtn = trapState.equals(state);
            trapState.reset();
            fireStateCleared(state);

            endChangingObjectState();
            return rtn;
        } else {
            System.out.println("IltTrapObjectState.clear: bad state " + state.getName());
            return false;
        }
    }
    @Override
	public void reset() {
        startChangingObjectState();

        // After the superclass reset, the empty trap value is written back under the alarm state
        // path before the change event fires.
        super.reset();
        trapState.reset();

        super.set(IltTrap.AlarmSystem().getAlarmStatePath(), trapState.getValue());
        fireObjectStateChanged();

        endChangingObjectState();
    }

    @Override
	public boolean isValid() {
		return true;
	}

    // implementation
	static final long serialVersionUID = -2279908147383717755L;
	private void writeObject(ObjectOutputStream out) throws IOException {
        // Only a version byte is written; readObject requires it and rebuilds the trap state from
        // the superclass aggregate.
        out.writeByte(1);
    }

    private void readObject(ObjectInputStream in) throws IOException,
                                                         ClassNotFoundException {
        byte version = in.readByte();
        // Any version other than 1 raises IlInvalidSerialVersionException.
        if (version == 1) {
            super.setAlarmSystem(IltTrap.AlarmSystem());
            initialize();
            IltAggregateStateValue asv = super.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());
            trapState = new IltTrap.State(asv);
            IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
            trapState.setNotifier(notifier);
        } else
            throw new IlInvalidSerialVersionException(this, version);
    }
    
    public static void InitStrategies() {
        metainfo.setListStrategy(new IltEmptyListStateStrategy());
        // Objects without an alarm system or object state are not mapped at all.
        metainfo.setMapStrategy(new IltMapStateStrategy() { 
            @Override
			public void doMap(IltObject object, IltCompositeGraphic g) {
                IltObjectState state = object.getObjectState();
                if (state != null) {
                    IltAlarmSystem mapper = state.getAlarmSystem();
                    if (mapper != null) {
                        mapper.map(object, g);

                        object.getObjectMapper().applyBaseStyleMapping(g, object);

                        IltAlarmSystem.State as = object.getTrapState();
                        if (as != null)
                            mapper.mapState(object, g, mapper.getAlarmStatePath(), as.getValue());
                        object.getObjectMapper().afterAllMapping(g, object);
                    }
                }
            }
            // Updates for a single path are ignored; trap graphics are mapped only through doMap.
            @Override
			public void doMapState(IltObject object, IltCompositeGraphic g, IltStatePath path, Object value) {}
        });
    }

    /**
     * Same name lookup and trace bracketing as in the mapper class, with the metainfo and
     * strategies set up in between.
     */
    static Class trapObjectStateClass;
    static {
        Trace.BeginInit(trapObjectStateClass == null ? (trapObjectStateClass = classForName("ilog.tgo.model.IltTrapObjectState")) : trapObjectStateClass);
        metainfo = new IltObjectStateInfo(IltTrapObjectState.class, "Trap-only states");
        InitStrategies();
        Trace.EndInit(trapObjectStateClass == null ? (trapObjectStateClass = classForName("ilog.tgo.model.IltTrapObjectState")) : trapObjectStateClass);
    }
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
