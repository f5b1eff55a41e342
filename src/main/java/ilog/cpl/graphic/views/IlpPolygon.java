package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpPosition;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 
 * A <code>IlpPolygon</code> specifies a closed multi segments shape in the Euclidian plane.
 * The closed polygon is defined by connecting consecutive points (x,y), (x2,y2) .... (xN,yN) with line segments.
 * The last point is connected to the first to close the polygon.
 * 
 * @see IlpPolyPoints
 */
public class IlpPolygon extends IlpPolyPoints implements Shape, IlpPosition, Cloneable {

    static final long serialVersionUID = -6013972183525150313L;

    /** 
     * Default Constructor.
     */
    public IlpPolygon() {
        super();
    }

    /**
     * Set the number of line segments in the polygon.  You will then need to 
     * define the actual line segments using <code>setSegment()</code>.
     * @param numsegs Number of segments.
     * @see #setSegment
     */
    public void setNumberOfSegments(int numsegs) {
        // The same count clears the existing arrays instead of reallocating them, so every segment
        // must be set again.
        if (numsegs == _numsegments) {
            for (int i = 0 ; i < numsegs ; i++)
                _segments[i] = null;
            for (int i = 0 ; i < numsegs ; i++)
                _points[i] = null;
            return;
        }
        _segments = new IlpLineSegment[numsegs];
        _points = new IlvPoint[numsegs];
        _numsegments = numsegs;
    }

    /**
     * Initialize the given segment,
     * @param index  Index of the segment. It must comply to the following rule:
     * index >= 0 && index < getNumberOfSegments()
     * @param p1     New starting point for the segment.
     * @param p2     New ending point for the segment.
     * @exception Error Points <code>p1</code> and <code>p2</code> are 
     * not compatible with the neighbor segment(s).
     * @see #getNumberOfSegments
     */
    public void setSegment(int index, IlvPoint p1, IlvPoint p2) {
        // The new segment is stored before the checks, so it stays in place even when an Error is
        // thrown.
        IlpLineSegment segment = new IlpLineSegment(p1, p2);
        _segments[index] = segment;
        int before = (index == 0 ? _numsegments-1 : index-1);
        int after = (index == _numsegments-1 ? 0 : index+1);
        // Neighbours are compared by reference, so adjacent segments must share the same IlvPoint
        // instance. With one segment, before and after are both the index itself, so p1 and p2
        // must be the same object.
        if (_segments[before] != null &&
            p1 != _segments[before].getTo())
            throw new Error("starting point of new segment not the same as last point" );
        if (_segments[after] != null &&
            p2 != _segments[after].getFrom())
            throw new Error("end point of new segment not the same as next point" );
        // Each point is shared by the segment ending on it and the one starting from it.
        _points[index] = p1;
        _points[after] = p2;
    }

    /**
     * Clone this polygon.
     * @return A clone of this polygon.
     */

  public Object clone() {
	// The arrays are new, but the IlvPoint objects are shared with this polygon.
	return new IlpPolygon(_points, false);
  }

    /**
     * Build a polygon using the points specified as polygon points.
     * @param points An array of <code>IlvPoint</code> object.
     * @param removeRedundant If the parameter is set to true the points considered redundant
     * are removed, otherwise all the points are kept as vertices.
     * @see #removeRedundantPoints
     */
    public IlpPolygon(IlvPoint[] points, boolean removeRedundant) {
        final int np=points.length;
        setNumberOfSegments(np);
        int i, ii;
        for (i=0; i<np; ++i) {
            // n points give n segments, the last one closing back to point 0. An empty array gives
            // an empty polygon.
            ii=(i==np-1 ? 0 : i+1);
            _segments[i]=new IlpLineSegment(points[i], points[ii]);
        }
        System.arraycopy(points, 0, _points, 0, np);
        if (removeRedundant) removeRedundantPoints();
    }

    /**
     * Build a polygon using the points specified as polygon points.
     * Redundant points are removed.
     * @param points An array of <code>IlvPoint</code> object.
     */
    public IlpPolygon(IlvPoint[] points) {
        this(points, true);
    }

    /**
     * Returns the number of segments in this polygon.
     * @return The number of segments in this polygon.
     */
    public int getNumberOfSegments(){
      return super.getNumberOfSegments();
    }

    /**
     * Returns the ith segment in this polygon.
     * @param i Index of the segment. It must comply to the following rule: 
     * 0 <= i < number_of_segments.
     * @return The ith segment of this polygon.
     * @see #getNumberOfSegments
     */
    public IlpLineSegment getSegment(int i){
       return super.getSegment(i);
    }

    /**
     * Returns an ordered array in which each object is a line segment of this polygon.
     * The number of elements in this array can be determined using the getNumberOfSegments().
     * @see #getNumberOfSegments
     */
    public IlpLineSegment[] getSegments() {
        return super.getSegments();
    }

    /**
     * Returns the number of points in this polygon.
     */
    public int getNumberOfPoints() {
        // In a closed polygon each point starts exactly one segment, so the counts are equal.
        return _numsegments;
    }

