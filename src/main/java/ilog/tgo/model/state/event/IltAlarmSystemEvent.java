/*
 * Tells listeners that a severity state was added to or removed from an alarm system. The alarm
 * system is the event source, and the affected severity state travels with the event. Each of the
 * two event types dispatches by casting the listener to IltAlarmSystemListener and calling the
 * method of the same name, so only listeners of that interface can be registered for these types.
 */
package ilog.tgo.model.state.event;

import ilog.tgo.model.IltAlarmSeverity;
import ilog.tgo.model.IltAlarmSeverityState;
import ilog.tgo.model.IltAlarmSystem;
import ilog.tgo.util.Trace;
import ilog.util.IlEventObject;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * 报警体系主动作事件。
 * 该类被用于通知对象报警体系的主动作。
 */
public class IltAlarmSystemEvent extends IlEventObject
{
    /** 报警体系事件类型。
     * 定义了报警主动作的事件类型。
     */
	public static class Type
	{
	/** 新报警状态已加入。
     * 该事件类型通知对象有新的报警状态已加入。
     * @see ilog.tgo.model.state.event.IltAlarmSystemListener#severityAdded(IltAlarmSystemEvent)
     */
		public static IlEventType SeverityAdded = new IlEventType("SeverityAdded")
		{
			// Both casts are unchecked: a listener or event of another class raises
			// ClassCastException here.
			public void notify(EventListener listener, EventObject event)
			{
				((IltAlarmSystemListener)listener).severityAdded((IltAlarmSystemEvent)event);
			}
		};
    /** 报警状态已移除。
     * 该事件类型通知对象已有报警状态被移除。
     * @see ilog.tgo.model.state.event.IltAlarmSystemListener#severityRemoved(IltAlarmSystemEvent)
     */
		public static IlEventType SeverityRemoved = new IlEventType("SeverityRemoved")
		{
			public void notify(EventListener listener, EventObject event)
			{
				((IltAlarmSystemListener)listener).severityRemoved((IltAlarmSystemEvent)event);
			}
		};

	};
	
	/** 构造函数
	 * @param alarmSystem 报警体系对象
	 * @param severityState 报警状态对象
	 */
	public IltAlarmSystemEvent(IltAlarmSystem alarmSystem, IltAlarmSeverityState severityState)
	{
		super(alarmSystem);
		// The state is not checked, and getSeverity and toString both dereference it, so it must
		// be non-null.
		state = severityState;
	}
	
	/** 取得报警重要度对象。
	 * @return 产生该事件的报警重要度对象。
	 */
	public IltAlarmSeverity getSeverity()
	{
		return state.getSeverity();
	}
	
	/** 取得报警状态。
	 * @return 产生该事件的报警状态。
	 */
	public IltAlarmSeverityState getState()
	{
		return state;
	}

	public String toString()
	{
		// The severity text follows the header with no space, for example "-- IltAlarmSystemEvent
		// --" + the severity's own toString.
		return new StringBuffer().append("-- IltAlarmSystemEvent --").append(getSeverity().toString()).toString();
	}

	private IltAlarmSeverityState state;
	static
	{
		Trace.BeginInit(IltAlarmSystemEvent.class);
		Trace.EndInit(IltAlarmSystemEvent.class);
	}
}
