/*
 * Decides whether an integer pixel (x, y) lies on a drawn outline or a filled area of a shape:
 * point, rectangle, line, rounded rectangle, polygon, polyline, parallelogram or diamond. Every
 * method is static and keeps no state. Compound shapes reduce to simpler tests: parallelograms and
 * diamonds build a four-point IltPolygon for FillPolygon, which joins the polygon's closure test
 * with DrawLine along each edge. Wide polylines and polygons get per-segment strips from
 * IltGraphicUtil, and each strip is clipped by a start line and an end line built at its joints.
 */
package ilog.tgo.grprim;

public class IltContains
{

  public static boolean DrawPoint(int x, int y, int px, int py) {
    return ((x==px) && (y==py));
  }

  /**
   * True when the point is on one of the four one-pixel edges; both orderings of each range are
   * tested, so either corner may come first. For corners (0,0)-(10,5), (0,3) hits and (5,3)
   * misses.
   */
  public static boolean DrawRect(int x, int y, int x1, int y1, int x2, int y2) {
    if ((x==x1 || x==x2) && ((y >= y1 && y <= y2) || (y >= y2 && y <= y1)))
      return true;
    if ((y==y1 || y==y2) && ((x >= x1 && x <= x2) || (x >= x2 && x <= x1)))
      return true;
    return false;
  }

  /**
   * Wide-pen outline test; styles 0 and 2 give square corners, style 1 rounds the outer corners,
   * and any other style never hits.
   */
  public static boolean DrawRect(int x,
                                 int y,
                                 int x1,
                                 int y1,
                                 int x2,
                                 int y2,
                                 float lineWidth,
                                 int style) {
    // Normalizing the corners lets the band tests below use a single lower and upper bound.
    if (x1 > x2) {
      int temp = x1;
      x1 = x2;
      x2 = temp;
    }

    if (y1 > y2) {
      int temp = y1;
      y1 = y2;
      y2 = temp;
    }

    // The pen straddles each edge: floor(w/2) pixels lie outside and ceil(w/2) inside. For width
    // 3, before is 1 and after is 2, so an edge at x1=10 covers x from 9 to 11.
    int before = (int)Math.floor(lineWidth*0.5);
    int after  = (int)Math.ceil(lineWidth*0.5);

    switch (style) {
      case 0:
      case 2:
        // First a vertical-edge band across the height extended by before, then a horizontal-edge
        // band across the extended width; the extensions fill the outer corner squares completely.
        if ((x >= x1 - before && x < x1 + after ||
             x > x2 - after && x <= x2 + before) &&
            (y >= y1 - before && y <= y2 + before)) {
          return true;
        } else if ((y >= y1 - before && y < y1 + after ||
                    y > y2 - after && y <= y2 + before) &&
                   (x >= x1 - before && x <= x2 + before)) {
          return true;
        } else
          return false;

      case 1: {
        // Here the bands span only the unextended extent, so the outer corner squares fall through
        // to the rounding test below.
        if ((x >= x1 - before && x < x1 + after ||
             x > x2 - after && x <= x2 + before) &&
            (y >= y1 && y <= y2)) {
          return true;
        } else if ((y >= y1 - before && y < y1 + after ||
                    y > y2 - after && y <= y2 + before) &&
                   (x >= x1 && x <= x2)) {
          return true;
        } else {
          // dx and dy are the distances (1 to before) past the nearest corner; a point outside
          // both corner ranges misses.
          int dx;
          if (x >= x1 - before && x < x1)
            dx = x1 - x;
          else if (x > x2 && x <= x2 + before)
            dx = x - x2;
          else
            return false;

          int dy;
          if (y >= y1 - before && y < y1)
            dy = y1 - y;
          else if (y > y2 && y <= y2 + before)
            dy = y - y2;
          else
            return false;

          // Doubling and subtracting one measures to pixel centres in half-pixel units against a
          // radius of before-0.5. With before=2, r=3: (dx,dy)=(1,1) gives 2<=9 and hits, while
          // (2,1) gives 10 and misses.
          int ex = 2*dx - 1;
          int ey = 2*dy - 1;
          int r = 2*before - 1;
          if (ex*ex + ey*ey <= r*r)
            return true;
          else
            return false;
        }
      }
      default:
        return false;
    }
  }

