package ilog.tgo.model.common.event;

import java.util.EventListener;

/**
 * 系统侦听程序。
 */
public interface IltSystemListener extends EventListener
{
    /**
     * 系统变化。
     * @param event 系统事件。
     */
    void systemChanged(IltSystemEvent event);
}
