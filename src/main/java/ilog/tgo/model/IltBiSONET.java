package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;

/**
 * A container for the Bi SONET states.
 * Provides easy access to constants, state paths and important methods like the definition of new states.<br>
 * In addition, a state system for bi directional SONET elements is provided.<p>
 * <b>Usage:</b> The methods and constants in this class are useful to deal with bi directional SONET states.<br>
 * They can be used to create new states, find them in the state system, and define mappers for handling them.<br>
 * It is recommanded to reference those states using the proposed static access methods which are returning the state or state paths contained here.<br>
 * Access to the state paths is required for mapper definitions. They also must be used in value operations like <CODE>IltObject.set()</CODE> or
 * <CODE>IltObject.get</CODE>.<br>
 * Please keep in mind that state paths are only valid for a specific state system.
 * @see IltState
 * @see IltStatePath
 * @see IltObject
 */
public class IltBiSONET {

  // **************
  // * Attributes *
  // **************

  /** The IltStateSystem implementing the bi SONET states. */
  private static IltStateSystem stateSystem = null;
  /** The reverse state path, as registered with stateSystem. */
  private static IltStatePath reverseStatePath = null;

  /**
   * Cached Class of this class, filled on first use by classForName.
   */
  static Class _class;

  //***************
  //* Constructor *
  //***************

  /** protected constructor. Use static methods to create new states and get the bi SONET state system. */
  protected IltBiSONET() {
  }

  // ***********************
  // * Static Methods: API *
  // ***********************

  /** returns the bi SONET state system. */
  public static IltStateSystem StateSystem() {
    // Created on first use. initializeStates calls StateSystem() again, which returns at once
    // because stateSystem is already assigned at that point.
    if (stateSystem == null) {
      stateSystem = IltStateSystem.New(IltrString.BiSONET_States, new IltBiSONETDefaultMapper());
      initializeStates();
    }
    return stateSystem;
  }

  /**
   * Adds a new state to the Bi SONET state set.
   * @param state The state to be added.
   */
  protected static void AddNewState(IltSONET.State state) {
    // The state becomes a value of the reverse state.
    StateSystem().add(GetPrimaryReverseStatePath(), state);
  }

  /**
   * Returns the static state path to the reverse State object, registered with StateSystem().
   */
  public static IltStatePath GetPrimaryReverseStatePath() {
    // reverseStatePath is assigned inside initializeStates, so building the state system fills it.
    if (reverseStatePath == null) {
      StateSystem();	// initializes if needed
    }
    return reverseStatePath;
  }

  /** Defines the reverse state of the Bi SONET state set. */
  private static void initializeStates() {

    // Returns the field assigned just before initializeStates was called; no second system is
    // built.
    IltStateSystem stateSystem = StateSystem();
    // reverse state
	IltSymbolicState rs = new IltSymbolicState(IltStateNames.SONET_REVERSE_STATE, IltrString.SONET_Reverse_State, null);
	IltSymbolicState.metainfo.addState(rs);
		
	// The reverse state takes the same six values as the SONET primary state.
	rs.add(IltSONET.State.Disabled);
	rs.add(IltSONET.State.Inactive);
	rs.add(IltSONET.State.Active);
	rs.add(IltSONET.State.ActiveProtecting);
	rs.add(IltSONET.State.TroubledProtected);
	rs.add(IltSONET.State.TroubledUnprotected);
	
    // add states to state system as primary state
    stateSystem.add(rs);

    //
    // Initialize static path fields to improve performance:
    //

    reverseStatePath = new IltStatePath(null, rs);

    // Links the SONET state system into this one.
    stateSystem.useStateSystem(IltSONET.StateSystem());

    // Must come after reverseStatePath is assigned: the mapper's initialize registers itself under
    // GetPrimaryReverseStatePath(), which would otherwise return null.
    IltBiSONETDefaultMapper DefaultBiSONETMapper = (IltBiSONETDefaultMapper)stateSystem.getMapper();
    DefaultBiSONETMapper.initialize();
  }

  /** Forces eager initialization of this class. */
  public static void ForceInit(IltForceClassInit classNameNotUsed) {
  }

  static {
    Trace.BeginInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONET") : _class);
    // Cleared so the state system is built by the first StateSystem() call.
    stateSystem = null;
    Trace.EndInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONET") : _class);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error that static initializers
   * may throw.
   */
  static Class classForName(String pClassName) {
	try {
		return Class.forName(pClassName);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }

}