  /**
   * Inclusive filled-rectangle test that accepts corners in either order.
   */
  public static boolean FillRect(int x, int y, int x1, int y1, int x2, int y2) {
    return ((x >= x1 && x <= x2) ||
            (x >= x2 && x <= x1)) &&
           ((y >= y1 && y <= y2) ||
            (y >= y2 && y <= y1));
  }

  /**
   * Expects x1<=x2 and y1<=y2; with reversed corners the ranges are empty and the result is false.
   */
  public static boolean _FillRect(int x, int y, int x1, int y1, int x2, int y2) {
    return x >= x1 && x <= x2 && y >= y1 && y <= y2;
  }

  /**
   * Filled rectangle grown by the outer half of the pen on every side; the inner half adds nothing
   * because the interior is already filled.
   */
  public static boolean FillRect(int x,
                                 int y,
                                 int x1,
                                 int y1,
                                 int x2,
                                 int y2,
                                 float lineWidth,
                                 int style) {
    if (x1 > x2) {
      int temp = x1;
      x1 = x2;
      x2 = temp;
    }

    if (y1 > y2) {
      int temp = y1;
      y1 = y2;
      y2 = temp;
    }

    int before = (int)Math.floor(lineWidth*0.5);

    switch (style) {
      case 0:
      case 2:
        return (x >= x1 - before && x <= x2 + before &&
                y >= y1 - before && y <= y2 + before);

      // The union of a horizontally grown band at the original height and a vertically grown band
      // at the original width forms a cross; only the four corner squares are left for the
      // rounding test.
      case 1: {
        if (x >= x1 - before && x <= x2 + before &&
            y >= y1 && y <= y2)
          return true;
        else if (x >= x1 && x <= x2 &&
                 y >= y1 - before && y <= y2 + before)
          return true;
        else {
          int dx;
          if (x >= x1 - before && x < x1)
            dx = x1 - x;
          else if (x > x2 && x <= x2 + before)
            dx = x - x2;
          else
            return false;

          int dy;
          if (y >= y1 - before && y < y1)
            dy = y1 - y;
          else if (y > y2 && y <= y2 + before)
            dy = y - y2;
          else
            return false;

          int ex = 2*dx - 1;
          int ey = 2*dy - 1;
          int r = 2*before - 1;
          if (ex*ex + ey*ey <= r*r)
            return true;
          else
            return false;
        }
      }
      default:
        return false;
    }
  }

  /**
   * Points accepted by containsInClosure hit at once; the edge loop then adds pixels lying on the
   * rasterized boundary.
   */
  public static boolean FillPolygon(int x, int y, IltPolygon polygon) {
    if (polygon.containsInClosure(x, y))
      return true;

    for (int i = 0; i < polygon.npoints; i++) {
      // j wraps to 0 so the last vertex joins the first and the closing edge is tested.
      int j = (i+1 == polygon.npoints) ? 0 : i+1;
      if (DrawLine(x,
                   y,
                   polygon.xpoints[i],
                   polygon.ypoints[i],
                   polygon.xpoints[j],
                   polygon.ypoints[j]))
        return true;
    }

    return false;
  }

  public static boolean FillParallelogram(int x,
                                          int y,
                                          int x0,
                                          int y0,
                                          int x1,
                                          int y1,
                                          int dx,
                                          int dy) {
    // If one side is vertical and the offset horizontal, or one side horizontal and the offset
    // vertical, the shape is a rectangle with opposite corners (x0,y0) and (x1+dx,y1+dy). For
    // x0=x1=0, y0=0, y1=5, dx=4, dy=0 this becomes FillRect(0,0,4,5).
    if ((x0 == x1 && dy == 0) || (y0 == y1 && dx == 0))
      return FillRect(x, y, x0, y0, x1+dx, y1+dy);
    else {
      return FillPolygon(x,
                         y,
                         new IltPolygon(new int[] {x0,x1,x1+dx,x0+dx},
                                        new int[] {y0,y1,y1+dy,y0+dy},
                                        4));
    }
  }