    /**
     * Returns the ith point of this polygon.
     * @param i Index of this point. It must comply to the following rule: 
     * 0 <= i < number_of_points.
     * @see #getNumberOfPoints
     */
    public IlvPoint getPoint(int i) {
        return super.getPoint(i);
    }

    /**
     * Returns an ordered array of all the points of this polygon.
     * @see #getNumberOfPoints
     */
    public IlvPoint[] getPoints() {
        return super.getPoints();
    }

    public int getClosestSegment(IlvPoint p) {
        return super.getClosestSegment(p);
    }

    /**
     * Returns the bounding rectangle of this polygon 
     * in the dimensions of the coordinate space.
     */
    public Rectangle getBounds() {
      return super.getBounds();
    }

    public Rectangle2D getBounds2D() {
      return super.getBounds2D();
    }

    public boolean equals(Object other) {
      return super.equals(other);
    }
    public int hashCode() {
      return super.hashCode();
    }


// Serialization
     // Write the object to the specified stream.
    private void writeObject(ObjectOutputStream os) throws IOException {
	// Only this byte is written here. readObject rejects any value other than 1, so the two must
	// change together.
	os.writeByte(1); // Serial format version of IlpPolygon
    }

    private void readObject(ObjectInputStream is) throws IOException,
                                                 ClassNotFoundException {
	byte v = is.readByte();
	if (v == 1) {
            // _segments and _numsegments are rebuilt from _points, so the closing segment and the
            // count always match the point array.
            if (_points != null) {
                _numsegments = _points.length;
                if (_numsegments > 0) {
                    _segments = new IlpLineSegment[_numsegments];
                    int i, ii;
                    for (i=0; i<_numsegments; ++i) {
                        ii=(i==_numsegments-1 ? 0 : i+1);
                        _segments[i]=new IlpLineSegment(_points[i], _points[ii]);
                    }
                }
            } else _numsegments = 0;
        } else throw new IlInvalidSerialVersionException(this, v);
    }
//-----end serialization


    /**
     * Accumulates the signed crossings of the outline of this polygon
     * with the horizontal line through the given point.
     * Returns 1 if the point lies on the outline, and 0 if the point
     * is outside the bounding box.
     */
    private int windingNumber(double px, double py) {
        // Quick rejection using the bounding box
        Rectangle2D.Float r = (IlvRect) getBounds2D();
        // The cast requires getBounds2D() to return an IlvRect; any other Rectangle2D fails here
        // with a ClassCastException. The box test is inclusive, so points on the box edge go on to
        // the full edge scan.
        if (px < r.x || px> r.x+r.width || py < r.y || py > r.y+r.height)
            return 0;
        //
        int wn = 0;
        // Each edge runs from the previous vertex j to vertex i. A full crossing of the horizontal
        // line through the point adds plus or minus 2. An edge that only ends or starts on that
        // line adds plus or minus 1, so wn is counted in half crossings.
        for (int i = 0; i < _numsegments; i++) {
            int j = (i==0? _numsegments-1 : i-1);
            float x1 = _points[j].x;
            float y1 = _points[j].y;
            float x2 = _points[i].x;
            float y2 = _points[i].y;
            if (y1 > py) {
                if (y2 > py) {
                    continue;
                }
                // Ending exactly on the line counts as half a crossing. The next edge starts on
                // the line and adds the other half in the final branch. A pass-through vertex sums
                // to 2, for example +1 and +1 when going down to the left of the point, and a
                // touching vertex cancels with +1 and -1.
                if (y2 == py) {
                    if (x2 == px) return 1;
                    wn += x2 < px ? +1 : -1;
                    continue;
                }
            } else if (y1 < py) {
                if (y2 < py) {
                    continue;
                }
                if (y2 == py) {
                    if (x2 == px) return 1;
                    wn += x2 < px ? -1 : +1;
                    continue;
                }
            } else {
                // A vertex that sits on the line exactly at the point means the point is on the
                // outline.
                if (x1 == px) return 1;
                if (y2 < py) {
                    wn += x1 < px ? +1 : -1;
                    continue;
                }
                if (y2 > py) {
                    wn += x1 < px ? -1 : +1;
                    continue;
                }
                // A horizontal edge lying wholly on one side adds nothing. The edges before and
                // after it still carry the two halves of the crossing.
                if ((x1 < px && x2 < px) || (x1 > px && x2 > px)) {
                    continue;
                }
                // Horizontal edge passing through the point: it is on the outline.
                return 1;
            }
            // D is the cross product (P1-P) x (P2-P). These edges strictly straddle the line, so D
            // == 0 means the point lies on the edge itself. The sign of D gives the crossing
            // direction: an edge going down to the left of the point gives D > 0.
            double D = ((x1-px)*(y2-py)
                             - (x2-px)*(y1-py));
            if (D == 0) return 1;
            wn += ((D > 0)
                  ? +2
                  : -2);
        }
        // The half crossings always pair up around the closed outline, so an odd total cannot come
        // out of the branches above.
        if (wn % 2 != 0) {
            throw new InternalError("error in IlpPolygon.windingNumber");
        }
        // wn is even here, so the shift halves it exactly, negative values included.
        return wn >> 1;
    }



// New geometry methods


