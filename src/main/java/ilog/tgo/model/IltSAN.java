/*
 * Holds the single state system for SAN secondary states. StateSystem() creates it lazily, and it
 * is also forced while the class initializes. Creating it installs an IltSANDefaultMapper and adds
 * the twelve predefined SecState constants. The mapper then installs default gauge, chart and
 * counter mappings for those states. NewSecState adds further states to the same system, and
 * SecState tags its serialized form with a one-byte version.
 */
package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltSAN {

	/**
	 * Null until the first StateSystem() call; after that the same instance is returned for the
	 * life of the class.
	 */
	private static IltStateSystem stateSystem = null;

	public static IltStateSystem StateSystem() {
		if (stateSystem == null) {
			stateSystem = IltStateSystem.New(IltStateNames.SAN, new IltSANDefaultMapper());
			// Runs after the field is assigned, so the StateSystem() call inside
			// addStandardSecStates sees a non-null field and returns this instance instead of
			// building a second system.
			addStandardSecStates();
		}
		return stateSystem;
	}

	/**
	 * The state is added to the shared system, which is created first if needed. It gets no
	 * default gauge or chart images from initialize(); its mapping is only filled when one of the
	 * IltSANDefaultMapper setters is used.
	 */
	public static SecState NewSecState(String id, String description) {
		final SecState st = new SecState(id, description);
		StateSystem().add(st);
		return st;
	}

	private static void addStandardSecStates() {
		final IltStateSystem ss = StateSystem();
		// Adds the twelve predefined states, then casts the mapper to IltSANDefaultMapper, which
		// is the type StateSystem() installs, and calls initialize() so each state gets its
		// default mappings.
		ss.add(SecState.IO); 
		ss.add(SecState.Allocated);
		ss.add(SecState.Available);
		ss.add(SecState.BackRecovery);
		ss.add(SecState.Bandwidth);
		ss.add(SecState.Capacity);
		ss.add(SecState.CapacityUtilization);
		ss.add(SecState.CPU);
		ss.add(SecState.DataAccessDelay);
		ss.add(SecState.Fragmentation);
		ss.add(SecState.LostData);
		ss.add(SecState.Usage);
		((IltSANDefaultMapper) ss.getMapper()).initialize();
	}

	/**
	 * Numeric secondary state for SAN objects; the predefined instances below are built during
	 * this class's static initialization, between the Trace begin and end markers.
	 */
	public static class SecState extends IltLimitedNumericState {

		static {
			Trace.BeginInit(SecState.class);
		}

		public static SecState IO = new SecState(IltStateNames.SAN_SECSTATE_IO, IltrString.SAN_SecState_IO);
		public static SecState Allocated = new SecState(IltStateNames.SAN_SECSTATE_Allocated, IltrString.SAN_SecState_Allocated);
		public static SecState Available = new SecState(IltStateNames.SAN_SECSTATE_Available, IltrString.SAN_SecState_Available);
		public static SecState BackRecovery = new SecState(IltStateNames.SAN_SECSTATE_BackRecovery, IltrString.SAN_SecState_BackRecovery);
		public static SecState Bandwidth = new SecState(IltStateNames.SAN_SECSTATE_Bandwidth, IltrString.SAN_SecState_Bandwidth);
		public static SecState Capacity = new SecState(IltStateNames.SAN_SECSTATE_Capacity, IltrString.SAN_SecState_Capacity);
		public static SecState CapacityUtilization = new SecState(IltStateNames.SAN_SECSTATE_CapacityUtilization, IltrString.SAN_SecState_CapacityUtilization);
		public static SecState CPU = new SecState(IltStateNames.SAN_SECSTATE_CPU, IltrString.SAN_SecState_CPU);
		public static SecState DataAccessDelay = new SecState(IltStateNames.SAN_SECSTATE_DataAccessDelay, IltrString.SAN_SecState_DataAccessDelay);
		public static SecState Fragmentation = new SecState(IltStateNames.SAN_SECSTATE_Fragmentation, IltrString.SAN_SecState_Fragmentation);
		public static SecState LostData = new SecState(IltStateNames.SAN_SECSTATE_LostData, IltrString.SAN_SecState_LostData);
		public static SecState Usage = new SecState(IltStateNames.SAN_SECSTATE_Usage, IltrString.SAN_SecState_Usage);

		public static IltStateInfo metainfo = new IltStateInfo(SecState.class, "IltSAN.SecState");

		static {
			Trace.EndInit(SecState.class);
		}

		protected SecState(String id, String description) {
			// Uses a null default value and MaxValue and MinValue as inclusive upper and lower
			// bounds.
			this(id, description, null, MaxValue, true, MinValue, true);
		}

		protected SecState(String id, String description, Number defaultValue, Number max, boolean maxInclusive, Number min, boolean minInclusive) {
			super(id, description, defaultValue, max, maxInclusive, min, minInclusive);
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			// Writes only a version byte, 1, for this class's level of the serialized form;
			// readObject checks that byte.
			out.writeByte(1);
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			byte version = in.readByte();
			// Only version 1 is accepted; any other byte, for example 2, fails with
			// IlInvalidSerialVersionException.
			switch (version) {
				case 1 : break;
				default: throw new IlInvalidSerialVersionException(this, version);	
			}
		}
	}

	/**
	 * The body is empty on purpose: calling any static method makes the JVM run IltSAN's static
	 * initializer, which builds the state system.
	 */
	public static void ForceInit(IltForceClassInit FORCE) {
	}

	/**
	 * Caches the Class object used for the Trace markers; the ternaries resolve it by name on
	 * first use.
	 */
	private static Class iltSANClass;

	static {
		Trace.BeginInit(iltSANClass == null ? (iltSANClass = classForName("ilog.tgo.model.IltSAN")) : iltSANClass);
		// Builds the state system while the class initializes, so the standard states and their
		// default mappings exist once the class is ready.
		StateSystem();
		Trace.EndInit(iltSANClass == null ? (iltSANClass = classForName("ilog.tgo.model.IltSAN")) : iltSANClass);
	}

	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError, so the static
	 * initializer needs no try block.
	 */
	static Class classForName(java.lang.String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cx) {
			throw new NoClassDefFoundError(cx.getMessage());
		}
	}
	
	/**
	 * Protected, so IltSAN is not instantiated outside its package or subclasses; its other
	 * members are static.
	 */
	protected IltSAN() {
	}

}
