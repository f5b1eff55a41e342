package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * IltMisc is the class that hosts the miscellaneous network elements
 * secondary states system.
 */
public class IltMisc
{
	/**
	 * Opens the trace bracket before the static fields below are initialized. The closing block
	 * must stay after every static field.
	 */
	static
	{
		Trace.BeginInit(IltMisc.class);
	}

	/** The misc secondary state info instance. */
	static IltStateSystemInfo stateSystemInfo = new IltStateSystemInfo(IltMisc.class, IltrString.Additional_Secondary_States);
	
	 /** The network element state system instance.*/
	 private static IltStateSystem stateSystem = null; 

	 static
	 {
		 Trace.EndInit(IltMisc.class);
	 }
	 
	 /**
	  * Protected, so the class is used through its static members but can still be subclassed.
	  */
	 protected IltMisc()
	 {
	 }
	 
	 /**
	  * Returns the miscellaneous network element's secondary state system.
	  * @return The secondary state system.
	  */
	 public static IltStateSystem StateSystem()
	 {
		 // The field is assigned before registerSecStates runs because that method calls
		 // StateSystem() again. If the assignment came afterwards, the call would recurse without
		 // end.
		 if(stateSystem==null)
		 {
			 stateSystem = IltStateSystem.New(IltStateNames.MISC, new IltMiscDefaultMapper());
		     registerSecStates();
		 }
		 return stateSystem;
	 }
	 
	 /**
	  * Utility function to create a new secondary state with no 
	  * description. The newly created state is added to the miscellaneous 
	  * network element's secondary state system.
	  * @param name The name of the new secondary state.
	  */
	 public static SecState NewSecState(String name)
	 {
	 	return NewSecState(name,null);
	 }
	 
	 /**
	  * Utility function to create a new secondary state
	  * The newly created state is added to the miscellaneous 
	  * network element's secondary state system.
	  * @param name The name of the new secondary state.
	  * @param description The description of the new secondary state.
	  */
	 public static SecState NewSecState(String name, String description)
	 {
	 	// The state is registered both in the shared SecState metainfo and in the state system. On
	 	// first use, StateSystem() also creates the system and registers the predefined states
	 	// before this state is added.
	 	SecState result = new SecState(name,description);
	 	SecState.metainfo.addState(result);
	 	StateSystem().add(result);
	 	return result;
	 }
	 
	 private static void registerSecStates()
	 {
		 // Runs once, from StateSystem(), after the field is set. The mapper is initialized only
		 // after every predefined state is added, so each state with a default image gets its
		 // mapper.
		 IltStateSystem system = StateSystem();
		 system.add(SecState.SoftwareUpload);
		 system.add(SecState.SoftwareDownload);
		 system.add(SecState.SoftwareLimitExceeded);
		 system.add(SecState.MismatchedCard);
		 system.add(SecState.UnknownCard);
		 system.add(SecState.DoorAjar);
		 system.add(SecState.LowTemperatureWarning);
		 system.add(SecState.HighTemperatureWarning);
		 system.add(SecState.TestPassed);
		 system.add(SecState.TestFailed);
		 system.add(SecState.ThresholdCrossing);
		 system.add(SecState.PlanToRemove);
		 system.add(SecState.UnderRepair);
		 
		 ((IltMiscDefaultMapper)system.getMapper()).initialize();
	 }

	 /**
	  * Force the initialization of the category.
	  */
	 public static void ForceInit(IltForceClassInit param)
	 {
		 // Empty method. Used to force 
		 // the static initializer to be called for this class.
	 }

	 
	
	 /**
	  * The misc secondary state type.
	  */
	 public static class SecState extends IltSymbolicState 
	 { 
	   static
	   {
	     // The Begin/End trace calls bracket the predefined states and metainfo. Keep all static
	     // fields between them.
	     Trace.BeginInit(SecState.class);
	   }

