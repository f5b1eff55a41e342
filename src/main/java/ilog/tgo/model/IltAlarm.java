package ilog.tgo.model;

import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltClassLegend;
import ilog.tgo.graphic.IltKey;
import ilog.tgo.graphic.IltLegendKeyConverter;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.state.mapper.IltAlarmSystemMapper;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class for supporting some alarm state features.
 */
public class IltAlarm {

    // The static state information
    static IltStateSystemInfo stateSystemInfo;

    private static IltAlarmSystem alarmSystem;
    private static final Integer zero;   // Shared zero value.

    private static IltStatePath lossOfConnectivityPath;
    private static IltStatePath notReportingPath;

    static {
        Trace.BeginInit(IltAlarm.class);
        stateSystemInfo = new IltStateSystemInfo(IltAlarm.class, IltrString.Alarm_States);
        alarmSystem = null;
        zero = new Integer( 0 );
        lossOfConnectivityPath = null;
        notReportingPath = null;
        Trace.EndInit(IltAlarm.class);
    }

    /**
     * Get the models current alarm system.
     */
    public static IltAlarmSystem AlarmSystem() {
        if ( alarmSystem == null ) {
            // alarmSystem is assigned before initStates runs, because initStates calls
            // AlarmSystem() itself. With the field already set, that inner call returns this same
            // system instead of creating another one and recursing.
            alarmSystem = IltAlarmSystem.New(IltStateNames.ALARM, new IltAlarmDefaultMapper());
            initStates();
        }

        return alarmSystem;
    }

    /**
     * Returns the loss of connectivity alarm <tt>IltStatePath</tt> instance.
     * @return The loss of connectivity alarm <tt>IltStatePath</tt> instance.
     */
    public static IltStatePath GetLossOfConnectivityStatePath() {
        // The paths are set only inside initStates, so creating the alarm system fills them in.
        if ( lossOfConnectivityPath == null )
            AlarmSystem();

        return lossOfConnectivityPath;
    }


    /**
     * Returns the not reporting alarm <tt>IltStatePath</tt> instance.
     * @return The not reporting alarm <tt>IltStatePath</tt> instance.
     */
    public static IltStatePath GetNotReportingStatePath() {
        if ( notReportingPath == null )
            AlarmSystem();

        return notReportingPath;
    }


    private static void initStates() {
        // This returns the system just assigned in AlarmSystem(), not a new one.
        IltAlarmSystem system           = AlarmSystem();
        IltBooleanState state;

        // The loss of connectivity flag.
        state = new IltBooleanState(IltStateNames.ALARM_LOSS_OF_CONNECTIVITY, IltrString.Alarm_Loss_of_Connectivity, false);
        // Each flag state is registered with IltBooleanState metainfo as well as added to the
        // system.
        IltBooleanState.metainfo.addState(state);
        system.add(state);
        // The path is the alarm state path extended by the flag state. State uses its last
        // component as the key for the flag inside alarmValue.
        lossOfConnectivityPath = new IltStatePath(system.getAlarmStatePath(), state);

        // The Not Reporting flag.
        state = new IltBooleanState(IltStateNames.ALARM_NOT_REPORTING, IltrString.Alarm_Not_Reporting, false);
        IltBooleanState.metainfo.addState(state);
        system.add(state);
        notReportingPath = new IltStatePath(system.getAlarmStatePath(), state);

        // Tell the mapper that all of the alarm states are added.
        ((IltAlarmSystemMapper)(system.getMapper())).initialize();

        // Add in all of the alarm severities known by default.
        Enumeration enumer = Severity.allSeverities.elements();
        // The default severities are added only after the mapper has been initialized with the
        // flag states.
        while ( enumer.hasMoreElements() )
            system.add((IltAlarmSeverity)enumer.nextElement());
    }


    /**
     * Can't be instantiated.
     */
    protected IltAlarm() {
    }


    /**
     * Set the mapping for the <code>Severity</code>, using the severity
     * description as the label.
     * @param severity The alarm severity.
     * @param symbolColor The color used by both the background and border color of the symbol.
     * @param symbolTextColor The color used for the symbol text.
     * @param textColor The color used for the alarm bursts text.
     * @param symbol A single char used to represent this alarm severity symbol.
     */
    public static void SetSeverityMapping(Severity severity, Color symbolColor, Color symbolTextColor, Color textColor, char symbol) {
        // The severity description doubles as the symbol label.
        SetSeverityMapping(severity, symbolColor, symbolTextColor, textColor, symbol, severity.getDescription());
    }


    /**
     * Set the mapping for the <code>Severity</code>, using the same key and
     * label for the symbol text and the description.
     * @param severity The alarm severity.
     * @param symbolColorKey The key for the background and border color of the symbol.
     * @param symbolColor The color used by both the background and border color of the symbol.
     * @param symbolTextColorKey The key for the symbol text color.
     * @param symbolTextColor The color used for the symbol text.
     * @param textColorKey The key for the alarm bursts text color.
     * @param textColor The color used for the alarm bursts text.
     * @param symbolLabelKey A text key used to represent this alarm severity symbol.
     * @param symbolLabel A string used to represent this alarm severity symbol.
     */
    public static void SetSeverityMapping(Severity severity,
                                          IltKey.Color symbolColorKey, Color symbolColor,
                                          IltKey.Color symbolTextColorKey, Color symbolTextColor,
                                          IltKey.Color textColorKey, Color textColor,
                                          IltKey.String symbolLabelKey, String symbolLabel) {
        // The label key and label serve both as the symbol text and as the description.
        SetSeverityMapping(severity, symbolColorKey,      symbolColor,
                                     symbolTextColorKey,  symbolTextColor,
                                     textColorKey,        textColor,
                                     symbolLabelKey,      symbolLabel,
                                     symbolLabelKey,      symbolLabel);
    }


