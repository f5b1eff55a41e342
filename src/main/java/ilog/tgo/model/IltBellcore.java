/*
 * Defines the Bellcore state system: a three-value primary state and a set of secondary states,
 * each a shared instance of a nested IltSymbolicState subclass created in that class's static
 * initializer from a programmatic name in IltStateNames and a display string in IltrString.
 * StateSystem() lazily builds one shared IltStateSystem under the class lock. It creates the
 * system with an IltBellcoreDefaultMapper, then initStates groups the primary states under one
 * node that becomes the primary state path, adds every secondary state, composes the Misc,
 * Performance and SAN state systems, and initializes the mapper last. GetPrimaryStatePath goes
 * through the same lazy build. Both nested classes serialize only a one-byte version marker, and a
 * read must find the same value.
 */
package ilog.tgo.model;

import ilog.tgo.resource.IltrString;

/**
 * The <code>IltBellcore</code> class provides the Bellcore states for TGO elements.
 * It provides access to the concept of primary and secondary states.
 * 
 * <p>The primary state has three values:</p>
 * <ul>
 * <li>Disabled Idle (the system is unavailable for use or under test but is not processing traffic)</li>
 * <li>Enabled Idle (the system is available for use but is not processing traffic)</li>
 * <li>Enabled Active (the system is available for use and in the process of handling traffic)</li>
 * </ul>
 * <p>The secondary state of a managed object is used to define additional information about an object.</p>
 * 
 * @see IltStateSystem
 */
public class IltBellcore
{

  /**
   * Primary state values; the three constants and metainfo are created when this class is first
   * initialized, for example when initStates first reads State.DisabledIdle. Unlike SecState, this
   * class also implements IltSymbolicStateValue.
   */
  public static class State extends IltSymbolicState implements IltSymbolicStateValue
  {
    /**
     * (Disabled, Idle): The system is unavailable for use or under test but is not processing traffic.
     */
    public static State DisabledIdle;
    /**
     * (Enabled, Idle): The system is available for use but is not processing traffic.
     */
    public static State EnabledIdle;
    /**
     * (Enabled, Active): The system is available for use and in the process of handling traffic.
     */
    public static State EnabledActive;

    /**
     * the state information for this state definition
     */
    public static IltStateInfo metainfo;

    /**
     * Creates a new state.
     */
    public State()
    {
    }

    /**
     * Creates a new state.
     * @param name the programmatic name of the state
     * @param description a long description for the state
     */
    public State( String name, String description )
    {
      super( name, description, null );
    }

    //reads and checks the serial version byte
    private void readObject( java.io.ObjectInputStream in ) throws java.io.IOException, ClassNotFoundException
    {
      // Reads the single marker byte written by writeObject; State declares no instance fields of
      // its own, so this byte is all this class level puts in the stream, and any value other than
      // 1 rejects the object.
      byte serialVersionInput = in.readByte();
      if ( serialVersionInput != 1 )
        throw new ilog.util.IlInvalidSerialVersionException( this, serialVersionInput );
    }

    //writes the serial version byte
    private void writeObject( java.io.ObjectOutputStream out ) throws java.io.IOException
    {
      // Must stay symmetric with readObject: changing the byte written here without accepting it
      // there makes every stream written afterwards unreadable.
      byte serialVersionOutput = 1;
      out.writeByte( serialVersionOutput );
    }

    /**
     * Fixed stream identity; changing it makes previously serialized State objects fail to
     * deserialize with an InvalidClassException.
     */
    static final long serialVersionUID = 4452475804790562365L;

