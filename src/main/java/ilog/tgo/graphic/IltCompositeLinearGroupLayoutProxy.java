/*
 * Exposes the points of a linear group's polyline, as stored for this graphic's manager, through
 * the poly-points editing interface. Each read fetches the current shape from the model object
 * behind the graphic. Each edit first validates the index, then changes a clone of that shape and
 * writes the clone back with USER as the position source, so the stored polyline is not modified
 * in place. The edit methods do not use their transformer arguments.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.composite.IltcCompositeLayoutProxy;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvTransformer;

/**
 * A proxy for linear group in composite.
 * 
 */
public class IltCompositeLinearGroupLayoutProxy
    extends IltcCompositeLayoutProxy implements IlvPolyPointsInterface {

    public IltCompositeLinearGroupLayoutProxy(IltCompositeGraphic graphic) {
        super(graphic);
    }

    @Override
    public int getPointsCardinal() {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        return ((IltLinearGroup)IltObject.FromGraphic(g)).
            getShapeInManager(g.getManager(), g).
            getNumberOfPoints();
    }

    @Override
    public IlvPoint getPointAt(
        int index,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            ((IltLinearGroup)IltObject.FromGraphic(g)).
                getShapeInManager(g.getManager(), g);
        IlvPoint point =
            (IlvPoint)polyline.getPoint(index).clone();
        if (transformer != null) {
            transformer.apply(point);
        }
        return point;
    }

    @Override
    public boolean allowsPointInsertion() {
        // Insertion, moves and removal are always offered here, but removePoint still silently
        // skips the two end points.
        return true;
    }

    @Override
    public boolean allowsPointMove(int index) {
        return true;
    }

    @Override
    public boolean allowsPointRemoval() {
        return true;
    }

    @Override
    public boolean pointsInBBox() {
        return false;
    }

    @Override
    public void insertPoint(
        int index,
        float x, 
        float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IltLinearGroup group = (IltLinearGroup)IltObject.FromGraphic(g);
        IlpPolyline polyline = 
            group.getShapeInManager(g.getManager(), g);
        // The index may range from 0 up to the point count inclusive, so a request just past the
        // last point passes the check.
        if (index < 0 || index > polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        // The polyline receives index - 1: for example, an insert request at index 2 becomes
        // insertPoint(1, ...) on the clone.
        polyline.insertPoint(index - 1, new IlvPoint(x, y));
        group.setShapeInManager(g.getManager(), g, polyline, 
            IlpPositionSource.USER);
        
    }

    @Override
    public void removePoint(int index, IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IltLinearGroup group = (IltLinearGroup)IltObject.FromGraphic(g);
        IlpPolyline polyline = 
            group.getShapeInManager(g.getManager(), g);
        // Index 0 and the last index are rejected without error, so the end points are never
        // removed; for a 3-point line only index 1 is removed.
        if (index <= 0 || index >= polyline.getNumberOfPoints()) {
            return;
        }
        polyline = (IlpPolyline)polyline.clone();
        polyline.removePoint(index);
        group.setShapeInManager(g.getManager(), g, polyline, 
            IlpPositionSource.USER);
        
    }

    @Override
    public void movePoint(
        int index, 
        float x,
        float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IltLinearGroup group = (IltLinearGroup)IltObject.FromGraphic(g);
        IlpPolyline polyline = 
            group.getShapeInManager(g.getManager(), g);
        // A move needs an existing point, so unlike insertion the index must stay below the point
        // count.
        if (index < 0 || index >= polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        polyline.movePoint(index, new IlvPoint(x, y));
        group.setShapeInManager(g.getManager(), g, polyline,
            IlpPositionSource.USER);
        
    }
}