    /** Returns true iff a point x,y is in the interior of the polygon. */
    public boolean containsInInterior(double pointx, double pointy) {
        int wn = windingNumber(pointx, pointy);
        // An odd result is read as lying on the outline. Otherwise bit 1 of the result decides.
        if ((wn & 1) != 0) return false; // on the outline
        return (wn >> 1 & 1) != 0;
    }

    /** Returns true iff a point x,y is in the closure of the polygon. */
    public boolean containsInClosure(double pointx, double pointy) {
        int wn = windingNumber(pointx, pointy);
        if ((wn & 1) != 0) return true; // on the outline
        return (wn >> 1 & 1) != 0;
    }

    /** Counts a polygon as containing a point iff it strictly contains the
     * point (i.e. the point is in its interior).
     */
    public boolean contains(double x, double y) {
        return containsInInterior(x, y);
    }

    /**
     * Tests if the specified <code>Point2D</code> is
     * inside the boundary of this polygon.
     * @param p the specified <code>Point2D</code>
     * @return <code>true</code> if the specified
     * <code>Point2D</code> is inside the boundary; <code>false</code>
     * otherwise.
     * @see #containsInClosure
     */
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }


    /**
     * Tests if the interior of the polygon
     * intersects the interior of a specified rectangular area.
     * This implementation conservatively returns true for any
     * rectangular area.
     * @param x,y,w,h the coordinates of the specified
     * rectangular area
     * @return <code>true</code>
     */
    public boolean intersects(double x, double y, double w, double h) {
        return true;
    }


    /**
     * Tests if the interior of the polygon
     * intersects the interior of a specified <code>Rectangle2D</code>.
     * This implementation conservatively returns true for any
     * <code>Rectangle2D</code>.
     * @param r a specified <code>Rectangle2D<code>
     * @return <code>true</code>
     */
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Tests if the interior of the polygon
     * entirely contains the specified rectangular area.
     * The polygon is considered to contain the
     * rectangular area if and only if all four corners
     * of the rectangular area are contained in the interior.
     * @param x,y,w,h the coordinates of the specified
     * rectangular area
     * @return <code>true</code> if the interior of the
     * polygon entirely contains the
     * specified rectangular area;
     * <code>false</code> otherwise.
     */
    public boolean contains(double x, double y, double w, double h) {
        if (!contains(x,y)) return false;
        if (!contains(x+w,y)) return false;
        if (!contains(x,y+h)) return false;
        if (!contains(x+w,y+h)) return false;
        return true;
    }

    /**
     * Tests if the interior of the polygon
     * entirely contains the specified <code>Rectangle2D</code>.
     * The polygon is considered to contain the
     * <code>Rectangle2D</code> if and only if all four corners
     * of the <code>Rectangle2D</code> are contained in the
     * interior.
     * @param r a specified <code>Rectangle2D</code>
     * @return <code>true</code> if the interior of the
     * polygon entirely contains the
     * specified <code>Rectangle2D</code>;
     * <code>false</code> otherwise.
     */
    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }


    /**
     * Returns an iterator object that iterates along the
     * polygon's boundary and provides
     * access to the geometry of the outline of the
     * polygon.  The iterator for this class is not multi-threaded
     * safe, which means this class does not
     * guarantee that modifications to the geometry of this
     * polygon do not affect any iterations of that
     * geometry that are already in process.
     * @param transform an optional <CODE>AffineTransform</CODE> to be applied to the
     * coordinates as they are returned in the iteration, or <CODE>null</CODE>
     * if untransformed coordinates are desired.
     * @return a <CODE>PathIterator</CODE> object that provides access to the
     * polygon's geometry.
     */

    public PathIterator getPathIterator(final AffineTransform transform) {
        // The iterator reads the live arrays, so edits made during an iteration show up in it.
        return new PathIterator() {
            private int segment = 0;

	    // If a transform is given it is applied point by point

	    public int currentSegment(double coords[]) {
		if (segment < _numsegments) {
		    coords[0] = _points[segment].x;
		    coords[1] = _points[segment].y;
		    if (transform!=null)
		      transform.transform(coords,0,coords,0,1);
		    // Points 0..n-1 give MOVETO then LINETO. Index n gives SEG_CLOSE, and isDone turns
		    // true after n+1 calls to next(). An empty polygon yields only SEG_CLOSE.
		    return (segment==0? SEG_MOVETO : SEG_LINETO);
		}
		return SEG_CLOSE;
	    }

	    public int currentSegment(float coords[]) {
		if (segment < _numsegments) {
		    coords[0] = _points[segment].x;
		    coords[1] = _points[segment].y;
		    if (transform!=null)
		      transform.transform(coords,0,coords,0,1);
		    return (segment==0? SEG_MOVETO : SEG_LINETO);
		}
		return SEG_CLOSE;
	    }

	    public int getWindingRule() {
		return WIND_EVEN_ODD;
	    }

	    public boolean isDone() {
		return (segment > _numsegments);
	    }

	    public void next() {
		segment++;
	    }
	};
    }

    /**
     * Returns an iterator object that iterates along the
     * polygon's boundary.  Since polygons are already
     * flat, the <code>flatness</code> parameter is ignored.
     * The iterator for this class is
     * not multi-threaded safe,
     * which means that this class does not
     * guarantee that modifications to the geometry of this
     * polygon do not affect any iterations of
     * that geometry that are already in process.
     * @param at an optional <CODE>AffineTransform</CODE> to be applied to the
     * coordinates as they are returned in the iteration, or <CODE>null</CODE>
     * if untransformed coordinates are desired.
     * @param flatness the maximum distance that the line segments used to
     * approximate the curved segments are allowed to deviate from any
     * point on the original curve.  Since polygons are already flat the
     * <code>flatness</code> parameter is ignored.
     * @return a <CODE>PathIterator</CODE> object that provides access to
     * this polygon.
     */
    public PathIterator getPathIterator(AffineTransform at,
                                        double flatness) {
        return getPathIterator(at);
    }

