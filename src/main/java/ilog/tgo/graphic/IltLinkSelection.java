/*
 * Selection for a poly-points object whose hit test and bounds also cover every part of the
 * composite graphic found from the selected object through IltcCompositeManager. Both methods
 * start from the plain selection and extend it only when such a composite graphic exists.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvPolyPointsSelection;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

/**
 * IltLinkSelection is a selection for links that also covers
 * all parts of the link's composite graphic.
 */
public class IltLinkSelection
    extends IlvPolyPointsSelection {
    public IltLinkSelection(IlvPolyPointsInterface object) {
        super(object);
    }

    public boolean contains(IlvPoint  point1,
                            IlvPoint  point2,
                            IlvTransformer t) {
        // The plain selection test runs first, and the composite parts are checked only when it
        // misses.
        if (super.contains(point1, point2, t)) {
            return true;
        }
        IltcCompositeGraphic g = IltcCompositeManager
            .GetCompositeGraphicFromProxy(getObject());
        // Without a composite graphic only the plain test counts.
        return (g != null && g.containsAllParts(point1, point2, t));
    }
    


    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect bbox = super.boundingBox(t);
        IltcCompositeGraphic g = IltcCompositeManager
            .GetCompositeGraphicFromProxy(getObject());
        if (g == null) {
            return bbox;
        }
        // The box from the base class is grown in place to include all composite parts and then
        // returned.
        bbox.add(g.boundingBoxAllParts(t));
        return bbox;
    }
}