    /**
     * Set the mapping for the <code>Severity</code>, adding the severity
     * to the alarm system if it is not known yet.
     * @param severity The alarm severity.
     * @param symbolColor The color used by both the background and border color of the symbol.
     * @param symbolTextColor The color used for the symbol text.
     * @param textColor The color used for the alarm bursts text.
     * @param symbol A single char used to represent this alarm severity symbol.
     * @param symbolLabel A string used to represent this alarm severity symbol.
     */
    public static void SetSeverityMapping(Severity severity, Color symbolColor, Color symbolTextColor, Color textColor, char symbol, String symbolLabel) {
        IltAlarmSystem system = AlarmSystem();

        // Unknown severities are added first, so a custom Severity can be given a mapping before
        // it is otherwise used.
        if ( !system.has(severity) )
            system.add(severity);

        // The char becomes a one-character string for the symbol text.
        IltAlarmDefaultMapper.addDefaultMapping(severity, symbolColor, symbolTextColor, textColor, new String( new char[] { symbol }), symbolLabel );
    }


    /**
     * Set the mapping for the <code>Severity</code> with the specified parameters.
     *
     * @param severity The alarm severity.
     *
     * @param symbolColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value, for the
     * color used by both the background and border color of the symbol.
     * @param symbolColor The color used by both the background and border color of the symbol.
     *
     * @param symbolTextColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value, for
     * the color used for the symbol text.
     * @param symbolTextColor The color used for the symbol text.
     *
     * @param textColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the color used for the alarm bursts text.
     * @param textColor The color used for the alarm bursts text.
     *
     * @param textKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the string used to represent this alarm severity symbol.
     * @param symbolText A string used to represent this alarm severity symbol.
     *
     * @param descriptionKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the string used to represent the description of this alarm symbol.
     * @param symbolDescription A string used to represent the description of this alarm severity symbol.
     */
    public static void SetSeverityMapping(Severity severity,
                                          IltKey.Color symbolColorKey, Color symbolColor,
                                          IltKey.Color symbolTextColorKey, Color symbolTextColor,
                                          IltKey.Color textColorKey, Color textColor,
                                          IltKey.String textKey, String symbolText,
                                          IltKey.String descriptionKey, String symbolDescription) {
        // Each IltKey is converted to its legend key before delegating.
        SetSeverityMapping(severity, IltLegendKeyConverter.GetKey(symbolColorKey),      symbolColor,
                                     IltLegendKeyConverter.GetKey(symbolTextColorKey),  symbolTextColor,
                                     IltLegendKeyConverter.GetKey(textColorKey),        textColor,
                                     IltLegendKeyConverter.GetKey(textKey),             symbolText,
                                     IltLegendKeyConverter.GetKey(descriptionKey),      symbolDescription );
    }


    /**
     * Set the mapping for the <code>Severity</code> with the specified parameters.
     *
     * @param severity The alarm severity.
     *
     * @param symbolColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value, for the
     * color used by both the background and border color of the symbol.
     * @param symbolColor The color used by both the background and border color of the symbol.
     *
     * @param symbolTextColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value, for
     * the color used for the symbol text.
     * @param symbolTextColor The color used for the symbol text.
     *
     * @param textColorKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the color used for the alarm bursts text.
     * @param textColor The color used for the alarm bursts text.
     *
     * @param textKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the string used to represent this alarm severity symbol.
     * @param symbolText A string used to represent this alarm severity symbol.
     *
     * @param descriptionKey A constant representing the key in the
     * <tt>{@link IltClassLegend}</tt>, associated with this value,
     * for the string used to represent the description of this alarm symbol.
     * @param symbolDescription A string used to represent the description of this alarm severity symbol.
     */
    public static void SetSeverityMapping(Severity severity,
                                          IlpColorKey symbolColorKey, Color symbolColor,
                                          IlpColorKey symbolTextColorKey, Color symbolTextColor,
                                          IlpColorKey textColorKey, Color textColor,
                                          IlpStringKey textKey, String symbolText,
                                          IlpStringKey descriptionKey, String symbolDescription) {
        IltAlarmSystem system = AlarmSystem();

        if ( !system.has(severity) )
            system.add(severity);

        // The mapper receives only the keys. The actual colors and strings go into the class
        // legend below as initial values for those keys.
        IltAlarmDefaultMapper.addDefaultMapping(severity, symbolColorKey, symbolTextColorKey, textColorKey, textKey, descriptionKey);

        // The class legend must be an IltClassLegend for this cast.
        IltClassLegend legend = (IltClassLegend)IltObject.GetClassLegend();
        legend.setInitValue(symbolColorKey, symbolColor);
        legend.setInitValue(symbolTextColorKey, symbolTextColor);
        legend.setInitValue(textColorKey, textColor);
        legend.setInitValue(textKey, symbolText);
        legend.setInitValue(descriptionKey, symbolDescription);
    }


    /**
     * This method simply forces the initialization of the model class.
     * @param c Not used.
     */
    public static void ForceInit( IltForceClassInit c ) {
    }


    /**
     * This class contains the current alarm states aggregate state.
     */
    public static class State extends IltState implements Cloneable {

        /**
         * The static alarm state information reference.
         */
        static public IltStateInfo metainfo;

        /**
         * The alarm flags, the aggregate alarm value and the change notifier.
         */
        private boolean lossOfConnectivity;
        private boolean notReporting;
        private IltAggregateStateValue alarmValue;
        private IltStateValueChangeNotifier notifier;

