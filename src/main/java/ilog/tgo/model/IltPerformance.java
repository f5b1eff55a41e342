package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 
 * Secondary performance states, such as input, output, print, generic,
 * power, temperature and bandwidth.
 * The In and Out states also come in Kb, Mb and Gb variants.
 */ 
public class IltPerformance {

    /**
     * Class object filled through classForName on first use by the static blocks.
     */
    static Class performanceClass;

    static {
        Trace.BeginInit(performanceClass == null ? (performanceClass = classForName("ilog.tgo.model.IltPerformance"))
                        : performanceClass);
    }
    
    /**
     * This initializer runs between the two static blocks, in text order. A system built in the
     * first block would be reset to null here.
     */
    private static IltStateSystem stateSystem = null;    //state system for performance states

    static {
        // Builds the state system while the class loads, so the standard states exist before any
        // use.
        StateSystem();
        Trace.EndInit(performanceClass == null ? (performanceClass = classForName("ilog.tgo.model.IltPerformance"))
                      : performanceClass);
    }

    /** 
     * Protected constructor for non-instantiability
     */ 
    protected IltPerformance() {
    }

    /**
     * Returns the state system for performance states, creating it on first use.
     * @return An IltStateSystem holding all defined Performance states
     * such as: SecState.In_Kb, SecState.Generic
     */
    public static IltStateSystem StateSystem() {
        // addStandardStates calls back into this method. Because stateSystem is assigned before
        // that call, the inner call returns it instead of building a second one.
        if (stateSystem == null) {
            stateSystem = IltStateSystem.New(IltStateNames.PERFORMANCE, new IltPerformanceDefaultMapper());
            addStandardStates();
        }
        return stateSystem;
    }
    
    /**
     * Adds a new Performance state to the system
     * @param name A unique name that becomes visible to the user.
     * @param label The label of the state
     * @return The newly created state
     */
    public static SecState NewSecState(String name, String label) {
        // StateSystem() creates the system and its standard states if they do not exist yet.
        SecState state = new SecState(name,label);
        StateSystem().add(state);
        return state;
    }
    
    /**
     * Creates the standard, default performance states.  This method is called from
     * <code>StateSystem()</code> the first time the system is used or referenced.
     */
    private static void addStandardStates() {
        // The first reference to SecState runs its static block, which creates every constant
        // added here. The mapper is initialized only after all standard states are in the system.
        IltStateSystem system = StateSystem();
        system.add(SecState.Input);
        system.add(SecState.In);
        system.add(SecState.In_Kb);
        system.add(SecState.In_Mb);
        system.add(SecState.In_Gb);
        system.add(SecState.Output);
        system.add(SecState.Out);
        system.add(SecState.Out_Kb);
        system.add(SecState.Out_Mb);
        system.add(SecState.Out_Gb);
        system.add(SecState.Print);
        system.add(SecState.Generic);
        system.add(SecState.Power);
        system.add(SecState.Temperature);
        system.add(SecState.Bandwidth);
        ((IltPerformanceDefaultMapper)system.getMapper()).initialize();
    }

