/*
 * Abstract polyline geometry that keeps its points and segments in shared arrays, with a separate
 * segment count. Subclasses supply the point count, the median, the thick-link shape and every
 * edit of the geometry. This class answers queries over those arrays: nearest segment, integer and
 * float bounds, two centroids, equality, hashing and text. Serialization stores only the points,
 * behind a version byte.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpLineSegment;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A logical line defined by a list of points and segments.
  */

public abstract class IltLogicalPolyPoints implements Serializable {

  /**
   * Only the first segmentCount entries of segments are used by getClosestSegment and getGravity1,
   * so the array may be longer than the count.
   */
  int segmentCount = 0;
  IltLineSegment[] segments = null;
  IlvPoint[] points = null;

  static final long serialVersionUID = -7343659256638300960L;

  protected IltLogicalPolyPoints() { }

  public int getNumberOfSegments() {
    return segmentCount;
  }

  public IltLineSegment getSegment(int seg) {
    return segments[seg];
  }

  public IltLineSegment[] getSegments() {
    return segments;
  }

  public abstract int getNumberOfPoints();

  public IlvPoint getPoint(int i) {
    return points[i];
  }

  public IlvPoint[] getPoints() {
    return points;
  }

  /** Clones each point of the array of points
   * @return a copy of the array of points
   */
  public IlvPoint[] getPointsCloned() {
    // Builds a new array and clones each point, so changing the result leaves this object's points
    // untouched, unlike getPoints, which returns the live array.
    int npoints = points.length;
    IlvPoint[] clone = new IlvPoint[npoints];
    for (int i=0; i<npoints; i++) {
      clone[i] = (IlvPoint) points[i].clone();
    }
    return clone ;
  }

  public int getClosestSegment(IlvPoint p) {
    if (segmentCount <= 0)
      throw new Error("cannot call getClosestSegment() on empty IltLogicalPolyPoints");
    // 1.0E35f starts above any expected squared distance. The strict less-than keeps the lowest
    // index when two segments are equally close.
    float bestSqd = 1.0E35f;
    int best = 0;
    for (int s=0; s<segmentCount; s++) {
      float sqd = segments[s].sqdist(p);
      if (sqd < bestSqd) {
        bestSqd = sqd;
        best = s;
      }
    }
    return best;
  }

  /** Returns the bounding box in integer coordinates
   */
  public Rectangle getBounds(){
    // Scans only the first getNumberOfPoints() entries. Mins are floored and maxes ceiled so the
    // rectangle covers fractional points: (1.5,2.2) and (4.1,3) give minx 1, maxx 5, miny 2, maxy
    // 3, so Rectangle(1,2,4,1).
    int n = getNumberOfPoints();
    if (n == 0) return null;
    int MAX = Integer.MAX_VALUE;
    int MIN = Integer.MIN_VALUE;
    int minx = MAX, maxx = MIN, miny = MAX, maxy = MIN;
    for (int i=0; i<n; i++) {
      Point2D.Float p = points[i];
      if (minx > p.x) minx = (int)Math.floor(p.x);
      if (maxx < p.x) maxx = (int)Math.ceil(p.x);
      if (miny > p.y) miny = (int)Math.floor(p.y);
      if (maxy < p.y) maxy = (int)Math.ceil(p.y);
    }
    // Returns a Rectangle.
    return new Rectangle(minx, miny, maxx - minx, maxy - miny);
  }

  /** Returns the bounding box in floating point coordinates
   */
  public Rectangle2D getBounds2D(){
    int n = getNumberOfPoints();
    if (n == 0) return null;
    // The same scan as getBounds but without rounding, with plus and minus 1.0E35f as starting
    // extremes. The IlvRect it builds is returned as a Rectangle2D.
    float MIN = -1.0E35f;
    float MAX = 1.0E35f;
    float minx = MAX, maxx = MIN, miny = MAX, maxy = MIN;
    for (int i=0; i<n; i++) {
      IlvPoint p = points[i];
      if (minx > p.x) minx = p.x;
      if (maxx < p.x) maxx = p.x;
      if (miny > p.y) miny = p.y;
      if (maxy < p.y) maxy = p.y;
    }
    // Returns a IlvRect
    return new IlvRect(minx, miny, maxx - minx, maxy - miny);
  }

