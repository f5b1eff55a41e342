// Stand-in for the graphics framework's selection listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the selection changes of a manager.
 */
public interface ManagerSelectionListener extends EventListener {
    /** Called when an object was selected or deselected. */
    void selectionChanged(ManagerSelectionChangedEvent event);
}
