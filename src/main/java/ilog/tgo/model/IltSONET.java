package ilog.tgo.model;

import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleMapping;
import ilog.tgo.lang.IltEnum;
import ilog.tgo.lang.IltEnumInfo;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

/**
 * A set of constants for describing the states of a SONET object.
 * <p>
 * <a name="IltSONETTable"></a>
 * <table border="1" width="100%">
 * <tr><th colspan="2" bgcolor="#99ccff">SONET States</th><tr>
 * <tr><th bgcolor="#ffffcc" align="left">Name of the State</th><th bgcolor="#ffffcc" align="left">When the state is used</th></tr>
  * <tr bgcolor="#ffffff"><td>Disabled</td><td>The object is stripped of all SONET
 *                               functionalities that are not vital 
 *                               to the appearance and topological 
 *                               structure on the diagram.</td></tr>
 *  * <tr bgcolor="#ffffff"><td>Inactive</td><td>The object is not ready to forward traffic as
 *                               one of its main electric powers fails.</td></tr>
 * <tr bgcolor="#ffffff"><td>Active</td><td>The object is completely ready to transport traffic.</td></tr>
 * <tr bgcolor="#ffffff"><td>ActiveProtecting</td><td>The object is completely ready to transport
 *                                     traffic but it is carrying the protection traffic 
 *                                     of another SONET object.</td></tr>
 * <tr bgcolor="#ffffff"><td>TroubledProtected</td><td>The object has malfunctions but they are
 *                                     repaired by means of protection.</td></tr>
 * <tr bgcolor="#ffffff"><td>TroubledUnprotected</td><td>The object has malfunctions that have not been repaired.</td></tr>
 * </table>
 * <a name="IltSONETProtectionTable"></a>
 *   <table border="1" width="100%">
 * <tr><th colspan="2" bgcolor="#99ccff">SONET Protection Types</th><tr>
 * <tr><th bgcolor="#ffffcc" align="left">Name of the protection</th><th bgcolor="#ffffcc" 
 *     align="left">Reason of a switch of a protection object</th></tr>
 *  <tr bgcolor="#ffffff"><td>Locked</td><td>The protection path is unavailable.</td></tr>
 * <tr bgcolor="#ffffff"><td>Exercisor</td><td>The protection path is under test. This event occurs 
 *                                on a spare links only.</td></tr>
 * <tr bgcolor="#ffffff"><td>WaitToRestore</td><td>Traffic is switched from the protection path 
 *                                    back to a working path, but some determined 
 *                                   "quiescent" period must pass before 
 *                                   the hierarchy switches the traffic.</td></tr>
 * <tr bgcolor="#ffffff"><td>ForcedSwitch</td><td>The working path is unavailable due to a command
 *                                   from a higher level in the hierarchy, whereby
 *                                   a manual switch can be overridden.</td></tr>
 * <tr bgcolor="#ffffff"><td>ManualSwitch</td><td>A command from the service operator forces traffic
 *                                   to its protection path.</td></tr>
 * <tr bgcolor="#ffffff"><td>Pending</td><td>A switch has been started but not completed.</td></tr>
 * </table>
 * 
 */
public class IltSONET
{
    static IltStateSystemInfo stateSystemInfo;
    /**
     * Built on first use by StateSystem() and null until then.
     */
    private static IltStateSystem stateSystem;
    /**
     * Both protection paths are assigned only inside initStateSystem. Read them through
     * GetFromProtectionsPath and GetToProtectionsPath, which build the system first if needed.
     */
    private static IltStatePath fromProtectionsPath;
    private static IltStatePath toProtectionsPath;

    static
    {
        Trace.BeginInit(IltSONET.class);
        stateSystemInfo = new IltStateSystemInfo(IltSONET.class, IltrString.SONET_States);
        // Left null on purpose: the state system, its mapper and the systems it uses are built on
        // the first StateSystem() call, not when this class loads.
        stateSystem = null;
        Trace.EndInit(IltSONET.class);
    }

    /**
     * Default constructor.
     * Protected to avoid instance creation.
     */
    protected IltSONET()
    {
    }