    static
    {
      // BeginInit and EndInit bracket the constant creation so Trace can report the initialization
      // of this class.
      ilog.tgo.util.Trace.BeginInit( State.class );
      DisabledIdle  = new State( IltStateNames.BELLCORE_STATE_DISABLED_IDLE, IltrString.Bellcore_State_Disabled_Idle );
      EnabledIdle   = new State( IltStateNames.BELLCORE_STATE_ENABLED_IDLE, IltrString.Bellcore_State_Enabled_Idle );
      EnabledActive = new State( IltStateNames.BELLCORE_STATE_ENABLED_ACTIVE, IltrString.Bellcore_State_Enabled_Active );
      // Created after the three states, so the state information is built once all primary values
      // exist.
      metainfo = new IltStateInfo( State.class, IltrString.Primary_State );
      ilog.tgo.util.Trace.EndInit( State.class );
    }
  }

  /**
   * Secondary state values, added to the state system individually rather than grouped under the
   * primary path node; each constant is created once in the static initializer below, when the
   * class is first initialized.
   */
  public static class SecState extends IltSymbolicState
  {
    public static SecState Blocked;
    public static SecState Busy;
    public static SecState Combined;
    public static SecState Diagnostic;
    public static SecState Disconnected;
    public static SecState Disabled;
    public static SecState Exercise;
    public static SecState FacilityFailure;
    public static SecState FarEndProcessorOutage;
    public static SecState Fault;
    public static SecState Forced;
    public static SecState Idle;
    public static SecState IdleReceive;
    public static SecState IdleTransmit;
    public static SecState InhibitInProgress;
    public static SecState LockedOut;
    public static SecState LoopbackTest;
    public static SecState MismatchOfEquipment;
    public static SecState Monitor;
    public static SecState Maintenance;
    public static SecState MaintenanceLimited;
    public static SecState Overflow;
    public static SecState PerformanceMonitorInhibited;
    public static SecState Power;
    public static SecState PrePostService;
    public static SecState ProtectionReleaseInhibited;
    public static SecState ProtectionSwitchExercise;
    public static SecState ProtectionSwitchInhibited;
    public static SecState Protocol;
    public static SecState Rearrangement;
    public static SecState RedLined;
    public static SecState SuspendBoth;
    public static SecState SupportedEntityAbsent;
    public static SecState SupportedEntityExists;
    public static SecState SupportingEntityOutage;
    public static SecState SupportingEntitySwapped;
    public static SecState SuspendOrigination;
    public static SecState SuspendTermination;
    public static SecState ColdStandby;
    public static SecState HotStandby;
    public static SecState StandbyInhibited;
    public static SecState StandbySwitched;
    public static SecState SwitchedSystemActivity;
    public static SecState SoftwareTransferInhibited;
    public static SecState SoftwareTransferOnly;
    public static SecState SoftwareDownloading;
    public static SecState SoftwareUploading;
    public static SecState Transferred;
    public static SecState TerminatedBoth;
    public static SecState TerminatedFrom;
    public static SecState TerminatedTo;
    public static SecState Test;
    public static SecState TestFailure;
    public static SecState Unassigned;
    public static SecState Unequipped;
    public static SecState Working;

    /**
     * State information for the secondary states, created in the static initializer after every
     * constant has been assigned.
     */
    public static IltStateInfo metainfo;
    /**
     * No-argument constructor, which leaves name and display to the superclass defaults; only the
     * two-argument form is used for the constants below.
     */
    public SecState()
    {
    }

    /**
     * Passes null as the third superclass argument, the same way the primary State constructor
     * does.
     */
    public SecState( String name, String display )
    {
      super( name, display, null );
    }

    //reads and checks the serial version byte
    private void readObject( java.io.ObjectInputStream in ) throws java.io.IOException, ClassNotFoundException
    {
      // Same one-byte version check as in State; SecState declares no instance fields, so nothing
      // else of this class level is read here.
      byte serialVersionInput = in.readByte();
      if ( serialVersionInput != 1 )
        throw new ilog.util.IlInvalidSerialVersionException( this, serialVersionInput );
    }

