package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltSNMPObjectState extends IltObjectState implements Cloneable {
  public static IltObjectStateInfo metainfo;
  private static IltSNMP.State defaultState;
  private IltTrap.State trapState = new IltTrap.State();
  private IltSNMP.SystemInfo systemInfo = new IltSNMP.SystemInfo();
  static final long serialVersionUID = -5857709072249930024L;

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

  public static void SetDefaultState(IltSNMP.State paramState) {
    defaultState = (paramState == null ? IltSNMP.State.Down : paramState);
  }

  public IltSNMPObjectState(IltSNMP.State paramState) {
    super(IltSNMP.StateSystem(), IltTrap.AlarmSystem());
    super.set(IltSNMP.GetPrimaryStatePath(), paramState);

    super.set(IltTrap.AlarmSystem().getAlarmStatePath(), this.trapState.getValue());

    IltStateValueChangeNotifier localIltStateValueChangeNotifier = new IltStateValueChangeNotifier(this);
    this.trapState.setNotifier(localIltStateValueChangeNotifier);
  }

  public IltSNMPObjectState() {
    this(GetDefaultState());
  }

  public Object clone() {
    try {
      IltSNMPObjectState localIltSNMPObjectState = (IltSNMPObjectState)super.clone();

      IltAggregateStateValue localIltAggregateStateValue = localIltSNMPObjectState.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());

      localIltSNMPObjectState.trapState = new IltTrap.State(localIltAggregateStateValue);
      IltStateValueChangeNotifier localIltStateValueChangeNotifier = new IltStateValueChangeNotifier(localIltSNMPObjectState);
      localIltSNMPObjectState.trapState.setNotifier(localIltStateValueChangeNotifier);

      localIltSNMPObjectState.systemInfo = ((IltSNMP.SystemInfo)this.systemInfo.clone());

      return localIltSNMPObjectState; } catch (CloneNotSupportedException localCloneNotSupportedException) {
    }
    throw new InternalError();
  }

  public boolean equals(Object paramObject)
  {
    if ((paramObject instanceof IltSNMPObjectState)) {
      IltSNMPObjectState localIltSNMPObjectState = (IltSNMPObjectState)paramObject;
      return (getClass() == localIltSNMPObjectState.getClass()) && (getStateValueTable().equals(localIltSNMPObjectState.getStateValueTable())) && (getSystemInfo().equals(localIltSNMPObjectState.getSystemInfo()));
    }
    return false;
  }

  public IltSNMP.State getState() {
    return (IltSNMP.State)get(IltSNMP.GetPrimaryStatePath());
  }

  public void setState(IltSNMP.State paramState) {
    if (paramState == null) paramState = GetDefaultState();

    startChangingObjectState();
    super.set(IltSNMP.GetPrimaryStatePath(), paramState);
    endChangingObjectState();
  }

  public IltState getAlarmState() {
    return null;
  }

  public IltState getTrapState() {
    return this.trapState;
  }

  public void setTrapState(IltTrap.State paramState) {
    IltStateValueChangeNotifier localIltStateValueChangeNotifier = null;
    if (this.trapState == null) {
      localIltStateValueChangeNotifier = new IltStateValueChangeNotifier(this);
    } else {
      localIltStateValueChangeNotifier = this.trapState.getNotifier();
      this.trapState.setNotifier(null);
    }

    this.trapState = ((IltTrap.State)paramState.clone());
    super.set(IltTrap.AlarmSystem().getAlarmStatePath(), this.trapState.getValue());

    this.trapState.setNotifier(localIltStateValueChangeNotifier);
  }

  public IltSNMP.SystemInfo getSystemInfo() {
    return this.systemInfo;
  }
  public void setSystemInfo(IltSNMP.SystemInfo paramSystemInfo) {
    if (paramSystemInfo == null) return;

    if (this.systemInfo != null)
      this.systemInfo.copy(paramSystemInfo);
    else
      this.systemInfo = ((IltSNMP.SystemInfo)paramSystemInfo.clone());
  }

  public boolean isValid()
  {
    return true;
  }

  public boolean has(IltState paramIltState)
  {
    boolean bool = true;

    if ((paramIltState instanceof IltSNMP.State))
      bool = getState().equals(paramIltState);
    else if ((paramIltState instanceof IltTrap.State))
      bool = this.trapState.equals(paramIltState);
    else {
      bool = super.has(paramIltState);
    }
    return bool;
  }

  public boolean set(IltState paramIltState)
  {
    boolean bool = true;

    if ((paramIltState instanceof IltSNMP.State)) {
      bool = getState().equals(paramIltState);
      setState((IltSNMP.State)paramIltState);
    }
    else if ((paramIltState instanceof IltTrap.State)) {
      bool = this.trapState.equals(paramIltState);
      setTrapState((IltTrap.State)paramIltState);
    } else {
      bool = super.set(paramIltState);
    }
    return bool;
  }

  public boolean clear(IltState paramIltState)
  {
    boolean bool = true;

    if ((paramIltState instanceof IltSNMP.State)) {
      bool = getState().equals(paramIltState);
      setState(null);
    }
    else if ((paramIltState instanceof IltTrap.State))
    {
      startChangingObjectState();
      bool = this.trapState.equals(paramIltState);
      this.trapState.reset();
      fireStateCleared(paramIltState);
      endChangingObjectState();
    } else {
      bool = super.clear(paramIltState);
    }
    return bool;
  }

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

  public void attach(IltObject paramIltObject)
  {
    this.systemInfo.attach(paramIltObject);
  }

  public void detach(IltObject paramIltObject)
  {
    this.systemInfo.detach(paramIltObject);
  }

  public void debug() {
    this.systemInfo.debug();
    super.debug();
  }

  private void writeObject(ObjectOutputStream paramObjectOutputStream) throws IOException {
    byte b = 1;
    paramObjectOutputStream.writeByte(b);
    paramObjectOutputStream.writeObject(this.systemInfo);
  }

  private void readObject(ObjectInputStream paramObjectInputStream) throws IOException, ClassNotFoundException {
    byte b = paramObjectInputStream.readByte();
    if (b != 1) {
      throw new IlInvalidSerialVersionException(this, b);
    }

    IltAggregateStateValue localIltAggregateStateValue = super.getAggregate(IltTrap.AlarmSystem().getAlarmStatePath());

    this.trapState = new IltTrap.State(localIltAggregateStateValue);
    IltStateValueChangeNotifier localIltStateValueChangeNotifier = new IltStateValueChangeNotifier(this);
    this.trapState.setNotifier(localIltStateValueChangeNotifier);
    this.systemInfo = ((IltSNMP.SystemInfo)paramObjectInputStream.readObject());
  }

  static Class classForName(String paramString) {
    try {
      return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
