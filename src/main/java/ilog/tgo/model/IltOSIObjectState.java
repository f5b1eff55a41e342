package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class IltOSIObjectState extends IltObjectState implements Cloneable
{
	/**
	 * The object state info instance associated with this object.
	 */
	public static IltObjectStateInfo metainfo;
	
	private IltOSI.State		osiState;
	private Vector			statuses;
	private IltAlarm.State	alarmState;


	// Default OSI state
	private static IltOSI.State	defaultState = null;

	static final long serialVersionUID = 4762320426667479302L;

	static
	{
		Trace.BeginInit(IltOSIObjectState.class);
		metainfo = new IltObjectStateInfo(IltOSIObjectState.class, "OSI-based states");
		defaultState = null;
		Trace.EndInit(IltOSIObjectState.class);
	}

	
	/**
	 * Returns the default composite state.
	 *
	 * @return the default OSI state.
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public static IltOSI.State GetDefaultState()
	{
		// Lazy creation: the static block leaves the default null.
		if (defaultState==null)
			initDefaultState();
		
		return defaultState;
	}

	/**
	 * Changes the default state.
	 *
	 * <p>
	 * If <code>state</code> is null, the initial default state is restored.
	 *
	 * @param state the new default OSI state to set.
	 * @see ilog.tgo.model.IltOSIObjectState
	 */
	public static void SetDefaultState(IltOSI.State state)
	{
		// The given object is stored as is, not copied, so later changes to it change the default.
		// Null restores (Enabled, Idle, Unlocked).
		if (state!=null)
			defaultState = state;
		else
			initDefaultState();
	}

	private static void initDefaultState()
	{
		defaultState = new IltOSI.State(IltOSI.State.Operational.Enabled, IltOSI.State.Usage.Idle, IltOSI.State.Administrative.Unlocked);
	}
	
	
	/**
	 * Constructs an object state related to the specified OSI state.
	 *
	 * @param state an OSI state.
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public IltOSIObjectState(IltOSI.State state)
	{
		super(IltOSI.StateSystem(), IltAlarm.AlarmSystem());

		// The argument is cloned so that later setters do not change the caller's object. A null
		// state throws NullPointerException here.
		this.osiState = (IltOSI.State)state.clone();
		
		this.statuses = new Vector();
		
		this.alarmState = new IltAlarm.State();
		
		super.set(IltOSI.GetPrimaryStatePath(), this.osiState.getValue());
		
		super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), this.alarmState.getValue());
		
		IltStateValueChangeNotifier vcn = new IltStateValueChangeNotifier(this);
		// One notifier serves both the OSI and the alarm state of this object.
		this.osiState.setNotifier(vcn);
		this.alarmState.setNotifier(vcn);
	}
	

	/**
	 * Constructs an object state which sets the primary state to the default state.
	 *
	 * <p>
	 * Note that the default state is set by SetDefaultState.
	 * <p>
	 * Initially, the default state is (Enabled, Idle, Unlocked).
	 *
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public IltOSIObjectState()
	{
		this(GetDefaultState());
	}
	

	/**
	 * Makes a copy of this object state.
	 *
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public Object clone()
	{
		try
		{
			// super.clone copies only references, so the copy's OSI and alarm states are rebuilt
			// from its own table. This stops the copy and the original from sharing state objects
			// or notifiers.
			IltOSIObjectState os = (IltOSIObjectState)super.clone();
				
			IltStateValueTable filler = os.getStateValueTable();
			
			if (filler.has(IltOSI.GetPrimaryStatePath()))
			{
				IltAggregateStateValue aggVal = os.getAggregate(IltOSI.GetPrimaryStatePath());
				os.osiState = new IltOSI.State(aggVal);
			}
			else
			{
				os.osiState = (IltOSI.State)this.osiState.clone();
				os.set(IltOSI.GetPrimaryStatePath(), os.osiState.getValue());
			}
			if (filler.has(IltAlarm.AlarmSystem().getAlarmStatePath()))
			{
				IltAggregateStateValue aggVal = os.getAggregate(IltAlarm.AlarmSystem().getAlarmStatePath());
				os.alarmState = new IltAlarm.State(aggVal);
			}
			else
			{
				os.alarmState = (IltAlarm.State)this.alarmState.clone();
				os.set(IltAlarm.AlarmSystem().getAlarmStatePath(), os.alarmState.getValue());
			}
			
			// A fresh notifier bound to the copy makes changes to the copy's states report to the
			// copy, not to the original.
			IltStateValueChangeNotifier vcn = new IltStateValueChangeNotifier(os);
			os.osiState.setNotifier(vcn);
			os.alarmState.setNotifier(vcn);
				
			// Only the vector is copied. The status objects it holds are shared with the original.
			os.statuses = (Vector)this.statuses.clone();
			
			return os;
		}
		catch (CloneNotSupportedException exc)
		{
			// This class implements Cloneable, so this branch is not expected to run.
			throw new InternalError();
		}
	}
	

	/**
	 * This method returns as return value the OSI composite state.
	 *
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public IltOSI.State getState()
	{
		return this.osiState;
	}
	

	/**
	 * This method sets the OSI composite state.
	 *
	 * <p>
	 * The state must be an instance of the IltOSI.State class.
	 * If <code>state</code> is null, the state returned by GetDefaultState() is used.
	 * The state argument cannot be an agent state object.
	 * Use the clear function to reset states to their default values.
	 *
	 * @param state the new OSI state to set.
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public void setState(IltOSI.State state)
	{
		this.startChangingObjectState();

		IltOSI.State np = state==null? GetDefaultState():state;

		// The components are copied into the existing OSI state instead of replacing it. This
		// keeps its notifier and keeps earlier results of getState() current.
		this.osiState.setOperationalState(np.getOperationalState());
		this.osiState.setUsageState(np.getUsageState());
		this.osiState.setAdministrativeState(np.getAdministrativeState());

		// Statuses are left unchanged
		
		this.endChangingObjectState();
	}


	private IltStatePath pathFor(IltState state)
	{
		IltStatePath path = null;
		// Returns null for any other type, for example IltMisc.SecState. Callers then use the
		// state itself as the table key.
		if (state instanceof IltOSI.Procedural)
			path = IltOSI.GetProceduralStatePath();
		else if (state instanceof IltOSI.Availability)
			path = IltOSI.GetAvailabilityStatePath();
		else if (state instanceof IltOSI.Control)
			path = IltOSI.GetControlStatePath();
		else if (state instanceof IltOSI.Standby)
			path = IltOSI.GetStandbyStatePath();
		else if (state instanceof IltOSI.Repair)
			path = IltOSI.GetRepairStatePath();

		return path;
	}

	

	/**
	 * Returns true  if the specified status (procedural, availability, control, standby
	 *	or repair) is set.
	 *
	 * <p>
	 * If there is no status set, false is returned.
	 *
	 * @param status a procedural, availability, control, standby or repair state.
	 */
	public boolean hasStatus(IltState status)
	{
		return this.statuses.contains(status);
	}

	/**
	 * Sets the specified status (procedural, availability, control, standby or repair)
	 *	as a new status.
	 *
	 * <p>
	 * If the status is already set, the method does nothing and returns true.
	 * Otherwise, the status is added to the current state and the result of setting it is returned.
	 * Note that there is no constraint preserved between	statuses.
	 *
	 * @param status a procedural, availability, control, standby or repair state.
	 */
	public boolean addStatus(IltState status)
	{
		// Duplicates are detected with equals. A repeated status returns true and leaves the table
		// untouched.
		if (this.statuses.contains(status))
			return true;

		this.statuses.addElement(status);

		IltStatePath path = this.pathFor(status);

		if (path != null)
			return super.set(new IltStatePath(path, status), null);
		else
			return super.set(status, null);
	}

	/**
	 * Resets the specified status (or procedural, availability, control, standby or repair)
	 *	if it is set.
	 *
	 * <p>
	 * If the status was not set explicitly, the method returns false.
	 * Otherwise, it returns true.
	 *
	 * @param status a procedural, availability, control, standby or repair state.
	 */
	public boolean removeStatus(IltState status)
	{
		// The table entry is cleared even when the status is not in the list. The return value
		// reflects only the list.
		IltStatePath path = this.pathFor(status);

		if (path != null)
			super.clear(new IltStatePath(path, status));
		else
			super.clear(status);

		return this.statuses.removeElement(status);
	}

	/**
	 * This method removes all the statuses of the OSI object state.
	 *
	 */
	public void removeAllStatuses()
	{
		this.startChangingObjectState();

		Enumeration	es = this.statuses.elements();
		while (es.hasMoreElements())
		{
			IltState status = (IltState)es.nextElement();
			IltStatePath path = this.pathFor(status);
			if (path != null)
				super.clear(new IltStatePath(path, status));
			else
				super.clear(status);
		}
		// The list is emptied only after every table entry is cleared, since the loop enumerates
		// it.
		this.statuses.removeAllElements();

		this.endChangingObjectState();
	}

	/**
	 * This method returns an enumeration over the collection of all statuses of this object state.
	 *
	 */
	public Enumeration getStatuses()
	{
		return this.statuses.elements();
	}

	/**
	 * This method replaces all currently defined statuses by the new procedural, availability,
	 * control, standby or repair statuses given by the specified enumeration.
	 *
	 * @param statuses an enumeration of procedural, availability, control, standby or repair statuses.
	 */
	public void setStatuses(Enumeration statuses)
	{
		this.startChangingObjectState();

		// removeAllStatuses brackets its own change, nested inside this one.
		this.removeAllStatuses();
		while (statuses.hasMoreElements())
			this.addStatus((IltState)statuses.nextElement());

		this.endChangingObjectState();
	}

	/**
	 * This method  returns an alarm state associated with this object state.
	 *
	 * @see ilog.tgo.model.IltAlarm.State
	 */
	public IltState getAlarmState()
	{
		return this.alarmState;
	}

	/**
	 * This method sets the OSO alarm state.
	 *
	 * <p>
	 * The state argument cannot be an agent state object.
	 * Use the clear method to reset states to their default values.
	 *
	 * @see ilog.tgo.model.IltAlarm.State
	 */
	public void setAlarmState(IltAlarm.State state)
	{
		IltStateValueChangeNotifier vcn;
		if (this.alarmState==null)
			vcn = new IltStateValueChangeNotifier(this);
		else
		{
			// The old state is detached from the notifier so that changes to it no longer report.
			// The same notifier is then moved to the new copy. A null argument throws
			// NullPointerException at the clone.
			vcn = this.alarmState.getNotifier();
			this.alarmState.setNotifier(null);
		}

		this.alarmState = (IltAlarm.State)state.clone();
		super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), this.alarmState.getValue());

		this.alarmState.setNotifier(vcn);
	}
	

	/**
	 * Returns true if this state is set, false otherwise.
	 *
	 * <p>
	 * The implementation of this method should properly handle aggregate values.
	 * The method should be redefined in application objects to check application state values.
	 *
	 * @param state the state to check.
	 */
	public boolean has(IltState state)
	{
		// The composite and alarm states are compared with equals. The three components are
		// compared by identity.
		if (state instanceof IltOSI.State)
			return this.osiState.equals(state);
		else if (state instanceof IltOSI.State.Operational)
			return (state==this.osiState.getOperationalState());
		else if (state instanceof IltOSI.State.Usage)
			return (state==this.osiState.getUsageState());
		else if (state instanceof IltOSI.State.Administrative)
			return (state==this.osiState.getAdministrativeState());
		else if (state instanceof IltOSI.Procedural ||
				 state instanceof IltOSI.Availability ||
				 state instanceof IltOSI.Control ||
				 state instanceof IltOSI.Standby ||
				 state instanceof IltOSI.Repair ||
				 state instanceof IltMisc.SecState)
			return this.hasStatus(state);
		else if (state instanceof IltAlarm.State)
			return this.alarmState.equals(state);
		else
		{
			// A state outside this system is reported on standard output and yields false.
			boolean isPart = false;
			if (this.isPartOf(state))
				isPart = super.has(state);
			else
				System.out.println("IltOSIObjectState.has: bad state " + state.getName());
			return isPart;
		}
	}
	
	/**
	 * Sets the specified state in this object state system.
	 *
	 * <p>
	 * For aggregate values, this method adds given element state value to the corresponding
	 * aggregate value if it is already set.
	 *
	 * <p>
	 * Note: To modify existing aggregate values such as:
	 * <pre>
	 * IltState savState = new IltAlarm.State.Saved();
	 * ...
	 * IltAgentsGroup.PadlockedManaged agState =
	 *		new IltAgentsGroup.PadlockedManaged(new Vector(1));
	 * ...
	 * aos.set(savState); // add state value (Saved) to aggregate
	 * aos.set(agState); // replace aggregate value
	 * aos.clear(agState); // remove aggregate value
	 * </pre>
	 *
	 * @param state the state to set (overwrite).
	 * @see #setState(IltState)
	 */
	public boolean set(IltState state)
	{
		// For the composite state and its components, the result tells whether the value already
		// held before the change, not whether the call changed anything.
		if (state instanceof IltOSI.State)
		{
			boolean b = this.osiState.equals(state);
			this.setState((IltOSI.State)state);
			return b;
		}
		else if (state instanceof IltOSI.State.Operational)
		{
			boolean b = (state==this.osiState.getOperationalState());
			this.osiState.setOperationalState((IltOSI.State.Operational)state);
			return b;
		}
		else if (state instanceof IltOSI.State.Usage)
		{
			boolean b = (state==this.osiState.getUsageState());
			this.osiState.setUsageState((IltOSI.State.Usage)state);
			return b;
		}
		else if (state instanceof IltOSI.State.Administrative)
		{
			boolean b = (state==this.osiState.getAdministrativeState());
			this.osiState.setAdministrativeState((IltOSI.State.Administrative)state);
			return b;
		}
		else if (state instanceof IltOSI.Procedural ||
				 state instanceof IltOSI.Availability ||
				 state instanceof IltOSI.Control ||
				 state instanceof IltOSI.Standby ||
				 state instanceof IltOSI.Repair ||
				 state instanceof IltMisc.SecState)
			return this.addStatus(state);
		else if (state instanceof IltAlarm.State)
		{
			boolean b = this.alarmState.equals(state);
			this.setAlarmState((IltAlarm.State)state);
			return b;
		}
		else
		if (this.isPartOf(state))
			return super.set(state);
		else
		{
			System.out.println("IltOSIObjectState.set: bad state " + state.getName());
			return false;
		}
	}

	
	/**
	 * Clears the specified state in this object state system.
	 *
	 * <p>
	 * The corresponding state is removed from the state system.
	 * If the state is an aggregate value, only state value elements are removed
	 * from the aggregate value.
	 *
	 * @param state the state to reset.
	 * @see #setState(IltState)
	 */
	public boolean clear(IltState state)
	{
		this.startChangingObjectState();

		boolean ret = false;

		if (state instanceof IltOSI.State)
		{
			ret = this.osiState.equals(state);
			this.setState(null);
		}
		else if (state instanceof IltOSI.State.Operational)
		{
			ret = (state==this.osiState.getOperationalState());
			// Clearing a component sets the matching component of the current default. The result
			// tells whether the cleared value was the current one.
			this.set(GetDefaultState().getOperationalState());
		}
		else if (state instanceof IltOSI.State.Usage)
		{
			ret = (state==this.osiState.getUsageState());
			this.set(GetDefaultState().getUsageState());
		}
		else if (state instanceof IltOSI.State.Administrative)
		{
			ret = (state==this.osiState.getAdministrativeState());
			this.set(GetDefaultState().getAdministrativeState());
		}
		else if (state instanceof IltOSI.Procedural ||
				 state instanceof IltOSI.Availability ||
				 state instanceof IltOSI.Control ||
				 state instanceof IltOSI.Standby ||
				 state instanceof IltOSI.Repair ||
				 state instanceof IltMisc.SecState)
			ret = this.removeStatus(state);
		else if (state instanceof IltAlarm.State)
		{
			ret = this.alarmState.equals(state);
			this.alarmState.reset();
			this.fireStateCleared(state);
		}
		else
		{
			if (this.isPartOf(state))
			{
				ret = super.clear(state);
			}
			else
				System.out.println("IltOSIObjectState.clear: bad state " + state.getName());
		}

		this.endChangingObjectState();
		
		return ret;
	}


	/**
	 * Resets the value of this object state system.
	 *
	 * <p>
	 * Removes all user defined state values and state categories.
	 * Removes all statuses that were set (procedural, availability, control, standby and repair).
	 * Also, all active alarms are cleared.
	 */
	public void reset()
	{
		this.startChangingObjectState();

		// Statuses and alarms are cleared while their table entries still exist, before
		// super.reset empties the table.
		this.removeAllStatuses();
		
		this.clear(this.alarmState);
		super.reset();

		// super.reset removed the primary aggregate, so it is registered again before the
		// components are reset to the default.
		super.set(IltOSI.GetPrimaryStatePath(), this.osiState.getValue());

		this.setState(null); // reset OSI states

		// The alarm aggregate is put back last, after the alarm state was cleared above.
		super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), this.alarmState.getValue());
		this.fireObjectStateChanged();

		this.endChangingObjectState();
	}


	/**
	 * Returns true if this object state is a valid object state, or false if the
	 *	composite state is not valid.
	 *
	 * @see ilog.tgo.model.IltOSI.State
	 */
	public boolean isValid()
	{
		return IsValid(this.osiState.getOperationalState(), this.osiState.getUsageState(), this.osiState.getAdministrativeState());
	}


	/**
	 * Returns true if the specified composite state (given as three OSI states) is a valid
	 *	composite state or false otherwise.
	 *
	 * @param osn an operational state
	 * @param osu a usage state
	 * @param osa an administrative state
	 * @see ilog.tgo.model.IltOSI.State.Operational
	 * @see ilog.tgo.model.IltOSI.State.Usage
	 * @see ilog.tgo.model.IltOSI.State.Administrative
	 */
	public static boolean IsValid(IltOSI.State.Operational osn, IltOSI.State.Usage osu, IltOSI.State.Administrative osa)
	{
		// Valid combinations: Disabled only with Idle, and Enabled with Idle, Active or Busy. Idle
		// allows Unlocked or Locked, while Active and Busy allow Unlocked or ShuttingDown. For
		// example (Enabled, Busy, ShuttingDown) is valid, but (Enabled, Busy, Locked) and
		// (Disabled, Active, Unlocked) are not.
		if (osn==IltOSI.State.Operational.Disabled)
		{
			if (osu==IltOSI.State.Usage.Idle && (osa==IltOSI.State.Administrative.Unlocked || osa==IltOSI.State.Administrative.Locked))
				return true;
		}
		else if (osn==IltOSI.State.Operational.Enabled)
		{
			if (osu==IltOSI.State.Usage.Idle)
			{
				if (osa==IltOSI.State.Administrative.Unlocked || osa==IltOSI.State.Administrative.Locked)
					return true;
			}
			else if (osu==IltOSI.State.Usage.Active || osu==IltOSI.State.Usage.Busy)
			{
				if (osa==IltOSI.State.Administrative.Unlocked || osa==IltOSI.State.Administrative.ShuttingDown)
					return true;
			}
		}

		// Any combination not listed above, including null arguments, is invalid.
		return false;
	}


	/**
	 * This method returns the primary state of this object. 
	 *
	 */
	public IltState getPrimaryState()
	{
		return this.getState();
	}
	

	/**
	 * Only the version byte and the statuses are written. The OSI and alarm states are left out
	 * because readObject rebuilds them from the aggregate values in the state value table. The
	 * write order must match the version 3 branch of readObject.
	 */
	private void writeObject(ObjectOutputStream s) throws IOException
	{
		s.writeByte(3);
		s.writeObject(this.statuses);
	}


	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		byte v = s.readByte();

		// The state and alarm systems and the table must be in place before any aggregate is read
		// or set below.
		this.setStateSystem(IltOSI.StateSystem());
		this.setAlarmSystem(IltAlarm.AlarmSystem());
		this.initialize();

		// Versions 1 and 2 stored the state objects themselves. An aggregate already in the table
		// wins over the object read from the stream. Otherwise the table is filled from that
		// object, so both end up holding the same value.
		if (v==1 || v==2)
		{
			this.osiState = (IltOSI.State)s.readObject();
			this.statuses = (Vector)s.readObject();
			this.alarmState = (IltAlarm.State)s.readObject();

			IltAggregateStateValue		aggValue;

			IltStateValueTable filler = this.getStateValueTable();
			
			if (filler.has(IltOSI.GetPrimaryStatePath()))
			{
				aggValue = super.getAggregate(IltOSI.GetPrimaryStatePath());
				this.osiState = new IltOSI.State(aggValue);
			}
			else
			{
				super.set(IltOSI.GetPrimaryStatePath(), this.osiState.getValue());
			}
			
			if (filler.has(IltAlarm.AlarmSystem().getAlarmStatePath()))
			{
				aggValue = super.getAggregate(IltAlarm.AlarmSystem().getAlarmStatePath());
				this.alarmState = new IltAlarm.State(aggValue);
			}
			else
			{
				super.set(IltAlarm.AlarmSystem().getAlarmStatePath(), this.alarmState.getValue());
			}
			
			IltStateValueChangeNotifier vcn = new IltStateValueChangeNotifier(this);
			this.osiState.setNotifier(vcn);
			this.alarmState.setNotifier(vcn);

			int size;
			Vector v_ = this.statuses;
			if ((size=v_.size())!=0)
			{
				IltState status;
				IltStatePath path;
				for (int j=0; j<size; ++j)
				{
					status = (IltState)v_.elementAt(j);
					if ((path=this.pathFor(status))!=null)
					{
						path = new IltStatePath(path, status);
						// A status is set in the table only if missing, so entries restored from
						// the table are not set twice.
						if (!super.has(path))
							super.set(path, null);
					}
					else
					{
						if (!super.has(status))
							super.set(status, null);
					}
				}
			}
		}
		else if (v==3)
		{
			// Version 3 streams hold no OSI or alarm state objects, so both aggregates must
			// already be in the table at this point. Fetching a missing one here fails instead of
			// falling back.
			IltStateValueTable filler = this.getStateValueTable();

			IltAggregateStateValue aggValue;

			aggValue =super.getAggregate(IltOSI.GetPrimaryStatePath());
			this.osiState = new IltOSI.State(aggValue);
			aggValue = super.getAggregate(IltAlarm.AlarmSystem().getAlarmStatePath());
			this.alarmState = new IltAlarm.State(aggValue);

			IltStateValueChangeNotifier vcn = new IltStateValueChangeNotifier(this);
			this.osiState.setNotifier(vcn);
			this.alarmState.setNotifier(vcn);
			this.statuses = (Vector)s.readObject();
		}
		else
			throw new IlInvalidSerialVersionException(this, v);
	}
	
}