    //writes the serial version byte
    private void writeObject( java.io.ObjectOutputStream out ) throws java.io.IOException
    {
      // Writes the marker that readObject requires to be exactly 1.
      byte serialVersionOutput = 1;
      out.writeByte( serialVersionOutput );
    }
    /**
     * Fixed stream identity for SecState; changing it breaks reading of previously serialized
     * secondary states.
     */
    static final long serialVersionUID = -4691982625265298618L;

    static
    {
      // Brackets creation of all secondary constants for Trace, matching the EndInit call after
      // metainfo is built.
      ilog.tgo.util.Trace.BeginInit( SecState.class );
      Blocked = new SecState( IltStateNames.BELLCORE_SECSTATE_BLOCKED, IltrString.Bellcore_SecState_Blocked );
      Busy = new SecState( IltStateNames.BELLCORE_SECSTATE_BUSY, IltrString.Bellcore_SecState_Busy );
      Combined = new SecState( IltStateNames.BELLCORE_SECSTATE_COMBINED, IltrString.Bellcore_SecState_Combined );
      Diagnostic = new SecState( IltStateNames.BELLCORE_SECSTATE_DIAGNOSTIC, IltrString.Bellcore_SecState_Diagnostic );
      Disconnected = new SecState( IltStateNames.BELLCORE_SECSTATE_DISCONNECTED, IltrString.Bellcore_SecState_Disconnected );
      Disabled = new SecState( IltStateNames.BELLCORE_SECSTATE_DISABLED, IltrString.Bellcore_SecState_Disabled );
      Exercise = new SecState( IltStateNames.BELLCORE_SECSTATE_EXERCISE, IltrString.Bellcore_SecState_Exercise );
      FacilityFailure = new SecState( IltStateNames.BELLCORE_SECSTATE_FACILITY_FAILURE, IltrString.Bellcore_SecState_Facility_Failure );
      FarEndProcessorOutage = new SecState( IltStateNames.BELLCORE_SECSTATE_FAR_END_PROCESSOR_OUTAGE, IltrString.Bellcore_SecState_Far_End_Processor_Outage );
      Fault = new SecState( IltStateNames.BELLCORE_SECSTATE_FAULT, IltrString.Bellcore_SecState_Fault );
      Forced = new SecState( IltStateNames.BELLCORE_SECSTATE_FORCED, IltrString.Bellcore_SecState_Forced );
      Idle = new SecState( IltStateNames.BELLCORE_SECSTATE_IDLE, IltrString.Bellcore_SecState_Idle );
      IdleReceive = new SecState( IltStateNames.BELLCORE_SECSTATE_IDLE_RECEIVE, IltrString.Bellcore_SecState_Idle_Receive );
      IdleTransmit = new SecState( IltStateNames.BELLCORE_SECSTATE_IDLE_TRANSMIT, IltrString.Bellcore_SecState_Idle_Transmit );
      InhibitInProgress = new SecState( IltStateNames.BELLCORE_SECSTATE_INHIBIT_IN_PROGRESS, IltrString.Bellcore_SecState_Inhibit_In_Progress );
      LockedOut = new SecState( IltStateNames.BELLCORE_SECSTATE_LOCKED_OUT, IltrString.Bellcore_SecState_Locked_Out );
      LoopbackTest = new SecState( IltStateNames.BELLCORE_SECSTATE_LOOPBACK_TEST, IltrString.Bellcore_SecState_Loopback_Test );
      MismatchOfEquipment = new SecState( IltStateNames.BELLCORE_SECSTATE_MISMATCH_OF_EQUIPMENT, IltrString.Bellcore_SecState_Mismatch_Of_Equipment );
      Monitor = new SecState( IltStateNames.BELLCORE_SECSTATE_MONITOR, IltrString.Bellcore_SecState_Monitor );
      Maintenance = new SecState( IltStateNames.BELLCORE_SECSTATE_MAINTENANCE, IltrString.Bellcore_SecState_Maintenance );
      MaintenanceLimited = new SecState( IltStateNames.BELLCORE_SECSTATE_MAINTENANCE_LIMITED, IltrString.Bellcore_SecState_Maintenance_Limited );
      Overflow = new SecState( IltStateNames.BELLCORE_SECSTATE_OVERFLOW, IltrString.Bellcore_SecState_Overflow );
      PerformanceMonitorInhibited = new SecState( IltStateNames.BELLCORE_SECSTATE_PERFORMANCE_MONITOR_INHIBITED, IltrString.Bellcore_SecState_Performance_Monitor_Inhibited );
      Power = new SecState( IltStateNames.BELLCORE_SECSTATE_POWER, IltrString.Bellcore_SecState_Power );
      PrePostService = new SecState( IltStateNames.BELLCORE_SECSTATE_PRE_POST_SERVICE, IltrString.Bellcore_SecState_Pre_Post_Service );
      ProtectionReleaseInhibited = new SecState( IltStateNames.BELLCORE_SECSTATE_PROTECTION_RELEASE_INHIBITED, IltrString.Bellcore_SecState_Protection_Release_Inhibited );
      ProtectionSwitchExercise = new SecState( IltStateNames.BELLCORE_SECSTATE_PROTECTION_SWITCH_EXERCISE, IltrString.Bellcore_SecState_Protection_Switch_Exercise );
      ProtectionSwitchInhibited = new SecState( IltStateNames.BELLCORE_SECSTATE_PROTECTION_SWITCH_INHIBITED, IltrString.Bellcore_SecState_Protection_Switch_Inhibited );
      Protocol = new SecState( IltStateNames.BELLCORE_SECSTATE_PROTOCOL, IltrString.Bellcore_SecState_Protocol );
      Rearrangement = new SecState( IltStateNames.BELLCORE_SECSTATE_REARRANGEMENT, IltrString.Bellcore_SecState_Rearrangement );
      RedLined = new SecState( IltStateNames.BELLCORE_SECSTATE_RED_LINED, IltrString.Bellcore_SecState_Red_Lined );
      SuspendBoth = new SecState( IltStateNames.BELLCORE_SECSTATE_SUSPEND_BOTH, IltrString.Bellcore_SecState_Suspend_Both );
      SupportedEntityAbsent = new SecState( IltStateNames.BELLCORE_SECSTATE_SUPPORTED_ENTITY_ABSENT, IltrString.Bellcore_SecState_Supported_Entity_Absent );
      SupportedEntityExists = new SecState( IltStateNames.BELLCORE_SECSTATE_SUPPORTED_ENTITY_EXISTS, IltrString.Bellcore_SecState_Supported_Entity_Exists );
      SupportingEntityOutage = new SecState( IltStateNames.BELLCORE_SECSTATE_SUPPORTED_ENTITY_OUTAGE, IltrString.Bellcore_SecState_Supported_Entity_Outage );
      SupportingEntitySwapped = new SecState( IltStateNames.BELLCORE_SECSTATE_SUPPORTED_ENTITY_SWAPPED, IltrString.Bellcore_SecState_Supported_Entity_Swapped );
      SuspendOrigination = new SecState( IltStateNames.BELLCORE_SECSTATE_SUSPEND_ORIGINATION, IltrString.Bellcore_SecState_Suspend_Origination );
      SuspendTermination = new SecState( IltStateNames.BELLCORE_SECSTATE_SUSPEND_TERMINATION, IltrString.Bellcore_SecState_Suspend_Termination );
      ColdStandby = new SecState( IltStateNames.BELLCORE_SECSTATE_COLD_STANDBY, IltrString.Bellcore_SecState_Cold_Standby );
      HotStandby = new SecState( IltStateNames.BELLCORE_SECSTATE_HOT_STANDBY, IltrString.Bellcore_SecState_Hot_Standby );
      StandbyInhibited = new SecState( IltStateNames.BELLCORE_SECSTATE_STANDBY_INHIBITED, IltrString.Bellcore_SecState_Standby_Inhibited );
      StandbySwitched = new SecState( IltStateNames.BELLCORE_SECSTATE_STANDBY_SWITCHED, IltrString.Bellcore_SecState_Standby_Switched );
      SwitchedSystemActivity = new SecState( IltStateNames.BELLCORE_SECSTATE_SWITCHED_SYSTEM_ACTIVITY, IltrString.Bellcore_SecState_Switched_System_Activity );
      SoftwareTransferInhibited = new SecState( IltStateNames.BELLCORE_SECSTATE_SOFTWARE_TRANSFER_INHIBITED, IltrString.Bellcore_SecState_Software_Transfer_Inhibited );
      SoftwareTransferOnly = new SecState( IltStateNames.BELLCORE_SECSTATE_SOFTWARE_TRANSFER_ONLY, IltrString.Bellcore_SecState_Software_Transfer_Only );
      SoftwareDownloading = new SecState( IltStateNames.BELLCORE_SECSTATE_SOFTWARE_DOWNLOADING, IltrString.Bellcore_SecState_Software_Downloading );
      SoftwareUploading = new SecState( IltStateNames.BELLCORE_SECSTATE_SOFTWARE_UPLOADING, IltrString.Bellcore_SecState_Software_Uploading );
      Transferred = new SecState( IltStateNames.BELLCORE_SECSTATE_TRANSFERRED, IltrString.Bellcore_SecState_Transferred );
      TerminatedBoth = new SecState( IltStateNames.BELLCORE_SECSTATE_TERMINATED_BOTH, IltrString.Bellcore_SecState_Terminated_Both );
      TerminatedFrom = new SecState( IltStateNames.BELLCORE_SECSTATE_TERMINATED_FROM, IltrString.Bellcore_SecState_Terminated_From );
      TerminatedTo = new SecState( IltStateNames.BELLCORE_SECSTATE_TERMINATED_TO, IltrString.Bellcore_SecState_Terminated_To );
      Test = new SecState( IltStateNames.BELLCORE_SECSTATE_TEST, IltrString.Bellcore_SecState_Test );
      TestFailure = new SecState( IltStateNames.BELLCORE_SECSTATE_TEST_FAILURE, IltrString.Bellcore_SecState_Test_Failure );
      Unassigned = new SecState( IltStateNames.BELLCORE_SECSTATE_UNASSIGNED, IltrString.Bellcore_SecState_Unassigned );
      Unequipped = new SecState( IltStateNames.BELLCORE_SECSTATE_UNEQUIPPED, IltrString.Bellcore_SecState_Unequipped );
      Working = new SecState( IltStateNames.BELLCORE_SECSTATE_WORKING, IltrString.Bellcore_SecState_Working );
      // Built last, after all secondary constants exist, mirroring the order in State.
      metainfo = new IltStateInfo( SecState.class, IltrString.Secondary_State );
      ilog.tgo.util.Trace.EndInit( SecState.class );
    }
  }

