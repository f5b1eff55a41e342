package ilog.tgo.model.state.event;

import ilog.tgo.model.common.event.IltSystemListener;

/**
 * 报警体系事件监听类。
 * 定义了通知监听器报警体系主动作的纯虚回调函数。
 */
public interface IltAlarmSystemListener extends IltSystemListener
{
    /**
     * 报警状态被加到报警体系中时的回调函数。
	 * @param event 事件对象
	 */
	public void severityAdded(IltAlarmSystemEvent event);

	/** 报警状态被从报警体系中移除时的回调函数。
	 * @param event 事件对象
	 */
	public void severityRemoved(IltAlarmSystemEvent event);
	
}
