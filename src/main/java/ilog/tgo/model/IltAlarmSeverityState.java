package ilog.tgo.model;

import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * This class represents an aggregate state value for each severity level.
 */
public class IltAlarmSeverityState extends IltAggregateState {

    /**
     * The state info.
     */
    public static IltStateInfo metainfo;

    private IltAlarmSeverity severity;
    private IltLimitedNumericState newAlarmState;
    private IltLimitedNumericState acknowledgedAlarmState;

    /**
     * These two states are shared by every IltAlarmSeverityState. Each instance adds the same
     * objects as its children.
     */
    protected static IltLimitedNumericState NewAlarms;
    protected static IltLimitedNumericState AckAlarms;

    static final long serialVersionUID = 2218882133155400016L;

    static {
        Trace.BeginInit(IltAlarmSeverityState.class);
        // Create ObjectState info.
        metainfo = new IltStateInfo(IltAlarmSeverityState.class, "IltAlarmSeverityState");
        // Create and register the new/acknowledged alarm count states.
        NewAlarms = new IltLimitedNumericState(IltStateNames.ALARM_NEWALARMS,
                                               null, null, null, false, new Integer(0), true);
        AckAlarms = new IltLimitedNumericState(IltStateNames.ALARM_ACKALARMS,
                                               null, null, null, false, new Integer(0), true);
        // The two states are registered with IltLimitedNumericState.metainfo, so they can be found
        // by name like other states.
        IltLimitedNumericState.metainfo.addState(NewAlarms);
        IltLimitedNumericState.metainfo.addState(AckAlarms);
        Trace.EndInit(IltAlarmSeverityState.class);
    }

    /**
     * Create a new instance of this state with the specified name for the specified severity.
     * @param name The new state's name.
     * @param displayName The displayName, reference, valueRsc,...
     * @param severity The severity.
     */
    public IltAlarmSeverityState(String name,
                                 String displayName,
                                 IltAlarmSeverity severity) {
        super(name, displayName);
        this.severity = severity;
        String stateName = severity.getName() + IltrString.Alarm_NewAlarms;
        // The shared static states are used rather than per-severity ones. Severities are told
        // apart by the parent aggregate, not by these children.
        newAlarmState = NewAlarms;
        add(newAlarmState);
        stateName = severity.getName() + IltrString.Alarm_AckAlarms;
        acknowledgedAlarmState = AckAlarms;
        add(acknowledgedAlarmState);
    }

    /**
     * Returns the new alarm IltState object.
     */
    public IltLimitedNumericState getNewAlarmState() {
        return newAlarmState;
    }

    /**
     * Returns the Acknowledged alarm IltState object.
     */
    public IltLimitedNumericState getAcknowledgedAlarmState() {
        return acknowledgedAlarmState;
    }

    /**
     * Returns the severity associated with this state.
     */
    public IltAlarmSeverity getSeverity() {
        return severity;
    }

    /**
     * Returns a String representation of this object.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("<IltAlarmSeverityState> [Severity] = ");
        sb.append(severity.getName());
        sb.append("\n");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * Stores this model object into a binary stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the severity is written here. readObject finds the child states again by name among
        // states().
        out.writeByte(1);
        out.writeObject(severity);
    }

    /**
     * Restores this model object from a binary stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if(version == 1) {
            severity = (IltAlarmSeverity)in.readObject();
            // Interning gives the canonical severity instance, so a deserialized severity matches
            // the live one.
            severity = (IltAlarmSeverity)severity.intern();
            // Find the new/ack alarms states.
            for (Enumeration e = states();
                     e.hasMoreElements(); ) {
                IltState s = (IltState)e.nextElement();
                // Children are matched by name. The loop stops once both are found. A child that
                // is missing leaves its field null.
                if (s instanceof IltLimitedNumericState) {
                    if (IltStateNames.ALARM_NEWALARMS.equals(s.getName())) {
                        newAlarmState = (IltLimitedNumericState)s;
                    } else if (IltStateNames.ALARM_ACKALARMS.equals(s.getName())) {
                        acknowledgedAlarmState = (IltLimitedNumericState)s;
                    }
                }
                if (newAlarmState != null &&
                    acknowledgedAlarmState != null) {
                    break;
                }
            }
        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }
}
