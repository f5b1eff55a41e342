// Stand-in for the graphics framework's expansion event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvManager;

/**
 * Sent when a submanager is collapsed or expanded.
 */
public class ManagerExpansionEvent extends ManagerEvent {
    /**
     * Creates an event about manager.
     */
    public ManagerExpansionEvent(IlvManager manager) {
        super(manager);
    }
}