// -----end New geometry methods




// Angles

    /**
     * Returns a value between 0 and 4 that is some kind of pseudo-angle.
     */
    private static float Angle(float x, float y) {
        // A pseudo-angle, the quadrant index plus a fraction, which increases with the true angle.
        // (1,0) gives 0, (1,1) gives 0.5, (0,1) gives 1, (-1,1) gives 1.5, (-1,0) gives 2 and
        // (0,-1) gives 3. (0,0) matches no branch and throws, so callers must exclude it.
        if (x > 0 && y >= 0)
            return y / (x + y);
        else if (y > 0 && x <= 0)
            return 1 + x / (x - y);
        else if (x < 0 && y <= 0)
            return 2 + y / (x + y);
        else if (y < 0 && x >= 0)
            return 3 + x / (x - y);
        else
            throw new InternalError("ilog.cpl.graphic.views.IlpPolygon.Angle");
    }

    /**
     * The Angle function returns a value between 0 and 4 and is
     * associated with a positive rotation around one of the edges.
     * This means that the opposite angle can be computed by simply
     * adding 2 to the value from the other side.
     */
    private static float opposite(float a) {
        // For a direction (x,y) this gives the pseudo-angle of (-x,-y). For example (1,1) gives
        // 0.5 and (-1,-1) gives 2.5.
        return ((a >= 2) ? a - 2 : a + 2);
    }

    /**
     * Returns true iff the point lies on a vertex or the directions from the
     * point to the vertices of the polygon cover the whole circle.
     */
    public boolean containsInConvexHull(IlvPoint p) {
        float x = p.x;
        float y = p.y;

        CircularInterval exterior = new CircularInterval();
        for (int i=0; i<_numsegments; i++) {
            float dx = _points[i].x - x, dy = _points[i].y - y;
            // Catching a coincident vertex first is required, because Angle(0,0) throws.
            if (dx == 0 && dy == 0) // On a vertex
                return true;
            float angle = Angle(dx,dy);
            // Each vertex adds the half-turn arc from its direction to the opposite direction.
            if (exterior.add(angle, opposite(angle)))
                return true;
        }
        return false;
    }

    /**
     * Holds an arc from a to b taken in increasing pseudo-angle. When a > b the arc wraps through
     * 0. For example, a=3.5 and b=0.5 contains 3.8 and 0.2.
     */
    private static class CircularInterval {
        private boolean initialized = false;

// This class handles two angles, greater than or equal to 0
// and less than 4, using the convention explained above.
        private float a;
        private float b;

        public CircularInterval() {
        }

        public boolean contains(float x) {
            if (!initialized)
                return false;
            else if (a <= b)
                return (a <= x && x <= b);
            else
                return (a <= x || x <= b);
        }

        /**
         * True only when the arc from x to y, also taken in increasing order, lies wholly inside
         * this arc.
         */
        public boolean containsInterval(float x, float y) {
            if (!initialized)
                return false;
            else if (a <= b)
                return (a <= x && x <= y && y <= b);
            else if (x <= y)
                return (a <= x || y <= b);
            else
                return (a <= x && y <= b);
        }

        /**
         * Two angles are input in a single pass
         * with the following assumptions: one of them is inside the circular interval and the
         * difference with the other is between 0 and 2.
         * If none is inside the interval, an InternalError is thrown.
         * @return true iff both new angles lie inside the interval but the
         *  arc between them does not, so the whole circle is covered
         */
        public boolean add(float x, float y) {
            if (!initialized) {
                a = x;
                b = y;
                initialized = true;
            } else {
                // When only one end is outside, the arc is stretched to that end. Both ends
                // outside is treated as a broken assumption.
                boolean xc=contains(x), yc=contains(y);
                if (!xc && !yc)
                    // This is the part that requires two angles
                    throw new InternalError("ilog.cpl.graphic.views.IlpPolygon.containsInConvexHull");
                else if (xc && yc && !containsInterval(x, y))
                    return true;
                else {
                    if (!xc) a = x;
                    if (!yc) b = y;
                }
            }
            return false;
        }

    }
