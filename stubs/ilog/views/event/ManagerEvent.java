// Stand-in for the graphics framework's manager event base class (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvManager;

import java.util.EventObject;

/**
 * An event sent by a manager.
 */
public class ManagerEvent extends EventObject {
    /**
     * Creates an event sent by manager.
     */
    public ManagerEvent(IlvManager manager) {
        super(manager);
    }

    /**
     * Returns the manager that sent the event.
     */
    public IlvManager getManager() {
        return (IlvManager)getSource();
    }
}
