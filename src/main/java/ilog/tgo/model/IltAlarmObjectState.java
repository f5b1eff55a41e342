/*
 * Keeps an object state that carries only alarm data: an IltAlarm.State is held in a field, and
 * its value is mirrored under the alarm system's alarm state path in the inherited state value
 * table. The constructor, clone, setAlarmState, reset and readObject each write or rebuild that
 * pairing and then attach an IltStateValueChangeNotifier bound to the owning instance. The static
 * block builds metainfo, then InitStrategies installs an empty list strategy and a map strategy
 * that styles graphics from the alarm system and the current alarm value. has, set and clear
 * accept only IltAlarm.State arguments.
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

/**
 * <code>IltAlarmObjectState</code> is the ObjectState used for alarm-only Objects.<br>
 * Alarm-only objects contain only alarm information. They do not contain any other informations.
 *
 */
public class IltAlarmObjectState extends IltObjectState implements Cloneable {

    /**
     * <code>metainfo</code> reflects this class.
     */
    public static IltObjectStateInfo metainfo;
    
    static {
        // metainfo must be assigned before InitStrategies runs, because that method calls
        // setListStrategy and setMapStrategy on it.
        Trace.BeginInit(IltAlarmObjectState.class);
        /*
         * Create ObjectState info
         *--------------------------
         */
        metainfo = new IltObjectStateInfo(IltAlarmObjectState.class,"Alarm-only states");        
        /*
         * Init strategies.
         *-------------------------- 
         */
        InitStrategies();  
        Trace.EndInit(IltAlarmObjectState.class);
    }

    /**
     * <code>alarmState</code> is the alarm state manager.
     */
    private IltAlarm.State alarmState = new IltAlarm.State();

    static final long serialVersionUID = -8119887598461705424L;

    /**
     * Creates a new <code>IltAlarmObjectState</code> instance.
     */
    public IltAlarmObjectState() {
        // The state system is null and the alarm system is the one from IltAlarm.AlarmSystem(),
        // the same one whose alarm state path the rest of this class reads.
        super(null, IltAlarm.AlarmSystem());
        // The field initializer has already built a State, so its value can be stored under the
        // alarm path before the notifier is attached.
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());