// ------end Angles


// Area and median


    /**
     * Returns the area of this polygon.
     * The signed area of a polygon
     * is : 1/2 * (sum { Pk x P_k+1 }, where:
     *  P_k is the k_th vertex and
     *  "x" is the cross product.
     */
    public float getArea()
    {
        // Fewer than three points enclose nothing, and this also keeps an empty polygon from
        // reading _points[0].
        if (_numsegments <= 2)
            return 0;

        float sumoftriangles = 0;
        float x = _points[0].x;
        float y = _points[0].y;
        // Decompose the polygon in triangles touching the first point
        for (int k=2; k<_numsegments; ++k) {
            float x1 = _points[k-1].x;
            float y1 = _points[k-1].y;
            float x2 = _points[k].x;
            float y2 = _points[k].y;
            // This is twice the signed area of triangle (P0, Pk-1, Pk). For the unit square
            // (0,0),(1,0),(1,1),(0,1) the terms are 1 and 1, so the area is 0.5*2 = 1. It is
            // positive for counterclockwise order in y-up axes, so the sign follows orientation.
            sumoftriangles += (x1-x)*(y2-y) - (x2-x)*(y1-y);
        }
        return 0.5f * sumoftriangles;
    }


    /**
     * Compute the center of gravity of a polygon.
     * The center of gravity is : 1/(6*Area) * (sum { (P_k + P_k+1)*(P_k x P_k+1) }, where:
     * <ul>
     * <li> P_k is the k_th vertex and
     * <li> "x" is the cross product.
     * </ul>
     * If the area is (nearly) zero, getGravity1() is returned.
     */
    public IlvPoint getGravity2()
    {
        // _points[0] is read without a check, so an empty polygon throws here.
        float area = 0;
        float x = _points[0].x;
        float y = _points[0].y;
        float gx = 0, gy = 0;
        for (int k=2; k<_numsegments; ++k) {
            float x1 = _points[k-1].x;
            float y1 = _points[k-1].y;
            float x2 = _points[k].x;
            float y2 = _points[k].y;
            float factor = (x1-x)*(y2-y) - (x2-x)*(y1-y);
            // The centroid of each fan triangle relative to P0 is (d1+d2)/3, weighted by twice its
            // area. Dividing by 3*area gives the weighted mean. For the unit square, gx = gy = 3
            // and area = 2, so the result is (0.5, 0.5).
            gx += ((x1-x) + (x2-x)) * factor;
            gy += ((y1-y) + (y2-y)) * factor;
            area += factor;
        }
        // A near-zero total area covers collinear points and fewer than three points, where the
        // division would blow up.
        if (Math.abs(area) >= 0.0000000001)
            return new IlvPoint(x + gx / (3 * area), y + gy / (3 * area));
        else
            return getGravity1();
    }


    /**
     * Compute the median: the center of gravity given by getGravity2(),
     * or getGravity1() if that point is not in the convex hull.
     */
    public PointAndDirection getMedian() {
        IlvPoint g2 = getGravity2();
        // If the candidate is not in the convexhull we deal with absurd data
        if (!containsInConvexHull(g2))
            g2 = getGravity1();
        return new PointAndDirection(g2, 0, Float.NaN);
    }


    /**
     * Compute the polygon parallel to this one at the given distance,
     * ignoring zero-length segments.
     * The sign of the distance selects the side of the offset.
     * @return the result polygon, or an empty polygon if all the segments
     * have a zero length.
     */
    public IlpPolygon computeParallel(float distance) {
        // Optim for zero distance
        if (distance == 0)
            return this;
        // A zero distance returns this very instance, not a copy, so changes to the result change
        // this polygon.
        final int np = _numsegments;
        IlpLineSegment[] segs = new IlpLineSegment[np];
        int npl = 0; // npl is the number of segments actually in the polygon
        {
            for (int i = 0; i<np; ++i) {
                // Zero-length segments are overwritten in place, so segs[0..npl) keeps only real
                // segments in their original order.
                segs[npl] = _segments[i];
                if (!segs[npl].getFrom().equals(segs[npl].getTo())) // segs[npl] is not a point
                    ++npl;
            }
        }
        if (npl == 0)
            return new IlpPolygon();

        // compute & store vectors
        float[] vp = new float[2*npl];
        for (int i = 0; i<npl; ++i) {
            Point2D.Float from = segs[i].getFrom();
            Point2D.Float to = segs[i].getTo();
            vp[2*i] = to.x - from.x;
            vp[2*i+1] = to.y - from.y;
        }

        // compute & store normed vectors
        float[] vn = new float[2*npl];
        for (int i = 0; i<npl; ++i) {
            float x = vp[2*i];
            float y = vp[2*i+1];
            if (x == 0) {
                vn[2*i] = 0;
                vn[2*i+1] = (y>0 ? 1 : (y<0 ? -1 : 0));
            } else {
                if (y == 0) {
                    vn[2*i] = (x>0 ? 1 : (x<0 ? -1 : 0));
                    vn[2*i+1] = 0;
                } else {
                    // Axis-aligned vectors are normalized by sign alone, which avoids a square
                    // root and rounding.
                    float n = 1.0f / (float) Math.sqrt(x*x+y*y);
                    vn[2*i] = n*x;
                    vn[2*i+1] = n*y;
                }
            }
        }

        IlvPoint[] pt = new IlvPoint[npl];
        int nj = 0;
        for (int i = 0; i<npl; ++i) {
            IlvPoint current = segs[i].getFrom();
            // Take the sum of the previous and next unit vectors
            float rvx = vn[2*( i > 0 ? i-1 : npl-1 )];
            float rvy = vn[2*( i > 0 ? i-1 : npl-1 )+1];
            float lvx = vn[2*i];
            float lvy = vn[2*i+1];
            float sumx = rvx + lvx, sumy = rvy + lvy;
            // Opposite unit vectors sum to zero, and 1 + cosine would be zero as well. The vertex
            // is kept unmoved instead of dividing by zero.
            if (sumx == 0 && sumy == 0) // The "spike" is perfect
                pt[nj++] = current;
            else {
                // Offset along the bisector: sum / (1 + cosine of the angle between the vectors)
                float invcos = 1.0f / (1 + rvx*lvx + rvy*lvy);
                // (-sumy, sumx)/(1+cos) is the normal bisector with length 1/cos(half the angle),
                // which puts the new vertex at distance from both offset edges. A straight run,
                // r=l=(1,0), moves by distance*(0,1). A right angle, r=(1,0) and l=(0,1), moves by
                // distance*(-1,1).
                pt[nj++] = new IlvPoint(current.x - (distance * (invcos*sumy)),
                                current.y + (distance * (invcos*sumx)));
            }
        }
        // The one-argument constructor also drops redundant points, so the result can have fewer
        // vertices than npl.
        return new IlpPolygon(pt);
    }


    /**
     * Compute the shape of a thick polygon: the two polygons offset on each side
     * of this one by half the thickness, ignoring zero-length segments.
     * @return the two offset polygons.
     */
    public TwoPolylines computeThickLinkShape(float thickness) {
        // Optim for zero thickness
        if (thickness == 0)
            return new TwoPolylines(this, this);
        // Each side is offset by half the thickness: a thickness of 4 puts each polygon 2 units
        // away.
        thickness *= 0.5f;

        final int np = _numsegments;
        IlpLineSegment[] segs = new IlpLineSegment[np];
        int npl = 0; // npl is the number of segments actually in the polygon
        {
            for (int i = 0; i<np; ++i) {
                segs[npl] = _segments[i];
                if (!segs[npl].getFrom().equals(segs[npl].getTo())) // segs[npl] is not a point
                    ++npl;
            }
        }
        if (npl == 0) {
            IlpPolygon polygon = new IlpPolygon();
            return new TwoPolylines(polygon, polygon);
        }

        // compute & store vectors
        float[] vp = new float[2*npl];
        for (int i = 0; i<npl; ++i) {
            Point2D.Float from = segs[i].getFrom();
            Point2D.Float to = segs[i].getTo();
            vp[2*i] = to.x - from.x;
            vp[2*i+1] = to.y - from.y;
        }

        // compute & store normed vectors
        float[] vn = new float[2*npl];
        for (int i = 0; i<npl; ++i) {
            float x = vp[2*i];
            float y = vp[2*i+1];
            if (x == 0) {
                vn[2*i] = 0;
                vn[2*i+1] = (y>0 ? 1 : (y<0 ? -1 : 0));
            } else {
                if (y == 0) {
                    vn[2*i] = (x>0 ? 1 : (x<0 ? -1 : 0));
                    vn[2*i+1] = 0;
                } else {
                    float n = 1.0f / (float) Math.sqrt(x*x+y*y);
                    vn[2*i] = n*x;
                    vn[2*i+1] = n*y;
                }
            }
        }

        // compute & store parity of rotations at each vertex
        int[] rot = new int[npl];
        for (int i = 0; i<npl; ++i) {
            // Cross product
            float rx = vp[ i > 0 ? 2*i-2 : 2*npl-2 ];
            float ry = vp[ i > 0 ? 2*i-1 : 2*npl-1 ];
            float lx = vp[2*i], ly = vp[2*i+1];
            float rot_i = (rx * ly) - (ry * lx);
            rot[i] = (rot_i > 0 ? 1 : (rot_i < 0 ? 2 : 0));
        }

        IlvPoint[] kr = new IlvPoint[npl], kl = new IlvPoint[npl];
        int nk = 0, nl = 0;
        for (int i = 0; i<npl; ++i) {
            // Take the sum of the previous and next unit vectors
            IlvPoint current = segs[i].getFrom();
            float rvx = vn[2*( i > 0 ? i-1 : npl-1 )];
            float rvy = vn[2*( i > 0 ? i-1 : npl-1 )+1];
            float lvx = vn[2*i];
            float lvy = vn[2*i+1];
            float sumx = rvx+lvx, sumy = rvy+lvy;
            if (sumx == 0 && sumy == 0) { // The "spike" is perfect
                kr[nk++] = current;
                kl[nl++] = current;
            } else {
                // Offset along the bisector: sum / (1 + cosine of the angle between the vectors)
                float invcos = 1 + rvx*lvx + rvy*lvy;
                invcos = 1.0f / invcos;
                float halfd_x = invcos*sumy, halfd_y = invcos*sumx;
                // kr and kl take opposite signs of the same bisector offset, so the two polygons
                // lie on either side of the outline.
                kr[nk++] = new IlvPoint(current.x - (thickness * halfd_x),
                                current.y + (thickness * halfd_y));
                kl[nl++] = new IlvPoint(current.x + (thickness * halfd_x),
                                current.y - (thickness * halfd_y));
            }
        }
        IlpPolygon leftLine = new IlpPolygon(kl), rightLine = new IlpPolygon(kr);
        return new TwoPolylines(leftLine, rightLine);
    }

