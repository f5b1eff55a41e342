/*
 * Models one link as a polyline made of a from point, bend points and a to point, together with
 * the node side at each end, a bounding box and optional shape types. A shape can be built empty
 * with preallocated points, taken from a graph model with its end sides inferred from the
 * direction of the first and last segments, or copied from another shape, optionally reversed. The
 * bounding box is kept up to date as points are set: setFromPoint resets it, while setToPoint and
 * setBendPoints only extend it. Because of this, the from point has to be set before the others.
 * Points are addressed as indices 0 to pointCount-1 through getPoint.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphModel;

import java.awt.geom.Point2D;

/**
 *  A shape for a link.
 *  A link shape has a source point, a target point,
 *  from and to sides and an optional number of bended points.
 */
final class IltLinkShape {

    /**
     * May be longer than needed; only the first pointCount-2 entries are bend points.
     */
    private IlvPoint[] bendPoints;
    private IlvPoint fromPoint;
    private IlvPoint toPoint;
    private IltNodeSide fromSide;
    private IltNodeSide toSide;
    /**
     * Counts both end points, so the number of bends is pointCount-2; the starting value of 2
     * means a straight link.
     */
    private int pointCount = 2;
    private IlvRect bbox = new IlvRect(0.0F, 0.0F, 0.0F, 0.0F);
    private IltLinkShapeCompleteType[] shapeTypes;
    private IltLinkShapeCompleteType shapeType;

    /**
     * Preallocates nPoints bend slots at the origin, but pointCount stays 2 until setBendPoints is
     * called.
     */
    IltLinkShape(int nPoints)
    {
        if(nPoints < 2){
            throw new IllegalArgumentException("maxBendPoints cannot be smaller than two: " + nPoints);
        }
        bendPoints = new IlvPoint[nPoints];
        for(int k = 0; k < nPoints; k++)
            bendPoints[k] = new IlvPoint(0.0F, 0.0F);
    }

    IltLinkShape(IlvGraphModel m,
                 Object l,
                 IlvPoint fromPoint,
                 IlvPoint toPoint,
                 IltNodeSide top,
                 IltNodeSide bottom,
                 IltNodeSide left,
                 IltNodeSide right)
    {
        // Allocates as many slots as the model has points, which is two more than the bends need.
        this(m.getLinkPointsCount(l));
        IlvPoint[] pts = m.getLinkPoints(l);
        int nPoints = pts.length;
        // The from point is set first because it resets the bounding box, which the to point and
        // the bends then extend.
        setFromPoint(fromPoint);
        setToPoint(toPoint);
        if(nPoints > 2) {
            // The model's first and last points are skipped because the ends come from the
            // parameters. For example, 5 model points give bends pts[1..3] and a pointCount of 5.
            setBendPoints(pts, 1, nPoints - 2);
        }
        // Compute the from side
        Point2D.Float n = getNeighborPoint(true);
        float dx = n.x - fromPoint.x;
        float dy = n.y - fromPoint.y;
        if(Math.abs(dx) >= Math.abs(dy))
            this.setFromSide(dx >= 0. ? right : left);
        else
            this.setFromSide(dy >= 0. ? bottom : top);
        // Compute the to side
        n = getNeighborPoint(false);
        dx = n.x - toPoint.x;
        dy = n.y - toPoint.y;
        if(Math.abs(dx) >= Math.abs(dy))
            this.setToSide(dx >= 0. ? right : left);
        else
            this.setToSide(dy >= 0. ? bottom : top);
    }

    /**
     * Creates independent copies of the points. When invert is true, the link is reversed: the
     * ends are swapped, the sides are swapped and the bend order is flipped.
     */
    IltLinkShape(IltLinkShape shape, boolean invert)
    {
        pointCount = shape.getPointCount();
        IlvPoint[] pts = shape.getBendPoints();
        if (invert) {
            if(pts != null && pointCount > 2) {
                if(bendPoints == null || bendPoints.length < pointCount - 2) {
                    bendPoints = new IlvPoint[pts.length];
                }
                // Copies the bends in reverse. For example, with pointCount 5, bends b0,b1,b2
                // become b2,b1,b0.
                for(int k = pointCount - 3, j = 0; k >= 0; k--) {
                    bendPoints[j++] = new IlvPoint(pts[k]);
                }
            }
            IlvPoint p = shape.getToPoint();
            if (p != null) {
                if(fromPoint == null) {
                    setFromPoint(new IlvPoint(p));
                } else {
                    fromPoint.move(p.x, p.y);
                }
            }
            p = shape.getFromPoint();
            if (p != null) {
                if(toPoint == null) {
                    setToPoint(new IlvPoint(p));
                } else {
                    toPoint.move(p.x, p.y);
                }
            }
            setFromSide(shape.getToSide());
            setToSide(shape.getFromSide());
        } else {
            if(pts != null && pointCount > 2) {
                if(bendPoints == null || bendPoints.length < pointCount - 2) {
                    bendPoints = new IlvPoint[pts.length];
                }
                for(int k = 0, j = pointCount - 2; k < j; k++) {
                    bendPoints[k] = new IlvPoint(pts[k]);
                }
            }
            IlvPoint p = shape.getFromPoint();
            if (p != null) {
                setFromPoint(new IlvPoint(p));
            }
            p = shape.getToPoint();
            if (p != null) {
                setToPoint(new IlvPoint(p));
            }
            setFromSide(shape.getFromSide());
            setToSide(shape.getToSide());
        }
        // Replaces the box built while setting the points with a copy of the source's box;
        // reversing a link does not change its extent.
        bbox = new IlvRect(shape.getBBox());
        shapeType = shape.getShapeType();
        // The shape type array itself is shared with the source, not copied.
        shapeTypes = shape.getShapeTypes();
    }

