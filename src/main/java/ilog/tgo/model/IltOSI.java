/*
 * Builds and exposes a state system for managed objects: one primary aggregate holding
 * operational, usage and administrative symbolic states, plus five separate aggregates for
 * procedural, availability, control, standby and repair statuses. StateSystem() creates the system
 * once and stores it before calling initialize(), which builds each state, records a static
 * IltStatePath for it, links the IltMisc, IltPerformance and IltSAN systems, and then initializes
 * the mapper. The path getters fall back on StateSystem() so their fields are filled on first use.
 * The nested State class holds one value for each of the three primary states and mirrors them
 * into an IltAggregateStateValue keyed by the path leaves, with an optional notifier told of each
 * change. Every nested value class creates its singleton values in a static initializer and
 * serializes only a one-byte version tag.
 */
package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holds only static members; the protected constructor limits direct instantiation to subclasses
 * and code in the same package.
 */
public class IltOSI {

    /**
     * Metadata for this state system, built in the static initializer from the class object and
     * the localized Osi_States label; package-visible rather than private.
     */
    static IltStateSystemInfo systemInfo;
    /**
     * Null until the first StateSystem() call; its null test is what decides whether initialize()
     * runs.
     */
    private static IltStateSystem stateSystem;
    /**
     * The path fields are assigned only inside initialize(); the operational, usage and
     * administrative paths have the primary aggregate path as parent, the other five have a null
     * parent.
     */
    private static IltStatePath operationalStatePath;
    private static IltStatePath usageStatePath;
    private static IltStatePath administrativeStatePath;
    private static IltStatePath proceduralStatePath;
    private static IltStatePath availabilityStatePath;
    private static IltStatePath controlStatePath;
    private static IltStatePath standbyStatePath;
    private static IltStatePath repairStatePath;
    /**
     * Cached class object; each use tests it for null and loads it by name through loadClass only
     * when unset, so the lookup happens once.
     */
    static Class iltOSIClass;

    static {
        // BeginInit and EndInit bracket the class setup for tracing; the first ternary loads the
        // class, and the two later ones reuse the cached reference.
        Trace.BeginInit(iltOSIClass != null ? iltOSIClass : (iltOSIClass = loadClass("ilog.tgo.model.IltOSI")));
        systemInfo = new IltStateSystemInfo(iltOSIClass != null ? iltOSIClass : (iltOSIClass = loadClass("ilog.tgo.model.IltOSI")), IltrString.Osi_States);
        // The system and its paths start null so the first StateSystem() call, not class loading,
        // builds the hierarchy.
        stateSystem = null;
        operationalStatePath = null;
        usageStatePath = null;
        administrativeStatePath = null;
        proceduralStatePath = null;
        availabilityStatePath = null;
        controlStatePath = null;
        standbyStatePath = null;
        Trace.EndInit(iltOSIClass != null ? iltOSIClass : (iltOSIClass = loadClass("ilog.tgo.model.IltOSI")));
    }

    protected IltOSI() {
    }

    /**
     * Returns the shared state system, creating it on the first call. The field is assigned before
     * initialize() runs, which matters because initialize() calls StateSystem() itself; with the
     * field already set, that inner call returns the new system instead of creating a second one
     * and recursing.
     */
    public static IltStateSystem StateSystem() {
        if (stateSystem == null) {
            // The mapper attached here must stay an IltOSIDefaultMapper, because initialize()
            // casts getMapper() back to that type as its last step.
            IltStateSystem defaultstatesystem = IltStateSystem.New(
            		IltStateNames.OSI, new IltOSIDefaultMapper());
            stateSystem = defaultstatesystem;
            initialize();
        }
        return stateSystem;
    }

    /**
     * Runs the lazy build if needed, then returns the top aggregate path that initialize()
     * registered with setPrimaryStatePath.
     */
    public static IltStatePath GetPrimaryStatePath() {
        return StateSystem().getPrimaryStatePath();
    }

    /**
     * Each path getter checks its own field and, when null, calls StateSystem() only for its side
     * effect of running initialize(), then reads the field again. Once the system exists,
     * StateSystem() returns without calling initialize() again.
     */
    public static IltStatePath GetOperationalStatePath() {
        if (operationalStatePath == null) {
            StateSystem();
        }
        return operationalStatePath;
    }

    /**
     * Same lazy pattern as GetOperationalStatePath; the returned path has the primary aggregate
     * path as parent.
     */
    public static IltStatePath GetUsageStatePath() {
        if (usageStatePath == null) {
            StateSystem();
        }
        return usageStatePath;
    }

