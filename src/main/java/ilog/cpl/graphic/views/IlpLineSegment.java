package ilog.cpl.graphic.views;

import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A line segment between two IlvPoint instances. Its implementation is
 * optimized for horizontal and vertical segments.
 */

public class IlpLineSegment extends Line2D implements Cloneable, Serializable {

  /**
   * _from and _to are the stored point objects themselves. The constructor, the getters and clone
   * share them without copying.
   */
  protected IlvPoint _from;

  protected IlvPoint _to;

  /**
   * Cached by transientInit. It is VERTICAL when the x coordinates match, HORIZONTAL when the y
   * coordinates match, both for a single point, and 0 otherwise. It is never serialized, so
   * anything that replaces or moves an end point must call transientInit again.
   */
  private int orientation;

  static final long serialVersionUID = 2275642729241063494L;

  protected void transientInit() {
    // Exact float equality decides the flags, so (0,0)-(5,0.0001) counts as oblique.
    orientation = (_from.x == _to.x ? VERTICAL : 0)
        | (_from.y == _to.y ? HORIZONTAL : 0);
  }

  /**
   * Creates a line segment given its end points.
   */
  public IlpLineSegment(IlvPoint from, IlvPoint to) {
    _from = from;
    _to = to;
    transientInit();
  }

  /**
   * Returns the start point of the segment.
   */
  public IlvPoint getFrom() {
    return _from;
  }

  /**
   * Returns the end point of the segment.
   */
  public IlvPoint getTo() {
    return _to;
  }

  /** Orientation flag for a horizontal segment */
  private static final int HORIZONTAL = 0x60;

  /** Orientation flag for a vertical segment */
  private static final int VERTICAL = 0x80;

  /**
   * Returns an integer value representing the orientation of the
   * line segment. Its value
   * is either zero for an oblique segment, {@link #HORIZONTAL} for an
   * horizontal segment, {@link #VERTICAL} for a vertical segment, or both
   * flags combined when the segment is reduced to a point.
   * 
   * @see #getDirection()
   */
  public int getOrientation() {
    return orientation;
  }

  /** Direction constant corresponding with POSITIVE_X_AXIS. */
  private static final int POSITIVE_X_AXIS = 0x02;

  /** Direction constant corresponding with POSITIVE_Y_AXIS. */
  private static final int POSITIVE_Y_AXIS = 0x08;

  /**
   * Direction constant corresponding to regions where x goes from right to
   * left.
   */
  private static final int NEGATIVE_X_AXIS = 0x01;

  /**
   * Direction constant corresponding to regions where y goes from bottom to
   * top.
   */
  private static final int NEGATIVE_Y_AXIS = 0x04;

  /**
   * Returns an integer value representing the direction the line segment is
   * facing. For horizontal and vertical segments its value is one
   * of<ul>
   * <li>{@link #POSITIVE_X_AXIS}
   * <li>{@link #NEGATIVE_X_AXIS}
   * <li>{@link #POSITIVE_Y_AXIS}
   * <li>{@link #NEGATIVE_Y_AXIS}
   * </ul>
   * Otherwise the orientation is returned.
   * 
   * @see #getOrientation()
   */
  public int getDirection() {
    // The direction constants share no bits with HORIZONTAL or VERTICAL, so a caller can tell an
    // axis direction from an oblique (0) or point (both flags) result.
    int dir = getOrientation();
    if (dir == HORIZONTAL) {
      // Equal x cannot occur here, since that would also have set VERTICAL, so NEGATIVE_X_AXIS
      // means to.x < from.x.
      dir = (_from.x < _to.x ? POSITIVE_X_AXIS : NEGATIVE_X_AXIS);
    } else if (dir == VERTICAL) {
      dir = (_from.y < _to.y ? POSITIVE_Y_AXIS : NEGATIVE_Y_AXIS);
    }
    return dir;
  }

