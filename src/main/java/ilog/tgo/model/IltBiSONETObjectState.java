/*
 * Holds a SONET object state plus a reverse SONET state and binds it to the Bi SONET state system.
 * The reverse state is kept twice: in a field, and as a value under the reverse state path, so
 * reading it through either route gives the same result. A missing reverse state falls back to a
 * shared static default, which is Inactive until one is set. Serialization writes only a version
 * byte; reading restores the state system and then rebuilds the reverse state according to that
 * version.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltBiSONETObjectState extends IltSONETObjectState
    implements Cloneable {

  /**
   * The superclass sets the primary state. The reverse path is registered with the Bi SONET state
   * system, so that system is installed before the reverse value is stored under the path.
   */
  public IltBiSONETObjectState(IltSONET.State primaryState, IltSONET.State reverseState) {
    super(primaryState);
    setStateSystem(IltBiSONET.StateSystem());
    setReverseState (reverseState);
  }

  public IltBiSONETObjectState() {
    this(IltSONETObjectState.GetDefaultState(),
	 GetDefaultReverseState());
  }


  public Object clone() {
    IltBiSONETObjectState clone = (IltBiSONETObjectState)super.clone();
    clone.reverseState = reverseState;
    return clone;
  }

  /**
   * @see IltBiSONET
   */
  public IltSONET.State getReverseState() {
    return reverseState;
  }

  public void setReverseState(IltSONET.State reverseState) {
    // A null argument takes the current default; with no default set it stores Inactive. Both the
    // field and the path value are updated.
    this.reverseState = reverseState == null ? GetDefaultReverseState() : reverseState;
    super.set(IltBiSONET.GetPrimaryReverseStatePath(), this.reverseState);
  }

  /** Sets all states to their default values. */
  public void reset() {
    // The superclass reset and the reverse reset share one start/end bracket.
    // setReverseState(null) puts the default back.
    startChangingObjectState();
    super.reset();
    setReverseState(null);
    fireObjectStateChanged();
    endChangingObjectState();
  }

  private IltSONET.State reverseState;

  private static IltSONET.State defaultReverseState = null;

  /**
   * Shared by all instances; it is filled lazily with Inactive.
   */
  public static IltSONET.State GetDefaultReverseState() {
    if (defaultReverseState == null)
      defaultReverseState = IltSONET.State.Inactive;
    return defaultReverseState;
  }

  /**
   * Passing null restores Inactive as the default.
   */
  public static void SetDefaultReverseState(IltSONET.State state) {
    defaultReverseState = state == null ? IltSONET.State.Inactive : state;
  }

  // For object serialization
  static final long serialVersionUID = 5978483018746327571L;

  private static final byte CLOSED_VERSION = 1;
  private static final byte PREV_VERSION   = 2;
  /**
   * Only the version byte is written here. For that version, readObject recovers the reverse state
   * from the values the superclass restores.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(PREV_VERSION);
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    int _$Version = in.readByte();
    // The state system must be in place before get or set is called by the reverse path.
    super.setStateSystem(IltBiSONET.StateSystem());
    switch(_$Version) {
      // Version 1 streams carry the reverse state object after the byte. It is stored under the
      // path again.
      case CLOSED_VERSION:
	reverseState = (IltSONET.State)in.readObject();
        super.set(IltBiSONET.GetPrimaryReverseStatePath(), reverseState);
	break;
      case PREV_VERSION:
        reverseState = (IltSONET.State)super.get(IltBiSONET.GetPrimaryReverseStatePath());
	break;
      default:
	// Any other version byte is rejected.
	throw new IlInvalidSerialVersionException(this, _$Version);
    }
  }

  // metainformation:

  public static IltObjectStateInfo metainfo;

  static Class _class;

  static Class classForName(String pClassName) {
	try {
		return Class.forName(pClassName);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
  }
    
  static {
    Trace.BeginInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONETObjectState") : _class);
    metainfo = new IltObjectStateInfo(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONETObjectState") : _class,
				      "Bi SONET link states");
    defaultReverseState = null;
    Trace.EndInit(_class == null ? _class = classForName("ilog.tgo.model.IltBiSONETObjectState") : _class);
  }
      

}