  /**
   * After a bounding-box check, the coordinate on the minor axis is rounded from the major-axis
   * position, as when the line is rasterized. For (0,0)-(4,2) at x=1, y0=floor(0.5+0.5)=1, so
   * (1,1) hits and (1,0) misses.
   */
  public static boolean DrawLine(int x, int y, int x1, int y1, int x2, int y2) {
    if ((x >= x1 && x <= x2 ||
         x >= x2 && x <= x1) &&
        (y >= y1 && y <= y2 ||
         y >= y2 && y <= y1)) {
      int dx = x2-x1;
      int dy = y2-y1;

      if (Math.abs(dx) >= Math.abs(dy)) { // Horizontal line
        // A zero minor delta leaves only the box test, which also covers a single-point segment
        // where both deltas are 0; it also keeps the division below away from a zero divisor.
        if (dy == 0)
          return true;
        int y0 = y1 + (int)(Math.floor((double)dy*(x-x1)/dx + 0.5));
        return y == y0;
      } else { // Vertical line
        if (dx == 0)
          return true;
        int x0 = x1 + (int)(Math.floor((double)dx*(y-y1)/dy + 0.5));
        return x == x0;
      }
    } else
      return false;
  }

  /**
   * Outline of a rectangle whose corners are elliptical arcs with radii rx and ry; points outside
   * the bounding box miss straight away.
   */
  public static boolean DrawRoundRect(int x,
                                      int y,
                                      int x1,
                                      int y1,
                                      int x2,
                                      int y2,
                                      int rx,
                                      int ry) {
    if (x < x1 || x > x2 || y < y1 || y > y2)
      return false;

    // Radii of 1 are treated as square corners, so only the border pixels count.
    if (rx == 1 && ry == 1)
      return x==x1 || x==x2 || y==y1 || y==y2;

    // dx is rx minus the distance to the nearer vertical side, and it is positive only inside a
    // corner column. With x1=0, x2=20 and rx=5, x=2 gives 3, while x=10 gives -5, which is the
    // middle section where only the top and bottom rows hit.
    int dx = Math.max(x1-x,x-x2) + rx;
    if (dx <= 0)
      return y==y1 || y==y2;
    int dy = Math.max(y1-y,y-y2) + ry;
    if (dy <= 0)
      return x==x1 || x==x2;

    // sx and sy place the point inside the corner ellipse, with 1 on the straight side's line.
    float sx = (float)dx/rx;
    float sy = (float)dy/ry;

    // As in DrawLine, the arc is sampled along its dominant axis: the larger ratio picks which
    // offset is computed from the other; on a tie either match is enough.
    float ratioX = sx/rx;
    float ratioY = sy/ry;

    if (ratioX > ratioY)
      return (dx == (int)Math.floor(rx*(float)Math.sqrt(1-sy*sy)+0.5F));
    else if (ratioX < ratioY)
      return (dy == (int)Math.floor(ry*(float)Math.sqrt(1-sx*sx)+0.5F));
    else
      return (dx == (int)Math.floor(rx*(float)Math.sqrt(1-sy*sy)+0.5F) ||
              dy == (int)Math.floor(ry*(float)Math.sqrt(1-sx*sx)+0.5F));
  }

  /**
   * Filled counterpart of DrawRoundRect; points in the straight middle cross are always inside.
   */
  public static boolean FillRoundRect(int x,
                                      int y,
                                      int x1,
                                      int y1,
                                      int x2,
                                      int y2,
                                      int rx,
                                      int ry) {
    if (x < x1 || x > x2 || y < y1 || y > y2)
      return false;

    int dx = Math.max(x1-x,x-x2) + rx;
    if (dx <= 0)
      return true;
    int dy = Math.max(y1-y,y-y2) + ry;
    if (dy <= 0)
      return true;

    float sx = (float)dx/rx;
    float sy = (float)dy/ry;

    float ratioX = sx/rx;
    float ratioY = sy/ry;

    // The dominant offset is pulled back half a pixel (both by 0.3 on a tie) before the strict
    // unit-circle test. With rx=ry=4, dx=4, dy=1: sx becomes 0.875, and 0.766+0.0625<1 hits.
    if (ratioX > ratioY)
      sx = (dx-0.5F)/rx;
    else if (ratioX < ratioY)
      sy = (dy-0.5F)/ry;
    else {
      sx = (dx-0.3F)/rx;
      sy = (dy-0.3F)/ry;
    }

    if (sx*sx + sy*sy < 1.0F)
      return true;
    else
      return false;
  }