  /** Returns the length of the line segment. */
  public float length() {
    if (orientation == 0) {
      float xd = _to.x - _from.x;
      float yd = _to.y - _from.y;
      // Example: (0,0)-(3,4) gives sqrt(9 + 16) = 5.
      return (float) Math.sqrt(xd * xd + yd * yd);
    } else {
      if (orientation == HORIZONTAL) {
        return Math.abs(_to.x - _from.x);
      } else if (orientation == VERTICAL) {
        return Math.abs(_to.y - _from.y);
      }
      // Only a single point reaches here, with both flags set.
      return 0;
    }
  }

  /**
   * Returns the point on the segment that is closest to the given point.
   */
  public IlvPoint nearestTo(IlvPoint p) {
    IlvPoint from = _from;
    IlvPoint to = _to;
    // e points from to toward from, d from p toward from, and d2 from p toward to.
    float e_x = from.x - to.x;
    float e_y = from.y - to.y;

    float d_x = from.x - p.x;
    float d_y = from.y - p.y;

    float d_x2 = to.x - p.x;
    float d_y2 = to.y - p.y;

    if (orientation == 0) {
      // e·d is the projection of p - from onto to - from. Zero or less means p projects at or
      // before from, and the stored from object itself is returned.
      float normf = e_x * d_x + e_y * d_y;
      if (normf <= 0f) {
        return from;
      }
      // e·d2 of zero or more means p projects at or beyond to.
      normf = e_x * d_x2 + e_y * d_y2;
      if (normf >= 0f) {
        return to;
      }
      // Example: (0,0)-(4,4) with p at (4,0) gives e·d = 16 and |e|² = 32, so t = 0.5 and the
      // result is (2,2). Only interior results are new points.
      normf = (e_x * d_x + e_y * d_y) / (e_x * e_x + e_y * e_y);
      return new IlvPoint(from.x - normf * e_x, from.y - normf * e_y);
    } else {
      float normf;
      if (orientation == HORIZONTAL) {
        normf = e_x * d_x;
        if (normf <= 0f) {
          return from;
        }
        normf = e_x * d_x2;
        if (normf >= 0f) {
          return to;
        }
        // Interior of a horizontal segment: p's x on the segment's y.
        return new IlvPoint(p.x, from.y);
      } else if (orientation == VERTICAL) {
        normf = e_y * d_y;
        if (normf <= 0f) {
          return from;
        }
        normf = e_y * d_y2;
        if (normf >= 0f) {
          return to;
        }
        return new IlvPoint(from.x, p.y);
      } else {
        // A single point is its own nearest point.
        return from;
      }
    }
  }

  /**
   * Returns the square of the distance from this segment to the given point.
   */
  public float sqdist(IlvPoint p) {
    // Uses the same vectors and end tests as nearestTo. Every return is a squared distance, never
    // a root.
    Point2D.Float from = _from;
    Point2D.Float to = _to;
    float e_x = from.x - to.x;
    float e_y = from.y - to.y;

    float d_x = from.x - p.x;
    float d_y = from.y - p.y;

    float d_x2 = to.x - p.x;
    float d_y2 = to.y - p.y;
    if (orientation == 0) {
      // line is oblic
      float normf = e_x * d_x + e_y * d_y;

      if (normf <= 0f) {
        return d_x * d_x + d_y * d_y;
      }
      normf = e_x * d_x2 + e_y * d_y2;
      if (normf >= 0f) {
        return d_x2 * d_x2 + d_y2 * d_y2;
      }
      // Interior case: squared distance to the line by Pythagoras, h = |d|² - (e·d)²/|e|². It is
      // measured from the nearer end point to keep the subtracted terms small.
      float min1 = d_x * d_x + d_y * d_y;
      float min2 = d_x2 * d_x2 + d_y2 * d_y2;
      float h;
      // Example: (0,0)-(4,4) with p at (4,0) gives min1 = min2 = 16 and 256 / 32 = 8, so h = 8,
      // the square of the distance to (2,2).
      if (min2 < min1) {
        normf = e_x * d_x2 + e_y * d_y2;
        normf = normf * normf;
        normf = normf / (e_x * e_x + e_y * e_y);
        h = min2 - normf;
      } else {
        normf = e_x * d_x + e_y * d_y;
        normf = normf * normf;
        normf = normf / (e_x * e_x + e_y * e_y);
        h = min1 - normf;
      }
      // Rounding can make h slightly negative when p lies on or near the line. Clamping keeps the
      // result non-negative.
      if (h < 0.0f) {
        h = 0.0f;
      }
      return h;
    } else {
      if (orientation == HORIZONTAL) {
        float dot = e_x * d_x;
        if (dot <= 0f) {
          return d_x * d_x + d_y * d_y;
        }
        dot = e_x * d_x2;
        if (dot >= 0f) {
          return d_x2 * d_x2 + d_y2 * d_y2;
        }
        // from.y equals to.y here, so d_y2 is also p's vertical offset from from.
        return d_y2 * d_y2;
      } else if (orientation == VERTICAL) {
        float dot = e_y * d_y;
        if (dot <= 0f) {
          return d_x * d_x + d_y * d_y;
        }
        dot = e_y * d_y2;
        if (dot >= 0f) {
          return d_x2 * d_x2 + d_y2 * d_y2;
        }
        return d_x2 * d_x2;
      } else {
        return d_x * d_x + d_y * d_y;
      }
    }
  }