    public static IltStatePath GetAdministrativeStatePath() {
        if (administrativeStatePath == null) {
            StateSystem();
        }
        return administrativeStatePath;
    }

    /**
     * Returns a root path, parent null, unlike the three paths under the primary aggregate.
     */
    public static IltStatePath GetProceduralStatePath() {
        if (proceduralStatePath == null) {
            StateSystem();
        }
        return proceduralStatePath;
    }

    public static IltStatePath GetAvailabilityStatePath() {
        if (availabilityStatePath == null) {
            StateSystem();
        }
        return availabilityStatePath;
    }

    public static IltStatePath GetControlStatePath() {
        if (controlStatePath == null) {
            StateSystem();
        }
        return controlStatePath;
    }

    public static IltStatePath GetStandbyStatePath() {
        if (standbyStatePath == null) {
            StateSystem();
        }
        return standbyStatePath;
    }

    /**
     * Same lazy lookup as the other status getters, returning the root path of the repair
     * aggregate.
     */
    public static IltStatePath GetRepairStatePath() {
        if (repairStatePath == null) {
            StateSystem();
        }
        return repairStatePath;
    }

    // Builds the OSI state hierarchy and registers the state systems it depends on.
    private static void initialize() {
        // StateSystem() has already stored the system before calling this method, so this call
        // returns it at once without recursion.
        IltStateSystem defaultstatesystem = StateSystem();
        // The top aggregate is registered with the aggregate metainfo and added at the system
        // root; its path has no parent and becomes the primary path that the three symbolic states
        // hang under.
        IltAggregateState aggregatestate = new IltAggregateState(IltStateNames.OSI_STATE, IltrString.Osi_States);
        IltAggregateState.metainfo.addState(aggregatestate);
        IltStatePath statepath = new IltStatePath(null, aggregatestate);
        defaultstatesystem.add(aggregatestate);
        defaultstatesystem.setPrimaryStatePath(statepath);

        // Each symbolic state follows the same order: create, register with
        // IltSymbolicState.metainfo, record its path under the primary aggregate, add its values,
        // then add it to the system under that parent path. Reading State.Operational.Disabled
        // runs that class's static initializer first, so the constants are non-null when added.
        IltSymbolicState symbolicstate = new IltSymbolicState(IltStateNames.OPERATIONAL_STATE, IltrString.Operational_State, null);
        IltSymbolicState.metainfo.addState(symbolicstate);
        operationalStatePath = new IltStatePath(statepath, symbolicstate);
        symbolicstate.add(State.Operational.Disabled);
        symbolicstate.add(State.Operational.Enabled);
        defaultstatesystem.add(statepath, symbolicstate);

        // The usage state gets three values, added in the order Idle, Active, Busy.
        symbolicstate = new IltSymbolicState(IltStateNames.USAGE_STATE, IltrString.Usage_State, null);
        IltSymbolicState.metainfo.addState(symbolicstate);
        usageStatePath = new IltStatePath(statepath, symbolicstate);
        symbolicstate.add(State.Usage.Idle);
        symbolicstate.add(State.Usage.Active);
        symbolicstate.add(State.Usage.Busy);
        defaultstatesystem.add(statepath, symbolicstate);

        // Administrative values are added as Unlocked, ShuttingDown, Locked, the same three
        // created in State.Administrative's static block.
        symbolicstate = new IltSymbolicState(
            IltStateNames.ADMINISTRATIVE_STATE, IltrString.Administrative_State, null
        );
        IltSymbolicState.metainfo.addState(symbolicstate);
        administrativeStatePath = new IltStatePath(statepath, symbolicstate);
        symbolicstate.add(State.Administrative.Unlocked);
        symbolicstate.add(State.Administrative.ShuttingDown);
        symbolicstate.add(State.Administrative.Locked);
        defaultstatesystem.add(statepath, symbolicstate);

        // The five status aggregates are separate roots: their paths have a null parent and they
        // are added with add(aggregate) rather than under the primary path. Each holds the
        // singleton values of one nested class, here the four Procedural constants.
        aggregatestate = new IltAggregateState(IltStateNames.PROCEDURAL_STATUS, IltrString.Procedural_Status);
        IltAggregateState.metainfo.addState(aggregatestate);
        proceduralStatePath = new IltStatePath(null, aggregatestate);
        aggregatestate.add(Procedural.InitializationRequired);
        aggregatestate.add(Procedural.Initializing);
        aggregatestate.add(Procedural.Terminating);
        aggregatestate.add(Procedural.Reporting);
        defaultstatesystem.add(aggregatestate);

        // Availability carries nine values, the largest set among the status aggregates.
        aggregatestate = new IltAggregateState(IltStateNames.AVAILABILITY_STATUS, IltrString.Availability_Status);
        IltAggregateState.metainfo.addState(aggregatestate);
        availabilityStatePath = new IltStatePath(null, aggregatestate);
        aggregatestate.add(Availability.InTest);
        aggregatestate.add(Availability.Failed);
        aggregatestate.add(Availability.PowerOff);
        aggregatestate.add(Availability.OffDuty);
        aggregatestate.add(Availability.Degraded);
        aggregatestate.add(Availability.NotInstalled);
        aggregatestate.add(Availability.Dependency);
        aggregatestate.add(Availability.OffLine);
        aggregatestate.add(Availability.LogFull);
        defaultstatesystem.add(aggregatestate);

        // Control takes the four Control constants, built in the same way as the procedural
        // aggregate.
        aggregatestate = new IltAggregateState(IltStateNames.CONTROL_STATUS, IltrString.Control_Status);
        IltAggregateState.metainfo.addState(aggregatestate);
        controlStatePath = new IltStatePath(null, aggregatestate);
        aggregatestate.add(Control.SubjectToTest);
        aggregatestate.add(Control.ReservedForTest);
        aggregatestate.add(Control.PartOfServicesLocked);
        aggregatestate.add(Control.Suspended);
        defaultstatesystem.add(aggregatestate);

        // Standby and the repair aggregate below each hold a single value.
        aggregatestate = new IltAggregateState(IltStateNames.STANDBY_STATUS, IltrString.Standby_Status);
        IltAggregateState.metainfo.addState(aggregatestate);
        standbyStatePath = new IltStatePath(null, aggregatestate);
        aggregatestate.add(Standby.InStandby);
        defaultstatesystem.add(aggregatestate);

        aggregatestate = new IltAggregateState(IltStateNames.REPAIR_STATUS, IltrString.Repair_Status);
        IltAggregateState.metainfo.addState(aggregatestate);
        repairStatePath = new IltStatePath(null, aggregatestate);
        aggregatestate.add(Repair.UnderRepair);
        defaultstatesystem.add(aggregatestate);

        // The three other systems are linked only after every local state has been added, and the
        // mapper's initialize() runs last, after both the states and the linked systems are in
        // place.
        defaultstatesystem.useStateSystem(IltMisc.StateSystem());
        defaultstatesystem.useStateSystem(IltPerformance.StateSystem());
        defaultstatesystem.useStateSystem(IltSAN.StateSystem());

        ((IltOSIDefaultMapper)defaultstatesystem.getMapper()).initialize();
    }

