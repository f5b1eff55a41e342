package ilog.tgo.model.state.event;

import ilog.tgo.model.common.event.IltSystemListener;

/**
 * 状态体系事件监听类。
 * 定义了通知监听器状态体系主动作的纯虚回调函数。
 */
public interface IltStateSystemListener extends IltSystemListener
{
    /**
     * 状态加到状态体系时的回调函数。
	 * @param event 事件对象
	 */
	public void stateAdded(IltStateSystemEvent event);

    /**
     * 状态被从状态体系中移除时的回调函数。
	 * @param event 事件对象
	 */
	public void stateRemoved(IltStateSystemEvent event);
	
    /**
     * 状态被修改时的回调函数。
	 * @param event 事件对象
	 */
	public void stateChanged(IltStateEvent event);
	
    /**
     * 子状态体系被加到状态体系中时的回调函数。
	 * @param event 事件对象
	 */
	public void stateSystemAdded(IltStateSystemEvent event);

    /**
     * 子状态体系被移除时的回调函数。
	 * @param event 事件对象
	 */
	public void stateSystemRemoved(IltStateSystemEvent event);	
	
}