  /**
   * Segment i uses strips[i]; a hit must lie inside that strip and on the inner side of both its
   * start line and its end line. The loop stops at the first hit.
   */
  public static boolean DrawPolylineStrips(int x,
                                           int y,
                                           IltPolyline polyline,
                                           IltStrip[] strips,
                                           float width,
                                           int style,
                                           int halo) {
    int[] xpoints = polyline.xpoints;
    int[] ypoints = polyline.ypoints;
    int npoints   = polyline.npoints;

    for (int i = 0; i < npoints-1; i++) {
      int x0 = xpoints[i];
      int y0 = ypoints[i];
      int x1 = xpoints[i+1];
      int y1 = ypoints[i+1];

      IltStrip ss = strips[i];
      IltStrip pp = (i > 0) ? strips[i-1] : null;
      IltStrip nn = (i < strips.length-1) ? strips[i+1] : null;

      double dx = ss.ib;
      double dy = -ss.ia;

      IltLine start;
      IltLine end;

      // The first segment has no predecessor and gets a perpendicular cap; style 2 shifts the
      // cap's constant by half the width.
      if (pp == null) {
        start = IltLine.Perpendicular(ss, x0, y0, false);
        switch(style) {
          case 2:
            start.c -= width*0.5;
            break;
          default:
            break;
        }
      } else if (pp.a*ss.a+pp.b*ss.b > 0.866) {
        start = IltLine.Bisector(pp, ss, x0, y0, false);
      } else {
        // On sharper turns the sign of det picks which offset line of the previous strip bounds
        // this one; negating a line flips its half-plane. A det near zero means the segments are
        // antiparallel, so a perpendicular is used instead.
        double det = pp.a*ss.b-pp.b*ss.a;
        if (Math.abs(det) < 1.e-10)
          start = IltLine.Perpendicular(ss, x0, y0, false);
        else {
          if (det >= 0)
            start = new IltLine(pp.a, pp.b, pp.c1);
          else
            start = new IltLine(-pp.a, -pp.b, -pp.c2);
        }
      }

      // The end line mirrors the start line, with c2 and c1 swapped because the neighbour now
      // follows the segment.
      if (nn == null) {
        end = IltLine.Perpendicular(ss, x1, y1, true);
        switch(style) {
          case 2:
            end.c -= width*0.5;
            break;
          default:
            break;
        }
      } else if (ss.a*nn.a+ss.b*nn.b > 0.866) {
        end = IltLine.Bisector(ss, nn, x1, y1, true);
      } else {
        double det = ss.a*nn.b-ss.b*nn.a;
        if (Math.abs(det) < 1.e-10)
          end = IltLine.Perpendicular(ss, x1, y1, true);
        else {
          if (det >= 0)
            end = new IltLine(nn.a, nn.b, nn.c2);
          else
            end = new IltLine(-nn.a, -nn.b, -nn.c1);
        }
      }

      if (ss.contains(x, y) &&
          start.containsInHalfplane(x, y) &&
          end.containsInHalfplane(x, y))
        return true;
    }

    return false;
  }

  /**
   * Pens up to one pixel use DrawLine on each segment; fewer than two points give false. Wider
   * pens go through per-segment strips.
   */
  public static boolean DrawPolyline(int x,
                                     int y,
                                     IltPolyline polyline,
                                     float width,
                                     int style,
                                     int halo) {
    int[] xpoints = polyline.xpoints;
    int[] ypoints = polyline.ypoints;
    int npoints   = polyline.npoints;

    if (width <= 1.0F) {
      for (int i = 0; i < npoints-1; i++) {
        if (DrawLine(x,
                     y,
                     xpoints[i],
                     ypoints[i],
                     xpoints[i+1],
                     ypoints[i+1]))
          return true;
      }
      return false;
    } else {
      if (npoints == 0)
        return false;

      IltStrip[] strips = IltGraphicUtil.PolylineStrips(polyline, width);
      return DrawPolylineStrips(x,
                                y,
                                polyline,
                                strips,
                                width,
                                style,
                                halo);
    }
  }