  /** Returns the average of the points. */
  public IlvPoint getGravity0() {
    int nb = getNumberOfPoints();
    // Throws an Error when there are no points rather than dividing by zero.
    if (nb <= 0)
      throw new Error("cannot call getGravity0() on empty IltLogicalPolyPoints");
    float x = 0.0f, y = 0.0f;
    for (int i = 0; i < nb; i++) {
      IlvPoint p = points[i];
      x += p.x;
      y += p.y;
    }
    x /= nb;
    y /= nb;
    return new IlvPoint(x, y);
  }

  /** Returns the average of the segment midpoints weighted by segment length,
   * or {@link #getGravity0()} when the total length is negligible.
   */
  public IlvPoint getGravity1() {
    // Sums each segment's (from+to) times its length, then divides by twice the total length,
    // which folds in the halving for each midpoint. Segments (0,0)-(2,0) and (2,0)-(2,1) give wx
    // 8, wy 1, ws 3, then 6, so (1.333, 0.167).
    int ns = getNumberOfSegments();
    if (ns <= 0)
      throw new Error("cannot call getGravity1() on empty IltLogicalPolyPoints");
    float wx = 0.0f, wy = 0.0f, ws = 0.0f;
    for (int i = 0; i < ns; i++) {
      IlpLineSegment s = segments[i] ;
      float ll = s.length();
      wx += (s.getFrom().x + s.getTo().x) * ll;
      wy += (s.getFrom().y + s.getTo().y) * ll;
      ws += ll;
    }
    // The negated test also catches NaN. Zero-length or degenerate lines fall back to the plain
    // point average.
    if (!(ws >= 1.0e-10)) return getGravity0();
    ws *= 2.0f;
    return new IlvPoint(wx / ws, wy / ws);
  }

  /**
   * Result holder for getMedian. Its constructor is package-private, so only this package creates
   * instances.
   */
  public static class PointAndDirection {
    public IlvPoint point;
    public int direction;
    public float slope;
    PointAndDirection(IlvPoint point, int direction, float slope) {
      this.point = point;
      this.direction = direction;
      this.slope = slope;
    }
    public String toString()
    {
      return getClass().getName() + "[point=("+point.x+","+point.y+"), direction="+direction+", slope="+slope+"]";
    }
  }

  public abstract PointAndDirection getMedian();

  /////////////////////////////////////////////////////////////////
  /// BENDING
  /////////////////////////////////////////////////////////////////

  /** Represent two polylines: right and left parallel */
  public static class TwoPolylines {
    /**
     * Pair returned by computeThickLinkShape; like PointAndDirection, it can only be constructed
     * inside this package.
     */
    public IltLogicalPolyPoints leftparallel;
    public IltLogicalPolyPoints rightparallel;
    TwoPolylines(IltLogicalPolyPoints leftparallel, IltLogicalPolyPoints rightparallel) {
      this.leftparallel = leftparallel;
      this.rightparallel= rightparallel;
    }

    public String toString()
    {
      return getClass().getName() + "[leftparallel="+leftparallel+", rightparallel="+rightparallel+"]";
    }
    
  }

  public abstract TwoPolylines computeThickLinkShape(float delta);

  /////////////////////////////////////////////////////////////////
  /// GEOMETRY MODIFICATION
  /////////////////////////////////////////////////////////////////

  public abstract void setNumberOfSegments(int n);

  public abstract void setSegment(int seg, IlvPoint t, IlvPoint f);

  public abstract void applyTransform(IlvTransformer t);

  public abstract void reverse();

  public abstract void insertPoint(int before, IlvPoint p);

  public abstract void insertPoint(IlvPoint p);

  public abstract void movePoint(int i, IlvPoint p);

  public abstract void removePoint(int i);

  public abstract void removeRedundantPoints();

