// Stand-in for the graphics framework's view list listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the views added to or removed from a manager.
 */
public interface ManagerViewsChangedListener extends EventListener {
    /** Called when a view was added or removed. */
    void viewChanged(ManagerViewsChangedEvent event);
}