        /**
         * Keep this constant fixed so existing streams still match. Format changes are handled by
         * the version byte in writeObject.
         */
        static final long serialVersionUID = 8478218698793359521L;

        static {
            Trace.BeginInit(State.class);
            metainfo = new IltStateInfo(State.class, "Alarm state");
            Trace.EndInit(State.class);
        }

        /**
         * Get the current state value.
         */
        public IltAggregateStateValue getValue() {
            return alarmValue;
        }


        /**
         * This method lets you define a mechanism for notifying listeners of
         * state value changes.
         * @param notifier An object that implements the <code>IltStateValueChangeNotifier</code> interface.
         */
        public void setNotifier( IltStateValueChangeNotifier notifier ) {
            this.notifier = notifier;
        }

        /**
         * Retrieve the current <code>IltStateValueChangeNotifier</code> set
         * using the <code>setNotifier</code> method.
         */
        public IltStateValueChangeNotifier getNotifier() {
            return notifier;
        }


        private boolean isNotifying() {
            // With no notifier, every mutator changes state silently.
            return notifier != null;
        }


        private void setCounts(IltAlarmSeverity severity, int newAlarmValue, int ackAlarmValue) {
            // Only create the severity entry when there is something to count.
            if ( newAlarmValue > 0 || ackAlarmValue > 0 ) {
                IltAlarmSeverityState severityState = IltAlarm.AlarmSystem().get(severity);

                // Each severity gets its own nested value holding its new and acknowledged counts,
                // stored under the severity state. For example, newCritical 2 and ackCritical 0
                // give a critical entry holding only a new count of 2.
                IltStateValueTable severityValue = (IltAggregateStateValue)severityState.createValue();

                if ( newAlarmValue > 0 )
                    severityValue.set(severityState.getNewAlarmState(), new Integer(newAlarmValue));

                if ( ackAlarmValue > 0 )
                    severityValue.set(severityState.getAcknowledgedAlarmState(), new Integer(ackAlarmValue));

                alarmValue.set(severityState, severityValue);
            }
        }

        /**
         * Constructor that takes initial values.
         * @param newCritical The new critical alarm count.
         * @param newMajor The new major alarm count.
         * @param newMinor The new minor alarm count.
         * @param newWarning The new warning alarm count.
         * @param ackCritical The acknowledged critical alarm count.
         * @param ackMajor The acknowledged major alarm count.
         * @param ackMinor The acknowledged minor alarm count.
         * @param ackWarning The acknowledged warning alarm count.
         * @param lossOfConnectivity The loss of connectivity flag.
         * @param notReporting The not reporting flag.
         */
        public State( int newCritical, int newMajor, int newMinor, int newWarning,
                      int ackCritical, int ackMajor, int ackMinor, int ackWarning,
                      boolean lossOfConnectivity, boolean notReporting ) {
            super();

            setDescription( "Some alarm state" );
            // alarmValue must exist before setCounts and the flag setters write into it.
            alarmValue = new IltAggregateStateValue();

            setCounts(Severity.Critical, newCritical, ackCritical);
            setCounts(Severity.Major,    newMajor,    ackMajor);
            setCounts(Severity.Minor,    newMinor,    ackMinor);
            setCounts(Severity.Warning,  newWarning,  ackWarning);

            // No notifier is set yet, so these calls only store the flags in alarmValue; false
            // clears the entry.
            setLossOfConnectivity( lossOfConnectivity );
            setNotReporting( notReporting );
        }


        /**
         * Constructor that takes no initial values.
         */
        public State() {
            this( 0, 0, 0, 0, 0, 0, 0, 0, false, false );
        }

        /**
         * Constructor that takes an alarm state value.
         */
        public State( IltAggregateStateValue value ) {
            super();
            // The supplied value is kept by reference, so changes made through this State show in
            // it. The flags are read from it rather than taken as arguments.
            alarmValue = value;
            initFromValue( value );
        }


        /**
         * Creates and returns a copy of this State object. The copy's alarm count values
         * are identical to this State object's value and not linked to the original in any way.
         */
        public Object clone() {
            State newState;

            try {
                // super.clone is shallow, so alarmValue is cloned separately to keep the copy's
                // counts apart from the original's.
                newState = (State)super.clone();
                newState.alarmValue = (IltAggregateStateValue)alarmValue.clone();
            } catch ( CloneNotSupportedException e ) {
                // Will not happen.
                throw new InternalError();
            }

            newState.lossOfConnectivity = lossOfConnectivity;
            newState.notReporting       = notReporting;
            // The copy starts without a notifier, so changing it fires none of the original's
            // listeners.
            newState.notifier           = null;
            return newState;
        }


        /**
         * Compares this object to the specified object.
         * Only the aggregate value is checked.
         * @param otherObject the object to compare with.
         * @return <code>true</code> if the objects are identical;
         * <code>false</code> otherwise.
         */
        public boolean equals(Object otherObject) {
            if ( otherObject instanceof State ) {
                State otherState = (State)otherObject;

                // The flags are also stored as entries of alarmValue, so they take part in this
                // comparison.
                return alarmValue.equals(otherState.getValue());
            } else
                return false;
        }


        /**
         * Get the number of alarms that have not been acknowledged.
         * @return The number of newly occurred alarms.
         */
        public int getNewAlarmCount() {
            int count = 0;
            // Each element returned by collectNewAlarmStates is cast to an IltState[] path. A null array or a missing
            // entry adds 0.
            Object[] severities = IltAlarm.AlarmSystem().collectNewAlarmStates();
            if ( severities != null ) {
                for ( int i = 0, n = severities.length; i < n; i++ ) {
                    IltState[] path = (IltState[]) severities[i];
                    Integer value = (Integer)alarmValue.get( path );
                    if ( value != null ) count += value.intValue();
                }
            }

            return count;
        }


