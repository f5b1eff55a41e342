package ilog.tgo.model.state.event;

import java.util.EventListener;

/**
 * 状态对象事件监听类。
 * 该类通知监听器状态对象主动作。
 */
public interface IltObjectStateListener extends EventListener
{
    /**
     * 复杂状态发生变化时的回调函数。
	 * @param event 事件对象
	 */
	public void objectStateChanged(IltObjectStateEvent event);

    /**
     * 状态被设置值时的回调函数。
	 * @param event 事件对象
	 */
	public void objectStateSet(IltObjectStateEvent event);
	
    /**
     * 状态被清除值时的回调函数。
	 * @param event 事件对象
	 */
	public void objectStateCleared(IltObjectStateEvent event);
}