  /**
   * Same joint logic as DrawPolylineStrips, but the neighbour indices wrap around, so every edge
   * has joints at both ends and no caps.
   */
  public static boolean DrawPolygonStrips(int x,
                                          int y,
                                          IltPolygon polygon,
                                          IltStrip[] strips,
                                          float width,
                                          int style) {
    if (strips == null)
      return false;

    int[] xpoints = polygon.xpoints;
    int[] ypoints = polygon.ypoints;
    int npoints   = polygon.npoints;
    int nstrips   = strips.length;

    for (int i = 0; i < npoints; i++) {
      int k = i+1;
      if (k == npoints)
        k = 0;

      int x0 = xpoints[i];
      int y0 = ypoints[i];
      int x1 = xpoints[k];
      int y1 = ypoints[k];

      IltStrip ss = strips[i];
      // The previous strip of edge 0 is the last one, and the next strip of the last edge is strip
      // 0.
      IltStrip pp = strips[(i > 0) ? i-1 : nstrips-1];
      IltStrip nn = strips[(i+1 < nstrips) ? i+1 : 0];

      double dx = ss.ib;
      double dy = -ss.ia;

      IltLine start;
      IltLine end;

      if (pp.a*ss.a+pp.b*ss.b > 0.866) {
        start = IltLine.Bisector(pp, ss, x0, y0, false);
      } else {
        double det = pp.a*ss.b-pp.b*ss.a;
        if (Math.abs(det) < 1.e-10)
          start = IltLine.Perpendicular(ss, x0, y0, false);
        else {
          if (det >= 0)
            start = new IltLine(pp.a, pp.b, pp.c1);
          else
            start = new IltLine(-pp.a, -pp.b, -pp.c2);
        }
      }

      if (ss.a*nn.a+ss.b*nn.b > 0.866) {
        end = IltLine.Bisector(ss, nn, x1, y1, true);
      } else {
        double det = ss.a*nn.b-ss.b*nn.a;
        if (Math.abs(det) < 1.e-10)
          end = IltLine.Perpendicular(ss, x1, y1, true);
        else {
          if (det >= 0)
            end = new IltLine(nn.a, nn.b, nn.c2);
          else
            end = new IltLine(-nn.a, -nn.b, -nn.c1);
        }
      }

      if (ss.contains(x, y) &&
          start.containsInHalfplane(x, y) &&
          end.containsInHalfplane(x, y))
        return true;
    }
    return false;
  }

  /**
   * An empty polygon never hits. With no double pen and a pen of at most one pixel, each edge,
   * including the closing one, is tested with DrawLine; otherwise the strips come from both pen
   * widths.
   */
  public static boolean DrawPolygon(int x,
                                    int y,
                                    IltPolygon polygon,
                                    float doublePen,
                                    float linePen,
                                    int style) {
    int[] xpoints = polygon.xpoints;
    int[] ypoints = polygon.ypoints;
    int npoints   = polygon.npoints;

    if (npoints == 0)
      return false;

    if (doublePen == 0.0F && linePen <= 1.0F) {
      for (int i = 0; i < npoints; i++) {
        int k = i+1;
        if (k==npoints)
          k = 0;
        if (DrawLine(x, y, xpoints[i], ypoints[i], xpoints[k], ypoints[k]))
          return true;
      }
      return false;
    } else {
      IltStrip[] strips = IltGraphicUtil.PolygonStrips(polygon,
                                                       doublePen,
                                                       linePen);

      return DrawPolygonStrips(x, y, polygon, strips, linePen, style);
    }
  }

  /**
   * The vertices are the edge midpoints of the box; >>1 floors the average. For (0,0)-(10,6) they
   * are (0,3), (5,0), (10,3) and (5,6).
   */
  public static boolean FillDiamond(int x,
                                    int y,
                                    int x1,
                                    int y1,
                                    int x2,
                                    int y2) {
    int mx = (x1+x2)>>1;
    int my = (y1+y2)>>1;
    return FillPolygon(x,
                       y,
                       new IltPolygon(new int[] {x1,mx,x2,mx},
                                      new int[] {my,y1,my,y2},
                                      4));
  }

  /**
   * A hit is inside the outer diamond and outside the inner diamond, which is shrunk by doublePen
   * on each side. If the box is at most 2*doublePen wide or tall, there is no hole and the whole
   * diamond counts. For (0,0)-(10,10) with doublePen 2, the inner box is (2,2)-(8,8).
   */
  public static boolean DrawDiamond(int x,
                                    int y,
                                    int x1,
                                    int y1,
                                    int x2,
                                    int y2,
                                    int doublePen) {
    if (FillDiamond(x, y, x1, y1, x2, y2) &&
        (x2-x1 <= 2*doublePen ||
         y2-y1 <= 2*doublePen ||
         !FillDiamond(x,
                      y,
                      x1+doublePen,
                      y1+doublePen,
                      x2-doublePen,
                      y2-doublePen)))
      return true;
    else
      return false;
  }

  /**
   * The private constructor means the class can't be instantiated, only its static methods used.
   */
  private IltContains() { }
}