  /**
   * Returns the Bellcore state system, creating it on first use.
   * @return the created state system
   */
  public static synchronized IltStateSystem StateSystem()
  {
    // The check runs under the class lock, so concurrent first callers wait and only one builds
    // the system; other threads see it only after initStates returns. A call back into this method
    // from the same thread during initStates would get the partly filled system.
    if ( stateSystem == null )
    {
      // stateSystem must be assigned before initStates runs, because initStates calls
      // StateSystem() itself; with the field still null that call would start another build and
      // recurse without end.
      stateSystem = IltStateSystem.New( IltStateNames.BELLCORE, new IltBellcoreDefaultMapper() );
      initStates();
    }
    // Every later call returns the same instance without rebuilding it.
    return stateSystem;
  }

  /**
   * Package-level information about this state system, created once in the class static
   * initializer from the class object and the Bellcore_States display string.
   */
  static IltStateSystemInfo stateSystemInfo;
  /**
   * Null until the first StateSystem() call; that method is the only place that assigns it a
   * system.
   */
  private static IltStateSystem stateSystem = null;

  /**
   * Returns the state path for the primary state.
   * @return the state path for the primary state
   */
  public static IltStatePath GetPrimaryStatePath()
  {
    // Triggers the lazy build if needed, then returns the path that initStates set from the root
    // to the primary state group node.
    return StateSystem().getPrimaryStatePath();
  }