    /**
     * The body is empty; calling it still forces IltOSI to load and run its static initializer,
     * since invoking a static method initializes its class.
     */
    public static void ForceInit(IltForceClassInit init) {}

    /**
     * Resolves a class by name for the static initializer, turning the checked
     * ClassNotFoundException into an unchecked NoClassDefFoundError carrying the same message.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Value object holding one operational, usage and administrative state. The three typed fields
     * and aggregateValue are kept in step: every setter writes both, the aggregate-value
     * constructor fills the fields from the value, and deserialization rebuilds the value from the
     * fields.
     */
    public static class State extends IltState implements Cloneable {

        /**
         * Created in the static block from the class object and the localized State label.
         */
        public static IltStateInfo metainfo;
        static final long serialVersionUID = 8077910846074605850L;
        static Class stateClass;

        static {
            // Same tracing bracket and cached class lookup as the outer static block, using this
            // class's own stateClass field.
            Trace.BeginInit(stateClass != null?
                stateClass :
                (stateClass = loadClass("ilog.tgo.model.IltOSI$State")));
            metainfo = new IltStateInfo(stateClass != null?
                stateClass :
                (stateClass = loadClass("ilog.tgo.model.IltOSI$State")),
                                        IltrString.State);
            Trace.EndInit(stateClass != null?
                stateClass :
                (stateClass = loadClass("ilog.tgo.model.IltOSI$State")));
        }

        /**
         * Returns the field itself rather than a copy, so later setter calls are visible through
         * the returned object.
         */
        public IltAggregateStateValue getValue() {
            return aggregateValue;
        }

        /**
         * Passing null turns notification off; each setter tests the field again on every call.
         */
        public void setNotifier(IltStateValueChangeNotifier notifier) {
            this.notifier = notifier;
        }

        private boolean hasNotifier() {
            return notifier != null;
        }

        public Operational getOperationalState() {
            return operationalState;
        }

