// Stand-in for the graphics framework's bounding box change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;

/**
 * Sent when the bounding box of an object of a manager changes.
 */
public class ObjectBBoxChangedEvent extends ManagerContentChangedEvent {
    /**
     * Creates an event for graphic, whose bounding box changed.
     */
    public ObjectBBoxChangedEvent(IlvManager manager, IlvGraphic graphic, boolean adjusting) {
        super(manager, graphic, OBJECT_BBOX_CHANGED, adjusting);
    }

}
