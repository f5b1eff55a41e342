/*
 * Reports a change in an object's state in one of two shapes. The first is a single state being
 * set or cleared, identified by its path and new value. The second is a compound change that holds
 * a vector of event types keyed by the objects they concern. The constructor chosen decides the
 * shape and leaves the other shape's fields null, and toString tells the two apart only by whether
 * statePath is null. Three event types dispatch to the matching IltObjectStateListener method by
 * casting.
 */
package ilog.tgo.model.state.event;

import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;

/**
 * 状态对象主动作事件的封装类。
 */
public class IltObjectStateEvent extends IlEventObject 
{
    /** 状态对象事件类型。
     */
	public static class Type
	{
    /** 对象状态已改变。
     * 该事件类型用来通知状态对象已经改变。
     */
		public static IlEventType ObjectStateChanged = new IlEventType("ObjectStateChanged")
		{
			// An unchecked cast: the listener must implement IltObjectStateListener and the event
			// must be an IltObjectStateEvent.
			public void notify(EventListener listener, EventObject event)
			{
				((IltObjectStateListener)listener).objectStateChanged((IltObjectStateEvent)event);
			}
		};
    /** 状态值已被设置。
     * 该事件类型用来通知对象物体状态已被设置。
	 * @see ilog.tgo.model.state.event.IltObjectStateListener#objectStateSet(IltObjectStateEvent) */
		public static IlEventType ObjectStateSet = new IlEventType("ObjectStateSet") 
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltObjectStateListener)listener).objectStateSet((IltObjectStateEvent)event);
			}
		};
    /** 状态值已被清除。
     * 该事件类型用来通知状态对象物体状态已被清除。
	 * @see ilog.tgo.model.state.event.IltObjectStateListener#objectStateCleared(IltObjectStateEvent) */
		public static IlEventType ObjectStateCleared = new IlEventType("ObjectStateCleared")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltObjectStateListener)listener).objectStateCleared((IltObjectStateEvent)event);
			}
		};

	};

	/** 创建具有多个事件类型的IltObjectStateEvent对象。
	 * @param objectState 创建该事件的对象物体状态对象。
	 * @param events 由多个事件类型组成的向量。
	 */
	public IltObjectStateEvent(IltObjectState objectState,IlAVector events)
	{
		super(objectState);
		// In the compound shape the path and value stay null, so getState, getStatePath and
		// getValue all return null.
		statePath = null;
		value = null;
		this.events = events;
	}

	/** 创建只有一个事件类型的IltObjectStateEvent对象。
	 * @param objectState 创建该事件的对象物体状态对象。
	 * @param statePath 状态路径。
	 * @param value 状态值。
	 */
	public IltObjectStateEvent(IltObjectState objectState, IltStatePath statePath, Object value)
	{
		super(objectState);
		this.statePath = statePath;
		this.value = value;
		// With no vector, eventTypes and eventObjects fall back to an empty enumeration instead of
		// failing.
		this.events = null;
	}
	
	/** 取得对象物体状态对象。
	 * @return 创建该事件的对象物体状态对象。
	 */
	public IltObjectState getObjectState()
	{
		return (IltObjectState)getSource();
	}

	/** 取得状态路径。
	 * @return 状态的路径。
	 */
	public IltStatePath getStatePath()
	{
		return statePath;
	}
	
	/** 取得状态。
	 * @return 发生此次主动作的状态对象。
	 */
	public IltState getState()
	{
		// The state that changed is the last element of its path; the compound shape has no path
		// and yields null.
		return ((statePath != null)? statePath.getLastPathComponent():null);
	}
	
	/** 取得状态的值。
	 * @return 发生此次主动作的状态对象的值。
	 */
	public Object getValue()
	{
		return value;
	}

	/** 取得对象状态的事件类型。
	 * @return 包含对象物体状态主动作事件类型的向量。
	 */
	public Enumeration eventTypes()
	{
		// The event types are the vector's elements and the affected objects are its keys.
		// toString walks both together, so they must yield the same number of entries in matching
		// order.
		return ((events != null)?events.elements():IlEmptyEnumerator.Empty);
	}
	
	/** 取得的有关事件的对象。
	 * @return 包含对象物体状态主动作实际事件对象的向量。
	 */
	public Enumeration eventObjects()
	{
		return ((events != null)?events.keys():IlEmptyEnumerator.Empty);
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer("IltObjectStateEvent: ");
		if (statePath == null)
		{
			// This branch is taken whenever the path is null, even for a single-state event built
			// with a null path. For example, one entry ObjectStateSet for object X prints
			// "IltObjectStateEvent: major change in the object state.\nObjectStateSet - X\n".
			sb.append("major change in the object state.\n");
			Enumeration types = eventTypes();
			Enumeration objects = eventObjects();
			while (types.hasMoreElements())
			{
				IlEventType eventType = (IlEventType) types.nextElement();
				// The objects enumeration advances in step with the types enumeration. If it runs
				// out first, nextElement throws NoSuchElementException, and a null object fails at
				// its toString call.
				Object object = objects.nextElement();
				sb.append(eventType.getName());
				sb.append(" - ");
				sb.append(object.toString());
				sb.append("\n");
			}
		}
		//statePath状态的事件
		else	sb.append(statePath.toString());
		return sb.toString();
	}
	
	private IltStatePath statePath;
	private Object value;
	private IlAVector events;
	static
	{
		Trace.BeginInit(IltObjectStateEvent.class);
		Trace.EndInit(IltObjectStateEvent.class);
	}

}
