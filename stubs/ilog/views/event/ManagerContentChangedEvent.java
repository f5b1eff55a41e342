// Stand-in for the graphics framework's content change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

/**
 * Sent when the content of a manager changes.
 */
public class ManagerContentChangedEvent extends ManagerEvent {
    /** An object was added. */
    public static final int OBJECT_ADDED = 1;
    /** An object was removed. */
    public static final int OBJECT_REMOVED = 2;
    /** The bounding box of an object changed. */
    public static final int OBJECT_BBOX_CHANGED = 4;
    /** An object moved to another layer. */
    public static final int OBJECT_LAYER_CHANGED = 8;
    /** A series of changes ended. */
    public static final int ADJUSTMENT_END = 32;

    private final int type;
    private final IlvGraphic graphic;
    private final boolean adjusting;

    /**
     * Creates an event of the given type about graphic, which may be null.
     */
    public ManagerContentChangedEvent(IlvManager manager, IlvGraphic graphic,
                                      int type, boolean adjusting) {
        super(manager);
        this.graphic = graphic;
        this.type = type;
        this.adjusting = adjusting;
    }

    /**
     * Returns the type of the change.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the object that changed, or null.
     */
    public IlvGraphic getGraphicObject() {
        return graphic;
    }

    /**
     * Returns true while more changes of the same series are to come.
     */
    public boolean isAdjusting() {
        return adjusting;
    }
}