	   // Additional states are added 
	   // as public static fields to 
	   // make their use intuitive. 
	   /** The software upload secondary state. */
	   public static SecState SoftwareUpload = new SecState(IltStateNames.MISC_SECSTATE_SOFTWARE_UPLOAD, IltrString.Additional_SecState_Software_Upload);	    
	   /** The software download secondary state. */
	   public static SecState SoftwareDownload = new SecState(IltStateNames.MISC_SECSTATE_SOFTWARE_DOWNLOAD, IltrString.Additional_SecState_Software_Download);
	   /** The Software limit exceeded secondary state. */
	   public static SecState SoftwareLimitExceeded = new SecState(IltStateNames.MISC_SECSTATE_SOFTWARE_LIMIT_EXCEEDED, IltrString.Additional_SecState_Software_Limit_Exceeded); 
	   /** The mismatched card secondary state. */
	   public static SecState MismatchedCard = new SecState(IltStateNames.MISC_SECSTATE_MISMATCHED_CARD, IltrString.Additional_SecState_Mismatched_Card); 
	   /** The unkown card secondary state. */
	   public static SecState UnknownCard = new SecState(IltStateNames.MISC_SECSTATE_UNKNOWN_CARD, IltrString.Additional_SecState_Unknown_Card); 
	   /** The door ajar secondary state. */
	   public static SecState DoorAjar = new SecState(IltStateNames.MISC_SECSTATE_DOOR_AJAR, IltrString.Additional_SecState_Door_Ajar); 
	   /** The low temperature warning secondary state. */
	   public static SecState LowTemperatureWarning = new SecState(IltStateNames.MISC_SECSTATE_LOW_TEMPERATURE_WARNING, IltrString.Additional_SecState_Low_Temperature_Warning); 
	   /** The high temperature warning secondary state. */
	   public static SecState HighTemperatureWarning = new SecState(IltStateNames.MISC_SECSTATE_HIGH_TEMPERATURE_WARNING, IltrString.Additional_SecState_High_Temperature_Warning); 
	   /** The test passed secondary state. */
	   public static SecState TestPassed = new SecState(IltStateNames.MISC_SECSTATE_TEST_PASSED, IltrString.Additional_SecState_Test_Passed); 
	   /** The test failed secondary state. */
	   public static SecState TestFailed = new SecState(IltStateNames.MISC_SECSTATE_TEST_FAILED, IltrString.Additional_SecState_Test_Failed); 
	   /** The threshold crossing secondary state. */
	   public static SecState ThresholdCrossing = new SecState(IltStateNames.MISC_SECSTATE_THRESHOLD_CROSSING, IltrString.Additional_SecState_Threshold_Crossing); 
	   /** The plan to remove secondary state. */
	   public static SecState PlanToRemove = new SecState(IltStateNames.MISC_SECSTATE_PLAN_TO_REMOVE, IltrString.Additional_SecState_Plan_To_Remove); 
	   /** The under repair secondary state. */
	   public static SecState UnderRepair = new SecState(IltStateNames.MISC_SECSTATE_UNDER_REPAIR,IltrString.Additional_SecState_Under_Repair);
	    
	   /** 
	    * The description of the secondary states.
	    */
	   public static IltStateInfo metainfo = new IltStateInfo(SecState.class, IltrString.Additional_SecState);

	   /**
	    * Explicit value, so stream compatibility does not depend on the computed default, which
	    * changes when the class is edited.
	    */
	   static final long serialVersionUID = -7232503833631929045L;

	   static
	   {
	     Trace.EndInit(SecState.class);
	   }

	   /**
	    * Default constructor.
	    */
	   public SecState()
	   {
	   }
	   
	   /**
	    * Constructor.
	    */
	   public SecState(String name, String description)
	   {
	   	super(name, description, null);
	   }
	   
     /**
      * Writes the serial version number.
      */
     private void writeObject(ObjectOutputStream s) throws IOException
     {
        // Only a version byte is written, and SecState declares no instance fields of its own.
        // readObject must read back exactly this byte.
        s.writeByte(1); // Serial Version Number 
     }

     /**
      * Reads and checks the serial version number.
      */
     private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
     {
       byte v = s.readByte();

       // Any other version is rejected, so a stream in another format fails instead of being
       // misread.
       if(v != 1) // Serial Version Number
         throw new IlInvalidSerialVersionException(this, v);
     }     
	 } 
}