  /**
   * Returns true if this line segment intersects with the rectangle given by
   * its minimum corner (x1, y1) and its maximum corner (x2, y2).
   */
  public boolean intersects(float x1, float y1, float x2, float y2) {
    // variables are aliased to match the algorithm below.
    Point2D.Float from = _from;
    Point2D.Float to = _to;
    // fast bounds analysis
    if (orientation == HORIZONTAL) {
      // Axis-aligned case: the segment must lie within the band of its constant coordinate and not
      // wholly to one side of the rectangle. Bounds are inclusive, so touching an edge counts, and
      // x1 <= x2 and y1 <= y2 are assumed.
      if (from.y < y1 || from.y > y2) {
        return false;
      } else if (from.x < x1 && to.x < x1 || from.x > x2 && to.x > x2) {
        return false;
      }
      return true;
    } else if (orientation == VERTICAL) {
      if (from.x < x1 || from.x > x2) {
        return false;
      } else if (from.y < y1 && to.y < y1 || from.y > y2 && to.y > y2) {
        return false;
      }
      return true;
    } else if (orientation == (HORIZONTAL | VERTICAL)) {
      // it's a point
      return from.x >= x1 && from.x <= x2 && from.y >= y1 && from.y <= y2;
    } else {

      // Oblique case: both ends beyond the same side means no contact.
      if (from.x < x1 && to.x < x1 || from.x > x2 && to.x > x2) {
        return false;
      }
      if (from.y < y1 && to.y < y1 || from.y > y2 && to.y > y2) {
        return false;
      }
      // an end point inside the rectangle
      if (from.x >= x1 && from.x <= x2 && from.y >= y1 && from.y <= y2) {
        return true;
      }
      if (to.x >= x1 && to.x <= x2 && to.y >= y1 && to.y <= y2) {
        return true;
      }
      // endpoints themselves are outside the rectangle
      // looking for intersections with the rectangle sides
      if (
        from.x >= x1 && to.x <= x1 || from.x <= x1 && to.x >= x1) {
        // Crossing of the line x = x1. hy is the y at which the segment reaches it and must fall
        // within [y1, y2]. Example: (0,0)-(4,4) against x1 = 1 gives hy = 1.
        if (from.x != to.x) {
          float hy = from.y + (x1 - from.x) * (to.y - from.y)
              / (to.x - from.x);
          if (hy >= y1 && hy <= y2) {
            return true;
          }
        } else {
          return true;
        }
      }
      if (
        from.x >= x2 && to.x <= x2 || from.x <= x2
            && to.x >= x2) {
        if (from.x != to.x) {
          float hy = from.y + (x2 - from.x) * (to.y - from.y)
              / (to.x - from.x);
          if (hy >= y1 && hy <= y2) {
            return true;
          }
        } else {
          return true;
        }
      }
      // For the horizontal sides the roles swap, and hy holds the x coordinate of the crossing.
      if (
        from.y >= y1 && to.y <= y1 || from.y <= y1 && to.y >= y1) {
        if (from.y != to.y) {
          float hy = from.x + (y1 - from.y) * (to.x - from.x)
              / (to.y - from.y);
          if (hy >= x1 && hy <= x2) {
            return true;
          }
        } else {
          return true;
        }
      }
      if (
        from.y >= y2 && to.y <= y2 || from.y <= y2
            && to.y >= y2) {
        if (from.y != to.y) {
          float hy = from.x + (y2 - from.y) * (to.x - from.x)
              / (to.y - from.y);
          if (hy >= x1 && hy <= x2) {
            return true;
          }
        } else {
          return true;
        }
      }
      // Reached when no side is crossed within the rectangle. Example: (0,3)-(3,0) misses
      // [2,4]×[2,4] although both coordinate ranges overlap.
      return false;
    }
  }