  /**
   * Populates the system just created by StateSystem(), which is its only caller; the order
   * matters: primary states and path first, then secondary states, then composed systems, and the
   * mapper is initialized only after all of them are in place.
   */
  private static void initStates()
  {
    // Re-entrant call: this thread already holds the class lock and stateSystem is non-null, so it
    // returns the new instance instead of starting another build.
    IltStateSystem ss = StateSystem();
    //define primary state path
    IltSymbolicState PS = new IltSymbolicState( IltStateNames.BELLCORE_STATE, null, null );
    // The group node is registered with IltSymbolicState's own state information before the three
    // primary values are attached under it.
    IltSymbolicState.metainfo.addState( PS );
    PS.add( State.DisabledIdle );
    PS.add( State.EnabledIdle );
    PS.add( State.EnabledActive );
    ss.add( PS );
    // The path starts at the root (null parent) and ends at the group node, so the primary state
    // path covers the three State values and none of the secondary states.
    ss.setPrimaryStatePath( new IltStatePath( null, PS ) );

    // Secondary states are added straight to the system rather than under the primary group node,
    // so each stays separate from the primary state path.
    ss.add( IltBellcore.SecState.Blocked );
    ss.add( IltBellcore.SecState.Busy );
    ss.add( IltBellcore.SecState.Combined );
    ss.add( IltBellcore.SecState.Diagnostic );
    ss.add( IltBellcore.SecState.Disconnected );
    ss.add( IltBellcore.SecState.Disabled );
    ss.add( IltBellcore.SecState.Exercise );
    ss.add( IltBellcore.SecState.FacilityFailure );
    ss.add( IltBellcore.SecState.FarEndProcessorOutage );
    ss.add( IltBellcore.SecState.Fault );
    ss.add( IltBellcore.SecState.Forced );
    ss.add( IltBellcore.SecState.Idle );
    ss.add( IltBellcore.SecState.IdleReceive );
    ss.add( IltBellcore.SecState.IdleTransmit );
    ss.add( IltBellcore.SecState.InhibitInProgress );
    ss.add( IltBellcore.SecState.LockedOut );
    ss.add( IltBellcore.SecState.LoopbackTest );
    ss.add( IltBellcore.SecState.MismatchOfEquipment );
    ss.add( IltBellcore.SecState.Monitor );
    ss.add( IltBellcore.SecState.Maintenance );
    ss.add( IltBellcore.SecState.MaintenanceLimited );
    ss.add( IltBellcore.SecState.Overflow );
    ss.add( IltBellcore.SecState.PerformanceMonitorInhibited );
    ss.add( IltBellcore.SecState.Power );
    ss.add( IltBellcore.SecState.ProtectionReleaseInhibited );
    ss.add( IltBellcore.SecState.ProtectionSwitchExercise );
    ss.add( IltBellcore.SecState.ProtectionSwitchInhibited );
    ss.add( IltBellcore.SecState.Protocol );
    ss.add( IltBellcore.SecState.Rearrangement );
    ss.add( IltBellcore.SecState.RedLined );
    ss.add( IltBellcore.SecState.SuspendBoth );
    ss.add( IltBellcore.SecState.SupportedEntityAbsent );
    ss.add( IltBellcore.SecState.SupportedEntityExists );
    ss.add( IltBellcore.SecState.SupportingEntityOutage );
    ss.add( IltBellcore.SecState.SupportingEntitySwapped );
    ss.add( IltBellcore.SecState.SuspendOrigination );
    ss.add( IltBellcore.SecState.SuspendTermination );
    ss.add( IltBellcore.SecState.ColdStandby );
    ss.add( IltBellcore.SecState.HotStandby );
    ss.add( IltBellcore.SecState.StandbyInhibited );
    ss.add( IltBellcore.SecState.StandbySwitched );
    ss.add( IltBellcore.SecState.SwitchedSystemActivity );
    ss.add( IltBellcore.SecState.SoftwareTransferInhibited );
    ss.add( IltBellcore.SecState.SoftwareTransferOnly );
    ss.add( IltBellcore.SecState.SoftwareDownloading );
    ss.add( IltBellcore.SecState.SoftwareUploading );
    ss.add( IltBellcore.SecState.Transferred );
    ss.add( IltBellcore.SecState.TerminatedBoth );
    ss.add( IltBellcore.SecState.TerminatedFrom );
    ss.add( IltBellcore.SecState.TerminatedTo );
    ss.add( IltBellcore.SecState.Test );
    ss.add( IltBellcore.SecState.TestFailure );
    ss.add( IltBellcore.SecState.Working );
    ss.add( IltBellcore.SecState.Unassigned );
    ss.add( IltBellcore.SecState.PrePostService );
    ss.add( IltBellcore.SecState.Unequipped );
    //compose with the other state systems
    ss.useStateSystem( IltMisc.StateSystem() );
    // Adds the performance state system to this one.
    ss.useStateSystem( IltPerformance.StateSystem() );
    // Adds the SAN state system, the last system composed before the mapper is initialized.
    ss.useStateSystem( IltSAN.StateSystem() );
    ( ( IltBellcoreDefaultMapper )ss.getMapper() ).initialize();
  }