    /**
     * Returns the SONET state system.
     * @see State
     */
    public static IltStateSystem StateSystem()
    {
        // Lazy construction. Every later call returns the same instance.
        if (stateSystem == null)
        {
            // The field is assigned before initStateSystem runs. That method, and the mapper's
            // initialize it calls, call StateSystem() again; the non-null field makes those calls
            // return this partly built system instead of recursing without end.
            stateSystem = IltStateSystem.New(IltStateNames.SONET, new IltSONETDefaultMapper());
            initStateSystem();
        }
        return stateSystem;
    }

    /**
     * Permet de definir une nouvelle SONET State.
     *
     * @param s String SONET State name.
     * @return The state.
     */
    public static State NewState(String s)
    {
        // Passes null as the first constructor argument and the given string as the second. The
        // two-argument form instead rejects a null first argument.
        State state = new State(null, s);
        registerState(state);
        return state;
    }

    /**
     * s is the name of the new state and must not be null; s1 is passed as the second constructor
     * argument. The state is registered exactly as in the one-argument form.
     */
    public static State NewState(String s, String s1)
    {
        if (s == null)
            throw new NullPointerException("Name of a new SONET state cannot be null");

        State state = new State(s, s1);
        registerState(state);
        return state;
    }

    /**
     * Adds the state under the primary symbolic state. Going through StateSystem() builds the
     * system first if this is the first use.
     */
    protected static void AddNewState(State state)
    {
        StateSystem().add(GetPrimaryStatePath(), state);
    }

    /**
     * Order matters. First the state goes into State.metainfo. Then its base style is created and
     * given empty single and pair mappings. Only after that is the state added to this system and
     * to IltBiSONET.
     */
    private static void registerState(State state)
    {
        State.metainfo.addState(state);

        // Creates and caches a base style named after the state if none is registered yet.
        IltBaseStyle basestyle = IltSONETDefaultMapper.GetBaseStyle(state);
        // Starts the new style with an empty mapping in the object mapper.
        IltObject.Mapper.SetBaseStyleMapping(basestyle, new IltBaseStyleMapping());
        Enumeration enumeration = IltBaseStyle.metainfo.elements();
        do
        {
            if (!enumeration.hasMoreElements())
                break;
            IltBaseStyle basestyle1 = (IltBaseStyle)enumeration.nextElement();
            // These four traffic styles are never used as the first element of a pair ending in
            // the new style.
            if (basestyle1 == IltBaseStyle.CarryingTraffic || basestyle1 == IltBaseStyle.NoTraffic || basestyle1 == IltBaseStyle.OutOfService || basestyle1 == IltBaseStyle.NotInstalled)
                continue;
            for (Enumeration enumeration1 = IltBaseStyle.metainfo.elements(); enumeration1.hasMoreElements();)
            {
                IltBaseStyle basestyle2 = (IltBaseStyle)enumeration1.nextElement();
                // With the new style N and listed styles A and B, the pairs created are (N,A),
                // (N,B), (N,N), (A,N) and (B,N). Nothing is created unless N itself appears in
                // IltBaseStyle.metainfo, because both tests compare against entries of that list.
                if (basestyle1 == basestyle)
                    IltLink.Mapper.SetBaseBiStyleMapping(basestyle, basestyle2, new IltBaseStyleMapping());
                else
                if (basestyle2 == basestyle)
                    IltLink.Mapper.SetBaseBiStyleMapping(basestyle1, basestyle, new IltBaseStyleMapping());
            }

        } while (true);
        // The same state object is registered with both this state system and IltBiSONET.
        AddNewState(state);
        IltBiSONET.AddNewState(state);
    }

    /**
     * Permet de definir une nouvelle SONET Protection.
     *
     * @param s String name of the protection scheme.
     * @return The new protection.
     */
    public static Protection NewProtection(String s)
    {
        // The first argument is null, as in NewState(String).
        Protection protection = new Protection(null, s);
        Protection.metainfo.addState(protection);
        // Java evaluates StateSystem() before reading fromProtectionsPath. So on a first call the
        // path is already set when it is read, and the same holds for toProtectionsPath. The
        // protection becomes available at both ends of a link.
        StateSystem().add(fromProtectionsPath, protection);
        StateSystem().add(toProtectionsPath, protection);
        return protection;
    }