  /**
   * Returns true if this line segment intersects with the rectangle given by
   * its minimum corner (x1, y1) and its maximum corner (x2, y2).
   */
  public boolean intersects(double x1, double y1, double x2, double y2) {
    // variables are aliased to match the algorithm below.
    Point2D.Float from = _from;
    Point2D.Float to = _to;
    // fast bounds analysis
    if (orientation == HORIZONTAL) {
      // Same algorithm as the float version. Comparing float coordinates with double bounds
      // promotes every test and crossing to double.
      if (from.y < y1 || from.y > y2) {
        return false;
      } else if (from.x < x1 && to.x < x1 || from.x > x2 && to.x > x2) {
        return false;
      }
      return true;
    } else if (orientation == VERTICAL) {
      if (from.x < x1 || from.x > x2) {
        return false;
      } else if (from.y < y1 && to.y < y1 || from.y > y2 && to.y > y2) {
        return false;
      }
      return true;
    } else if (orientation == (HORIZONTAL | VERTICAL)) {
      // it's a point
      return from.x >= x1 && from.x <= x2 && from.y >= y1 && from.y <= y2;
    } else {

      if (from.x < x1 && to.x < x1 || from.x > x2 && to.x > x2) {
        return false;
      }
      if (from.y < y1 && to.y < y1 || from.y > y2 && to.y > y2) {
        return false;
      }
      // an end point inside the rectangle
      if (from.x >= x1 && from.x <= x2 && from.y >= y1 && from.y <= y2) {
        return true;
      }
      if (to.x >= x1 && to.x <= x2 && to.y >= y1 && to.y <= y2) {
        return true;
      }
      // endpoints themselves are outside the rectangle
      // looking for intersections with the rectangle sides
      if (
        from.x >= x1 && to.x <= x1 || from.x <= x1 && to.x >= x1) {
        if (from.x != to.x) {
          double hy = from.y + (x1 - from.x) * (to.y - from.y)
              / (to.x - from.x);
          if (hy >= y1 && hy <= y2) {
            return true;
          }
        } else {
          return true;
        }
      }
      if (
        from.x >= x2 && to.x <= x2 || from.x <= x2
            && to.x >= x2) {
        if (from.x != to.x) {
          double hy = from.y + (x2 - from.x) * (to.y - from.y)
              / (to.x - from.x);
          if (hy >= y1 && hy <= y2) {
            return true;
          }
        } else {
          return true;
        }
      }
      if (
        from.y >= y1 && to.y <= y1 || from.y <= y1 && to.y >= y1) {
        if (from.y != to.y) {
          double hy = from.x + (y1 - from.y) * (to.x - from.x)
              / (to.y - from.y);
          if (hy >= x1 && hy <= x2) {
            return true;
          }
        } else {
          return true;
        }
      }
      if (
        from.y >= y2 && to.y <= y2 || from.y <= y2
            && to.y >= y2) {
        if (from.y != to.y) {
          double hy = from.x + (y2 - from.y) * (to.x - from.x)
              / (to.y - from.y);
          if (hy >= x1 && hy <= x2) {
            return true;
          }
        } else {
          return true;
        }
      }
      return false;
    }
  }