  /////////////////////////////////////////////////////////////////
  /// MISC
  /////////////////////////////////////////////////////////////////

  static boolean isOnSegment(IlvPoint from, IlvPoint insertingAt, IlvPoint to) {
    // Vertical and horizontal segments are tested directly. Otherwise the point must be collinear,
    // with a zero cross product, and lie within both coordinate ranges in either direction. For
    // example, (2,1) lies on (0,0)-(4,2) because -2 equals -2. Comparisons are exact float
    // equality.
    if (from.x == to.x)
      return from.x == insertingAt.x &&
	((from.y <= insertingAt.y && insertingAt.y <= to.y) ||
	 (from.y >= insertingAt.y && insertingAt.y >= to.y));
    if (from.y == to.y)
      return from.y == insertingAt.y &&
	((from.x <= insertingAt.x && insertingAt.x <= to.x) ||
	 (from.x >= insertingAt.x && insertingAt.x >= to.x));
    return (( (from.x - insertingAt.x) * (to.y-insertingAt.y) ==
	      (from.y - insertingAt.y) * (to.x-insertingAt.x)) &&
	    ((from.x <= insertingAt.x && insertingAt.x <= to.x) ||
	     (from.x >= insertingAt.x && insertingAt.x >= to.x)) &&
	    ((from.y <= insertingAt.y && insertingAt.y <= to.y) ||
	     (from.y >= insertingAt.y && insertingAt.y >= to.y)));
  }

  public boolean equals(Object obj) {
    // Comparing classes means two different subclasses are never equal, even with identical
    // points.
    if (obj == null || getClass() != obj.getClass())
      return false;
    IltLogicalPolyPoints p = (IltLogicalPolyPoints) obj;
    // After the segment counts match, points are compared pairwise by index over this object's
    // array, so the same points in reverse order are not equal.
    if (getNumberOfSegments() != p.getNumberOfSegments())
      return false;
    IlvPoint[] q = p.getPoints();
    int n = points.length;
    for (int i=0; i<n; i++)
      if (!points[i].equals(q[i]))
        return false;
    return true;
  }

  public int hashCode() {
    int n = points.length;
    // X bits go into code2, seeded with the point count, and y bits into code1, seeded with the
    // class hash. The two are combined as code2 plus twice code1.
    int code2 = -n << 3;
    int code1 = getClass().hashCode();
    for (int i=0; i<n; i++) {
      code2 += Float.floatToIntBits(points[i].x);
      code1 += Float.floatToIntBits(points[i].y);
    }
    return code2 + (code1 << 1);
  }

  //// Persistency

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Writes format 2: the point count, then each point. A null array is written as count 0, so it
    // reads back as an empty array rather than null.
    out.writeByte(2);
    if (points != null) {
      out.writeInt(points.length);
      for (int i=0; i<points.length; i++) {
        out.writeObject(points[i]);
      }
    } else {
      out.writeInt(0);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    // Format 1 stored the whole array as one object, while format 2 reads a count followed by that
    // many points. Any other version byte is rejected. Here, segments and segmentCount stay at
    // their defaults of null and 0.
    if (version==1) {
      this.points = (IlvPoint[]) in.readObject();
    } else if (version==2) {
      points = new IlvPoint[in.readInt()];
      for (int i=0; i<points.length; i++) {
        points[i] = (IlvPoint) in.readObject();
      }
    } else {
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("[");
    // Uses points.length rather than getNumberOfPoints(), so every array slot is printed.
    int npoints = points.length;
    for (int i=0; i<npoints; i++) {
      if (i>0) {
        buf.append("-");
      }
      buf.append("(");
      buf.append(points[i].x);
      buf.append(",");
      buf.append(points[i].y);
      buf.append(")");
    }
    // A trailing dash appears only when there are as many segments as points; 3 points and 3
    // segments print (a)-(b)-(c)-.
    if (getNumberOfSegments()==npoints) {
      buf.append("-");
    }
    buf.append("]");
    return buf.toString();
  }

} // end of class IltLogicalPolyPoints