    public static Protection NewProtection(String s, String s1)
    {
        // Same registration as the one-argument form, with s passed as the first constructor
        // argument.
        Protection protection = new Protection(s, s1);
        Protection.metainfo.addState(protection);
        StateSystem().add(fromProtectionsPath, protection);
        StateSystem().add(toProtectionsPath, protection);
        return protection;
    }

    /**
     * Returns the primary state path of the SONET manager.
     */
    public static IltStatePath GetPrimaryStatePath()
    {
        // Triggers construction of the state system if needed.
        return StateSystem().getPrimaryStatePath();
    }

    /**
     * Returns the state path for the protection of the "from" end of the link.
     */
    public static IltStatePath GetFromProtectionsPath()
    {
        // A null path means the system has not been built yet. Building it assigns both paths.
        if (fromProtectionsPath == null)
            StateSystem();

        return fromProtectionsPath;
    }

    /**
     * Returns the state path for the protection of the "to" end of the link.
     */
    public static IltStatePath GetToProtectionsPath()
    {
        if (toProtectionsPath == null)
            StateSystem();

        return toProtectionsPath;
    }

    
    /**
     * Defines the SONET state system.
     */
    private static void initStateSystem()
    {
        // This returns the field already assigned by StateSystem(), not a new system. The mapper's
        // initialize is run last because it reads the primary path and both protection paths set
        // below.
        IltStateSystem stateSystem = StateSystem();

        // primarySymbolicState
        IltSymbolicState primarySymbolicState = new IltSymbolicState(IltStateNames.SONET_STATE, IltrString.SONET_State, null);
        // Referencing State.Disabled and the others below runs State's static initializer if it
        // has not run yet.
        IltSymbolicState.metainfo.addState(primarySymbolicState);
        primarySymbolicState.add(State.Disabled);
        primarySymbolicState.add(State.Inactive);
        primarySymbolicState.add(State.Active);
        primarySymbolicState.add(State.ActiveProtecting);
        primarySymbolicState.add(State.TroubledProtected);
        primarySymbolicState.add(State.TroubledUnprotected);
        stateSystem.add(primarySymbolicState);
        // The primary path must be set before the mapper initializes, since initialize registers
        // the primary mapper on it.
        stateSystem.setPrimaryStatePath(new IltStatePath(null, primarySymbolicState));

        // fromProtectedState
        IltAggregateState fromProtectedState = new IltAggregateState(IltStateNames.SONET_FROM_PROTECTIONS, null);
        IltAggregateState.metainfo.addState(fromProtectedState);
        // The same six Protection objects are added to both the "from" and the "to" aggregates, so
        // each end of a link can carry any protection on its own.
        fromProtectedState.add(Protection.Locked);
        fromProtectedState.add(Protection.Exercisor);
        fromProtectedState.add(Protection.WaitToRestore);
        fromProtectedState.add(Protection.ForcedSwitch);
        fromProtectedState.add(Protection.ManualSwitch);
        fromProtectedState.add(Protection.Pending);
        stateSystem.add(fromProtectedState);
        fromProtectionsPath = new IltStatePath(null, fromProtectedState);

        // toProtectedState
        IltAggregateState toProtectedState = new IltAggregateState(IltStateNames.SONET_TO_PROTECTIONS, null);
        IltAggregateState.metainfo.addState(toProtectedState);
        toProtectedState.add(Protection.Locked);
        toProtectedState.add(Protection.Exercisor);
        toProtectedState.add(Protection.WaitToRestore);
        toProtectedState.add(Protection.ForcedSwitch);
        toProtectedState.add(Protection.ManualSwitch);
        toProtectedState.add(Protection.Pending);
        stateSystem.add(toProtectedState);
        toProtectionsPath = new IltStatePath(null, toProtectedState);


        // Use the other state systems
        stateSystem.useStateSystem(IltMisc.StateSystem());
        stateSystem.useStateSystem(IltPerformance.StateSystem());
        stateSystem.useStateSystem(IltSAN.StateSystem());

        // set the default mapper
        ((IltSONETDefaultMapper)stateSystem.getMapper()).initialize();
    }

