package ilog.cpl.graphic.views;

import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** 
 * This abstract class is the base class for polygons and polylines, that is for shapes
 * defined by a sequence of points joined by segments.
 * <br>It can be used in programs as a base type for IlpPolygon and polylines.
 * <br>IlpPolyPoints elements are IlvPoint and IlpLineSegment elements
 * <br>However they should be considered read only (the arrays returned by
 * {@link IlpPolyPoints#getPoints()} and {@link IlpPolyPoints#getSegments()} are the internal ones).
 *  
 * @see ilog.cpl.graphic.views.IlpPolygon
 * @see ilog.views.IlvPoint
 * @see ilog.cpl.graphic.views.IlpLineSegment
 */
public abstract class IlpPolyPoints implements Serializable {
	/**
	 * Serialization does not use the default field layout: writeObject and readObject below write
	 * and read a leading version byte and then only the points.
	 */
	static final long serialVersionUID = -3050828890023879427L;
	
	/**
	 * Creates an empty IlpPolyPoints instance, for use by subclasses.
	 */
	protected IlpPolyPoints( ) {
		// An empty instance has null arrays. getPoints() and getSegments() then return null, and
		// any method that reads _points.length fails until a subclass fills the arrays.
		_numsegments = 0;
		_segments = null;
		_points = null;
	}

	/**
	 * An instance of this small class contains both polylines returned by
	 * {@link IlpPolyPoints#computeThickLinkShape(float) computeThickLinkShape()}
	 */
	public static class TwoPolylines {
		/** 
		 * The parallel polyline which is on the Left.
		 */
		public IlpPolyPoints leftparallel;
		/** 
		 * The parallel polyline which is on the Right.
		 */
		public IlpPolyPoints rightparallel;
	
		/**
		 * Constructor which simply copies the reference elements. (for packages internal use only).
		 * @param left The parallel polyline which is on the Left.
		 * @param right The parallel polyline which is on the Right.
		 */
		TwoPolylines(IlpPolyPoints left, IlpPolyPoints right) {
			// Both references are stored as given, not copied, so changes to either polyline show
			// through this holder.
			leftparallel = left;
			rightparallel = right;
		}
		
		//--------------------------------------------------------------------------------
		public String toString() {
			StringBuffer s = new StringBuffer();
			s.append( getClass().getName() );
			s.append( "[leftparallel=" );
			s.append( leftparallel );
			s.append( ", rightparallel=" );
			s.append( rightparallel );
			s.append( "]" );
			return s.toString();
		}
	}

	/**
	 * An instance of this small class contains the values returned by {@link IlpPolyPoints#getMedian() getMedian()}
	 */
	public static class PointAndDirection {
		/**
		 * The point on the shape which is on the median.
		 */
		public IlvPoint point;
		/**
		 * The direction of the median.
		 */
		public int direction;
		/**
		 * The slope of the median (ie the slope of the segment interpolating the point at the median)
		 */
		public float slope;
		
		/**
		* Constructor which simply copies the reference elements. (for packages internal use only).
		* @param pt the median point
		* @param dir the direction of the median
		* @param slp the slope of the median
		*/
		PointAndDirection(IlvPoint pt, int dir, float slp) { 
			// The point reference is stored as given; toString() below requires it to be non-null.
			point = pt; direction = dir; slope = slp;
		}

		//--------------------------------------------------------------------------------
		public String toString() {
			StringBuffer s = new StringBuffer();
			s.append( getClass().getName() );
			s.append( "[point=(" );
			s.append( point.x );
			s.append( "," );
			s.append( point.y );
			s.append( "), direction=" );
			s.append( direction );
			s.append( ", slope=" );
			s.append( slope );
			s.append( "]" );
			return s.toString();
		}
	}

	//	-----------------------------------------------------------------------------
	// Main accessors
	//	-----------------------------------------------------------------------------

	/**
	 * Returns the number of segments in the shape. 
	 * @return the number of segments of this instance.
	 */
	public int getNumberOfSegments( ) {
		return _numsegments;
	}

	/**
	 * Returns the segment of index i of the current shape.
	 * @param i the index of the segment to retrieve.
	 * @return the <code>i</code>-th segment of this instance.
	 * @see ilog.cpl.graphic.views.IlpLineSegment
	 */
	public IlpLineSegment getSegment(int i) {
		// Only indices 0 to _numsegments - 1 are meant to be used.
		return _segments[i];
	}

	/**
	 * Returns all segments of this instance.
	 * @return all the segments of this instance.
	 * @see ilog.cpl.graphic.views.IlpLineSegment
	 */
	public IlpLineSegment[] getSegments() {
		// This returns the internal array itself. The array length may differ from
		// getNumberOfSegments(), so callers should loop on that count.
		return _segments;
	}

	/**
	 * Returns the number of points used to define this IlpPolyPoints instance.
	 * @return the number of points used to define this instance
	 */
	public abstract int getNumberOfPoints();

	/**
	 * Returns the point of index i of this IlpPolyPoints instance. This point is part of the
	 * internal structure and should be considered read only.
	 * @param i the index of the point to retrieve.
	 * @return the <code>i</code>-th point of this instance.
	 * @see ilog.views.IlvPoint
	 */
	public IlvPoint getPoint(int i) {
		return _points[i];
	}

	/**
	 * Returns all the points of this instance. The returned object is an array of IlvPoint 
	 * objects. <br>
	 * Note that these IlvPoint objects are actually part of the internal structure, 
	 * so they should be considered read-only.
	 * @return all the points of this instance.
	 * @see ilog.views.IlvPoint
	 */
	public IlvPoint[] getPoints() {
		return _points;
	}

	/**
	 * Returns all the points of this instance. The returned object is cloned from the elements of 
	 * the internal IlpPolyPoints _points array.
	 * @see ilog.views.IlvPoint IlvPoint
	 */
	public IlvPoint[] getPointsCloned() {
		// Each point is cloned, so callers may change the result without affecting this shape. The
		// size comes from _points.length, not from getNumberOfPoints().
		int n = _points.length;
		IlvPoint[] retval = new IlvPoint[n];
		for(int i=0; i<n; i++) {
			retval[i] = (IlvPoint) _points[i].clone();
		}
		return retval;
	}

	//	-----------------------------------------------------------------------------
	// Global information
	//	-----------------------------------------------------------------------------

	/**
	 * Returns the index of the segment which is the closest to the given point <code>p</code>,
	 * using the squared distance computed by {@link IlpLineSegment#sqdist(IlvPoint)}.
	 * <br>When several segments are at the same distance, the first one is returned.
	 * @param p the point to consider to find the nearest segment of this instance.
	 * @return the index in the list of segments corresponding to the segment whose distance to the
	 * point <code>p</code> is the smallest.
	 * @see ilog.cpl.graphic.views.IlpLineSegment IlpLineSegment
	 * @see ilog.cpl.graphic.views.IlpLineSegment#sqdist(IlvPoint) sqdist()
	 */
	public int getClosestSegment(IlvPoint p) {
		// An empty shape raises an Error rather than returning an index, because no index would be
		// meaningful.
		if (_numsegments <= 0) {
			throw new Error("cannot call getClosestSegment() on empty IlpPolyPoints");
		}
		// 1E35f acts as a larger-than-any-distance starting value. The strict comparison keeps the
		// first segment when two are tied, and index 0 is returned if every distance is at least
		// 1E35f.
		float mindist = 1E35f;
		int nearest = 0;
		for(int i=0; i<_numsegments; i++) {
			float sqdist = _segments[i].sqdist(p);
			if ( sqdist < mindist ) { mindist = sqdist; nearest = i; }
		}
		return nearest;
	}

	/**
	 * Returns the bounding box of this IlpPolyPoints instance. This box is the smallest isooriented
	 * integer rectangle which contains all the points of the IlpPolyPoints instance.
	 * @return rectangle of this shape, or <code>null</code> if there is no point.
	 * @see #getBounds2D() for a more precise bounds
	 * @see #getNumberOfPoints()
	 * @see #getPoint(int)
	 * @see #getPoints()
	 */
	public Rectangle getBounds() {
		int n = getNumberOfPoints();
		// With zero points the result is null, not an empty rectangle.
		if (n==0) return null;
		int xmin = Integer.MAX_VALUE, xmax = Integer.MIN_VALUE;
		int ymin = Integer.MAX_VALUE, ymax = Integer.MIN_VALUE;
		for(int i=0; i<n; i++) {
			IlvPoint p = _points[i];
			// Minimums are floored and maximums ceiled, so the integer box covers fractional
			// coordinates. For example, (0.5,1.2) and (3.1,2.0) give x 0..4 and y 1..2, that is
			// Rectangle(0,1,4,1).
			if (xmin > p.x) xmin = (int) Math.floor(p.x);
			if (xmax < p.x) xmax = (int) Math.ceil(p.x);
			if (ymin > p.y) ymin = (int) Math.floor(p.y);
			if (ymax < p.y) ymax = (int) Math.ceil(p.y);
		}
		// A single point, or points on one line, gives a zero width or zero height.
		return new Rectangle(xmin, ymin, xmax-xmin, ymax-ymin);
	}

	//-------------------------------------------------------------------------------
	/**
	 * Returns the 2D bounding box of this IlpPolyPoints instance. This rectangle computation is based on float values. 
	 * This box is the smallest isooriented
	 * rectangle which contains all the points of the IlpPolyPoints instance.
	 * @return rectangle of this instance, or <code>null</code> if there is no point.
	 * @see #getPoints()
	 * @see #getBounds()
	 * @see ilog.views.IlvRect
	 */
	public Rectangle2D getBounds2D() {
		int n = getNumberOfPoints();
		if (n==0) return null;

		// Plus and minus 1E35f act as sentinels, so coordinates are assumed to lie inside that
		// range.
		float xmin = 1E35f, xmax = -1E35f;
		float ymin = 1E35f, ymax = -1E35f;
		for(int i=0; i<n; i++) {
			IlvPoint p = _points[i];
			if (xmin > p.x) xmin = p.x;
			if (xmax < p.x) xmax = p.x;
			if (ymin > p.y) ymin = p.y;
			if (ymax < p.y) ymax = p.y;
		}
		return new IlvRect(xmin, ymin, xmax-xmin, ymax-ymin);
	}

	/**
	 * Returns the gravity centre (baricenter) of this IlpPolyPoints instance. This is computed as the baricenter
	 * of all point of this IlpPolyPoints.
	 * @return the baricenter of the different points of this object.
	 * @see #getGravity1()
	 * @see ilog.views.IlvPoint
	 */
	public IlvPoint getGravity0() {
		int n = getNumberOfPoints();
		if (n<=0) {
			throw new Error("cannot call getGravity0() on empty IlpPolyPoints");
		}
		float mx = 0; float my = 0;
		for(int i=0; i<n; i++) {
			IlvPoint p = _points[i];
			mx += p.x; my += p.y;
		}
		// This is a plain mean of the points. For example, (0,0), (2,0) and (2,2) give (4/3, 2/3).
		return new IlvPoint(mx/n,my/n);
	}

	/**
	 * Returns the gravity centre (baricenter) of this figure. This is computed as the baricenter
	 * of the segments mid points weighted by the segments lengths. If the total length is
	 * negligible, {@link #getGravity0()} is returned instead.
	 * @return the baricenter of the segments of this object.
	 * @see #getGravity0()
	 * @see ilog.views.IlvPoint
	 */
	public IlvPoint getGravity1() {
		int ns = getNumberOfSegments();
		if (ns<=0) {
			throw new Error("cannot call getGravity1() on empty IlpPolyPoints");
		}
		float mx = 0; float my = 0;
		float ms = 0;
		for(int i=0; i<ns; i++) {
			IlpLineSegment s = _segments[i];
			float d = s.length();
			// The endpoint sums are divided by 2*ms at the end, which weights each midpoint by the
			// segment length. For example, (0,0)-(2,0) of length 2 and (2,0)-(2,1) of length 1
			// give mx=8, my=1 and ms=3, so the result is (1.33, 0.17).
			mx += (s.getFrom().x + s.getTo().x)*d;
			my += (s.getFrom().y + s.getTo().y)*d;
			ms += d;
		}
		// This avoids dividing by a near-zero total length, for instance when every segment is
		// degenerate.
		if (ms >= 1E-10) {
			return new IlvPoint(mx/(2*ms),my/(2*ms));
		}
		else {
			return getGravity0( );
		}
	}
	
	/**
	 * This method computes on the IlpPolyPoints's shape (=outline, boundary) 
	 * a point whose curvilinear distance from any end-point is half the total 
	 * curvilinear length.
	 * @return an instance of IlpPolyPoints.PointAndDirection containing the useful information.
	 */
	public abstract PointAndDirection getMedian( );
			
	/**
	 * Computes the two shapes parallel to this instance at the given width.
	 * @param width the width separating the parallel shapes. 
	 * @see ilog.cpl.graphic.views.IlpPolyPoints.TwoPolylines TwoPolylines
	 * @return an instance of IlpPolyPoints.TwoPolylines containing the 2 parallel shapes.
	 */
	public abstract TwoPolylines computeThickLinkShape(float width);

	/**
	 * Forces the number of segments of this instance to the given value.
	 * @param nsegments The number of segments of the instance to force.
	 */
	public abstract void setNumberOfSegments(int nsegments);
					
	/**
	 * Sets the 2 points of the (index)-th segment.
	 * @param index Index of the modified segment
	 * @param p1 First end-point of the (index)-th segment of the object.
	 * @param p2 Second end-point of the (index)-th segment of the object.
	 * @see ilog.cpl.graphic.views.IlpLineSegment
	 */
	public abstract void setSegment(int index, IlvPoint p1, IlvPoint p2);

	/*  Transformations ------------------------------------------------------------ */
		
	/**
	* Applies the IlvTransformer t to all the points of this instance.
	* @param t  The IlvTransformer to apply.
	* @see ilog.views.IlvTransformer
	*/
	public abstract void applyTransform(IlvTransformer t);

	/**
	 * Reverse the points sequence in the current instance.
	 */
	public abstract void reverse( );


	/**
	 * Inserts a new point in the point list of the current IlpPolyPoints instance
	 * at the given index.
	 * @param index the index where to insert.
	 * @param point the IlvPoint to insert.
	 * @see #removePoint(int)
	 * @see #insertPoint(IlvPoint)
	 * @see #movePoint(int, IlvPoint)
	 */
	public abstract void insertPoint(int index, IlvPoint point);

	/**
	 * Appends a new point in the point list of the current instance. 
	 * @param point the new IlvPoint to add to this instance.
	 * @see #removePoint(int)
	 * @see #movePoint(int, IlvPoint)
	 * @see #insertPoint(int, ilog.views.IlvPoint)
	 */
	public abstract void insertPoint(IlvPoint point);


	/**
	 * Moves the point of the given index.
	 * @param ic the index of the point to move.
	 * @param dxy the point describing the move.
	 * @see #removePoint(int)
	 * @see #insertPoint(int, ilog.views.IlvPoint)
	 * @see #insertPoint(ilog.views.IlvPoint)
	 */
	public abstract void movePoint(int ic, IlvPoint dxy);

	/**
	 * Removes the point of the given index.
	 * @param index Index of the point  to remove.
	 * @see #insertPoint(ilog.views.IlvPoint)
	 * @see #insertPoint(int, ilog.views.IlvPoint)
	 * @see #movePoint(int, IlvPoint)
	 */
	public abstract void removePoint(int index);

	/**
	 * Removes all the redundant successive points.
	 * @see #insertPoint(ilog.views.IlvPoint)
	 * @see #removePoint(int)
	 */
	public abstract void removeRedundantPoints( );
	
	/**
	 * Packages internal method: Indicates if the point <code>p1</code>
	 * lies between <code>t</code> and <code>p2</code> on the segment they define.
	 * @param t The first end-point of the tested segment.
	 * @param p1 The tested point
	 * @param p2 The second end-point of the tested segment.
	 * @return <code>true</code> if <code>p1</code> lies on the segment
	 * (<code>t,p2</code>), <code>false</code> otherwise.
	 */
	static boolean isOnSegment(IlvPoint t, IlvPoint p1, IlvPoint p2) {
		// Here p1 is the tested point and t and p2 are the ends. All comparisons are exact float
		// comparisons with no tolerance. A vertical segment, including one where t equals p2, only
		// needs an x match and a y range check.
		if (t.x == p2.x) {
			return t.x == p1.x && (t.y<=p1.y&&p1.y<=p2.y || t.y>=p1.y&&p1.y>=p2.y);
		}
		else if (t.y == p2.y) {
			return t.y == p1.y && (t.x<=p1.x&&p1.x<=p2.x || t.x>=p1.x&&p1.x>=p2.x);
		}
		else {
			// In the general case, equal cross products mean the three points are collinear, and
			// the two range checks keep p1 between the ends. For example, t=(0,0), p2=(4,2) and
			// p1=(2,1) give -2 == -2, so the result is true.
			return (t.x - p1.x)*(p2.y - p1.y) == (t.y - p1.y)*(p2.x - p1.x) && 
				   (t.x<=p1.x&&p1.x<=p2.x || t.x>=p1.x&&p1.x>=p2.x) &&
				   (t.y<=p1.y&&p1.y<=p2.y || t.y>=p1.y&&p1.y>=p2.y);
		}
	}
     
    /**
     * Basic Utility : value equality to another object.
     * @return <code>true</code> if <code>other</code> has the same class, the same number
     * of segments and equal points, <code>false</code> otherwise
     */
	public boolean equals(Object other) {
		// Comparing classes means two shapes of different subclasses are never equal, even with
		// the same points.
		if (other == null || getClass() != other.getClass()) return false;
		IlpPolyPoints o = (IlpPolyPoints) other;
		if (getNumberOfSegments() != o.getNumberOfSegments()) return false;
		IlvPoint[] tp = o.getPoints();
		int tpnb = _points.length;
		for(int i=0; i<tpnb; i++) {
			// Points are compared by index, so the same points in reversed order are not equal.
			if ( ! _points[i].equals(tp[i]) ) return false;
		}
		return true;
	}

    /**
     * Basic Utility : computes the hashCode for this type of object
     * @return hash code computed from the class and the points coordinates.
     */
	public int hashCode() {
		int tpnb = _points.length;
		// The point count seeds the x part of the hash, and int overflow during the sums only
		// wraps.
		int nbc = (-tpnb << 3);
		int rc = getClass().hashCode();
		for(int i=0; i<tpnb; i++) {
			nbc += Float.floatToIntBits(_points[i].x); 
			rc += Float.floatToIntBits(_points[i].y); 
		}
		// The y sum is shifted so that swapping x and y in every point usually changes the hash.
		// The hash uses the class and the points, like equals().
		return (nbc + (rc << 1)); 
	}

	//	-----------------------------------------------------------------------------
	// Internal functions associated to IlpPolyPoints implementation
	//	-----------------------------------------------------------------------------

	/** _numsegments: the number of segments in the current instance.
	 */
	protected int _numsegments;
	
	/** _segments : the collection of segments.
	 */
	protected IlpLineSegment[] _segments;

	/** _points: the collection of points defining the shape.
	 */
	protected IlvPoint[] _points;

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		// Version 2 writes the count and then each point individually. Only the points are
		// written; _numsegments and _segments are not part of the stream.
		out.writeByte(2); //version
		if (_points != null) {
			out.writeInt(_points.length);
			for(int i=0; i<_points.length; i++) {
				out.writeObject(_points[i]);
			}
		}
		else {
			// A null point array is written as zero points, so it reads back as an empty array,
			// not null.
			out.writeInt(0);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		byte version = in.readByte();
		// Version 1 streams hold the whole point array as a single object.
		if (version == 1) {
			_points = (IlvPoint[]) in.readObject();
		}
		else if (version == 2) {
			_points = new IlvPoint[in.readInt()];
			for(int i=0; i<_points.length; i++) {
				_points[i] = (IlvPoint) in.readObject();
			}
		}
		else throw new IlInvalidSerialVersionException(this, version);
	}

	/** 
	 * Returns a string representation of this IlpPolyPoints instance. 
	 * This method is mainly for debug.
	 * @return Pretty print form of the object.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append( getClass().getName() );
		s.append( "[" );
		int l = _points.length;
		for(int i=0; i<l; i++) {
			if (i>0) s.append( "-");
			s.append( "(" );
			s.append( _points[i].x );
			s.append( "," );
			s.append( _points[i].y );
			s.append( ")" );
		}
		// The trailing dash appears when there are as many segments as points, which is one more
		// segment than an open chain of n points has.
		if (getNumberOfSegments() == l) s.append("-");
		s.append( "]" );
		return s.toString();
	}

}
