// Stand-in for the graphics framework's bounding box change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;

/**
 * Sent when the bounding box of an object of a manager changes.
 */
public class ObjectBBoxChangedEvent extends ManagerContentChangedEvent {
    private final IlvRect oldBBox;
    private final IlvRect newBBox;

    /**
     * Creates an event for graphic, whose box went from oldBBox to newBBox.
     */
    public ObjectBBoxChangedEvent(IlvManager manager, IlvGraphic graphic,
                                  IlvRect oldBBox, IlvRect newBBox, boolean adjusting) {
        super(manager, graphic, OBJECT_BBOX_CHANGED, adjusting);
        this.oldBBox = oldBBox;
        this.newBBox = newBBox;
    }

    /**
     * Returns the bounding box before the change.
     */
    public IlvRect getOldBoundingBox() {
        return oldBBox;
    }

    /**
     * Returns the bounding box after the change.
     */
    public IlvRect getNewBoundingBox() {
        return newBBox;
    }
}
