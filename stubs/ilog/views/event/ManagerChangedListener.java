// Stand-in for the graphics framework's listener for a view's manager change (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to a view changing its manager.
 */
public interface ManagerChangedListener extends EventListener {
    /** Called after the view changed its manager. */
    void managerChanged(ManagerChangedEvent event);
}
