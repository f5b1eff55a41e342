// Stand-in for the graphics framework's selection change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

/**
 * Sent when an object of a manager is selected or deselected.
 */
public class ManagerSelectionChangedEvent extends ManagerEvent {
    private final IlvGraphic graphic;
    private final boolean adjusting;
    private final boolean adjustmentEnd;

    /**
     * Creates an event about graphic, which is null for the end of a series.
     */
    public ManagerSelectionChangedEvent(IlvManager manager, IlvGraphic graphic,
                                        boolean adjusting, boolean adjustmentEnd) {
        super(manager);
        this.graphic = graphic;
        this.adjusting = adjusting;
        this.adjustmentEnd = adjustmentEnd;
    }

    /**
     * Returns the object whose selection changed, or null.
     */
    public IlvGraphic getGraphic() {
        return graphic;
    }

    /**
     * Returns true while more changes of the same series are to come.
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    /**
     * Returns true for the event that ends a series.
     */
    public boolean isAdjustmentEnd() {
        return adjustmentEnd;
    }
}