  /**
   * Protected so the class is not instantiated from outside its package or subclasses; all access
   * goes through the static members.
   */
  protected IltBellcore()
  {
  }

  /**
   * Calling any static method initializes the class first, so this empty method runs the static
   * initializer below; the parameter is not read.
   */
  public static void ForceInit( ilog.tgo.lang.IltForceClassInit IlForceClassInitParam )
  {
    //empty method to force static initialization of the class
  }

  /**
   * Cached Class object for IltBellcore, filled on first use by the static initializer through
   * loadClass.
   */
  static java.lang.Class bellcoreClass;
  /**
   * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
   * same message, so it can be called from a static initializer expression.
   */
  static java.lang.Class loadClass( String className )
  {
    try
    {
      return java.lang.Class.forName( className );
    }
    catch ( java.lang.ClassNotFoundException cnfexc )
    {
      throw new java.lang.NoClassDefFoundError( cnfexc.getMessage() );
    }
  }

  static
  {
    // The conditional loads the class only while bellcoreClass is null; the first use stores the
    // result, and the two later uses in this block reuse it.
    ilog.tgo.util.Trace.BeginInit( ( bellcoreClass == null ? bellcoreClass = loadClass( "ilog.tgo.model.IltBellcore" ) : bellcoreClass ) );
    // Creates the state system information here, while stateSystem itself is still unbuilt.
    stateSystemInfo = new IltStateSystemInfo( ( bellcoreClass == null ? bellcoreClass = loadClass( "ilog.tgo.model.IltBellcore" ) : bellcoreClass ), IltrString.Bellcore_States );
    // Leaves the state system unbuilt after class initialization; the first StateSystem() call
    // builds it.
    stateSystem = null;
    // Closes the Trace bracket opened at the start of this block, using the same cached class
    // object.
    ilog.tgo.util.Trace.EndInit( ( bellcoreClass == null ? bellcoreClass = loadClass( "ilog.tgo.model.IltBellcore" ) : bellcoreClass ) );
  }
}