// ------end Area and median





    /** Apply a transform to the vertices of the polygon.
    */
    public void applyTransform(IlvTransformer transformer){
        if(transformer==null){
            return;
        }
        for (int i=0; i<_numsegments; ++i) {
            // The transformer is applied to a clone, not to the stored point instance.
            IlvPoint tmp = (IlvPoint) _points[i].clone();
            transformer.apply(tmp);
            _points[i] = tmp;
        }
        // Segments are rebuilt because they hold the old point objects. An empty polygon reaches
        // index -1 here and throws.
        for (int i=1; i<_numsegments; ++i)
            _segments[i-1] = new IlpLineSegment(_points[i-1], _points[i]);
        _segments[_numsegments-1] = new IlpLineSegment(_points[_numsegments-1], _points[0]);
    }



    public void reverse() {
        // This swaps pairs from the middle outward, and an odd middle point stays. Segments are
        // rebuilt so each one still runs from point i to point i+1.
        for (int i=(_numsegments>>1)-1; i>=0; --i) {
            IlvPoint tmp = _points[i];
            _points[i] = _points[_numsegments-1-i];
            _points[_numsegments-1-i] = tmp;
        }
        for (int i=1; i<_numsegments; ++i)
            _segments[i-1] = new IlpLineSegment(_points[i-1], _points[i]);
        _segments[_numsegments-1] = new IlpLineSegment(_points[_numsegments-1], _points[0]);
    }




    // the index i means : insert the point after the ith point
    public void insertPoint(int idx, IlvPoint p) {
        // idx must be in 0..n-1. With 4 points and idx=1 the order becomes p0,p1,p,p2,p3, and only
        // the segment after p1 is replaced by two.
        IlpLineSegment[] segs = new IlpLineSegment[_numsegments+1];
        IlvPoint[] pts = new IlvPoint[_numsegments+1];
        System.arraycopy(_points, 0, pts, 0, idx+1);
        pts[idx+1] = p;
        System.arraycopy(_points, idx+1, pts, idx+2, _numsegments-idx-1);
        System.arraycopy(_segments, 0, segs, 0, idx);
        segs[idx] = new IlpLineSegment(pts[idx], p); // before
        // Inserting after the last point closes the new segment to point 0.
        segs[idx+1] = new IlpLineSegment(p, pts[idx==_numsegments-1 ? 0 : idx+2]); // after
        System.arraycopy(_segments, idx+1, segs, idx+2, _numsegments-idx-1);
        _segments = segs;
        _points = pts;
        ++_numsegments;
    }

    // insert the point into the closest segment
    public void insertPoint(IlvPoint p) {
        // A first point gets a zero-length segment from p to p.
        if (_numsegments == 0) {
            IlpLineSegment[] segs = new IlpLineSegment[1];
            IlvPoint[] pts = new IlvPoint[1];
            pts[0] = p;
            segs[0] = new IlpLineSegment(p, p);
            _segments = segs;
            _points = pts;
            _numsegments = 1;
        } else
            insertPoint(getClosestSegment(p), p);
    }

    // Replace ith point with passed in point
    public void movePoint(int idx, IlvPoint  p) {
        if (_points != null) _points[idx] = p;
        if (_segments != null) {
            int before = (idx == 0 ? _numsegments-1 : idx-1);
            int after = (idx == _numsegments-1 ? 0 : idx+1);
            // before equals idx only when there is one point. Its single segment then becomes
            // (p,p).
            if (before != idx)
                _segments[before] = new IlpLineSegment(_points[before], _points[idx]);
            _segments[idx] = new IlpLineSegment(_points[idx], _points[after]);
        }
    }

    // In case only 1 point is left it's removed blindly
    public void removePoint(int idx) {
        // The last point leaves null arrays and a count of 0.
        if (_numsegments == 1) {
            _segments = null;
            _points = null;
        } else {
            final int before = (idx == 0 ? _numsegments-1 : idx-1);
            final int after = (idx == _numsegments-1 ? 0 : idx+1);
            IlpLineSegment[] segs = new IlpLineSegment[_numsegments-1];
            IlvPoint[] pts = new IlvPoint[_numsegments-1];
            // The segment before idx is stretched to the point after it, before the arrays are
            // compacted. With two points this gives a zero-length segment on the remaining point.
            _segments[before] = new IlpLineSegment(_points[before], _points[after]);
            System.arraycopy(_segments, 0, segs, 0, idx);
            System.arraycopy(_segments, idx+1, segs, idx, _numsegments-idx-1);
            System.arraycopy(_points, 0, pts, 0, idx);
            System.arraycopy(_points, idx+1, pts, idx, _numsegments-idx-1);
            _segments = segs;
            _points = pts;
        }
        _numsegments--;
    }






    /** Removes the redundant points of this polygon.
    If every point is redundant, the polygon is reduced to its first point. */
    public void removeRedundantPoints() {
        if (_numsegments < 2) return;

        // Point 0 must survive, because the merge pass below anchors its first kept point at index
        // 0. If it is dropped, the arrays are rotated so the first kept point comes first.
        if (isOnSegment(_points[_numsegments-1], _points[0], _points[1])) {
            // First point is redundant: look for the first point that is not
            int i = 0;
            do {
                ++i;
                if (i == _numsegments-1) {
                    if (isOnSegment(_points[i-1], _points[i], _points[0])) {
                        // Every point is redundant
                        // Return a single point
                        _segments = new IlpLineSegment[] { new IlpLineSegment(_points[0], _points[0]) };
                        _points = new IlvPoint[] { _points[0] };
                        // The arrays shrink to the single remaining point.
                        _numsegments = 1;
                        return;
                    }
                    break;
                }
            } while (isOnSegment(_points[i-1], _points[i], _points[i+1]));
            // Rotate points and segments left by i, one cycle at a time
            int start = 0, moved = 0;
            // This rotates left by i by following cycles. For example, with n=6 and i=2 the cycles
            // are 0<-2<-4<-0 and 1<-3<-5<-1. moved counts the placed entries, and the loop ends
            // once all n are placed.
            rotate:
            while (true) {
                int j = start;
                IlvPoint tmp1 = _points[start];
                IlpLineSegment tmp2 = _segments[start];
                while (true) {
                    int k = j + i;
                    if (k >= _numsegments)
                        k -= _numsegments;
                    ++moved;
                    if (k == start) {
                        _points[j] = tmp1;
                        _segments[j] = tmp2;
                        ++start;
                        if (moved == _numsegments)
                            break rotate;
                        break;
                    }
                    _points[j] = _points[k];
                    _segments[j] = _segments[k];
                    j = k;
                }
            }
        } // First point is redundant

        //
        // Merge the runs of redundant points, compacting the arrays in place
        //

        int j = 0, k = 0, i = 0;
        // j is the last kept point, i scans ahead past the points the test drops, and k counts the
        // kept segments. Each pass adds 1 to k and at least 1 to j, so writes at k+1 never reach
        // an entry not yet read.
        do {
            while (i < _numsegments-1 &&
                isOnSegment(_points[j], _points[i], _points[i+1]))
                ++i;
            // i == _numsegments stands for wrapping back to point 0 in the lines below.
            if (i == _numsegments-1 && isOnSegment(_points[j], _points[i], _points[0])) {
                // The last point is redundant too
                ++i;
            }
        if (i-j == 0) {
            if (k < _numsegments) {
                IlpLineSegment[] segs = new IlpLineSegment[k];
                IlvPoint[] pts = new IlvPoint[k];
                System.arraycopy(_segments, 0, segs, 0, k);
                System.arraycopy(_points, 0, pts, 0, k);
                _segments = segs;
                _points = pts;
                _numsegments = k;
            }
            return;
        } else if (i-j == 1) {
            // Nothing was dropped, so the old segment is reused. Copying is needed only once
            // compaction has started.
            if (k < j) {
                _points[k+1] = (i==_numsegments ? _points[0] : _points[i]);
                _segments[k] = _segments[j];
            }
        } else {
            // One or more points were dropped, so a new segment spans the removed run.
            _points[k+1] = (i==_numsegments ? _points[0] : _points[i]);
            _segments[k] = new IlpLineSegment(_points[k], _points[k+1]);
        }
        ++k;
        j = i;
        } while (true);
    }


    // --- Some stubs
    /** Not implemented yet.*/
    public IlpPolygon computeHull() {
        return null;
    }

    /** Not implemented yet.
     */
    public static IlpPolygon computeUnionHull(IlpPolygon poly1, IlpPolygon poly2) {
        return null;
    }

}