        IltStateValueChangeNotifier alarmNotifier = new IltStateValueChangeNotifier(this);
        alarmState.setNotifier(alarmNotifier);
    }

    /**
     * Clones this model object.
     */
    public Object clone() {
        try {
            // super.clone copies the alarmState reference, so without the steps below the clone
            // and the original would share one State and its notifier.
            IltAlarmObjectState newObjectState = (IltAlarmObjectState)super.clone();

            IltStateValueTable stateValueTable = newObjectState.getStateValueTable();
            IltStatePath alarmStatePath = getAlarmSystem().getAlarmStatePath();
            
            // If the cloned table already holds an alarm value, the new State wraps that aggregate
            // so field and table refer to the same value; otherwise the current State is cloned
            // and its value stored in the clone's table.
            if(stateValueTable.has(alarmStatePath)) {
                // Did the IltObjectState.clone() clone the aggregate?
                IltAggregateStateValue alarmValue = newObjectState.getAggregate(alarmStatePath);    
                newObjectState.alarmState = 
                    new IltAlarm.State(alarmValue);
            } else {
                newObjectState.alarmState = (IltAlarm.State)alarmState.clone();
                newObjectState.set(alarmStatePath, newObjectState.alarmState.getValue());
            }
            // A notifier bound to the clone replaces the copied one, so changes to the clone's
            // alarm state are reported against the clone rather than this object.
            IltStateValueChangeNotifier newAlarmNotifier = new IltStateValueChangeNotifier(newObjectState);
            newObjectState.alarmState.setNotifier(newAlarmNotifier);
            
            return newObjectState;
        } catch(CloneNotSupportedException exc) {
            throw new InternalError();
        }
    }


    /**
     * Returns the alarm state of this object.
     */
    public IltState getAlarmState() {
        return alarmState;
    }

    /**
     * Sets the alarm state of this object.
     */
    public void setAlarmState(IltAlarm.State alarmState) {
        // The existing notifier is kept and moved to the new State, after being detached from the
        // old State so that State stops reporting to this object; a new notifier is made only when
        // the field is null.
        IltStateValueChangeNotifier notifier = null;
        if(this.alarmState == null) {
            notifier = new IltStateValueChangeNotifier(this);
        } else {
            notifier = this.alarmState.getNotifier();
            this.alarmState.setNotifier(null);
        }
        // The argument is cloned, so later changes the caller makes to its own State do not reach
        // this object.
        this.alarmState = (IltAlarm.State)alarmState.clone();
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), this.alarmState.getValue());
        this.alarmState.setNotifier(notifier);
    }

    /**
     * Indicates if the given alarm state is part of this object's alarm state.
     */
    public boolean has(IltState alarmState) {
        if(alarmState instanceof IltAlarm.State) {
            // Compares the whole alarm state with equals rather than testing containment; any
            // other IltState type is logged to standard output and yields false.
            return this.alarmState.equals(alarmState);
        } else {
            System.out.println("IltAlarmObjectState.has: bad state " + alarmState.getName());
            return false;
        }
    }

    /**
     * Set the given alarm state for this object's alarm state.
     */
    public boolean set(IltState alarmState) {
        boolean isEqual = false;
        if(alarmState instanceof IltAlarm.State) {
            // The flag is taken before replacement, so true means the given state already equalled
            // the current one; for other state types nothing changes and false is returned.
            isEqual = this.alarmState.equals(alarmState);
            setAlarmState((IltAlarm.State)alarmState);
        } else {
            System.out.println("IltAlarmObjectState.set: bad state " + alarmState.getName());
        }
        return isEqual;
    }




    /**
     * Resets the given alarm state.
     */
    public boolean clear(IltState alarmState) {
        // The change bracket groups the reset and the cleared event into one object-state change.
        startChangingObjectState();
        boolean isEqual = false;

        if(alarmState instanceof IltAlarm.State) {
            isEqual = this.alarmState.equals(alarmState);
            // The current State is reset whatever its contents once the argument is an
            // IltAlarm.State; equality only decides the returned flag.
            this.alarmState.reset();
            fireStateCleared(alarmState);
        } else {
            System.out.println("IltAlarmObjectState.clear: bad state " + alarmState.getName());
        }
        endChangingObjectState();
        return isEqual;
    }

    /**
     * Reset all states and their children.
     */
    public void reset() {
        startChangingObjectState();

        // Reset the alarm state.
        clear(alarmState);
        
        super.reset();

        // Runs after the inherited reset so the alarm value is stored under the alarm path again,
        // whatever that reset did to the table; the change event then fires inside the same
        // bracket.
        super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());            
        fireObjectStateChanged();

        endChangingObjectState();
    }

    /**
     * Indicates wether this object's state is valid.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Saves this model object into a binary stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the format byte 2 is written; readObject version 2 rebuilds the alarm state from
        // the inherited state value table, whose serialized data Java reads before this class's
        // readObject runs.
        out.writeByte(2);
    }

    /**
     * Loads this model object from a binary stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Constructors do not run during deserialization, so alarmState is null here and each
        // accepted version assigns it before the notifier is attached at the end.
        byte version = in.readByte();

        // State system and alarm system are set before initialize so it works with the same
        // systems the constructor uses.
        setStateSystem(null);
        setAlarmSystem(IltAlarm.AlarmSystem());

        // Initialize parents, named state system...
        initialize();

        IltStatePath alarmPath = IltAlarm.AlarmSystem().getAlarmStatePath();
        
        IltStateValueTable stateValueTable = getStateValueTable();
        
        // Version 1 streams also carry a serialized State; it is kept and stored in the table only
        // when the table lacks an alarm value, otherwise the table's aggregate wins.
        if(version == 1) {
            alarmState = (IltAlarm.State)in.readObject();

            if(stateValueTable.has(alarmPath)) {
                IltAggregateStateValue alarmValue = super.getAggregate(alarmPath);
                alarmState =
                    new IltAlarm.State(alarmValue);
            } else {
                super.set(alarmPath, alarmState.getValue());
            }
        } else if(version == 2) {
            IltAggregateStateValue alarmValue = super.getAggregate(alarmPath);
            alarmState =
                new IltAlarm.State(alarmValue);
        } else {
            // Any version byte other than 1 or 2 aborts loading.
            throw new IlInvalidSerialVersionException(this, version);
        }

        IltStateValueChangeNotifier alarmNotifier = new IltStateValueChangeNotifier(this);
        alarmState.setNotifier(alarmNotifier);

    }

    /**
     * Installs the list and map strategies for IltAlarmObjectState.
     */
    public static void InitStrategies() {        
        metainfo.setListStrategy(new IltEmptyListStateStrategy());

        metainfo.setMapStrategy(new IltMapStateStrategy() {

                // Single-state updates are ignored; styling happens only through doMap.
                public void doMapState(IltObject object,
                                       IltCompositeGraphic objectGraphic,
                                       IltStatePath statePath,
                                       Object newValue) {
                }
                
                public void doMap(IltObject object, IltCompositeGraphic oldObjectGraphic) {

                    // Nothing is mapped when the object has no object state or that state has no
                    // alarm system.
                    IltObjectState objectState = object.getObjectState();
                    if(objectState != null) {
                        IltAlarmSystem alarmSystem = objectState.getAlarmSystem();
                        if(alarmSystem != null) {
                            // Mapping runs in this order: alarm system mapping, base style, style
                            // for the current alarm value, then afterAllMapping, so the alarm
                            // value's style is applied after the base style.
                            alarmSystem.map(object, oldObjectGraphic);

                            object.getObjectMapper().applyBaseStyleMapping(oldObjectGraphic, object);                        

                            // Apply the style associated with the current alarm state value:
                            IltAlarm.State alarmState = object.getAlarmState();
                            if(alarmState != null)
                                alarmSystem.mapState(object, oldObjectGraphic, alarmSystem.getAlarmStatePath(), alarmState.getValue());

                            object.getObjectMapper().afterAllMapping(oldObjectGraphic, object);                            
                        }
                    }
                }
            });
    }
    
     
}