        /**
         * Stores the field and the aggregate entry keyed by the path's last component. With a
         * notifier, the two stores are bracketed by startChangingState and endChangingState, and
         * listeners receive the path and new value before the bracket closes; without one, only
         * the stores happen. The path lookup may build the whole state system on first use.
         */
        public void setOperationalState(Operational state) {
            // The notifier test is read once into a local, so the start and end calls are made as
            // a pair.
            boolean notify = hasNotifier();
            if (notify) {
                notifier.startChangingState();
            }
            operationalState = state;
            IltStatePath statepath = IltOSI.GetOperationalStatePath();
            aggregateValue.set(statepath.getLastPathComponent(), state);
            if (notify) {
                notifier.setNotifyListeners(statepath, state);
                notifier.endChangingState();
            }
        }

        public Usage getUsageState() {
            return usageState;
        }

        /**
         * Same sequence as setOperationalState, keyed by the usage path's last component.
         */
        public void setUsageState(Usage state) {
            boolean notify = hasNotifier();
            if (notify) {
                notifier.startChangingState();
            }
            usageState = state;
            IltStatePath statepath = IltOSI.GetUsageStatePath();
            aggregateValue.set(statepath.getLastPathComponent(), state);
            if (notify) {
                notifier.setNotifyListeners(statepath, state);
                notifier.endChangingState();
            }
        }

        public Administrative getAdministrativeState() {
            return administrativeState;
        }

        /**
         * Same sequence as setOperationalState, keyed by the administrative path's last component.
         */
        public void setAdministrativeState(Administrative state) {
            boolean notify = hasNotifier();
            if (notify) {
                notifier.startChangingState();
            }
            administrativeState = state;
            IltStatePath statepath = IltOSI.GetAdministrativeStatePath();
            aggregateValue.set(statepath.getLastPathComponent(), state);
            if (notify) {
                notifier.setNotifyListeners(statepath, state);
                notifier.endChangingState();
            }
        }

        /**
         * aggregateValue must exist before the setters run, since each setter writes into it; the
         * notifier is still null here, so construction sends no notifications.
         */
        public State(Operational operational, Usage usage, Administrative administrative) {
            setDescription("Some OSI state");
            aggregateValue = new IltAggregateStateValue();
            setOperationalState(operational);
            setUsageState(usage);
            setAdministrativeState(administrative);
        }

        /**
         * Wraps the given value itself, so this state and the caller share it. Each field is read
         * with a cast, which throws ClassCastException if the stored entry is of another type.
         */
        public State(IltAggregateStateValue value) {
            setDescription("Some OSI state");
            aggregateValue = value;
            operationalState = (Operational) value.get(IltOSI.GetOperationalStatePath().getLastPathComponent());
            usageState = (Usage) value.get(IltOSI.GetUsageStatePath().getLastPathComponent());
            administrativeState = (Administrative) value.get(IltOSI.GetAdministrativeStatePath().getLastPathComponent());
        }

        /**
         * Appends one line per state through each value's own list method, in operational, usage,
         * administrative order; a null state field makes this throw NullPointerException.
         */
        public void list(IltStateListing listing, Object o) {
            operationalState.list(listing, o);
            usageState.list(listing, o);
            administrativeState.list(listing, o);
        }

        /**
         * The aggregate value is cloned so the copy can be changed without writing into the
         * original's value; the three state values are copied by reference. The notifier is
         * cleared, so listeners of the original hear nothing about changes to the clone.
         */
        public Object clone() {
            try {
                State state = (State) super.clone();
                state.aggregateValue = (IltAggregateStateValue) aggregateValue.clone();
                state.operationalState = operationalState;
                state.usageState = usageState;
                state.administrativeState = administrativeState;
                state.notifier = null;
                return state;
            } catch (CloneNotSupportedException exception) {
                // Reached only if the superclass clone throws; the checked exception is rethrown
                // as an unchecked InternalError.
                throw new InternalError();
            }
        }

        /**
         * Compares the three states by reference, with no equals call on them; the aggregate value
         * and notifier take no part. Example: two States built from Enabled, Idle and Unlocked are
         * equal even when only one has a notifier.
         */
        public boolean equals(Object o) {
            if (o instanceof State) {
                State state = (State) o;
                return
                (operationalState == state.operationalState)
                && (usageState == state.usageState)
                && (administrativeState == state.administrativeState);
            } else {
                return false;
            }
        }