    /**
     * Forces the initialization of this class.
     */
    public static void ForceInit(IltForceClassInit c)
    {
    }

    /**
     * Looks a class up by name. A ClassNotFoundException becomes a NoClassDefFoundError that keeps
     * the same message.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Internal class used to represent a SONET from/to protection.
     */
    public static class ProtectionAt extends IltState
        implements Cloneable
    {

        /**
         * The link end this protection applies to, paired with the protection itself.
         */
        private End end;
        private Protection protection;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -1730691232533455651L;
        static Class ownClass;

        static
        {
            // The class object is looked up once, cached in the static field and reused by the
            // next two statements.
            Trace.BeginInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$ProtectionAt")));
            metainfo = new IltStateInfo(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$ProtectionAt")), "ProtectionAt");
            Trace.EndInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$ProtectionAt")));
        }

        public ProtectionAt(End end1, Protection protection1)
        {
            end = end1;
            protection = protection1;
        }

        public End getEnd()
        {
            return end;
        }

        public Protection getProtection()
        {
            return protection;
        }

        /**
         * Writes format version byte 1, then end, then protection. readObject must read them back
         * in the same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException
        {
            out.writeByte(1);
            out.writeObject(end);
            out.writeObject(protection);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            // Only format version 1 is accepted. Any other byte raises
            // IlInvalidSerialVersionException before any field is read.
            byte version = in.readByte();
            switch (version)
            {
            case 1: // '\001'
                end = (End)in.readObject();
                protection = (Protection)in.readObject();
                return;
            }
            throw new IlInvalidSerialVersionException(this, version);
        }

        static Class classForName(String s)
        {
            try
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * SONET protection scheme.
     */
    public static class Protection extends IltSymbolicState
    {

        /**
         * Locked State.
         */
        public static Protection Locked;
        /**
         * Exercisor State.
         */
        public static Protection Exercisor;
        /**
         * Wait to restore state.
         */
        public static Protection WaitToRestore;
        /**
         * Forced switch state.
         */
        public static Protection ForcedSwitch;
        /**
         * Manual switch state.
         */
        public static Protection ManualSwitch;
        /**
         * Pending state.
         */
        public static Protection Pending;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = -735421764369842445L;
        static Class ownClass;

        static
        {
            Trace.BeginInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$Protection")));
            // The six built-in protections are created before metainfo exists and are not added to
            // it here. Protections from NewProtection are added to metainfo.
            Locked = new Protection(IltStateNames.SONET_PROTECTION_LOCKED, IltrString.SONET_Protection_Locked);
            Exercisor = new Protection(IltStateNames.SONET_PROTECTION_EXERCISOR, IltrString.SONET_Protection_Exercisor);
            WaitToRestore = new Protection(IltStateNames.SONET_PROTECTION_WAIT_TO_RESTORE, IltrString.SONET_Protection_Wait_To_Rest);
            ForcedSwitch = new Protection(IltStateNames.SONET_PROTECTION_FORCED_SWITCH, IltrString.SONET_Protection_Forced_Switch);
            ManualSwitch = new Protection(IltStateNames.SONET_PROTECTION_MANUAL_SWITCH, IltrString.SONET_Protection_Manual_Switch);
            Pending = new Protection(IltStateNames.SONET_PROTECTION_PENDING, IltrString.SONET_Protection_Pending);
            metainfo = new IltStateInfo(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$Protection")), IltrString.SONET_Protection);
            Trace.EndInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$Protection")));
        }

        public Protection()
        {
        }

        /**
         * Passes s and s1 to the symbolic state constructor with a null third argument.
         */
        public Protection(String s, String s1)
        {
            super(s, s1, null);
        }

        /**
         * Only the format version byte is written. This method streams no fields of its own.
         */
        private void writeObject(ObjectOutputStream out) throws IOException
        {
            out.writeByte(1);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            // Any version other than 1 raises IlInvalidSerialVersionException.
            byte version = in.readByte();
            switch (version)
            {
            case 1: // '\001'
                return;
            }
            throw new IlInvalidSerialVersionException(this, version);
        }

        static Class classForName(String s)
        {
            try
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

    /**
     * Type safe enumeration for specifing which end of the link is covered 
     * by this status.
     */
    public static final class End extends IltEnum
    {

        /**
         * Each new End takes the next counter value, so the first instance gets 0 and the second
         * gets 1.
         */
        int ordinal = End.counter++;
        private static int counter;
        public static End From;
        public static End To;
        public static IltEnumInfo metainfo;
        static final long serialVersionUID = 2452226514011813913L;
        static Class ownClass;

        static
        {
            Trace.BeginInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$End")));
            // The counter starts from 0 before any End instance can exist.
            counter = 0;
            metainfo = new IltEnumInfo(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$End")));
            Trace.EndInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$End")));
        }

        /**
         * Only the format version byte is written. The ordinal field is not streamed by this
         * method.
         */
        private void writeObject(ObjectOutputStream out) throws IOException
        {
            out.writeByte(1);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            byte version = in.readByte();
            switch (version)
            {
            case 1: // '\001'
                return;
            }
            throw new IlInvalidSerialVersionException(this, version);
        }

        static Class classForName(String s)
        {
            try
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }


    /**
     * SONET State.
     * @see IltSONET
     */
    public static class State extends IltSymbolicState
        implements IltSymbolicStateValue
    {

        /**
         *  Disabled State of a SONET object.
         */
        public static State Disabled;
        /**
         *  Inactive State of a SONET object.
         */
        public static State Inactive;
        /**
         *  Active State of a SONET object.
         */
        public static State Active;
        /**
         *  ActiveProtecting State of a SONET object.
         */
        public static State ActiveProtecting;
        /**
         *  TroubleProtected State of a SONET object.
         */
        public static State TroubledProtected;
        /**
         *  TroubleUnprotected State of a SONET object.
         */
        public static State TroubledUnprotected;
        public static IltStateInfo metainfo;
        static final long serialVersionUID = 4551669388597741818L;
        static Class ownClass;

        static
        {
            Trace.BeginInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$State")));
            // The six built-in states are created before metainfo exists and are not added to it
            // here. States from NewState are added through registerState.
            Disabled = new State(IltStateNames.SONET_STATE_DISABLED, IltrString.SONET_State_Disabled);
            Inactive = new State(IltStateNames.SONET_STATE_INACTIVE, IltrString.SONET_State_Inactive);
            Active = new State(IltStateNames.SONET_STATE_ACTIVE, IltrString.SONET_State_Active);
            ActiveProtecting = new State(IltStateNames.SONET_STATE_ACTIVE_PROTECTING, IltrString.SONET_State_Active_Protecting);
            TroubledProtected = new State(IltStateNames.SONET_STATE_TROUBLED_PROTECTED, IltrString.SONET_State_Troubled_Protected);
            TroubledUnprotected = new State(IltStateNames.SONET_STATE_TROUBLED_UNPROTECTED, IltrString.SONET_State_Troubled_Unprotected);
            metainfo = new IltStateInfo(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$State")), IltrString.SONET_State);
            Trace.EndInit(ownClass != null ? ownClass : (ownClass = classForName("ilog.tgo.model.IltSONET$State")));
        }

        public State()
        {
        }

        /**
         * Passes s and s1 to the symbolic state constructor with a null third argument.
         */
        public State(String s, String s1)
        {
            super(s, s1, null);
        }

        /**
         * Only the format version byte is written. readObject accepts version 1 and nothing else.
         */
        private void writeObject(ObjectOutputStream out) throws IOException
        {
            out.writeByte(1);
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            byte version = in.readByte();
            switch (version)
            {
            case 1: // '\001'
                return;
            }
            throw new IlInvalidSerialVersionException(this, version);
        }

        static Class classForName(String s)
        {
            try
            {
                return Class.forName(s);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }

}
