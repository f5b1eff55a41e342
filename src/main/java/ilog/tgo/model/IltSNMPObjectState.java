/*
 * Holds the state of an SNMP-managed object: a primary SNMP state kept at the SNMP state system's
 * primary path, a trap state whose value is mirrored at the trap alarm system's alarm path, and a
 * system info record. The trap state object is built around the aggregate value stored at the
 * alarm path and carries a notifier bound to this instance, so clone, readObject and setTrapState
 * each rebuild that pairing. has, set and clear dispatch on the kind of state given: SNMP and trap
 * states are handled here, and any other state goes to the parent.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltSNMPObjectState extends IltObjectState implements Cloneable {
  public static IltObjectStateInfo metainfo;
  /**
   * Stays null until GetDefaultState or SetDefaultState runs, and both of them then fall back to
   * Down.
   */
  private static IltSNMP.State defaultState;
  private IltTrap.State trapState = new IltTrap.State();
  private IltSNMP.SystemInfo systemInfo = new IltSNMP.SystemInfo();
  static final long serialVersionUID = -5857709072249930024L;

  /**
   * Cached lazily by the static initializer through classForName.
   */
  static Class classIltSNMPObjectState;

  static {
    Trace.BeginInit(((classIltSNMPObjectState == null) ? (classIltSNMPObjectState = classForName("ilog.tgo.model.IltSNMPObjectState")) : classIltSNMPObjectState));

    metainfo = new IltObjectStateInfo(((classIltSNMPObjectState == null) ? (classIltSNMPObjectState = classForName("ilog.tgo.model.IltSNMPObjectState")) : classIltSNMPObjectState), "SNMP states");
    defaultState = null;

    Trace.EndInit(((classIltSNMPObjectState == null) ? (classIltSNMPObjectState = classForName("ilog.tgo.model.IltSNMPObjectState")) : classIltSNMPObjectState));
  }

  public static IltSNMP.State GetDefaultState() {
    if (defaultState == null) {
      defaultState = IltSNMP.State.Down;
    }
    return defaultState;
  }

  public static void SetDefaultState(IltSNMP.State state) {
    defaultState = (state == null ? IltSNMP.State.Down : state);
  }

  /**
   * Writes the given primary state first, then stores the fresh trap state's value at the alarm
   * path, and only then attaches a notifier that reports trap changes through this instance.
   */
  public IltSNMPObjectState(IltSNMP.State state) {
    super(IltSNMP.StateSystem(), IltTrap.AlarmSystem());
    super.set(IltSNMP.GetPrimaryStatePath(), state);

    super.set(IltTrap.AlarmSystem().getAlarmStatePath(), this.trapState.getValue());

    IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
    this.trapState.setNotifier(notifier);
  }

  public IltSNMPObjectState() {
    this(GetDefaultState());
  }

  /**
   * The parent's clone leaves trapState and systemInfo pointing at the original's objects. The
   * trap state is therefore rebuilt from the aggregate that the copy returns at the alarm path,
   * with a notifier bound to the copy, and the system info is cloned.
   */
  public Object clone() {
    try {
      IltSNMPObjectState copy = (IltSNMPObjectState)super.clone();

      IltAggregateStateValue alarmValue = copy.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());

      copy.trapState = new IltTrap.State(alarmValue);
      IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(copy);
      copy.trapState.setNotifier(notifier);

      copy.systemInfo = ((IltSNMP.SystemInfo)this.systemInfo.clone());

      return copy; } catch (CloneNotSupportedException e) {
    }
    // Reached only when the parent's clone throws CloneNotSupportedException.
    throw new InternalError();
  }

  /**
   * Equal only for the exact same class with equal state value tables and equal system info.
   */
  public boolean equals(Object object)
  {
    if ((object instanceof IltSNMPObjectState)) {
      IltSNMPObjectState other = (IltSNMPObjectState)object;
      return (getClass() == other.getClass()) && (getStateValueTable().equals(other.getStateValueTable())) && (getSystemInfo().equals(other.getSystemInfo()));
    }
    return false;
  }

  public IltSNMP.State getState() {
    return (IltSNMP.State)get(IltSNMP.GetPrimaryStatePath());
  }

  /**
   * A null argument falls back to GetDefaultState, and the write is bracketed by the start and end
   * change calls.
   */
  public void setState(IltSNMP.State state) {
    if (state == null) state = GetDefaultState();

    startChangingObjectState();
    super.set(IltSNMP.GetPrimaryStatePath(), state);
    endChangingObjectState();
  }

  /**
   * No alarm state is kept here; the trap state is exposed through getTrapState.
   */
  public IltState getAlarmState() {
    return null;
  }

  public IltState getTrapState() {
    return this.trapState;
  }

  /**
   * Detaches the notifier from the old trap state before the swap so that the old object stops
   * reporting, then reuses it on a clone of the argument, so the caller's instance is never
   * shared.
   */
  public void setTrapState(IltTrap.State state) {
    IltStateValueChangeNotifier notifier = null;
    if (this.trapState == null) {
      notifier = new IltStateValueChangeNotifier(this);
    } else {
      notifier = this.trapState.getNotifier();
      this.trapState.setNotifier(null);
    }

    this.trapState = ((IltTrap.State)state.clone());
    super.set(IltTrap.AlarmSystem().getAlarmStatePath(), this.trapState.getValue());

    this.trapState.setNotifier(notifier);
  }

  public IltSNMP.SystemInfo getSystemInfo() {
    return this.systemInfo;
  }
  /**
   * A null argument is ignored. Otherwise the values are copied into the existing record, so the
   * instance already returned by getSystemInfo stays current.
   */
  public void setSystemInfo(IltSNMP.SystemInfo info) {
    if (info == null) return;

    if (this.systemInfo != null)
      this.systemInfo.copy(info);
    else
      this.systemInfo = ((IltSNMP.SystemInfo)info.clone());
  }

  public boolean isValid()
  {
    return true;
  }

  public boolean has(IltState state)
  {
    boolean result = true;

    if ((state instanceof IltSNMP.State))
      result = getState().equals(state);
    else if ((state instanceof IltTrap.State))
      result = this.trapState.equals(state);
    else {
      result = super.has(state);
    }
    return result;
  }

  /**
   * Returns whether the state was already current before the change: with Down set, set(Down)
   * returns true and set(Up) returns false, and both calls store the state.
   */
  public boolean set(IltState state)
  {
    boolean result = true;

    if ((state instanceof IltSNMP.State)) {
      result = getState().equals(state);
      setState((IltSNMP.State)state);
    }
    else if ((state instanceof IltTrap.State)) {
      result = this.trapState.equals(state);
      setTrapState((IltTrap.State)state);
    } else {
      result = super.set(state);
    }
    return result;
  }

  /**
   * For an SNMP state the primary state goes back to the default, and for a trap state the trap
   * state is reset and a cleared event is fired. The result tells whether the given state was the
   * current one.
   */
  public boolean clear(IltState state)
  {
    boolean result = true;

    if ((state instanceof IltSNMP.State)) {
      result = getState().equals(state);
      setState(null);
    }
    else if ((state instanceof IltTrap.State))
    {
      startChangingObjectState();
      result = this.trapState.equals(state);
      this.trapState.reset();
      fireStateCleared(state);
      endChangingObjectState();
    } else {
      result = super.clear(state);
    }
    return result;
  }

  /**
   * The parent reset runs first, so the primary default and the trap value are written back
   * afterwards, and a single object-changed event covers the whole reset.
   */
  public void reset()
  {
    startChangingObjectState();
    super.reset();
    this.trapState.reset();
    super.set(IltSNMP.GetPrimaryStatePath(), GetDefaultState());
    super.set(IltTrap.AlarmSystem().getAlarmStatePath(), this.trapState.getValue());
    fireObjectStateChanged();
    endChangingObjectState();
  }

  public IltState getPrimaryState()
  {
    return getState();
  }

  public void attach(IltObject object)
  {
    this.systemInfo.attach(object);
  }

  public void detach(IltObject object)
  {
    this.systemInfo.detach(object);
  }

  public void debug() {
    this.systemInfo.debug();
    super.debug();
  }

  /**
   * Only a version byte and the system info are written. readObject rebuilds the trap state from
   * the parent's alarm aggregate.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    byte b = 1;
    out.writeByte(b);
    out.writeObject(this.systemInfo);
  }

  /**
   * Any version byte other than 1 is rejected.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte b = in.readByte();
    if (b != 1) {
      throw new IlInvalidSerialVersionException(this, b);
    }

    IltAggregateStateValue alarmValue = super.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());

    this.trapState = new IltTrap.State(alarmValue);
    IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
    this.trapState.setNotifier(notifier);
    this.systemInfo = ((IltSNMP.SystemInfo)in.readObject());
  }

  /**
   * Turns a missing class into NoClassDefFoundError, so the static initializer does not need a
   * checked exception.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name); } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