    IlvPoint getNeighborPoint(boolean first)
    {
        // For the first end this returns getPoint(1), the first bend or the to point when there
        // are no bends; for the last end it returns getPoint(pointCount-2).
        return first ? (pointCount < 1 ? fromPoint : getPoint(1)) : pointCount < 1 ? toPoint : getPoint(pointCount - 2);
    }

    int getPointCount()
    {
        return pointCount;
    }

    IlvPoint[] getBendPoints()
    {
        return bendPoints;
    }

    /**
     * With pointCount 4, index 0 is the from point, indices 1 and 2 are bends 0 and 1, and index 3
     * is the to point.
     */
    IlvPoint getPoint(int idx)
    {
        if(idx == 0) return fromPoint;
        if(idx == pointCount - 1) return toPoint;
        if(idx > 0 && idx < pointCount) return bendPoints[idx - 1];
        else
            throw new IllegalArgumentException("bad index: " + idx);
    }

    void setShapeTypes(IltLinkShapeCompleteType[] types)
    {
        shapeTypes = types;
    }

    IltLinkShapeCompleteType[] getShapeTypes()
    {
        return shapeTypes;
    }

    IltLinkShapeCompleteType getShapeTypeAt(int index)
    {
        // Requires a prior call to setShapeTypes; only indices past the end get the explicit
        // message.
        if(shapeTypes == null)
            throw new RuntimeException("setShapeTypes must be called before");
        if(index >= shapeTypes.length)
            throw new IllegalArgumentException("index " + index + " >= number of shape types = " + shapeTypes.length);
        else
            return shapeTypes[index];
    }

    int getShapeTypeCount()
    {
        return shapeTypes != null ? shapeTypes.length : 0;
    }

    void setShapeType(IltLinkShapeCompleteType shapeType)
    {
        this.shapeType = shapeType;
    }

    IltLinkShapeCompleteType getShapeType()
    {
        return shapeType;
    }

    void setFromPoint(IlvPoint p)
    {
        // Resets the box to a zero-size rectangle at p, discarding any earlier extent.
        fromPoint = p;
        bbox.x = fromPoint.x;
        bbox.y = fromPoint.y;
        bbox.width = 0.0F;
        bbox.height = 0.0F;
    }

    IlvPoint getFromPoint()
    {
        return fromPoint;
    }

    void setToPoint(IlvPoint p)
    {
        toPoint = p;
        // Only grows the box, so it relies on setFromPoint having reset it first.
        bbox.add(toPoint.x, toPoint.y);
    }

    IlvPoint getToPoint()
    {
        return toPoint;
    }

    void setFromSide(IltNodeSide side)
    {
        if(side == null)
            throw new RuntimeException("from side cannot be null");
        else
            fromSide = side;
    }

    IltNodeSide getFromSide()
    {
        return fromSide;
    }

    void setToSide(IltNodeSide side)
    {
        if(side == null)
            throw new RuntimeException("to side cannot be null");
        else
            toSide = side;
    }

    IltNodeSide getToSide()
    {
        return toSide;
    }

    void setBendPoints(IlvPoint[] pts)
    {
        setBendPoints(pts, 0, pts.length);
    }

    void setBendPoints(IlvPoint[] pts, int firstIdx, int nPoints)
    {
        // The array is replaced only when it is too small; pointCount always becomes nPoints+2.
        if(nPoints > bendPoints.length)
            bendPoints = new IlvPoint[nPoints];
        pointCount = nPoints + 2;
        // Copies point references, not values, so later changes to the caller's points also move
        // this shape's bends.
        System.arraycopy(pts, firstIdx, bendPoints, 0, nPoints);
        // Adds the new bends to the current box without shrinking it.
        computeBBox(bbox);
    }

    IlvRect getBBox()
    {
        // Returns the shape's own rectangle, so a caller that changes it also changes this shape's
        // box.
        return bbox;
    }

    protected void computeBBox(IlvRect bbox)
    {
        if(bendPoints != null) {
            for(int k = 0, l = pointCount - 2; k < l; k++) {
                Point2D.Float pt = bendPoints[k];
                // Stops at the first empty slot, leaving any later bends out of the box.
                if(pt == null)
                    return;
                bbox.add(pt.x, pt.y);
            }

        }
    }

}
