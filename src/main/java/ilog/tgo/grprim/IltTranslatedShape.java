/*
 * Presents a wrapped Shape shifted by (dx, dy) without copying its geometry; the shape is held by
 * reference, so later changes to it show through. Hit tests move the query back by the offset and
 * ask the wrapped shape, bounds move the wrapped bounds forward, and path iterators give the
 * wrapped shape a transform that includes the translation.
 */
package ilog.tgo.grprim;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class IltTranslatedShape implements Shape {
  private Shape shape;
  private double dx, dy;

  public IltTranslatedShape(Shape shape, double dx, double dy) {
    this.shape = shape;
    this.dx = dx;
    this.dy = dy;
  }

  public Rectangle getBounds() {
    Rectangle2D bbox = getBounds2D();
    // Flooring the minimum and ceiling the maximum, then adding 1, gives an integer box that
    // covers the float box: x from 2.5 to 7.2 becomes left 2, right 8, width 7.
    int left = (int) Math.floor(bbox.getMinX());
    int right = (int) Math.ceil(bbox.getMaxX());
    int top = (int) Math.floor(bbox.getMinY());
    int bottom = (int) Math.ceil(bbox.getMaxY());
    return new Rectangle(left, top, right-left+1, bottom-top+1);
  }

  public Rectangle2D getBounds2D() {
    // The clone lets setRect change a private copy instead of the object the wrapped shape
    // returned.
    Rectangle2D bbox = (Rectangle2D)shape.getBounds2D().clone();
    bbox.setRect(bbox.getX()+dx,bbox.getY()+dy,bbox.getWidth(),bbox.getHeight());
    return bbox;
  }

  public boolean contains(double x, double y) {
    // The query moves opposite to the offset: with dx=3 and dy=1, point (10,5) is tested as (7,4)
    // on the wrapped shape.
    return shape.contains(x-dx, y-dy);
  }

  public boolean contains(Point2D p) {
    return contains(p.getX(), p.getY());
  }

  public boolean intersects(double x, double y, double w, double h) {
    return shape.intersects(x-dx, y-dy, w, h);
  }

  public boolean intersects(Rectangle2D r) {
    return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  public boolean contains(double x, double y, double w, double h) {
    return shape.contains(x-dx, y-dy, w, h);
  }

  public boolean contains(Rectangle2D r) {
    return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  /**
   * Adds dx to even and dy to odd coordinate slots of each segment, touching only as many points
   * as the segment type fills; SEG_CLOSE carries no points and passes through unchanged.
   */
  private PathIterator translatePath(final PathIterator pi) {
    return new PathIterator() {
      public int getWindingRule() {
        return pi.getWindingRule();
      }

      public boolean isDone() {
        return pi.isDone();
      }

      public void next() {
        pi.next();
      }

      public int currentSegment(double[] coords) {
        int segment = pi.currentSegment(coords);
        // cases fall through so that every point of the segment is translated
        switch (segment) {
          case PathIterator.SEG_CUBICTO:
            coords[5] += dy;
            coords[4] += dx;
          case PathIterator.SEG_QUADTO:
            coords[3] += dy;
            coords[2] += dx;
          case PathIterator.SEG_MOVETO:
          case PathIterator.SEG_LINETO:
            coords[1] += dy;
            coords[0] += dx;
        }
        return segment;
      }

      public int currentSegment(float[] coords) {
        int segment = pi.currentSegment(coords);
        switch (segment) {
          case PathIterator.SEG_CUBICTO:
            coords[5] += dy;
            coords[4] += dx;
          case PathIterator.SEG_QUADTO:
            coords[3] += dy;
            coords[2] += dx;
          case PathIterator.SEG_MOVETO:
          case PathIterator.SEG_LINETO:
            coords[1] += dy;
            coords[0] += dx;
        }
        return segment;
      }

    };
  }

  /**
   * The offset is applied first, and the transform afterwards. So dx and dy are scaled and
   * rotated by at like the rest of the shape.
   */
  public PathIterator getPathIterator(AffineTransform at) {
    // A null transform yields the translation alone; otherwise, with at scaling by 2 and dx=3, a
    // point at x=1 ends at (1+3)*2 = 8.
    AffineTransform t = AffineTransform.getTranslateInstance(dx, dy);
    if (at != null) t.preConcatenate(at);
    return shape.getPathIterator(t);
  }

  public PathIterator getPathIterator(AffineTransform at, double flatness) {
    AffineTransform t = AffineTransform.getTranslateInstance(dx, dy);
    if (at != null) t.preConcatenate(at);
    // Flatness goes unchanged to the wrapped shape, which flattens curves after the combined
    // transform.
    return shape.getPathIterator(t, flatness);
  }

}