        /**
         * Return the number of newly occurred <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         * @return The number of newly occurred severity alarms.
         */
        public int getNewAlarmCount( IltAlarmSeverity severity ) {
            // A severity with no path, or no entry, reads as 0.
            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);

            if ( path != null ) {
                Integer value = (Integer)alarmValue.get( path );
                if ( value != null ) return value.intValue();
            }

            return 0;
        }


        /**
         * Set the number of newly occurred alarms for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         * @param value The new component occurred alarm count.
         */
        public void setNewAlarmCount(IltAlarmSeverity severity, int value) {
            // Negative counts are clamped, which clears the entry.
            if ( value < 0 ) value = 0;

            // Every mutator brackets its changes with startChangingState and endChangingState.
            // Methods that loop over severities add an outer bracket, so the whole pass reaches
            // the notifier as one change.
            if ( isNotifying() )
                notifier.startChangingState();

            // A severity with no path is left alone; only verbose mode reports it.
            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);
            if ( path != null ) {
                Integer v;
                boolean stateChanged;
                // A zero count is stored by removing the entry, never as an Integer 0, so an empty
                // severity has no entry and reads back as 0. Listeners are handed the shared zero.
                if ( value == 0 ) {
                    v = zero;
                    stateChanged = alarmValue.clear(path);
                } else {
                    v = new Integer(value);
                    stateChanged = alarmValue.set(path, v);
                }

                // Listeners hear only about real changes, and they receive the path from
                // getNewAlarmPath rather than the internal path array.
                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getNewAlarmPath( severity ), v );

                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "setNewAlarmCount state [" + stateChanged + "] - " + path + " - Value = " + value );
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "setNewAlarmCount - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Add a newly occurred alarm for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void addNewAlarm(IltAlarmSeverity severity) {
            int         value;

            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                if ( v != null ) value = v.intValue();
                else value = 0;

                // A missing entry counts as 0, so the first alarm stores 1.
                v = new Integer(value + 1);
                boolean stateChanged = alarmValue.set(path, v);
                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getNewAlarmPath( severity ), v );

                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "addNewAlarm [" + stateChanged + "] - " + path + " - Value = " + v );
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "addNewAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Removes a newly occurred alarm for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void removeNewAlarm(IltAlarmSeverity severity) {
            int         value;

            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                if ( v != null ) value = v.intValue();
                else value = 0;

                // The count never goes below 0: removing from an empty count does nothing and
                // notifies no one. Reaching 0 clears the entry.
                if ( value > 0 ) {
                    value--;
                    boolean stateChanged;
                    if ( value == 0 ) {
                        v = zero;
                        stateChanged = alarmValue.clear(path);
                    } else {
                        v = new Integer( value );
                        stateChanged = alarmValue.set(path, v);
                    }

                    if ( stateChanged && isNotifying() )
                        notifier.setNotifyListeners( IltAlarm.AlarmSystem().getNewAlarmPath( severity ), v );

                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "removeNewAlarm [" + stateChanged + "] - " + path + " - Value = " + v );
                    }
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "removeNewAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Remove all newly occurred alarms for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void removeAllNewAlarms(IltAlarmSeverity severity) {
            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);
            if ( path != null ) {
                boolean stateChanged = alarmValue.clear(path);
                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getNewAlarmPath( severity ), zero );
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "removeAllNewAlarms - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Remove all newly occurred alarms.
         */
        public void removeAllNewAlarms() {
            if ( isNotifying() )
                notifier.startChangingState();

            Enumeration enumer = IltAlarm.AlarmSystem().severities();
            while ( enumer.hasMoreElements() )
                removeAllNewAlarms( (IltAlarmSeverity)enumer.nextElement() );

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Get the number of alarms that have been acknowledged.
         * @return The number of acknowledged alarms.
         */
        public int getAcknowledgedAlarmCount() {
            int count = 0;
            // The same pattern applies to the acknowledged counts, using the array from collectAcknowledgedAlarmStates.
            Object[] severities = IltAlarm.AlarmSystem().collectAcknowledgedAlarmStates();
            if ( severities != null ) {
                for ( int i = 0, n = severities.length; i < n; i++ ) {
                    IltState[] path = (IltState[]) severities[i];
                    Integer value = (Integer)alarmValue.get( path );
                    if ( value != null ) count += value.intValue();
                }
            }

            return count;
        }


        /**
         * Return the number of acknowledged <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         * @return The number of acknowledged severity alarms.
         */
        public int getAcknowledgedAlarmCount( IltAlarmSeverity severity ) {
            // The acknowledged path comes from getAcknowledgedAlarmStates; without one, the count
            // reads as 0.
            IltState[] path = IltAlarm.AlarmSystem().getAcknowledgedAlarmStates(severity);

            if ( path != null ) {
                Integer value = (Integer)alarmValue.get( path );
                if ( value != null ) return value.intValue();
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "getAcknowledgedAlarmCount - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            return 0;
        }


        /**
         * Set the number of acknowledged alarms for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         * @param value The acknowledged component alarm count.
         */
        public void setAcknowledgedAlarmCount(IltAlarmSeverity severity, int value) {
            if ( value < 0 ) value = 0;

            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getAcknowledgedAlarmStates(severity);
            if ( path != null ) {
                Integer v;
                boolean stateChanged;
                if ( value == 0 ) {
                    v = zero;
                    stateChanged = alarmValue.clear(path);
                } else {
                    v = new Integer(value);
                    stateChanged = alarmValue.set(path, v);
                }

                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getAcknowledgedAlarmPath(severity), v );

                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "setAcknowledgedAlarmCount [" + stateChanged + "] - " + path + " - Value = " + value );
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "setAcknowledgedAlarmCount - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Add an acknowledged alarm for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void addAcknowledgedAlarm(IltAlarmSeverity severity) {
            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getAcknowledgedAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                int value;
                if ( v != null ) value = v.intValue();
                else value = 0;

                v = new Integer(value + 1);
                boolean stateChanged = alarmValue.set(path, v);
                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getAcknowledgedAlarmPath( severity ), v );
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "addAcknowledgedAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Removes an acknowledged alarm for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void removeAcknowledgedAlarm(IltAlarmSeverity severity) {
            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getAcknowledgedAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                int value;
                if ( v != null ) value = v.intValue();
                else value = 0;

                // This follows the same rule as removeNewAlarm, applied to the acknowledged count.
                if ( value > 0 ) {
                    value--;

                    boolean stateChanged;
                    if ( value == 0 ) {
                        v = zero;
                        stateChanged = alarmValue.clear(path);
                    } else {
                        v = new Integer(value);
                        stateChanged = alarmValue.set(path, v);
                    }

                    if ( stateChanged && isNotifying() )
                        notifier.setNotifyListeners( IltAlarm.AlarmSystem().getAcknowledgedAlarmPath( severity ), v );

                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "removeAcknowledgedAlarm [" + stateChanged + "] - " + path + " - Value = " + value );
                    }
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "removeAcknowledgedAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Remove all acknowledged alarms of the specified severity.
         * @param severity The alarm severity.
         */
        public void removeAllAcknowledgedAlarms(IltAlarmSeverity severity) {
            if ( isNotifying() )
                notifier.startChangingState();

            IltState[] path = IltAlarm.AlarmSystem().getAcknowledgedAlarmStates(severity);
            if ( path != null ) {
                boolean stateChanged = alarmValue.clear(path);
                if ( stateChanged && isNotifying() )
                    notifier.setNotifyListeners( IltAlarm.AlarmSystem().getAcknowledgedAlarmPath( severity ), zero );
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "removeAllAcknowledgedAlarms - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Remove all acknowledged alarms.
         */
        public void removeAllAcknowledgedAlarms() {
            if ( isNotifying() )
                notifier.startChangingState();

            Enumeration enumer = IltAlarm.AlarmSystem().severities();
            while ( enumer.hasMoreElements() )
                removeAllAcknowledgedAlarms( (IltAlarmSeverity)enumer.nextElement() );

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Get the number of alarms.
         * @return The number of new and acknowledged alarms.
         */
        public int getAlarmCount() {
            return getNewAlarmCount() + getAcknowledgedAlarmCount();
        }


        /**
         * Return the number of <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         * @return The number of severity alarms which is the total of new and acknowledged alarms.
         */
        public int getAlarmCount( IltAlarmSeverity severity ) {
            return getNewAlarmCount( severity ) + getAcknowledgedAlarmCount(severity);
        }


        /**
         * Acknowledge an alarm for the specified <code>IltAlarmSeverity</code>.
         * @param severity The alarm severity.
         */
        public void acknowledgeAlarm(IltAlarmSeverity severity) {
            int         value;

            if ( isNotifying() )
                notifier.startChangingState();

            // Remove the alarm.
            IltState[] path = IltAlarm.AlarmSystem().getNewAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                if ( v != null ) value = v.intValue();
                else value = 0;

                // An acknowledgement needs a new alarm to move. With a new count of 0, nothing
                // changes and no one is notified. For example, new 3 and acknowledged 1 becomes
                // new 2 and acknowledged 2.
                if ( value > 0 ) {
                    value--;
                    boolean stateChanged;
                    if ( value == 0 ) {
                        v = zero;
                        stateChanged = alarmValue.clear(path);
                    } else {
                        v = new Integer(value);
                        stateChanged = alarmValue.set(path, v);
                    }

                    if ( stateChanged && isNotifying() )
                        notifier.setNotifyListeners( IltAlarm.AlarmSystem().getNewAlarmPath( severity ), v );

                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "1. acknowledgeAlarm [" + stateChanged + "] - " + path + " - Value = " + value );
                    }

                    // Add the item.
                    IltAlarmSeverityState state = IltAlarm.AlarmSystem().get(severity);
                    // The path array from getNewAlarmStates is changed in place: its last element
                    // becomes the acknowledged alarm state, so the same array now addresses this
                    // severity's acknowledged count.
                    path[path.length - 1] = state.getAcknowledgedAlarmState();
                    v = (Integer)alarmValue.get( path );
                    if ( v != null ) value = v.intValue();
                    else value = 0;

                    value++;
                    v = new Integer(value);
                    stateChanged = alarmValue.set(path, v);

                    if ( stateChanged && isNotifying() )
                        notifier.setNotifyListeners( IltAlarm.AlarmSystem().getAcknowledgedAlarmPath(severity), v );

                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "2. acknowledgeAlarm [" + stateChanged + "] - " + path + " - Value = " + value );
                    }
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "acknowledgeAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( isNotifying() )
                notifier.endChangingState();
        }



        /**
         * Acknowledge all alarms of the specified severity.
         * @param severity The alarm severity.
         */
        public void acknowledgeAllAlarms(IltAlarmSeverity severity) {
            int value;

            boolean notify = isNotifying();
            if ( notify )
                notifier.startChangingState();

            IltAlarmSystem alarmSystem = IltAlarm.AlarmSystem();
            IltState[] path = alarmSystem.getNewAlarmStates(severity);
            if ( path != null ) {
                Integer v = (Integer)alarmValue.get( path );
                if ( v != null ) value = v.intValue();
                else value = 0;

                // The whole new count moves across. For example, new 3 and acknowledged 1 becomes
                // new cleared and acknowledged 4. value holds the new count and then has the old
                // acknowledged count added to it.
                if ( value > 0 ) {
                    boolean stateChanged = alarmValue.clear(path);

                    if ( stateChanged && notify )
                        notifier.setNotifyListeners( alarmSystem.getNewAlarmPath( severity ), zero );

                    // Add the item.
                    IltAlarmSeverityState state = alarmSystem.get(severity);
                    path[path.length - 1] = state.getAcknowledgedAlarmState();
                    v = (Integer)alarmValue.get( path );
                    if ( v != null ) value += v.intValue();

                    v = new Integer(value);
                    stateChanged = alarmValue.set(path, v);

                    if ( stateChanged && notify )
                        notifier.setNotifyListeners( alarmSystem.getAcknowledgedAlarmPath( severity ), v );
                }
            } else {
                if ( IltSystem.XGOVerbose ) {
                    System.out.println( "addNewAlarm - Alarm severity state to " + severity.getName() + " was NOT found." );
                }
            }

            if ( notify )
                notifier.endChangingState();
        }


        /**
         * Acknowledge all alarms.
         */
        public void acknowledgeAllAlarms() {
            IltAlarmSystem system = IltAlarm.AlarmSystem();
            boolean notify = isNotifying();
            if ( notify ) notifier.startChangingState();

            Enumeration severities = system.severities();
            while ( severities.hasMoreElements() )
                acknowledgeAllAlarms((IltAlarmSeverity)severities.nextElement());

            if ( notify ) notifier.endChangingState();
        }


        /**
         * Remove all alarms.
         */
        public void removeAllAlarms() {
            boolean notify = isNotifying();
            IltAlarmSystem alarmSys = IltAlarm.AlarmSystem();
            if ( notify ) notifier.startChangingState();

            Enumeration enumer = alarmSys.severities();
            // One path object is reused for every severity; only its last component is swapped.
            IltStatePath path = new IltStatePath(null, null);
            while ( enumer.hasMoreElements() ) {
                IltAlarmSeverity severity = (IltAlarmSeverity)enumer.nextElement();
                IltAlarmSeverityState severityState = alarmSys.get(severity);
                if ( severityState != null ) {
                    path.setLastPathComponent( severityState );
                    // Clearing at the severity state drops its new and acknowledged counts
                    // together.
                    boolean stateChanged = alarmValue.clear(path);

                    // Listeners receive zero for both counts whether or not anything was cleared.
                    // The two flags are not touched here; reset clears them as well.
                    if ( notify ) {
                        notifier.setNotifyListeners( alarmSys.getNewAlarmPath(severity), zero );
                        notifier.setNotifyListeners( alarmSys.getAcknowledgedAlarmPath(severity), zero );
                    }

                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "removeAllAlarms [" + stateChanged + "] - " + path );
                    }
                } else {
                    if ( IltSystem.XGOVerbose ) {
                        System.out.println( "removeAllAlarms - Alarm severity state to " + severity.getName() + " was NOT found." );
                    }
                }
            }

            if ( notify ) notifier.endChangingState();
        }


        /**
         * Get the model loss of connectivity state.
         */
        public boolean getLossOfConnectivity() {
            return lossOfConnectivity;
        }


        /**
         * Set the model loss of connectivity state.
         */
        public void setLossOfConnectivity( boolean lossOfConnectivity ) {
            boolean stateChanged;
            boolean notify = isNotifying();
            if ( notify )
                notifier.startChangingState();

            IltStatePath path = IltAlarm.GetLossOfConnectivityStatePath();
            // The flag is stored as a TRUE entry keyed by the last path component, or cleared when
            // false. This matches initFromValue, which reads an absent entry as false.
            if ( lossOfConnectivity ) stateChanged = alarmValue.set(path.getLastPathComponent(), Boolean.TRUE);
            else stateChanged = alarmValue.clear(path.getLastPathComponent());

            // The field is updated before listeners run, so a listener calling
            // getLossOfConnectivity sees the new value.
            this.lossOfConnectivity = lossOfConnectivity;
            if ( stateChanged && notify )
                notifier.setNotifyListeners( path, lossOfConnectivity ? Boolean.TRUE : Boolean.FALSE );

            if ( notify )
                notifier.endChangingState();
        }


        /**
         * Get the model not reporting state.
         */
        public boolean getNotReporting() {
            return notReporting;
        }


        /**
         * Set the model not reporting state.
         */
        public void setNotReporting( boolean notReporting ) {
            boolean stateChanged;
            boolean notify = isNotifying();
            if ( notify )
                notifier.startChangingState();

            IltStatePath path = IltAlarm.GetNotReportingStatePath();
            // The storage rule is the same as in setLossOfConnectivity.
            if ( notReporting ) stateChanged = alarmValue.set(path.getLastPathComponent(), Boolean.TRUE);
            else stateChanged = alarmValue.clear(path.getLastPathComponent());

            if ( stateChanged && notify )
                notifier.setNotifyListeners( path, notReporting ? Boolean.TRUE : Boolean.FALSE );

            this.notReporting = notReporting;
            if ( notify )
                notifier.endChangingState();
        }


        /**
         * Reset to the state with no initial values.
         */
        public void reset() {
            if ( isNotifying() )
                notifier.startChangingState();

            // The enclosing bracket makes the counts and both flags reset as a single change for
            // listeners.
            removeAllAlarms();
            setLossOfConnectivity( false );
            setNotReporting( false );

            if ( isNotifying() )
                notifier.endChangingState();
        }


        /**
         * Retrieve the <code>IltAlarmSeverity</code> with the highest severity which has occurred.
         * @return The severity which has the highest severity of all new alarms.
         */
        public Severity getHighestNewAlarmSeverity() {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                // The strict < keeps the first severity found at a given level, in enumeration
                // order. The result is null when no severity has new alarms.
                if ( getNewAlarmCount( tmp ) > 0 &&
                     ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Retrieve the severity which has the highest severity of all new alarms
         * below the specified severity.
         * @param largestSeverity The severity whose level is the exclusive upper bound.
         * @return The severity which has the highest severity of those new alarms.
         */
        public Severity getHighestNewAlarmSeverity(Severity largestSeverity) {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                // The bound is exclusive: with Critical (400) as the bound, only lower levels such
                // as Major qualify. largestSeverity must not be null.
                if ( tmp.getSeverity() < largestSeverity.getSeverity() &&
                        getNewAlarmCount( tmp ) > 0 &&
                        ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Retrieve the severity
         * @return The severity which has the highest severity of all acknowledged alarms.
         */
        public Severity getHighestAcknowledgedAlarmSeverity() {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                // Ties and the empty case behave as in getHighestNewAlarmSeverity.
                if ( getAcknowledgedAlarmCount( tmp ) > 0 &&
                      ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Retrieve the severity which has the highest severity of all acknowledged alarms
         * below the specified severity.
         * @param largestSeverity The severity whose level is the exclusive upper bound.
         * @return The severity which has the highest severity of those acknowledged alarms.
         */
        public Severity getHighestAcknowledgedAlarmSeverity(Severity largestSeverity) {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                if ( tmp.getSeverity() < largestSeverity.getSeverity() &&
                     getAcknowledgedAlarmCount( tmp ) > 0 &&
                     ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Returns highest severity alarm.
         * @return The severity which has the highest severity of all alarms.
         */
        public Severity getHighestAlarmSeverity() {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                // New and acknowledged counts are summed per severity, so either kind makes it a
                // candidate.
                if ( getAlarmCount( tmp ) > 0 &&
                     ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Retrieve the severity which has the highest severity of all alarms
         * below the specified severity.
         * @param largestSeverity The severity whose level is the exclusive upper bound.
         * @return The severity which has the highest severity of those alarms.
         */
        public Severity getHighestAlarmSeverity(Severity largestSeverity) {
            Severity severity = null;
            Enumeration enumer = AlarmSystem().severities();
            Severity tmp;
            while ( enumer.hasMoreElements() ) {
                tmp = (Severity)enumer.nextElement();
                if ( tmp.getSeverity() < largestSeverity.getSeverity() &&
                        getAlarmCount( tmp ) > 0 &&
                        ( severity == null || severity.getSeverity() < tmp.getSeverity() ) )
                    severity = tmp;
            }

            return severity;
        }


        /**
         * Only a version byte and alarmValue are written, with no default field data. After
         * reading, notifier is therefore null and both flags are rebuilt from the value. When the
         * layout changes, change this byte and add a matching case in readObject.
         */
        private void writeObject(ObjectOutputStream out)
            throws IOException {
            out.writeByte(2); // Serial version.
            out.writeObject(alarmValue);
        }


        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
           byte version = in.readByte();
           switch (version) {
              // Version 1 layout: (String name, int count) pairs ending with a null name for the
              // new alarms, then the same for the acknowledged alarms, then the loss of
              // connectivity and not reporting booleans.
              case 1:
                 // Get the count values.
                  int arrLen = Severity.allSeverities.size();
                 // The arrays are sized from the severities known at read time. A severity's index
                 // is its position in allSeverities, so every known index fits.
                 int[] newAlarms = new int[arrLen];
                 int i;
                 for ( i = 0; i < arrLen; i++ )
                    newAlarms[i] = 0;

                  String severityVal;
                  while ( (severityVal = (String)in.readObject()) != null ) {
                     // The name is mapped to the local Severity, so the count lands at the index
                     // this JVM assigned, not the one the writer used.
                     int index = ((Severity)Severity.metainfo.get(severityVal)).index;
                     newAlarms[index] = in.readInt();
                  }

                 // Get the ack count values.
                 int[] ackAlarms = new int[arrLen];
                 for ( i = 0; i < arrLen; i++ )
                    ackAlarms[i] = 0;

                  while ( (severityVal = (String)in.readObject()) != null ) {
                     int index = ((Severity)Severity.metainfo.get(severityVal)).index;
                     ackAlarms[index] = in.readInt();
                  }

                  // restoreCounts replaces alarmValue with a new object, so it must run before the
                  // two flag setters below. Otherwise the flags would be written into the
                  // discarded value.
                  restoreCounts( newAlarms, ackAlarms );

                  // notifier is still null while reading, so these setters store the flags without
                  // notifying anyone.
                  setLossOfConnectivity( in.readBoolean() );
                  setNotReporting( in.readBoolean() );
                  break;
              case 2:
                  alarmValue = (IltAggregateStateValue)in.readObject();
                  initFromValue( alarmValue );
                  break;
              default:
                  // Streams with any version other than 1 or 2 are rejected.
                  throw new IlInvalidSerialVersionException(this, version);
            }
        }


        private void restoreCounts(int[] newAlarms, int[] ackAlarms) {
            // Rebuild the aggregate value from the counts.
            alarmValue = new IltAggregateStateValue();

            IltAlarmSystem alarmSys = IltAlarm.AlarmSystem();
            Enumeration enumer = Severity.allSeverities.elements();
            while (enumer.hasMoreElements())
            {
               // Get the severity as a key into the arrays.
               Severity severity = (Severity)enumer.nextElement();

               // Create the severity state with the initial values.
               if ( alarmSys.get(severity) == null )
                   alarmSys.add(severity);

               setCounts(severity, newAlarms[severity.index], ackAlarms[severity.index]);
            }
        }


        /**
         * Absent entries mean false; present entries must be Boolean.
         */
        private void initFromValue( IltAggregateStateValue alarmValue ) {
            Object val = alarmValue.get(IltAlarm.GetLossOfConnectivityStatePath().getLastPathComponent());
            if ( val != null )
                lossOfConnectivity = ((Boolean)val).booleanValue();
            else
                lossOfConnectivity = false;

            val = alarmValue.get(IltAlarm.GetNotReportingStatePath().getLastPathComponent());
            if ( val != null )
                notReporting = ((Boolean)val).booleanValue();
            else
                notReporting = false;
        }
    }


    /**
     * This class holds the severity level used by the aggregate state
     * to hold all of the alarm severity counts. The <code>Severity</code>
     * introduces four standard severity names for the developer to use.
     * The defined levels are "Warning", "Minor", "Major" and "Critical".
     */
    public static class Severity extends IltEnum implements IltAlarmSeverity, java.lang.Comparable {
        /**
         * An index used for indexing into an array
         * associated with this enumeration.
         */
        int index = allSeverities.size();

        /**
         * Every constructed Severity, and every deserialized one with an unknown name, is appended
         * here. index is taken as size() just before the append, so the first gets 0, the second
         * 1, and index always equals the position in this vector.
         */
        static Vector             allSeverities;

        /**
         * The severity level value.
         */
        public int severity;

        private String description;

        /**
         * The highest severity level definition.
         */
        public static Severity Critical;

        /**
         * The high severity level definition.
         */
        public static Severity Major;

        /**
         * The medium severity level definition.
         */
        public static Severity Minor;

        /**
         * The low severity level definition.
         */
        public static Severity Warning;

        /**
         * The static alarm info reference.
         */
        static public IltEnumInfo metainfo;

        static final long serialVersionUID = -3491582826314043727L;

        static {
            Trace.BeginInit(Severity.class);
            allSeverities = new Vector();
            // A higher level means more severe; getHighest methods and compareTo rank by it.
            // Critical is 400, Major 300, Minor 200 and Warning 100, so custom severities with
            // levels in between sort between them.
            metainfo = new IltEnumInfo(Severity.class);

            // Initialize the severity value scheme.
            Critical.severity   = 400;
            Major.severity      = 300;
            Minor.severity      = 200;
            Warning.severity    = 100;

            // Initialize the standard descriptions.
            Critical.description    = IltrString.Alarm_Critical;
            Major.description       = IltrString.Alarm_Major;
            Minor.description       = IltrString.Alarm_Minor;
            Warning.description     = IltrString.Alarm_Warning;
            Trace.EndInit(Severity.class);
        }


        /**
         * Constructs a severity.
         */
        public Severity() {
            super();
            // The index field initializer has already run when this line executes, so index equals
            // the position this call appends at.
            allSeverities.addElement( this );
        }


        /**
         * Get the description of the severity.
         * The description defaults to the name of the severity if it has none.
         * @return The severity description.
         */
        public String getDescription() {
            if ( description != null ) return description;
            else return getName();
        }


        /**
         * Sets the description of the severity.
         * @param description The text description of the severity.
         */
        public void setDescription( String description ) {
            this.description = description;
        }


        /**
         * Get the severity level in comparable terms.
         * @return The severity level.
         */
        public int getSeverity() {
            return severity;
        }


        /**
         * Set the severity value in terms of ordinality.
         * @param s The severity value.
         */
        public void setSeverity ( int s ) {
            severity = s;
        }


        /**
         * Compares this comparable object with the specified object for order.
         * @param other the object to compare with.
         */
        public int compareTo(Object other ) {
            Severity target;

            if ( other instanceof Severity ) target = ((Severity)other);
            else throw new ClassCastException();

            // Comparing instead of subtracting orders any int levels correctly. A null or
            // non-Severity argument throws ClassCastException.
            return getSeverity() == target.getSeverity() ? 0 : ( getSeverity() < target.getSeverity() ? -1 : 1 );
        }


        /**
         * Compute the hash code for this object.
         * @return The hash code.
         */
        public int hashCode() {
            // Severities with equal levels share a hash code whatever their names.
            return severity;
        }


        /**
         * <code>Severity</code> Constructor.
         * @param newName The name of the severity to add.
         * @param severity The severity value.
         */
        public Severity( String newName, int severity ) {
            this();
            setName( newName );
            setSeverity( severity );
            // The name is registered as well, so metainfo.get(name) finds this severity;
            // readObject and State version 1 reading rely on that. The no-arg constructor only
            // appends to allSeverities.
            metainfo.addElement( this );
        }


        private void writeObject(ObjectOutputStream out)
            throws IOException {
            // Version, level and description are written in that order; readObject rejects any
            // other version byte.
            out.writeByte(1); // Serial version.
            out.writeInt( severity );
            out.writeObject(description);
        }


       private void readObject(ObjectInputStream in)
          throws IOException, ClassNotFoundException {
          byte version = in.readByte();
          switch (version) {
              case 1:
                 severity = in.readInt();
                  description = (String)in.readObject();

                  // Set the index based on if it is ever added on this machine or not.
                  Severity value = (Severity)metainfo.get(getName());
                  // Deserialization runs no field initializers, so index must be set here. A name
                  // unknown on this side is registered at the end of both registries. A known name
                  // reuses the local index, so arrays keyed by index agree with restoreCounts.
                  if ( value == null ) {
                      index = allSeverities.size();
                      allSeverities.addElement( this );
                      metainfo.addElement( this );
                  } else
                      index = value.index;
                  break;
              default:
                  throw new IlInvalidSerialVersionException(this, version);
              }
       }
    }
}