        /**
         * Writes a one-byte format tag of 1 followed by the three states; the notifier is not
         * written, so a deserialized State has none.
         */
        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
            s.writeObject(operationalState);
            s.writeObject(usageState);
            s.writeObject(administrativeState);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // Any tag other than 1 is rejected with IlInvalidSerialVersionException before
            // anything else is read, so the write order and this check must change together.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                operationalState = (Operational) s.readObject();
                usageState = (Usage) s.readObject();
                administrativeState = (Administrative) s.readObject();
                // The aggregate value is not serialized; rebuild it from the three states.
                aggregateValue = new IltAggregateStateValue();
                aggregateValue.set(IltOSI.GetOperationalStatePath().getLastPathComponent(), operationalState);
                aggregateValue.set(IltOSI.GetUsageStatePath().getLastPathComponent(), usageState);
                aggregateValue.set(IltOSI.GetAdministrativeStatePath().getLastPathComponent(), administrativeState);
            }
        }

        /**
         * Same name-to-class lookup as IltOSI.loadClass, serving this class's static block.
         */
        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        /**
         * The three typed states; the setters, the aggregate-value constructor and readObject keep
         * them matching the entries in aggregateValue.
         */
        private Operational operationalState;
        private Usage usageState;
        private Administrative administrativeState;
        private IltAggregateStateValue aggregateValue;
        /**
         * Optional change listener bridge; left null by both constructors, not serialized, and
         * cleared on clone.
         */
        private IltStateValueChangeNotifier notifier;

        /**
         * Symbolic state value for State's operational slot; Disabled and Enabled are created once
         * in the static block and are the values initialize() adds to the operational state.
         */
        public static class Operational extends IltSymbolicState implements IltSymbolicStateValue {

            public static Operational Disabled;
            public static Operational Enabled;
            public static IltStateInfo metainfo;
            static final long serialVersionUID = 6929119936059757941L;
            static Class operationalClass;

            public Operational() {
            }

            public Operational(String name, String descr) {
                super(name, descr, null);
            }

            /**
             * Adds a single line labelled with the operational-state text and this value's
             * description; the second argument is not used.
             */
            public void list(IltStateListing listing, Object o) {
                listing.addLine(IltrString.Operational_State, getDescription());
            }

            /**
             * Only the version tag is written; the class adds no per-instance data of its own.
             */
            private void writeObject(ObjectOutputStream s) throws java.io.IOException {
                s.writeByte(1);
            }

            /**
             * Reads back and checks the tag; when it is 1 nothing else is read.
             */
            private void readObject(ObjectInputStream s)
                    throws java.io.IOException, ClassNotFoundException {
                byte j = s.readByte();
                if (j != 1) {
                    throw new IlInvalidSerialVersionException(this, j);
                } else {
                    return;
                }
            }

            static {
                Trace.BeginInit(operationalClass != null?
                    operationalClass :
                    (operationalClass = loadClass("ilog.tgo.model.IltOSI$State$Operational")));
                // The constants are created before metainfo, and the whole block runs on the first
                // access to any static member of this class.
                Disabled = new Operational(IltStateNames.OPERATIONAL_STATE_DISABLED,
                                           IltrString.Operational_State_Disabled);
                Enabled = new Operational(IltStateNames.OPERATIONAL_STATE_ENABLED,
                                          IltrString.Operational_State_Enabled);
                metainfo = new IltStateInfo(operationalClass != null?
                    operationalClass :
                    (operationalClass = loadClass("ilog.tgo.model.IltOSI$State$Operational")),
                                            IltrString.Operational_State);
                Trace.EndInit(operationalClass != null?
                    operationalClass :
                    (operationalClass = loadClass("ilog.tgo.model.IltOSI$State$Operational")));
            }

            static Class loadClass(String s) {
                try {
                    return Class.forName(s);
                }
                catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }

        }

        /**
         * Symbolic state value for State's usage slot, following the same pattern as Operational
         * with three constants: Idle, Active and Busy.
         */
        public static class Usage extends IltSymbolicState implements IltSymbolicStateValue {

            public static Usage Idle;
            public static Usage Active;
            public static Usage Busy;
            public static IltStateInfo metainfo;
            static final long serialVersionUID = -5641777856460951380L;
            static Class usageClass;

            public Usage() {
            }

            public Usage(String name, String descr) {
                super(name, descr, null);
            }

            /**
             * Adds one line labelled with the usage-state text and this value's description.
             */
            public void list(IltStateListing listing, Object o) {
                listing.addLine(IltrString.Usage_State, getDescription());
            }

            private void writeObject(ObjectOutputStream s) throws java.io.IOException {
                s.writeByte(1);
            }

            private void readObject(ObjectInputStream s)
                    throws java.io.IOException, ClassNotFoundException {
                // Rejects any tag other than 1 with IlInvalidSerialVersionException; a valid tag
                // leaves nothing more to read.
                byte j = s.readByte();
                if (j != 1) {
                    throw new IlInvalidSerialVersionException(this, j);
                } else {
                    return;
                }
            }

            static {
                Trace.BeginInit(usageClass != null?
                    usageClass :
                    (usageClass = loadClass("ilog.tgo.model.IltOSI$State$Usage")));
                // Idle, Active and Busy are each built from a state name constant and a localized
                // description, then metainfo is created.
                Idle = new Usage(IltStateNames.USAGE_STATE_IDLE,
                                 IltrString.Usage_State_Idle);
                Active = new Usage(IltStateNames.USAGE_STATE_ACTIVE,
                                   IltrString.Usage_State_Active);
                Busy = new Usage(IltStateNames.USAGE_STATE_BUSY,
                                 IltrString.Usage_State_Busy);
                metainfo = new IltStateInfo(usageClass != null?
                    usageClass :
                    (usageClass = loadClass("ilog.tgo.model.IltOSI$State$Usage")),
                                            IltrString.Usage_State);
                Trace.EndInit(usageClass != null?
                    usageClass :
                    (usageClass = loadClass("ilog.tgo.model.IltOSI$State$Usage")));
            }

            static Class loadClass(String s) {
                try {
                    return Class.forName(s);
                }
                catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }

        }

        /**
         * Symbolic state value for State's administrative slot, with three constants: Unlocked,
         * ShuttingDown and Locked.
         */
        public static class Administrative extends IltSymbolicState implements IltSymbolicStateValue {

            public static Administrative Unlocked;
            public static Administrative ShuttingDown;
            public static Administrative Locked;
            public static IltStateInfo metainfo;
            static final long serialVersionUID = -5693539284049942758L;
            static Class administrativeClass;

            public Administrative() {
            }

            public Administrative(String name, String descr) {
                super(name, descr, null);
            }

            /**
             * Adds one line labelled with the administrative-state text and this value's
             * description.
             */
            public void list(IltStateListing listing, Object o) {
                listing.addLine(IltrString.Administrative_State, getDescription());
            }

            private void writeObject(ObjectOutputStream s) throws java.io.IOException {
                s.writeByte(1);
            }

            private void readObject(ObjectInputStream s)
                    throws java.io.IOException, ClassNotFoundException {
                // Same one-byte version check as the other value classes.
                byte j = s.readByte();
                if (j != 1) {
                    throw new IlInvalidSerialVersionException(this, j);
                } else {
                    return;
                }
            }

            static {
                Trace.BeginInit(administrativeClass != null?
                    administrativeClass :
                    (administrativeClass = loadClass("ilog.tgo.model.IltOSI$State$Administrative")));
                // The three constants must exist before initialize() adds them to the
                // administrative state; reading any of them there runs this block first.
                Unlocked = new Administrative(IltStateNames.ADMINISTRATIVE_STATE_UNLOCKED,
                                              IltrString.Administrative_State_Unlocked);
                ShuttingDown = new Administrative(IltStateNames.ADMINISTRATIVE_STATE_SHUTTING_DOWN,
                                                  IltrString.Administrative_State_Shutting_Down);
                Locked = new Administrative(IltStateNames.ADMINISTRATIVE_STATE_LOCKED,
                                            IltrString.Administrative_State_Locked);
                metainfo = new IltStateInfo(administrativeClass != null?
                    administrativeClass :
                (administrativeClass = loadClass("ilog.tgo.model.IltOSI$State$Administrative")),
                                            IltrString.Administrative_State);
                Trace.EndInit(administrativeClass != null?
                    administrativeClass :
                    (administrativeClass = loadClass("ilog.tgo.model.IltOSI$State$Administrative")));
            }

            static Class loadClass(String s) {
                try {
                    return Class.forName(s);
                }
                catch(ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }

        }

    }

    /**
     * Unlike the three State value classes, this one does not implement IltSymbolicStateValue and
     * is not held by State; its constants are the values of the separate procedural-status
     * aggregate built in initialize().
     */
    public static class Procedural extends IltSymbolicState {

        public static Procedural InitializationRequired;
        public static Procedural Initializing;
        public static Procedural Terminating;
        public static Procedural Reporting;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -747043143498529271L;
        static Class proceduralClass;

        public Procedural() {
        }

        public Procedural(String name, String descr) {
            super(name, descr, null);
        }

        /**
         * Adds one line labelled with the procedural-status text and this value's description.
         */
        public void list(IltStateListing listing, Object o) {
            listing.addLine(IltrString.Procedural_Status, getDescription());
        }

        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // A tag other than 1 raises IlInvalidSerialVersionException; otherwise nothing further
            // is read.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                return;
            }
        }

        static {
            Trace.BeginInit(proceduralClass != null?
                proceduralClass :
                (proceduralClass = loadClass("ilog.tgo.model.IltOSI$Procedural")));
            // Four constants are created here, in the same order initialize() adds them to the
            // procedural aggregate.
            InitializationRequired = new Procedural(IltStateNames.PROCEDURAL_STATUS_INITIALIZATION_REQUIRED,
                                                    IltrString.Procedural_Status_Initialization_Required);
            Initializing = new Procedural(IltStateNames.PROCEDURAL_STATUS_INITIALIZING,
                                          IltrString.Procedural_Status_Initializing);
            Terminating = new Procedural(IltStateNames.PROCEDURAL_STATUS_TERMINATING,
                                         IltrString.Procedural_Status_Terminating);
            Reporting = new Procedural(IltStateNames.PROCEDURAL_STATUS_REPORTING,
                                       IltrString.Procedural_Status_Reporting);
            metainfo = new IltStateInfo(proceduralClass != null?
                proceduralClass :
                (proceduralClass = loadClass("ilog.tgo.model.IltOSI$Procedural")),
                                        IltrString.Procedural_Status);
            Trace.EndInit(proceduralClass != null?
                proceduralClass :
                (proceduralClass = loadClass("ilog.tgo.model.IltOSI$Procedural")));
        }

        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }

    /**
     * Status values for the availability aggregate; the nine constants are created once in the
     * static block.
     */
    public static class Availability extends IltSymbolicState {

        public static Availability InTest;
        public static Availability Failed;
        public static Availability PowerOff;
        public static Availability OffDuty;
        public static Availability Degraded;
        public static Availability NotInstalled;
        public static Availability Dependency;
        public static Availability OffLine;
        public static Availability LogFull;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -4178517656379138000L;
        static Class availabilityClass;

        public Availability() {
        }

        public Availability(String name, String descr) {
            super(name, descr, null);
        }

        /**
         * Adds one line labelled with the availability-status text and this value's description.
         */
        public void list(IltStateListing listing, Object o) {
            listing.addLine(IltrString.Availability_Status, getDescription());
        }

        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // Same one-byte version check as the other status classes.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                return;
            }
        }

        static {
            Trace.BeginInit(availabilityClass != null?
                availabilityClass :
                (availabilityClass = loadClass("ilog.tgo.model.IltOSI$Availability")));
            // The nine constants are created in the same order initialize() adds them, from InTest
            // through LogFull.
            InTest = new Availability(IltStateNames.AVAILABILITY_STATUS_IN_TEST,
                                      IltrString.Availability_Status_In_Test);
            Failed = new Availability(IltStateNames.AVAILABILITY_STATUS_FAILED,
                                      IltrString.Availability_Status_Failed);
            PowerOff = new Availability(IltStateNames.AVAILABILITY_STATUS_POWER_OFF,
                                        IltrString.Availability_Status_Power_Off);
            OffDuty = new Availability(IltStateNames.AVAILABILITY_STATUS_OFF_DUTY,
                                       IltrString.Availability_Status_Off_Duty);
            Degraded = new Availability(IltStateNames.AVAILABILITY_STATUS_DEGRADED,
                                        IltrString.Availability_Status_Degraded);
            NotInstalled = new Availability(IltStateNames.AVAILABILITY_STATUS_NOT_INSTALLED,
                                            IltrString.Availability_Status_Not_Installed);
            Dependency = new Availability(IltStateNames.AVAILABILITY_STATUS_DEPENDENCY,
                                          IltrString.Availability_Status_Dependency);
            OffLine = new Availability(IltStateNames.AVAILABILITY_STATUS_OFF_LINE,
                                       IltrString.Availability_Status_Off_Line);
            LogFull = new Availability(IltStateNames.AVAILABILITY_STATUS_LOG_FULL,
                                       IltrString.Availability_Status_Log_Full);
            metainfo = new IltStateInfo(availabilityClass != null?
                availabilityClass :
                (availabilityClass = loadClass("ilog.tgo.model.IltOSI$Availability")),
                                        IltrString.Availability_Status);
            Trace.EndInit(availabilityClass != null?
                availabilityClass :
                (availabilityClass = loadClass("ilog.tgo.model.IltOSI$Availability")));
        }

        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }

    /**
     * Status values for the control aggregate, with four constants created once in the static
     * block.
     */
    public static class Control extends IltSymbolicState {

        public static Control SubjectToTest;
        public static Control ReservedForTest;
        public static Control PartOfServicesLocked;
        public static Control Suspended;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -8265404314664215193L;
        static Class controlClass;

        public Control() {
        }

        public Control(String name, String descr) {
            super(name, descr, null);
        }

        /**
         * Adds one line labelled with the control-status text and this value's description.
         */
        public void list(IltStateListing listing, Object o) {
            listing.addLine(IltrString.Control_Status, getDescription());
        }

        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // Tag check mirroring writeObject; only the value 1 is accepted.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                return;
            }
        }

        static {
            Trace.BeginInit(controlClass != null?
                controlClass :
                (controlClass = loadClass("ilog.tgo.model.IltOSI$Control")));
            // The four constants are created in the order initialize() adds them: SubjectToTest,
            // ReservedForTest, PartOfServicesLocked, Suspended.
            SubjectToTest = new Control(IltStateNames.CONTROL_STATUS_SUBJECT_TO_TEST,
                                        IltrString.Control_Status_Subject_To_Test);
            ReservedForTest = new Control(IltStateNames.CONTROL_STATUS_RESERVED_FOR_TEST,
                                          IltrString.Control_Status_Reserved_For_Test);
            PartOfServicesLocked = new Control(IltStateNames.CONTROL_STATUS_PART_OF_SERVICES_LOCKED,
                                               IltrString.Control_Status_Part_of_Services_Locked);
            Suspended = new Control(IltStateNames.CONTROL_STATUS_SUSPENDED,
                                    IltrString.Control_Status_Suspended);
            metainfo = new IltStateInfo(controlClass != null?
                controlClass :
                (controlClass = loadClass("ilog.tgo.model.IltOSI$Control")),
                                        IltrString.Control_Status);
            Trace.EndInit(controlClass != null?
                controlClass :
                (controlClass = loadClass("ilog.tgo.model.IltOSI$Control")));
        }

        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }

    /**
     * Status values for the standby aggregate, which holds the single InStandby constant.
     */
    public static class Standby extends IltSymbolicState {

        public static Standby InStandby;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = 1135074783561932898L;
        static Class standbyClass;

        public Standby() {
        }

        public Standby(String name, String descr) {
            super(name, descr, null);
        }

        /**
         * Adds one line labelled with the standby-status text and this value's description.
         */
        public void list(IltStateListing listing, Object o) {
            listing.addLine(IltrString.Standby_Status, getDescription());
        }

        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // Same tag check as the other status classes; a valid stream carries nothing after the
            // byte.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                return;
            }
        }

        static {
            Trace.BeginInit(standbyClass != null?
                standbyClass :
                (standbyClass = loadClass("ilog.tgo.model.IltOSI$Standby")));
            InStandby = new Standby(IltStateNames.STANDBY_STATUS_IN_STANDBY,
                                    IltrString.Standby_Status_In_Standby);
            metainfo = new IltStateInfo(standbyClass != null?
                standbyClass :
                (standbyClass = loadClass("ilog.tgo.model.IltOSI$Standby")),
                                        IltrString.Standby_Status);
            Trace.EndInit(standbyClass != null?
                standbyClass :
                (standbyClass = loadClass("ilog.tgo.model.IltOSI$Standby")));
        }

        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }

    /**
     * Status values for the repair aggregate, which holds the single UnderRepair constant.
     */
    public static class Repair extends IltSymbolicState {

        public static Repair UnderRepair;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -7608528566339271370L;
        static Class repairClass;

        public Repair() {
        }

        public Repair(String name, String descr) {
            super(name, descr, null);
        }

        /**
         * Adds one line labelled with the repair-status text and this value's description.
         */
        public void list(IltStateListing listing, Object o) {
            listing.addLine(IltrString.Repair_Status, getDescription());
        }

        private void writeObject(ObjectOutputStream s) throws java.io.IOException {
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
                throws java.io.IOException, ClassNotFoundException {
            // Rejects any tag other than 1; a valid stream carries nothing after the byte.
            byte j = s.readByte();
            if (j != 1) {
                throw new IlInvalidSerialVersionException(this, j);
            } else {
                return;
            }
        }

        static {
            Trace.BeginInit(repairClass != null?
                repairClass :
                (repairClass = loadClass("ilog.tgo.model.IltOSI$Repair")));
            // UnderRepair is created before metainfo, matching the order used by every other
            // status class.
            UnderRepair = new Repair(IltStateNames.REPAIR_STATUS_UNDER_REPAIR,
                                     IltrString.Repair_Status_Under_Repair);
            metainfo = new IltStateInfo(repairClass != null?
                repairClass :
                (repairClass = loadClass("ilog.tgo.model.IltOSI$Repair")),
                                        IltrString.Repair_Status);
            Trace.EndInit(repairClass != null?
                repairClass :
                (repairClass = loadClass("ilog.tgo.model.IltOSI$Repair")));
        }

        static Class loadClass(String s) {
            try {
                return Class.forName(s);
            }
            catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

    }

}
