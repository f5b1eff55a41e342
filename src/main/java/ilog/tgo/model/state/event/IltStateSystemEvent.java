/*
 * Reports a structural change in a state system that is the event source, typed as IltBaseSystem.
 * The change is either a state added or removed, described by its path, or a child state system
 * added or removed, carried as an IltStateSystem. Each constructor fills only its own field and
 * leaves the other null, so a listener reads whichever getter matches the event type. Each of the
 * four types casts the listener to IltStateSystemListener and calls the method of the same name.
 */
package ilog.tgo.model.state.event;

import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.IltStateSystem;
import ilog.tgo.model.common.IltBaseSystem;
import ilog.tgo.util.Trace;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * 状态体系的事件类。
 * 该类定义了影响状态体系的事件。
 */
public class IltStateSystemEvent extends IlEventObject 
{
    /**
	 * 状态体系事件类型。
	 */
	public static class Type
	{
        /** 加入新的状态。
         * 该事件类型用来通知状态体系已经加入新的状态。
         * @see ilog.tgo.model.state.event.IltStateSystemListener#stateAdded(IltStateSystemEvent)
         */
		public static IlEventType StateAdded = new IlEventType("StateAdded") 
		{
			// Unchecked casts: a listener of another interface raises ClassCastException here.
			public void notify(EventListener listener, EventObject event)
			{
				((IltStateSystemListener)listener).stateAdded((IltStateSystemEvent)event);
			}
        };
    /** 删除状态。
     * 该事件类型用来通知状态体系某个状态已经被删除。
	 *@see ilog.tgo.model.state.event.IltStateSystemListener#stateRemoved(IltStateSystemEvent)
     */
		public static IlEventType StateRemoved = new IlEventType("StateRemoved")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltStateSystemListener)listener).stateRemoved((IltStateSystemEvent)event);
			}
        };
    /** 状态体系新增加。
     * 该事件类型用来通知状态子状态体系已经加入。
     * @see ilog.tgo.model.state.event.IltStateSystemListener#stateSystemAdded(IltStateSystemEvent)
     */
		public static IlEventType StateSystemAdded = new IlEventType("StateSystemAdded")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltStateSystemListener)listener).stateSystemAdded((IltStateSystemEvent)event);
			}
        };        
    /** 状态体系被删除。
     * 该事件类型用来通知状态体系某个子状态体系以及被删除。
     * @see ilog.tgo.model.state.event.IltStateSystemListener#stateSystemRemoved(IltStateSystemEvent)
     */	
		public static IlEventType StateSystemRemoved = new IlEventType("StateSystemRemoved")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltStateSystemListener)listener).stateSystemRemoved((IltStateSystemEvent)event);
			}
        };        
	};
	
	/**
	 * IltStateSystemEvent构造器。
	 * @param system 事件源体系。
	 * @param statePath 状态路径。
	 */
	public IltStateSystemEvent(IltBaseSystem system, IltStatePath statePath)
	{
		super(system);
		// For a state change the subsystem field stays at its default of null, so getStateSystem
		// returns null.
		this.statePath = statePath;
	}
	
	/**
	 * IltStateSystemEvent构造器。
	 * @param system 事件源体系。
	 * @param stateSystem 修改的状态体系对象。
	 */
	public IltStateSystemEvent(IltBaseSystem system, IltStateSystem stateSystem)
	{
		super(system);
		// For a subsystem change there is no path, which makes getStatePath and getState return
		// null.
		this.statePath = null;
		this.stateSystem = stateSystem;
	}
	
	/** 取得状态路径。
	 * @return 状态路径。
	 */
	public IltStatePath getStatePath()
	{
		return statePath;
	}
	
	/** 取得状态。
	 * @return 发生此此次修改的状态对象。
	 */
	public IltState getState()
	{
		// The changed state is the last component of its path; for a subsystem event this is null.
		return (statePath != null) ? statePath.getLastPathComponent() : null;
	}

	/** 取得状态体系。
	 * @return 被修改后的结构。
	 */
	public IltStateSystem getStateSystem()
	{
		return stateSystem;
	}

	public String toString()
	{
		// The cast is sound because both constructors take an IltBaseSystem as the source. Only
		// the system's name is printed, for example "-- IltStateSystemEvent -- " + name, so the
		// path and subsystem are left out of the text.
		return new StringBuffer().append("-- IltStateSystemEvent -- ").append(((IltBaseSystem)getSource()).getName()).toString();
	}
	
	private IltStatePath statePath;
	private IltStateSystem stateSystem;
	static
	{
		Trace.BeginInit(IltStateSystemEvent.class);
		Trace.EndInit(IltStateSystemEvent.class);
	}
}
