/*
 * Lets interactive editing read and change the points of a link's polyline through the poly-points
 * interface. Reads take the link's current shape from the model object behind the graphic. Edits
 * validate the index, change a clone of that shape and hand it to the manager's setLinkSkeleton
 * with USER as the source. The manager's zoom transformer separates stored points from those
 * exchanged with callers: reads apply its inverse, edits apply it, and edits ignore the caller's
 * transformer.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeInteractiveProxy;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvTransformer;

/**
 * A proxy for Link in composite.
 * 
 */

public class IltCompositeLinkInteractiveProxy
    extends IltCompositeInteractiveProxy
    implements IlvPolyPointsInterface {

    /**
     * Constructor.
     * @param graphic the underlying graphic.
     */
    public IltCompositeLinkInteractiveProxy(IltcCompositeGraphic graphic) {
        super(graphic);
    }

    @Override
    public int getPointsCardinal() {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        return ((IltAbstractLink)IltObject.FromGraphic(g)).
            getShapeInManager(g).getNumberOfPoints();
    }

    @Override
    public IlvPoint getPointAt(
        int index,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            ((IltAbstractLink)IltObject.FromGraphic(g)).
                getShapeInManager(g);
        // Combining the manager's inverse zoom transformer with the caller's transformer counters
        // the zoom transformer that insertPoint and movePoint apply to new points.
        transformer = IlpViewsUtilities.compose(
            g.getManager()._getInverseZoomTransformer(), transformer);
        // The point is cloned so that the transform does not alter the stored polyline.
        IlvPoint point =
            (IlvPoint)polyline.getPoint(index).clone();
        if (transformer != null) {
            transformer.apply(point);
        }
        return point;
    }

    @Override
    public boolean allowsPointInsertion() {
        return true;
    }

    @Override
    public boolean allowsPointMove(int index) {
        return true;
    }

    @Override
    public boolean allowsPointRemoval() {
        // Removal is offered only while the link has more than two points, so a straight two-point
        // link refuses; removePoint also skips the end points on its own.
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        return ((IltAbstractLink)IltObject.FromGraphic(g)).
            getShapeInManager(g).getNumberOfPoints() > 2;
    }

    @Override
    public void insertPoint(
        int index,
        float x, float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            ((IltAbstractLink)IltObject.FromGraphic(g)).
                getShapeInManager(g);
        // The index may range from 0 to the point count inclusive, matching the other insertion
        // proxies.
        if (index < 0 || index > polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        IlvPoint pnt = new IlvPoint(x, y);
        // The caller's transformer is discarded and replaced by the manager's zoom transformer,
        // which converts the new point into stored coordinates.
        transformer = g.getManager().getZoomTransformer();
        if (transformer != null) {
            transformer.apply(pnt);
        }
        // The polyline receives index - 1: for example, an insert request at index 3 becomes
        // insertPoint(2, ...).
        polyline.insertPoint(index - 1, pnt);
        g.getManager().setLinkSkeleton(g, polyline,
            IlpPositionSource.USER);
    }

    @Override
    public void removePoint(int index, IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            ((IltAbstractLink)IltObject.FromGraphic(g)).
                getShapeInManager(g);
        // Out-of-range indices and both end indices return without change, so the link keeps its
        // first and last points.
        if (index <= 0 || index >= polyline.getNumberOfPoints()) {
            return;
        }
        polyline = (IlpPolyline)polyline.clone();
        polyline.removePoint(index);
        g.getManager().setLinkSkeleton(g, polyline,
            IlpPositionSource.USER);
    }

    @Override
    public void movePoint(
        int index,
        float x, float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            ((IltAbstractLink)IltObject.FromGraphic(g)).
                getShapeInManager(g);
        if (index < 0 || index >= polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        IlvPoint pnt = new IlvPoint(x, y);
        // As in insertPoint, the manager's zoom transformer replaces the caller's before the point
        // is stored.
        transformer = g.getManager().getZoomTransformer();
        if (transformer != null) {
            transformer.apply(pnt);
        }
        polyline.movePoint(index, pnt);
        g.getManager().setLinkSkeleton(g, polyline,
            IlpPositionSource.USER);
        
    }

    @Override
    public boolean pointsInBBox() {
        return true;
    }
}
