// Stand-in for the graphics framework's view list change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;

/**
 * Sent when a view is added to or removed from a manager.
 */
public class ManagerViewsChangedEvent extends ManagerEvent {
    /** A view was added. */
    public static final int VIEW_ADDED = 1;
    /** A view was removed. */
    public static final int VIEW_REMOVED = 2;

    private final IlvManagerView view;
    private final int type;

    /**
     * Creates an event of the given type about view.
     */
    public ManagerViewsChangedEvent(IlvManager manager, IlvManagerView view, int type) {
        super(manager);
        this.view = view;
        this.type = type;
    }

    /**
     * Returns the view added or removed.
     */
    public IlvManagerView getManagerView() {
        return view;
    }

    /**
     * Returns VIEW_ADDED or VIEW_REMOVED.
     */
    public int getType() {
        return type;
    }
}
