package ilog.tgo.model.state.event;

import java.util.EventListener;

/**
 * 状态事件监听类。
 * 该类是IltStateEvent的监听器。它通知状态对象的回调函数被修改。
 */
public interface IltStateListener extends EventListener 
{
    /**
     * 状态修改时的回调函数。
	 * @param event 事件对象
	 */
	public void stateChanged(IltStateEvent event);
	
}