    /**
     * Empty body. Calling any static method forces this class's static initialization, which
     * registers the standard states.
     */
    public static void ForceInit(IltForceClassInit f) {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so this can be used inside
     * static initializers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * To allow for custom Performance state definitions.
     */
    public static class SecState extends IltLimitedNumericState {
        /** Generic input state. */
        public static SecState Input;

        /** Input state. */
        public static SecState In;

        /** Input state in kilobytes. */
        public static SecState In_Kb;

        /** Input state in megabytes. */
        public static SecState In_Mb;

        /** Input state in gigabytes. */
        public static SecState In_Gb;

        /** Generic output state. */
        public static SecState Output;
        
        /** Output state. */
        public static SecState Out;

        /** Output state in kilobytes. */
        public static SecState Out_Kb;

        /** Output state in megabytes. */
        public static SecState Out_Mb;

        /** Output state in gigabytes. */
        public static SecState Out_Gb;

        /** Print state. */
        public static SecState Print;

        /** Generic state for values that fit none of the other states. */
        public static SecState Generic;

        /** Power state. */
        public static SecState Power;
        
        /** Temperature state. */
        public static SecState Temperature;
       
        /** Bandwidth state. */
        public static SecState Bandwidth;
        
        /** State information holder*/
        public static IltStateInfo metainfo;

        /**
         * Creates a state with the default range limits.
         * @param name A unique name that becomes visible to the user.
         * @param label The label that appears when the state is displayed in  a DetailPropertySheet.
         */
        protected SecState(String name, String label) {
            // No value, with MaxValue and MinValue as the limits, both shown.
            this(name, label, null, IltLimitedNumericState.MaxValue, true, IltLimitedNumericState.MinValue, true);
        }
        
        /**
         * Creates a new second level state.
         * @param name A unique name that become visible to the user.
         * @param label The label that appears when the state is displayed in  a DetailPropertySheet.
         * @param content The value of the state
         * @param maxContent The high extremity of the range
         * @param isMaxVisible Whether the high extremity is visible
         * @param minContent The low extremity of the range
         * @param isMinVisible Whether the low extremity is visible
         */
        protected SecState(   String name,
                              String label,
                              Number content,
                              Number maxContent,
                              boolean isMaxVisible,
                              Number minContent,
                              boolean isMinVisible) {
            super(name, label, content, maxContent, isMaxVisible, minContent, isMinVisible);
        }

        /**
         * Fixed so that streams stay readable as long as the version byte below still matches.
         */
        static final long serialVersionUID = -6280474129643421732L;

        private void writeObject(ObjectOutputStream s) throws IOException {
            // Only a format version byte is written for this class level; it saves no fields of
            // its own.
            s.writeByte(1);
        }

        private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
            byte v = s.readByte();
            // Only version 1 is accepted. Any other byte aborts reading with
            // IlInvalidSerialVersionException.
            switch (v) {
            case 1:
                break;
            default:
                throw new 
                    IlInvalidSerialVersionException(this, v); 
            }
        }

        static Class secStateClass;

        static {
            Trace.BeginInit(secStateClass == null ? (secStateClass = classForName("ilog.tgo.model.IltPerformance$SecState")) : secStateClass);
            // The constants are created here, between Trace.BeginInit and Trace.EndInit, and
            // metainfo is built after them.
            Input = new SecState(IltStateNames.PERFORMANCE_SECSTATE_INPUT, IltrString.Performance_SecState_Input);
            In = new SecState(IltStateNames.PERFORMANCE_SECSTATE_IN, IltrString.Performance_SecState_In);
            In_Kb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_IN_KB, IltrString.Performance_SecState_In_Kb);
            In_Mb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_IN_MB,IltrString.Performance_SecState_In_Mb);
            In_Gb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_IN_GB, IltrString.Performance_SecState_In_Gb);
            Output = new SecState(IltStateNames.PERFORMANCE_SECSTATE_OUTPUT,IltrString.Performance_SecState_Output);
            Out = new SecState(IltStateNames.PERFORMANCE_SECSTATE_OUT,IltrString.Performance_SecState_Out);
            Out_Kb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_OUT_KB,IltrString.Performance_SecState_Out_Kb);
            Out_Mb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_OUT_MB,IltrString.Performance_SecState_Out_Mb);
            Out_Gb = new SecState(IltStateNames.PERFORMANCE_SECSTATE_OUT_GB,IltrString.Performance_SecState_Out_Gb);
            Print = new SecState(IltStateNames.PERFORMANCE_SECSTATE_PRINT,IltrString.Performance_SecState_Print);
            Generic = new SecState(IltStateNames.PERFORMANCE_SECSTATE_GENERIC,IltrString.Performance_SecState_Generic);
            Power = new SecState(IltStateNames.PERFORMANCE_SECSTATE_POWER,IltrString.Performance_SecState_Power);
            Temperature = new SecState(IltStateNames.PERFORMANCE_SECSTATE_TEMPERATURE,IltrString.Performance_SecState_Temperature);
            Bandwidth = new SecState(IltStateNames.PERFORMANCE_SECSTATE_BANDWIDTH,IltrString.Performance_SecState_Bandwidth);
            metainfo = new IltStateInfo(secStateClass == null ? (secStateClass = classForName("ilog.tgo.model.IltPerformance$SecState")) : secStateClass, "IltPerformance.SecState");
            Trace.EndInit(secStateClass == null ? (secStateClass = classForName("ilog.tgo.model.IltPerformance$SecState")) : secStateClass);
        }

        /**
         * Same conversion as the outer classForName, for use in this class's own static block.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }   //inner class
}
