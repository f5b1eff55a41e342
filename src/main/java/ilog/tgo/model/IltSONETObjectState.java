/*
 * Keeps the state of a SONET link: one primary state, two sets of protections (one for each end,
 * From and To), and an alarm state, all held in an inherited state value table. Each field mirrors
 * an entry in that table. The primary state lives at the primary state path, each protection has
 * its own entry under the From or To protections path, and the alarm value sits at the alarm path.
 * Every setter changes the field and the matching table entry together. The generic has, set and
 * clear methods send each kind of state to these setters, and readObject rebuilds the fields from
 * the table, or the table from the fields, depending on the version byte.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class IltSONETObjectState extends IltObjectState implements Cloneable {
    /**
     * Kept equal to the value stored at IltSONET.GetPrimaryStatePath(); setState writes both.
     */
    private IltSONET.State state;

    /**
     * Created lazily by the getters and null until first used. Each element has a table entry
     * under the From protections path whose last component is the protection.
     */
    Vector fromProtections;
    Vector toProtections;
    /**
     * Its value is copied into the table at the alarm path, and its notifier is bound to this
     * object so that alarm changes are reported for this state.
     */
    private IltAlarm.State alarmState;

    //---------------------------------------------------------------

    static final long serialVersionUID = -6685083689036351815L;
    //---------------------------------------------------------------
    // Object state system

    public static IltObjectStateInfo metainfo;

    /**
     * Null means not resolved yet; GetDefaultState then falls back to Inactive.
     */
    private static IltSONET.State defaultState = null;

    public static IltSONET.State GetDefaultState() {
	if (defaultState == null) {
	    defaultState = IltSONET.State.Inactive;
	}
	return defaultState;
    }

    public static void SetDefaultState(IltSONET.State state) {
	// A null argument gives Inactive again, so GetDefaultState never returns null.
	defaultState = (state == null) ? IltSONET.State.Inactive : state;
    }

    //---------------------------------------------------------------

    /**
     * Creates a new SONET object state.
     */
    public IltSONETObjectState(IltSONET.State state) {
	super(IltSONET.StateSystem(),IltAlarm.AlarmSystem());
	this.state = state;
	fromProtections = null;
	toProtections = null;
	// The alarm state is created first so that its value can be written to the table before the
	// notifier bound to this object is attached.
	this.alarmState = new IltAlarm.State();
        super.set(IltSONET.GetPrimaryStatePath(), state);
	super.set(IltAlarm.AlarmSystem().getAlarmStatePath(),alarmState.getValue());
	IltStateValueChangeNotifier notifier=new IltStateValueChangeNotifier(this);
	alarmState.setNotifier(notifier);
    }

    public IltSONETObjectState() {
	this(GetDefaultState());
    }

    public Vector getFromProtections() {
	if (fromProtections == null) {
	    fromProtections = new Vector();
	}
	return fromProtections;
    }

    public Vector getToProtections() {
	if (toProtections == null) {
	    toProtections = new Vector();
	}
	return toProtections;
    }

    //---------------------------------------------------------------

    public Object clone() {
	IltSONETObjectState copy = null;
	try {
	    // The shallow copy shares this object's alarm state and vectors, so the lines below give
	    // the copy its own.
	    copy = (IltSONETObjectState) super.clone();
	    IltStateValueTable svt=copy.getStateValueTable();
			IltStatePath pathalarm=getAlarmSystem().getAlarmStatePath();
	    // If the copied table already holds an alarm aggregate, the copy's alarm state is built
	    // over it. Otherwise the alarm is cloned and its value is written into the copy's table.
	    if(svt.has(pathalarm)){
				IltAggregateStateValue av=copy.getAggregate(pathalarm);
				copy.alarmState=new IltAlarm.State(av);
			}else{
					copy.alarmState = (IltAlarm.State)this.alarmState.clone();
					copy.set(pathalarm,copy.alarmState.getValue());
			}
	} catch(CloneNotSupportedException ex) {
	    throw new InternalError();
	}
	// The notifier is bound to the copy, so alarm changes on the copy are reported for the copy
	// and not for the original.
	IltStateValueChangeNotifier notifier=new IltStateValueChangeNotifier(copy);
	copy.alarmState.setNotifier(notifier);
	
			copy.state = this.state;
	// Vector.clone is shallow: the copy gets its own list, but the protection objects in it are
	// the same ones.
	copy.fromProtections = (fromProtections == null)
	    ? null
	    : (Vector) fromProtections.clone();
	copy.toProtections = (toProtections == null)
	    ? null
	    : (Vector) toProtections.clone();
	return copy;
    }

    //==============================================================
    // Primary state

    /**
     * @see IltSONETObjectState#setState(IltSONET.State)
     */
    public IltSONET.State getState() {
	return state;
    }

    /**
     * Changes the state; a null state selects the default state.
     */
    public void setState(IltSONET.State state) {
	// A null argument becomes GetDefaultState(), which is Inactive unless SetDefaultState chose
	// another state.
	state = (state != null) ? state : GetDefaultState();
	this.state = state;
        super.set(IltSONET.GetPrimaryStatePath(), state);
    }

    //--------------------------------------------------------------
    // Secondary states

    public boolean hasProtection(IltSONET.End end,IltSONET.Protection protection) {
	// Any end other than From is treated as To.
	return (end == IltSONET.End.From) ? (getFromProtections().indexOf(protection) >= 0)
	    : (getToProtections().indexOf(protection) >= 0);
    }



    public void addProtection(IltSONET.End end,IltSONET.Protection protection) {
	Vector s = (end == IltSONET.End.From) ? getFromProtections() : getToProtections();
	// Duplicates are ignored. Adding protection P twice to From leaves one element and one table
	// entry.
	if (s.indexOf(protection) < 0) {
	    s.addElement(protection);
            // The table entry path is the end's protections path plus the protection. The value
            // stored there is null, so the entry only records that the protection is present.
            super.set(new IltStatePath((end == IltSONET.End.From) ? IltSONET.GetFromProtectionsPath() : IltSONET.GetToProtectionsPath(),protection),null);
	} else {
	    return;
	}
    }

    public boolean removeProtection(IltSONET.End end, IltSONET.Protection protection) {
	Vector s;
	IltStatePath statePath=null;
	if (end == IltSONET.End.From) {
	    s = getFromProtections();
	    statePath=new IltStatePath(IltSONET.GetFromProtectionsPath(),protection);
	}else{
	    s = getToProtections();
	    statePath=new IltStatePath(IltSONET.GetToProtectionsPath(),protection);
        }
	// The table entry is cleared even when the protection was not in the vector; the return value
	// reports only whether the vector held it.
	boolean b = s.removeElement(protection);
	super.clear(statePath);
	return b;
    }

    public Enumeration getProtections(IltSONET.End end) {
	Vector s = (end == IltSONET.End.From) ? getFromProtections() : getToProtections();
				// The enumeration is over the live vector, so a change made while enumerating
				// affects it.
				return s.elements();
    }

    public void setProtections(IltSONET.End end,IltSONET.Protection[] protections) {
	// The start and end calls bracket the removal and the additions as one object-state change; a
	// null array fails at protections.length.
	startChangingObjectState();
	this.removeAllProtections(end);
	for (int i = 0; i < protections.length; i++) {
	    addProtection(end,protections[i]);
	}
	endChangingObjectState();
    }

    public void removeAllProtections(IltSONET.End end) {
	if(end == IltSONET.End.From) {
	    getFromProtections().removeAllElements();
	    // Clearing the parent protections path removes every protection entry for that end in a
	    // single call.
	    super.clear(IltSONET.GetFromProtectionsPath());
	} else {
	    getToProtections().removeAllElements();
	    super.clear(IltSONET.GetToProtectionsPath());
	}
    }

    //--------------------------------------------------------------
    // Alarm state.

    public IltState getAlarmState() {
	return alarmState;
    }

    /**
     * state must not be null, since it is cloned. The state is stored as a clone, so later changes
     * to the caller's object do not reach this one.
     */
    public void setAlarmState(IltAlarm.State state) {
	IltStateValueChangeNotifier notifier=null;
	if(null==alarmState){
	    notifier=new IltStateValueChangeNotifier(this);
	}else{
	    // The existing notifier is detached from the old alarm state and moved to the new clone.
	    // On the first call a new notifier bound to this object is made instead.
	    notifier=alarmState.getNotifier();
	    alarmState.setNotifier(null);
	}
	alarmState = (IltAlarm.State)state.clone();
	super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());
	alarmState.setNotifier(notifier);
    }

    //=============================================================

    public boolean has(IltState state) {
	// Primary states are compared by identity, not equals.
	if (state instanceof IltSONET.State) {
	    return (this.state == state);
	}
	if (state instanceof IltSONET.Protection) {
	    // A protection counts as present if either end holds it.
	    return hasProtection(IltSONET.End.From, (IltSONET.Protection) state)
		|| hasProtection(IltSONET.End.To, (IltSONET.Protection) state);
	}
	if (state instanceof IltAlarm.State) {
	    return alarmState.equals(state);
	}
	// Any other state is passed to the superclass only if it belongs to this state system;
	// otherwise a message is printed and false is returned.
	boolean b = false;
	if (isPartOf(state)) {
	    b = super.has(state);
	} else {
	    System.out.println("IltSONETObjectState.has: bad state "+
			       state.getName());
	}
	return b;
    }

    public boolean set(IltState state) {
	boolean result = false;
	if (state instanceof IltSONET.State) {
	    // result tells whether the state was already current before the change. Setting Inactive
	    // while Inactive gives true.
	    result = (this.state == state);
	    setState((IltSONET.State) state);
	} else if (state instanceof IltSONET.Protection) {
	    startChangingObjectState();
	    boolean b1 = (getFromProtections().indexOf(state) >= 0);
	    boolean b2 = (getToProtections().indexOf(state) >= 0);
	    addProtection(IltSONET.End.From, (IltSONET.Protection) state);
	    addProtection(IltSONET.End.To, (IltSONET.Protection) state);
	    // A protection is added to both ends, and true is returned only if both ends already had
	    // it. For example, if only From held P, then both ends hold P afterwards and the result is
	    // false.
	    result =  (b1 && b2);
	    endChangingObjectState();
	} else if (state instanceof IltAlarm.State) {
	    result = alarmState.equals(state);
	    setAlarmState((IltAlarm.State)state);
	} else if (isPartOf(state)) {
	    result = super.set(state);
	} else {
	    System.out.println("IltSONETObjectState.set: bad state "+state.getName());
	}
	return result;
    }

    public boolean clear(IltState state) {
	// Every branch runs between this start call and the end call at the bottom, so a clear is
	// reported as one change.
	startChangingObjectState();
	boolean b = false;
	if (state instanceof IltSONET.State) {
	    b = (this.state == state);
	    setState(null);
	} else if (state instanceof IltSONET.Protection) {
	    boolean b1 = removeProtection(IltSONET.End.From, (IltSONET.Protection) state);
	    boolean b2 = removeProtection(IltSONET.End.To, (IltSONET.Protection) state);
	    // true if at least one end held the protection.
	    b = (b1) || (b2);
	} else if (state instanceof IltAlarm.State) {
	    b = alarmState.equals(state);
	    // The alarm object is reset in place rather than replaced, so its notifier stays attached.
	    alarmState.reset();
	    fireStateCleared(state);
	} else if (isPartOf(state)) {
	    b = super.clear(state);
	} else {
	    System.out.println("IltSONETObjectState.clear: bad state "+
			       state.getName());
	}
	endChangingObjectState();
	return b;
    }

    /**
     * Protections and alarm are cleared first, then the inherited table is reset. Primary state
     * and alarm value are written back afterwards, because super.reset() may drop their table
     * entries.
     */
    public void reset() {
	startChangingObjectState();
	removeAllProtections(IltSONET.End.From);
	removeAllProtections(IltSONET.End.To);
	this.clear(alarmState);
	super.reset();
        setState(null);
	super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), alarmState.getValue());
	this.fireObjectStateChanged();
	endChangingObjectState();
    }

    public boolean isValid() {
	return true;
    }

    //=============================================================

    public IltState getPrimaryState() {
	return getState();
    }

    //=============================================================
    // Serialization

    private void writeObject(ObjectOutputStream s) throws IOException {
        // Only the version byte is written here. Reading version 3 takes every field from the
        // inherited state value table.
        s.writeByte(3);
    }

    private void readObject(ObjectInputStream is) throws IOException,ClassNotFoundException {
	byte version = is.readByte();
	// The state and alarm systems are reattached and the table initialized before any entry is
	// read or written below.
	super.setStateSystem(IltSONET.StateSystem());
	super.setAlarmSystem(IltAlarm.AlarmSystem());
	super.initialize();
	
	// Versions 1 and 2 store the four fields as objects in this order, and the table is rebuilt
	// from them.
	if(version==2 || version==1){
    	    state = (IltSONET.State)is.readObject();
	    fromProtections = (Vector)is.readObject();
	    toProtections = (Vector)is.readObject();
	    alarmState = (IltAlarm.State)is.readObject();
	    super.set(IltSONET.GetPrimaryStatePath(), state);
	    IltStateValueTable svt=this.getStateValueTable();
	    IltStatePath pathalarm=getAlarmSystem().getAlarmStatePath();
	    // An alarm aggregate already in the table wins over the deserialized alarm state;
	    // otherwise the deserialized value is copied into the table.
	    if(svt.has(pathalarm)){
		IltAggregateStateValue av=super.getAggregate(pathalarm);
		alarmState=new IltAlarm.State(av);
	    }else{
		super.set(pathalarm,alarmState.getValue());
	    }
	    IltStateValueChangeNotifier notifier=new IltStateValueChangeNotifier(this);
	    alarmState.setNotifier(notifier);
			

	    int nb = 0;
	    Vector v;
	    IltStatePath path,path1;
	    Object state;
	    v = fromProtections;
	    nb = v.size();
	    path=IltSONET.GetFromProtectionsPath();
	    // A single path object is reused for every protection, with its last component replaced on
	    // each pass.
	    path1=new IltStatePath(path,null);
	    for(int i=0;i<nb;i++){
		state=v.elementAt(i);
		path1.setLastPathComponent((IltSONET.Protection)state);
		// Only protections with no table entry yet are added, so entries already present are not
		// written twice.
		if(!super.has(path1)){
		    super.set(path1,null);
		}
	    }

	    v = toProtections;
	    nb = v.size();
	    path=IltSONET.GetToProtectionsPath();
	    path1=new IltStatePath(path,null);
	    for(int i=0;i<nb;i++){
		state=v.elementAt(i);
		path1.setLastPathComponent((IltSONET.Protection)state);
		if(!super.has(path1)){
		    super.set(path1,null);
		}
	    }

			return;
	} 

    if (version == 3) {
        // Version 3 reads the primary state and the alarm aggregate back from the table restored
        // by the superclass.
        state = (IltSONET.State)super.get(IltSONET.GetPrimaryStatePath());
        IltStateValueTable svt = getStateValueTable();
        IltStatePath pathalarm = getAlarmSystem().getAlarmStatePath();
        IltAggregateStateValue av = super.getAggregate(pathalarm);
        alarmState = new IltAlarm.State(av);
        IltStateValueChangeNotifier notifier = new IltStateValueChangeNotifier(this);
        alarmState.setNotifier(notifier);

        // rebuild the protection vectors from the state value table

        IltStatePath statepathprot = IltSONET.GetFromProtectionsPath();
        // A null aggregate means that end had no protections, and its vector is left null.
        IltStateValueTable vt = (IltStateValueTable)super.getAggregate(statepathprot);
        if (vt != null){
            Enumeration fromProtections2 = vt.keys();
            // This local shadows the field, but getFromProtections() returns the field's vector,
            // so the keys are added to the field.
            Vector fromProtections = getFromProtections();
            while(fromProtections2.hasMoreElements()){
                IltState st = (IltState)fromProtections2.nextElement();
                fromProtections.addElement(st);
            }
        }
        statepathprot = IltSONET.GetToProtectionsPath();
        vt = (IltStateValueTable)super.getAggregate(statepathprot);
        if (vt != null){
            Enumeration toProtections2 = vt.keys();
            Vector toProtections = getToProtections();
            while(toProtections2.hasMoreElements()){
                IltState st = (IltState)toProtections2.nextElement();
                toProtections.addElement(st);
            }
        }
    } else {
		// Any version byte other than 1, 2 or 3 is rejected.
		throw new IlInvalidSerialVersionException(this,version);
    }

  }

    static {
	Trace.BeginInit(IltSONETObjectState.class);
	metainfo = new IltObjectStateInfo(IltSONETObjectState.class,
					  "Link states");
	// Leaves the default unresolved, so GetDefaultState gives Inactive until SetDefaultState is
	// called.
	defaultState = null;
	Trace.EndInit(IltSONETObjectState.class);
    }

}
