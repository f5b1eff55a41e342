// Stand-in for the graphics framework's event for a view's manager change (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;

import java.util.EventObject;

/**
 * Sent by a view when it shows another manager.
 */
public class ManagerChangedEvent extends EventObject {
    private final IlvManager oldValue;
    private final IlvManager newValue;

    /**
     * Creates an event for view, which went from oldValue to newValue.
     */
    public ManagerChangedEvent(IlvManagerView view, IlvManager oldValue, IlvManager newValue) {
        super(view);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /** Returns the manager shown before. */
    public IlvManager getOldValue() {
        return oldValue;
    }

    /** Returns the manager shown now. */
    public IlvManager getNewValue() {
        return newValue;
    }
}
