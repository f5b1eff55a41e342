// Stand-in for the graphics framework's expansion listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the collapsing and expanding of a submanager.
 */
public interface ManagerExpansionListener extends EventListener {
    /** Called after the manager was expanded. */
    void managerExpanded(ManagerExpansionEvent event);

    /** Called after the manager was collapsed. */
    void managerCollapsed(ManagerExpansionEvent event);
}