  public Object clone() {
    // Builds a fresh segment rather than calling super.clone. The copy shares the same two point
    // objects, so moving one in place affects both.
    return new IlpLineSegment(_from, _to);
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    // Format version byte, and readObject accepts only 1. Orientation is not written and is
    // rebuilt on read.
    out.writeByte(1);
    out.writeObject(_from);
    out.writeObject(_to);
  }

  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    byte serialVersion = in.readByte();
    if (serialVersion == 1) {
      _from = (IlvPoint) in.readObject();
      _to = (IlvPoint) in.readObject();
      // Orientation was not in the stream, so recompute it from the restored points.
      transientInit();
    } else {
      throw new IlInvalidSerialVersionException(this, serialVersion);
    }

  }

  /**
   * Returns the X coordinate of the starting point of the <code>Line2D</code>
   * .
   * The starting point can be considered to be one of the two endpoints of
   * the line segment.
   * 
   * @return the X coordinate of the starting point of the
   *         <code>Line2D</code> object.
   * @see #getY1
   * @see #getP1
   * @see #getX2
   * @see #getY2
   * @see #getP2
   */
  public double getX1() {
    return _from.x;
  }

  /**
   * Returns the Y coordinate of the starting point of the <code>Line2D</code>
   * .
   * The starting point can be considered to be one of the two endpoints
   * of the line segment.
   * 
   * @return the Y coordinate of the starting point of the
   *         <code>Line2D</code> object.
   * @see #getX1
   * @see #getP1
   * @see #getX2
   * @see #getY2
   * @see #getP2
   */
  public double getY1() {
    return _from.y;
  }

  /**
   * Returns the X coordinate of the ending point of the <code>Line2D</code>
   * .
   * The ending point can be considered to be one of the two endpoints of the
   * line segment.
   * 
   * @return the X coordinate of the ending point of the <code>Line2D</code>
   *         object.
   * @see #getX1
   * @see #getY1
   * @see #getP1
   * @see #getY2
   * @see #getP2
   */
  public double getX2() {
    return _to.x;
  }

  /**
   * Returns the Y coordinate of the ending point of the <code>Line2D</code>
   * .
   * The ending point can be considered to be either one of the two endpoints
   * of the line segment.
   * 
   * @return the Y coordinate of the ending point of the <code>Line2D</code>
   *         object.
   * @see #getX1
   * @see #getY1
   * @see #getP1
   * @see #getX2
   * @see #getP2
   */
  public double getY2() {
    return _to.y;
  }

  /**
   * Returns the starting point of the <code>Line2D</code>.
   */
  public Point2D getP1() {
    // Returns the stored point itself, so moving it in place bypasses the cached orientation.
    return _from;
  }

  /**
   * Returns the ending point of the <code>Line2D</code>.
   */
  public Point2D getP2() {
    return _to;
  }

  public void setLine(double x1, double y1, double x2, double y2) {
    // Coordinates narrow to float. New point objects are created, so points shared with clones or
    // earlier returned by getFrom or getTo are left unchanged.
    _from = new IlvPoint((float) x1, (float) y1);
    _to = new IlvPoint((float) x2, (float) y2);
    // Without this call orientation would still describe the old points.
    transientInit();
  }

  /**
   * Returns the rectangular bounds of the line segment.
   */
  public Rectangle2D getBounds2D() {
    float minx;
    float width;
    float miny;
    float height;
    // we do not modify the from or to points
    IlvPoint from = _from;
    IlvPoint to = _to;

    // Width and height are never negative, and an axis-aligned segment yields a zero width or
    // height. Example: (5,1)-(2,3) gives x 2, y 1, width 3, height 2.
    if (from.x <= to.x) {
      minx = from.x;
      width = to.x - from.x;
    } else {
      minx = to.x;
      width = from.x - to.x;
    }
    if (from.y <= to.y) {
      miny = from.y;
      height = to.y - from.y;
    } else {
      miny = to.y;
      height = from.y - to.y;
    }
    return new IlvRect(minx, miny, width, height);
  }

  public String toString() {
    // Format: class name[(x1,y1)-(x2,y2)].
    return new StringBuffer().append(getClass().getName())
        .append("[(").append(_from.x).append(",").append(_from.y).append(
                ")-(").append(_to.x).append(",").append(_to.y).append(")]")
        .toString();
  }
}
