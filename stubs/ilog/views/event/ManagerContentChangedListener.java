// Stand-in for the graphics framework's content change listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the content changes of a manager.
 */
public interface ManagerContentChangedListener extends EventListener {
    /** Called when the content of the manager changed. */
    void contentsChanged(ManagerContentChangedEvent event);
}
