package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpPosition;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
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
 * An <code>IlpPolyline</code> is a series of segments joining
 * a vector of points together.  Note that the starting and
 * ending point may not be joined back together.
 */
public class IlpPolyline
    extends IlpPolyPoints
    implements Shape, IlpPosition, Cloneable
{
    static final long serialVersionUID = 2064567278333172392L;

    /**
     * Start point of the polyline.
     */
    protected IlvPoint _from;

    /**
     * End point of the polyline.
     */
    protected IlvPoint _to;

    /**
     * Accesses the start point.
     * @return The start point.  Note that this is a reference
     * to an actual point, not a copy.
     */
    public IlvPoint getFrom() {
	return _from;
    }

    /**
     * Accesses the end point.
     */
    public IlvPoint getTo() {
	return _to;
    }

    /**
     * Creates a degenerate polyline joining the provided start and
     * end points.  This is the smallest constructor for a polyline.
     * The methods {@link #setNumberOfSegments},
     * {@link #setSegment}, or {@link #insertPoint} can be called
     * to fill in more intermediate points joining the start and
     * end points.
     * @param source The start point of the polyline.
     * @param target The end point of the polyline.
     */
    public IlpPolyline(IlvPoint source, IlvPoint target) {
	_from = source;
	_to = target;
    }

    /**
     * Reset the degenerate polyline to have n segments.
     * After having called this method, the user must initialize each
     * segment using the {@link #setSegment} method.
     */
    public void setNumberOfSegments(int numsegments) {
	// With no segments the polyline is a single point, so its ends must be equal by equals.
	if (numsegments == 0) {
	    if (!_from.equals(_to)) {
		throw new Error("start and end point of an IlpPolyline " +
				"are different");
	    }
	}
	// With the same count the arrays are reused and cleared, so every segment must be set again;
	// otherwise fresh arrays of n segments and n + 1 points are made.
	if ((numsegments == _numsegments) && (_points != null)) {
	    for (int i = 0; i < numsegments; i++)
		_segments[i] = null;
	    for (int i = 0; i <= numsegments; i++)
		_points[i] = null;
	} else {
	    _segments = new IlpLineSegment[numsegments];
	    _points = new IlvPoint[numsegments + 1];
	    _numsegments = numsegments;
	}
	// The lone point of a degenerate polyline is the start point.
	if (numsegments == 0)
	    _points[0] = _from;
    }

    /**
     * Changes a segment of the polyline.
     * The new segment must join the previous one.
     * @param index The number of segment to change.
     * @param point0 The starting point of the segment.
     * @param point1 The end point of the segment.
     */
    public void setSegment(int index,
			   IlvPoint point0,
			   IlvPoint point1)
    {
	boolean ok = false;
	
	// The segment is stored before the checks, so when one throws it stays in _segments while
	// _points is left unchanged.
	IlpLineSegment segment =
	    new IlpLineSegment(point0, point1);
	_segments[index] = segment;
	// Joining is by identity, not equals. The first segment must start at the very _from object
	// and the last must end at _to. Neighbours must share point objects, though a neighbour not
	// yet set is accepted.
	if (index == 0) {
	    if (point0 == _from )
		ok = true;
	}
	else {
	    if ((_segments[index - 1] == null) ||
		(point0 == _segments[index - 1].getTo()))
		ok = true;
	}
	if (!ok)
	    throw new Error("starting point of new segment not the same as last point");
	ok = false;
	if (index == (_numsegments - 1)) {
	    if (point1 == _to)
		ok = true;
	}
	else {
	    if ((_segments[index + 1] == null) ||
		(point1 == _segments[index + 1].getFrom()))
		ok = true;
	}
	if (!ok)
	    throw new Error("end point of new segment not the same as next point");
	_points[index] = point0;
	_points[index + 1] = point1;
    }

    /**
     * Clones the polyline by creating a  polyline providing the array
     * of points to the constructor (redundant points are kept).
     */
    public Object clone() {
	// The new point array holds the same point objects as this polyline.
	return new IlpPolyline(_points, false);
    }

    /**
     * Creates a polyline identical to <code>src</code>.
     */
    public IlpPolyline(IlpPolyline src) {
	this(src._points, false);
    }

    /**
     * Create a polyline from the specified start point to end
     * point and passing through the intermediate points.
     * @param points The points through which the polyline goes.
     */
    public IlpPolyline(IlvPoint[] points, boolean redundant) {
	// Needs at least one point; a single point gives a degenerate polyline. The array is copied
	// but the point objects are shared.
	int len = points.length;
	_from = points[0];
	_to = points[len-1];
	setNumberOfSegments(len - 1);
	for (int i = 0; i < _numsegments; i++) {
	    _segments[i] = new IlpLineSegment(points[i], points[i + 1]);
	}
	System.arraycopy(points, 0, _points, 0, len);
	if (redundant) removeRedundantPoints();
    }

    public IlpPolyline(IlvPoint[] points) {
	this(points, true);
    }

    public int getNumberOfSegments() {
	return super.getNumberOfSegments();
    }

    /**
     * Return the <code>index</code>th segment.
     */
    public IlpLineSegment getSegment(int index) {
	return super.getSegment(index);
    }

    /**
     * Return all the segments of the polyline.
     */
    public IlpLineSegment[] getSegments() {
	return super.getSegments();
    }

    /**
     * Return the point count.
     */
    public int getNumberOfPoints() {
	// One more point than segments; a degenerate polyline has one point.
	return _numsegments + 1;
    }

    /**
     * Return the <code>index</code>th point.
     */
    public IlvPoint getPoint(int index) {
	return super.getPoint(index);
    }

    /**
     * Return all the points of the polyline.
     */
    public IlvPoint[] getPoints() {
	return super.getPoints();
    }

    public int getClosestSegment(IlvPoint pt) {
	return super.getClosestSegment(pt);
    }

    public Rectangle getBounds() {
	return super.getBounds();
    }

    public Rectangle2D getBounds2D() {
	return super.getBounds2D();
    }

    public boolean equals(Object object) {
	return super.equals(object);
    }

    public int hashCode() {
	return super.hashCode();
    }


    private static final int R15530_SUID_ = 1;

    /**
     * Only a version byte is written by this class.
     */
    private void writeObject(ObjectOutputStream stream)	
    	throws IOException
    {
	final int currentSUID = R15530_SUID_;
	stream.writeByte(currentSUID);
    }
    
    private void readObject(ObjectInputStream stream)
    	throws IOException, ClassNotFoundException
    {
	// _points must already hold the restored points, since the count, the segments and both ends
	// are rebuilt from it. Any other version byte is rejected.
	final int expectedSUID = R15530_SUID_;
	final byte suid = stream.readByte();
	if (suid == expectedSUID) {
	    final int nbPoints = _points.length;
	    final int numSegments = nbPoints - 1;
	    _numsegments = numSegments;
	    // With a single point, no segment array is allocated here.
	    if (_numsegments > 0) {
		_segments = new IlpLineSegment[_numsegments];
		for (int i = 0; i < _numsegments; i++) {
		    _segments[i] =
		    	new IlpLineSegment(_points[i], _points[i + 1]);
		}
	    }
	    _from = _points[0];
	    _to = _points[nbPoints - 1];
	}
	else {
	    throw new IlInvalidSerialVersionException(this,suid);
	}
    }
    

    // Shape method

    public boolean contains(double x, double y) {
	// A polyline is treated as enclosing no area, so every containment test fails.
	return false;
    }

    public boolean contains(Point2D p) {
	return contains(p.getX(), p.getY());
    }

    public boolean intersects(double x, double y, double w, double h) {
	// Segment tests take opposite corners, not width and height.
	double maxx = x+w;
	double maxy = y+h;
	for (int i = 0; i < _numsegments; i++) {
	    if (_segments[i].intersects(x, y, maxx, maxy))
		return true;
	}
	return false;
    }

    public boolean intersects(Rectangle2D r) {
	return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean contains(double x, double y, double w, double h) {
	return false;
    }

    public boolean contains(Rectangle2D r) {
	return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(final AffineTransform transform) {
	// Emits one MOVETO, then a LINETO per remaining point, and never closes the path. It reads
	// _points live, so changes made while iterating show through.
	return new PathIterator() {
	    private int index = 0;
	    public int currentSegment(double[] coords) {
		coords[0] = _points[index].x;
		coords[1] = _points[index].y;
		if (transform != null)
		    transform.transform(coords, 0, coords, 0, 1);
		return index == 0 ? SEG_MOVETO : SEG_LINETO;
	    }

	    public int currentSegment(float[] coords) {
		coords[0] = _points[index].x;
		coords[1] = _points[index].y;
		if (transform != null)
		    transform.transform(coords, 0, coords, 0, 1);
		return index == 0 ? SEG_MOVETO : SEG_LINETO;
	    }

	    public int getWindingRule() {
		return WIND_NON_ZERO;
	    }

	    public boolean isDone() {
		// the points run from 0 to _numsegments included
		return _points == null || index > _numsegments;
	    }

	    public void next() {
		index++;
	    }
	};
    }

    /**
     * Flatness is ignored, since there are only straight segments to return.
     */
    public PathIterator getPathIterator(AffineTransform transform,
					double flatness) {
	return getPathIterator(transform);
    }

    // IlpPosition method

    public PointAndDirection getMedian() {
	// A single point has no direction, so the slope is NaN.
	int nbsegments = _numsegments;
	if (nbsegments == 0)
	    return new PointAndDirection(_from,
					 224,
					 Float.NaN);
	// Picks the segment whose midpoint lies nearest, along the path, to the half-length point, and
	// returns that segment's midpoint rather than the exact halfway point. start is the chosen
	// segment's midpoint as a path distance. end and first are the marks halfway to the next and
	// previous midpoints.
	float perimeter = 0;
	for (int i = 0; i < nbsegments; i++) {
	    perimeter += _segments[i].length();
	}
	float half = perimeter * 0.5f;
	perimeter = 0;
	for (int i = 0; i < nbsegments; i++) {
	    perimeter += _segments[i].length();
	    if (perimeter >= half) {
		IlpLineSegment segment = _segments[i];
		// Lengths 2 and 10 give half 6. Segment 1 reaches it and its midpoint sits at 7. The mark
		// halfway back to segment 0's midpoint is 4, so segment 1 stays chosen.
		float start = perimeter - _segments[i].length() * 0.5f;
		if (half >= start) {
		    if (i + 1 < nbsegments) {
			float end = start +
			    (_segments[i].length() +
			     _segments[i + 1].length()) * 0.25f;
			if (half > end)
			    segment = _segments[i + 1];
		    }
		}
		else {
		    if (i > 0) {
			float first = start -
			    (_segments[i].length() +
			     _segments[i - 1].length()) * 0.25f;
			if (half < first)
			    segment = _segments[i - 1];
		    }
		}
		Point2D.Float from = segment.getFrom();
		Point2D.Float to = segment.getTo();
		// Slope is dy/dx, infinite for a vertical segment and NaN for one of zero length.
		return new PointAndDirection(new IlvPoint((from.x + to.x) * 0.5f,
							  (from.y + to.y) * 0.5f),
					     segment.getOrientation(),
					     (from.y - to.y) / (from.x - to.x));
	    }
	}
	return null;
    }


    public IlpPolyline computeParallel(float distance) {
	// Zero distance returns this polyline itself, not a copy.
	if (distance == 0)
	    return this;

	// Copy and "compstress" non-trivial segments
	IlpLineSegment[] segments = new IlpLineSegment[_numsegments];
	// Zero-length segments have no direction and are dropped in place: a slot is overwritten until
	// a segment with length advances the count.
	int numNonTrivialSegments = 0;
	for (int i=0; i<_numsegments; i++) {
	    segments[numNonTrivialSegments] = _segments[i];
	    // Remove trivial segments
	    if (!segments[numNonTrivialSegments].getFrom().equals(segments[numNonTrivialSegments].getTo())) {
		numNonTrivialSegments++;
	    }
	}
	int numTS = numNonTrivialSegments;
	// All segments had zero length, so the result is a single point at _from;
	// setNumberOfSegments(0) throws unless the two ends are equal.
	if (numTS == 0) { // Special case: we return a degenerated line.
	    IlpPolyline result = new IlpPolyline(_from, _to);
	    result.setNumberOfSegments(0);
	    return result;
	}

	// Compute direction "vectors" for each segments
	float[] dx = new float[2*numTS];
	for (int i=0; i<numTS; i++) {
	    Point2D.Float S = segments[i].getFrom();
	    Point2D.Float E = segments[i].getTo();
	    dx[2*i] = E.x-S.x;
	    dx[2*i+1] = E.y-S.y;
	}
	// Compute normalized unit vectors for each segments
	float[] dx2 = new float[2*numTS];
	for (int i=0; i<numTS; i++) {
	    float dxs = dx[2*i];
	    float dys = dx[2*i+1];
	    // Axis-aligned directions are set exactly instead of going through the square root.
	    if (dxs == 0) {
		// Handle trivial case
		dx2[2*i] = 0;
		dx2[2*i+1] = (dys>0)?1:((dys<0)?-1:0);
	    } else if (dys == 0) {
		// Handle trivial case
		dx2[2*i] = (dxs>0)?1:((dxs<0)?-1:0);
		dx2[2*i+1] = 0;
	    } else {
		// Normalize other cases
		float norm = 1f/(float)Math.sqrt(dxs*dxs + dys*dys);
		dx2[2*i] = norm*dxs;
		dx2[2*i+1] = norm*dys;
	    }
	}
	// Now we can build the parallel itself
	IlvPoint[] parallelPoints = new IlvPoint[numTS+1];
	int n = 0;
	Point2D.Float S = _from;
	float nx = dx2[0];
	float ny = dx2[1];
	// The offset is the unit direction turned a quarter turn, (x, y) to (-y, x), times distance. A
	// segment along +x with distance 2 moves its start by (0, 2).
	parallelPoints[n] = new IlvPoint(S.x-(distance*ny), S.y+(distance*nx));
	for (int i=1; i<numTS; i++) {
	    IlvPoint A = segments[i].getFrom();
	    float PAPX = dx2[2*(i-1)];
	    float PAPY = dx2[2*(i-1)+1];
	    float NAPX = dx2[2*i];
	    float NAPY = dx2[2*i+1];
	    float tx = PAPX+NAPX;
	    float ty = PAPY+NAPY;

	    if ((tx == 0) && (ty == 0)) {
		// 180 degree turn: the point A itself is kept.
		parallelPoints[++n] = A;
	    } else {
		// Standard case: just join the parallels each two segment...
		// The following step normalize the vector which is more or 
		// less a transformation from the parallel to median against
		// a magnitude which is necessary to keep distance constant
		float fx = 1f/(1f+((PAPX*NAPX)+(PAPY*NAPY)));
		// Scaling the sum of the two unit vectors by 1/(1 + u.v) puts the joint on the bisector,
		// distance away from both offset lines. For (1,0) then (0,1), t = (1,1) and fx = 1, giving
		// offset (-d, d). Sharper turns give longer offsets.
		tx = fx*tx;
		ty = fx*ty;
		n++;
		parallelPoints[n] = new IlvPoint(A.x-(distance*ty), A.y+(distance*tx));
	    }
	}
	S = _to;
	float PAPX = dx2[2*numTS-2];
	float PAPY = dx2[2*numTS-1];
	n++;
	parallelPoints[n] = new IlvPoint(S.x-(distance*PAPY), S.y+(distance*PAPX));
	// The one-argument constructor drops redundant points from the result.
	return new IlpPolyline(parallelPoints);
    }

    public IlpPolyline computeParallel(float distance, boolean ccw) {
        IlpPolyline parallel = computeParallel(distance);
        if (ccw) {
            if (parallel == this) {
                // computeParallel can return this polyline itself, so it is cloned before
                // reversing to leave the original untouched.
                parallel = (IlpPolyline) parallel.clone();
            }
            parallel.reverse();
        }
        return parallel;
    }

    public IlpPolyPoints.TwoPolylines computeThickLinkShape(float thickness) {
	// Zero thickness returns this polyline as both sides.
	if (thickness == 0)
	    return new IlpPolyPoints.TwoPolylines(this, this);
	float distance = 0.5f * thickness;

	// Copy and "compstress" non-trivial segments
	IlpLineSegment[] segments = new IlpLineSegment[_numsegments];
	int numNonTrivialSegments = 0;
	for (int i=0; i<_numsegments; i++) {
	    segments[numNonTrivialSegments] = _segments[i];
	    // Remove trivial segments
	    if (!segments[numNonTrivialSegments].getFrom().equals(segments[numNonTrivialSegments].getTo())) {
		numNonTrivialSegments++;
	    }
	}
	final int numTS = numNonTrivialSegments;
	if (numTS == 0) { // Special case: we return a degenerated line.
	    IlpPolyline result = new IlpPolyline(_from, _to);
	    result.setNumberOfSegments(0);
	    return new IlpPolyPoints.TwoPolylines(result, result);
	}

	// Compute direction "vectors" for each segments
	float[] dx = new float[2*numTS];
	for (int i=0; i<numTS; i++) {
	    Point2D.Float S = segments[i].getFrom();
	    Point2D.Float E = segments[i].getTo();
	    dx[2*i] = E.x-S.x;
	    dx[2*i+1] = E.y-S.y;
	}
	// Compute normalized unit vectors for each segments
	float[] dx2 = new float[2*numTS];
	for (int i=0; i<numTS; i++) {
	    float dxs = dx[2*i];
	    float dys = dx[2*i+1];
	    if (dxs == 0) {
		// Handle trivial case
		dx2[2*i] = 0;
		dx2[2*i+1] = (dys>0)?1:((dys<0)?-1:0);
	    } else if (dys == 0) {
		// Handle trivial case
		dx2[2*i] = (dxs>0)?1:((dxs<0)?-1:0);
		dx2[2*i+1] = 0;
	    } else {
		// Normalize other cases
		float norm = 1f/(float)Math.sqrt(dxs*dxs + dys*dys);
		dx2[2*i] = norm*dxs;
		dx2[2*i+1] = norm*dys;
	    }
	}
	// Now we can build the parallel itself
	int[] turns = new int[numTS+1];
	turns[0] = 0;    // First end-point -> no turn
	// Computes turns between consecutive segments
	for (int i=1; i<numTS; i++) {
	    float vx = dx[2*(i-1)];
	    float vy = dx[2*(i-1)+1];
	    float wx = dx[2*i];
	    float wy = dx[2*i+1];
	    float turnc = (vx*wy)-(vy*wx);
	    turns[i] = (turnc > 0)?1:((turnc < 0)?2:0);
	}
	turns[numTS] = 0;    // Last end-point -> no turn
	// Create the two parallels
	IlvPoint[] lm = new IlvPoint[numTS+1];
	IlvPoint[] rm = new IlvPoint[numTS+1];
	int nl = 0;
	int nr = 0;
	float PAPX;
	float PAPY;
	float NAPX;
	float NAPY;
	Point2D.Float S = _from;
	PAPX = dx2[0];
	PAPY = dx2[1];
	// lm takes the (-y, x) normal side and rm the opposite side, each half the thickness away.
	lm[0] = new IlvPoint(S.x-(distance*PAPY), S.y+(distance*PAPX));
	rm[0] = new IlvPoint(S.x+(distance*PAPY), S.y-(distance*PAPX));
	for (int i=1; i<numTS; i++) {
	    IlvPoint A = segments[i].getFrom();
	    PAPX = dx2[2*(i-1)];
	    PAPY = dx2[2*(i-1)+1];
	    NAPX = dx2[2*i];
	    NAPY = dx2[2*i+1];
	    float tx = PAPX+NAPX;
	    float ty = PAPY+NAPY;
	    if ((tx == 0) && (ty == 0)) {
		// 180 degree turn: the point A itself is kept on both sides.
		lm[++nl] = A;
		rm[++nr] = A;
	    } else {
		// Standard case: just join the parallels as a polyline
		// The following step normalize the vector which is more or 
		// less a transformation from the parallel to median against
		// a magnitude which is necessary to keep distance constant
		float fx = 1f/(1f+((PAPX*NAPX)+(PAPY*NAPY)));
		tx = fx*tx;
		ty = fx*ty;
		lm[++nl] = new IlvPoint(A.x-(distance*ty), A.y+(distance*tx));
		rm[++nr] = new IlvPoint(A.x+(distance*ty), A.y-(distance*tx));
	    }
	}
	S = _to;
	PAPX = dx2[2*numTS-2];
	PAPY = dx2[2*numTS-1];
	lm[++nl] = new IlvPoint(S.x-(distance*PAPY), S.y+(distance*PAPX));
	rm[++nr] = new IlvPoint(S.x+(distance*PAPY), S.y-(distance*PAPX));
	// The first polyline of the pair is built from rm and the second from lm.
	IlpPolyline lparall = new IlpPolyline(rm);
	IlpPolyline rparall = new IlpPolyline(lm);
	return new IlpPolyPoints.TwoPolylines(lparall, rparall);
    }

    public void applyTransform(IlvTransformer transformer) {
	if (transformer == null)
	    return;
	for (int i = 0; i <= _numsegments; i++) {
	    // Each point is replaced by a transformed clone, so point objects shared with other
	    // polylines or clones are not moved.
	    IlvPoint p = (IlvPoint) _points[i].clone();
	    transformer.apply(p);
	    _points[i] = p;
	}
	for (int i = 0; i < _numsegments; i++) {
	    _segments[i] = new IlpLineSegment(_points[i],
					      _points[i + 1]);
	}
	_from = _points[0];
	_to = _points[_numsegments];
    }

    public void reverse() {
	// Swaps points i and n - i from the middle outward. With 3 segments it swaps 1 with 2, then 0
	// with 3. With 2 segments the middle point stays, and with none the loop does not run.
	int n_1 = _numsegments - 1;
	for (int i = n_1 >> 1; i >= 0; i--) {
	    IlvPoint p = _points[i];
	    _points[i] = _points[_numsegments - i];
	    _points[_numsegments - i] = p;
	}
	// Segments are rebuilt to follow the new point order.
	for (int i = 0; i < _numsegments; i++) {
	    _segments[i] = new IlpLineSegment(_points[i],
					      _points[i + 1]);
	}
	_from = _points[0];
	_to = _points[_numsegments];
    }

    /**
     * index is the point after which newPoint goes: -1 puts it first, _numsegments puts it last,
     * and anything between splits segment index in two. Inserting at 0 into A, B, C gives A, p, B,
     * C.
     */
    public void insertPoint(int index, IlvPoint newPoint) {
	IlpLineSegment[] segments = new IlpLineSegment[_numsegments + 1];
	IlvPoint[] points = new IlvPoint[_numsegments + 2];

	System.arraycopy(_points, 0, points, 0, index + 1);
	points[index + 1] = newPoint;
	System.arraycopy(_points, index + 1, points,
			 index + 2, _numsegments - index);
	if (index == -1) {
	    segments[0] = new IlpLineSegment(newPoint, points[1]);
	    System.arraycopy(_segments, 0, segments, 1, _numsegments);
	}
	else {
	    if (index == _numsegments) {
		System.arraycopy(_segments, 0, segments, 0, _numsegments);
		segments[_numsegments] =
		    new IlpLineSegment(points[_numsegments], newPoint);
	    }
	    else {
		System.arraycopy(_segments, 0, segments, 0, index);
		segments[index] = new IlpLineSegment(points[index], newPoint);
		segments[index + 1] =
		    new IlpLineSegment(newPoint, points[index + 2]);
		System.arraycopy(_segments, index + 1, segments, index + 2,
				 _numsegments - index - 1); 
	    }
	}
	_segments = segments;
	_points = points;
	_numsegments++;
	_from = _points[0];
	_to = _points[_numsegments];
    }

    public void insertPoint(IlvPoint newPoint) {
	// A degenerate polyline becomes from, newPoint, to with two segments.
	if (_numsegments == 0) {
	    IlpLineSegment[] segments = new IlpLineSegment[2];
	    IlvPoint[] points = new IlvPoint[3];
	    points[0] = _from;
	    points[1] = newPoint;
	    points[2] = _to;
	    segments[0] = new IlpLineSegment(_from, newPoint);
	    segments[1] = new IlpLineSegment(newPoint, _to);
	    _segments = segments;
	    _points = points;
	    _numsegments = 2;
	}
	else {
	    // Inserting after point i splits the closest segment i.
	    int index = getClosestSegment(newPoint);
	    insertPoint(index, newPoint);
	}
    }

    public void movePoint(int index, IlvPoint newPoint) {
	// Both segments touching the point are replaced, and the ends follow when the first or last
	// point moves.
	if (_points != null) {
	    _points[index] = newPoint;
	}
	if (index == 0)
	    _from = newPoint;
	if (index == _numsegments)
	    _to = newPoint;
	if (_segments != null) {
	    if (index > 0) {
		_segments[index - 1] = new IlpLineSegment(_points[index - 1],
							  newPoint);
	    }
	    if (index < _numsegments) {
		_segments[index] = new IlpLineSegment(newPoint,
						      _points[index + 1]);
	    }
	}
    }

    public void removePoint(int index) {
	// Removing an inner point merges its two segments into one; removing an end point drops the
	// end segment.
	if ((index < 0) || (index > _numsegments)) {
	    throw new Error("IlpPolyline.removePoint index out of range");
	}

	IlpLineSegment[] segments = new IlpLineSegment[_numsegments - 1];
	IlvPoint[] points = new IlvPoint[_numsegments];
	if (index > 0) {
	    System.arraycopy(_segments, 0, segments, 0, index - 1);
	    System.arraycopy(_points, 0, points, 0, index);
	    if (index < _numsegments) {
		segments[index - 1] =
		    new IlpLineSegment(_points[index - 1], _points[index + 1]);
	    }
	}
	if (index < _numsegments) {
	    System.arraycopy(_segments, index + 1, segments, index,
			     _numsegments - index - 1);
	    System.arraycopy(_points, index + 1, points, index,
			     _numsegments - index);
	}
	_segments = segments;
	_points = points;
	_numsegments--;
	_from = _points[0];
	_to = _points[_numsegments];
    }

    public void removeRedundantPoints() {
	// Compacts in place. base is the first point of the run being scanned, and current advances
	// while isOnSegment holds for base, current and current + 1. destination counts the segments kept so
	// far.
	int base = 0;
	int current = 0;
	int destination = 0;

	while (true) {
	    if (current < _numsegments
		&& IlpPolyPoints.isOnSegment(_points[base], _points[current], _points[current + 1])) {
		current++;
		continue;
	    }
	    int more = current - base;
	    switch (more) {
	    // Shrinks the arrays only if some segment was dropped.
	    case 0:
		// No pending run left: trim the arrays to the kept points
		if (destination < _numsegments) {
		    IlpLineSegment[] segs = new IlpLineSegment[destination];
		    IlvPoint[] pts = new IlvPoint[destination + 1];
		    System.arraycopy(_segments, 0, segs, 0, destination);
		    System.arraycopy(_points, 0, pts, 0, destination + 1);
		    _segments = segs;
		    _points = pts;
		    _numsegments = destination;
		}
		return;
	    // A run of one segment keeps that segment, moved left if earlier points were dropped.
	    case 1:
		if (destination < base) {
		    _points[destination + 1] = _points[current];
		    _segments[destination] = _segments[base];
		}
		break;
	    // A run of several segments is replaced by one new segment from the last kept point to
	    // current.
	    default:
		_points[destination + 1] = _points[current];
		_segments[destination] =
		    new IlpLineSegment(_points[destination],
				       _points[destination+1]);
	    }
	    base = current;
	    destination++;
	}
    }

    public void adjustForFromArrow(float arrowLength, float arrowWidth) {
	// The first segment is reversed so adjustForArrow treats the start point as the arrow tip.
	IlpLineSegment seg = new IlpLineSegment(getSegment(0).getTo(),
						getSegment(0).getFrom());
	IlvPoint[] points = adjustForArrow(seg, arrowLength, arrowWidth);
	// The spare point goes in before points[0], so points[0] ends up next to the start and
	// points[1] after it. When the first segment already ends at _to, that end is kept and a point
	// is inserted instead of moved.
	if (points.length == 2) {
	    if (getSegment(0).getTo() != getTo())
		movePoint(1, points[1]);
	    else
		insertPoint(0, points[1]);
	}
	insertPoint(0, points[0]);
    }

    public void adjustForToArrow(float arrowLength, float arrowWidth) {
	IlpLineSegment seg = getSegment(getNumberOfSegments() - 1);
	IlvPoint[] points = adjustForArrow(seg, arrowLength, arrowWidth);
	// Each insert lands just before the last point, so points[1] goes in first and points[0] ends
	// next to the end point.
	if (points.length == 2) {
	    if (getSegment(getNumberOfSegments() - 1) .getFrom() != getFrom())
		movePoint(getNumberOfPoints() - 2, points[1]);
	    else
		insertPoint(getNumberOfSegments() - 1, points[1]);
	}
	insertPoint(getNumberOfSegments() - 1, points[0]);
    }

    public IlvPoint[] adjustForArrow(IlpLineSegment seg,
				     float arrowLength, float arrowWidth)
    {
  	float l = seg.length();
  	int direction = seg.getDirection();
        // A zero-length segment with direction 0 is treated as direction 1, avoiding division by
        // its zero length below.
        if (l <= 1e-10 && direction == 0) direction = 1;
  	IlvPoint[] points;
// Test to see if the segment is too short to draw the arrow.
  	if (arrowLength + arrowWidth / 2 > l) {
  	    points = new IlvPoint[2];
// Compute the second point to add because the segment is too short
// to draw the arrow.
  	    if (direction == 0) {
 		// Reaches back from the end by factor times the segment: l = 4 with a reach of 8 gives factor
 		// 2, a point 8 behind getTo().
 		float factor  = (arrowLength + arrowWidth / 2) / l;
 		points[1] = new IlvPoint(seg.getTo().x -
					 factor * (seg.getTo().x -
						   seg.getFrom().x),
					 seg.getTo().y -
					 factor * (seg.getTo().y -
						   seg.getFrom().y));
  	    }
  	    else {
		// Direction codes 1 and 2 shift along x, 4 and 8 along y
		float shift = arrowLength + arrowWidth / 2;
  		points[1] = new IlvPoint(seg.getTo().x +
					 (direction == 1 ? shift : direction == 2 ? -shift : 0f),
 					 seg.getTo().y +
					 (direction == 4 ? shift : direction == 8 ? -shift : 0f));
  	    }
  	}
  	else {
  	    points = new IlvPoint[1];
        }
// Compute the new point for drawing the arrow and leaving a small
// space between.
	if (direction == 0) {
  	    // points[0] sits arrowLength back from getTo() toward getFrom(): (0,0)-(6,8) with length 5
  	    // gives factor 0.5 and (3, 4).
  	    float factor  = arrowLength / l;
  	    points[0] = new IlvPoint(seg.getTo().x -
 				     factor * (seg.getTo().x -
					       seg.getFrom().x),
				     seg.getTo().y -
				     factor * (seg.getTo().y -
					       seg.getFrom().y));
	}
	else {
            points[0] = new IlvPoint(seg.getTo().x +
				     (direction == 1 ? arrowLength : direction == 2 ? -arrowLength : 0f),
			             seg.getTo().y +
				     (direction == 4 ? arrowLength : direction == 8 ? -arrowLength : 0f));
	}
   	return points;
    }
}
