// Stand-in for the graphics framework's label descriptor (not available here): only the members this project calls.
package ilog.views.graphlayout.labellayout.annealing;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * Tells the label layout where a label belongs: next to its related object.
 */
public abstract class IlvAnnealingLabelDescriptor {
    private final IlvGraphic label;
    private final IlvGraphic relatedObstacle;

    IlvAnnealingLabelDescriptor(IlvGraphic label, IlvGraphic relatedObstacle) {
        this.label = label;
        this.relatedObstacle = relatedObstacle;
    }

    /** Returns the label. */
    public IlvGraphic getLabel() {
        return label;
    }

    /** Returns the object the label belongs to. */
    public IlvGraphic getRelatedObstacle() {
        return relatedObstacle;
    }

    /**
     * Returns the center of the default place of a label of the given box.
     */
    abstract IlvPoint getDefaultCenter(IlvRect labelBox);
}
