// Stand-in for the graphics framework's graph model event (not available here): only the members this project calls.
package ilog.views.graphlayout;

import java.util.EventObject;

/**
 * Tells the layouts attached to a graph model that its contents changed.
 */
public class GraphModelEvent extends EventObject {
    private final boolean adjusting;

    /**
     * Creates an event about the given model.
     */
    public GraphModelEvent(IlvGraphModel model, boolean adjusting) {
        super(model);
        this.adjusting = adjusting;
    }

    /**
     * Returns true while a series of changes is still going on.
     */
    public boolean isAdjusting() {
        return adjusting;
    }
}
