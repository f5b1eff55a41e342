// Stand-in for the graphics framework's point label descriptor (not available here): only the members this project calls.
package ilog.views.graphlayout.labellayout.annealing;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * Describes the label of a node: its default place is centered below the
 * node, distance units under it.
 */
public class IlvAnnealingPointLabelDescriptor extends IlvAnnealingLabelDescriptor {
    private final int distance;

    /**
     * Creates the descriptor of label, which belongs to relatedObstacle. The
     * position is a placement hint that this stand-in does not use.
     */
    public IlvAnnealingPointLabelDescriptor(IlvGraphic label, IlvGraphic relatedObstacle,
                                            int position, int distance) {
        super(label, relatedObstacle);
        this.distance = distance;
    }

    IlvPoint getDefaultCenter(IlvRect labelBox) {
        IlvRect box = getRelatedObstacle().boundingBox(null);
        return new IlvPoint(box.x + box.width / 2, box.y + box.height + distance + labelBox.height / 2);
    }
}
