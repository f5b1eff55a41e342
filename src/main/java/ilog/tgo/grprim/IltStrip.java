/*
 * Draws straight bands of pixels, the points where a*x + b*y lies between the bounds c1 and c2,
 * cut down to a trapezoid formed by up to four half-plane lines. The factories build the equation
 * from two points or from a direction vector. They pick one of six private subclasses by thickness
 * (at most 1 or more) and by whether the band is exactly horizontal or vertical. Every fill and
 * every emptiness test first reorders the four lines so that leftBoundary limits the band from one
 * end and rightBoundary from the other. It then draws a single digital line, fills a clipped pixel
 * box row by row or column by column, or stacks parallel digital lines one pixel apart. The
 * isNoopTrapezoid variants repeat the same range work without drawing and report whether nothing
 * would land inside a given rectangle.
 */
package ilog.tgo.grprim;

import ilog.tgo.util.M;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Line with defined thickness.
 */
public abstract class IltStrip extends IltLine {

  static final boolean flagIf = false;
  static final boolean flagFor = false;
  static final boolean flagDo = false;


  public int ia; // integer coefficient proportional to a, reduced by the gcd
  public int ib; // integer coefficient proportional to b, reduced by the gcd
  /**
   * Result of M.ExtendedGcd on the unreduced ia and ib. The constructor divides ia and ib by its
   * g, and drawStepX and drawStepY multiply its u and v by an integer k to get the starting
   * lattice point of a digital line.
   */
  public M.GcdCofactors ico;
  /**
   * Full width of the band in units of a*x + b*y, not in pixels. It equals a pixel width only when
   * (a, b) has length 1, which is what the normalizing factories produce.
   */
  public double thickness;

  public double c1; // lower bound of a*x + b*y: c - 0.5*thickness
  public double c2; // upper bound of a*x + b*y: c + 0.5*thickness


  /**
   * Tests membership against the nudged bounds c1 and c2, both inclusive. For axis-aligned bands,
   * the 1e-8 shift made in the constructor therefore decides which edge row or column is excluded.
   */
  public boolean contains(double x, double y) {
    double mu = a*x + b*y;
    return(mu >= c1 && mu <= c2);
  }


  /**
   * Subclasses paint the part of the band that lies inside the four lines. The lines may arrive in
   * any order and any of them may be null, because each implementation re-sorts them. Each
   * implementation throws RuntimeException when no line limits the band at one of its two ends.
   */
  public abstract void fillTrapezoid(Graphics g, IltLine halfplane1, IltLine halfplane2, IltLine halfplane3, IltLine halfplane4);


  // returns true, if trapezoid does not overlap clip rectangle
  public abstract boolean isNoopTrapezoid(Rectangle clip, IltLine halfplane1, IltLine halfplane2, IltLine halfplane3, IltLine halfplane4);


  /**
   * Passes the line to super, divides ia and ib by ico.g, and sets the closed bounds c1 and c2 at
   * half the thickness around c. A g of 0 is rejected with an Error. Example: thickness 3 and c =
   * 10 give c1 = 8.5 and c2 = 11.5, before any nudge.
   */
  protected IltStrip(double a, double b, double c, int ia, int ib, double thickness) {
    super(a, b, c);
    this.ico = M.ExtendedGcd(ia, ib);
    // Case 1 skips the divisions because they would change nothing. Case 0 must stop here, since
    // integer division by zero in the default branch would throw ArithmeticException.
    switch (this.ico.g) {
      case 1:
        break;
      case 0:
        throw new Error("IltStrip without direction");
      default:
        ia /= this.ico.g;
        ib /= this.ico.g;
    }
    this.ia = ia;
    this.ib = ib;
    this.thickness = thickness;
    double halfThick = 0.5 * thickness;
    this.c1 = this.c - halfThick;
    this.c2 = this.c + halfThick;
    // An exactly horizontal band is narrowed by 1e-8 at the edge with the larger y. When b > 0
    // that edge is c2; when b < 0 it is c1, because a negative b flips which bound maps to the
    // larger y. Example: b = 1, c = 5, thickness 2 gives c1 = 4 and c2 = 6 - 1e-8, so contains(x,
    // 4) is true and contains(x, 6) is false. A band of integer width on integer rows therefore
    // holds exactly that many rows.
    if (ia == 0) {
      // strip is exactly horizontal: shrink it slightly on one side
      if (this.b < 0) {
        this.c1 += 1.0e-8;
      } else {
        this.c2 -= 1.0e-8;
      }
    }
    // The same narrowing for an exactly vertical band, applied to the edge with the larger x.
    if (ib == 0) {
      // strip is exactly vertical: shrink it slightly on one side
      if (this.a < 0) {
        this.c1 += 1.0e-8;
      } else {
        this.c2 -= 1.0e-8;
      }
    }
  }


  /**
   * Thin bands return themselves. Thick bands return a band whose lower bound is this band's c1:
   * the precomputed one-pixel edge band when thickness is at most 1, otherwise a new band of that
   * thickness.
   */
  public abstract IltStrip getLeftStrip(double thickness);
  /**
   * Counterpart of getLeftStrip at the upper edge: the returned band's upper bound is this band's
   * c2.
   */
  public abstract IltStrip getRightStrip(double thickness);


  /**
   * Each subclass returns a new band of its own kind with a, b, c, ia and ib negated. The same
   * points satisfy the equation within the bounds. The constructor picks the 1e-8 nudge from the
   * new signs, so the nudge still trims the same edge.
   */
  public abstract IltStrip reverse();


  /**
   * Prints the equation, half the thickness and the effective bounds, so the 1e-8 nudge of
   * axis-aligned bands shows up in c1 or c2.
   */
  public String toString() {
    return(getClass().getName() + "[ " + this.a + " x + " + this.b + " y = " + this.c + " +/- " + (0.5*this.thickness) + " (>= " + this.c1 + ", <= " + this.c2 + ") ]");
  }


  /**
   * Answer x of the intersection of a*x + b*y = value with the given line.
   */
  double xAtLine(double value, IltLine line) {
    // Cramer's rule on a*x + b*y = value and line.a*x + line.b*y = line.c. For parallel lines the
    // denominator is 0, and double division then yields an infinity or NaN rather than throwing.
    // Example: a = 0, b = 1, value 3 with the line x = 2 (a = 1, b = 0, c = 2) gives (0*3 -
    // 1*2)/(0*0 - 1*1) = 2.
    return((line.b*value - this.b*line.c)/(line.b*this.a - this.b*line.a));
  }


  /**
   * Answer y of the intersection of a*x + b*y = value with the given line.
   */
  double yAtLine(double value, IltLine line) {
    // Uses the same determinant as xAtLine. For the same example it gives (2*0 - 3*1)/(0*0 - 1*1)
    // = 3.
    return((line.c*this.a - value*line.a)/(line.b*this.a - this.b*line.a));
  }


  /**
   * Draws the digital line a*x + b*y = row for a band no steeper than 45 degrees (callers use it
   * when |a| <= |b|), limited in x by the four lines. It intersects row with each line to get a
   * rough x range, clamps that range to the Graphics clip, and walks both ends inward until the
   * rounded pixel passes every non-null line's containsInHalfplane. It then finds lattice end
   * points and hands them to IltGraphicPrim. A positive lClip or rClip makes that clip raise the
   * start, a negative one lowers the end, and zero ignores it in the rough range.
   */
  void drawStepX(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip, double lClip, double rClip, double row) {
    // Both boundaries must be non-null. The callers' reordering guarantees that leftBoundary
    // supplies the lower x and rightBoundary the upper x.
    int xa = (int)Math.round(xAtLine(row, leftBoundary));
    int xb = (int)Math.round(xAtLine(row, rightBoundary));
    // A clip line with sign 0 runs parallel to the band and is skipped in the rough range, but it
    // still takes part in the pixel refinement below.
    if (leftClip != null) {
      int xl = (int)Math.round(xAtLine(row, leftClip));
      if (lClip > 0) {
        if (xa < xl) {
          xa = xl;
        }
      } else if (lClip < 0) {
        if (xb > xl) {
          xb = xl;
        }
      }
    }
    if (rightClip != null) {
      int xr = (int)Math.round(xAtLine(row, rightClip));
      if (rClip > 0) {
        if (xa < xr) {
          xa = xr;
        }
      } else if (rClip < 0) {
        if (xb > xr) {
          xb = xr;
        }
      }
    }
    // An inverted range means the limits cross before this row, so nothing is drawn.
    if (xa > xb) {
      return;
    }

    // restrict range to clip bounds
    Rectangle clip = g.getClipBounds();
    // getClipBounds returns null when the Graphics has no clip, and then only the line limits
    // apply. clip.x + clip.width is the first column outside the clip, so xb is clamped to one
    // less than that.
    if (clip != null) {
      if (xa < clip.x) {
        xa = clip.x;
      }
      if (xb >= clip.x + clip.width) {
        xb = clip.x + clip.width - 1;
      }
      if (xa > xb) {
        return;
      }
    }

    // refine range
    while (xa <= xb) {
      // Each candidate pixel takes y as (row - a*px)/b rounded half up. xa advances until that
      // pixel lies inside every half-plane, so rounding at the start cannot place a pixel outside
      // the trapezoid. Each column past the start costs one set of tests.
      int px = xa;
      int py = (int)Math.floor((row - this.a*px)/this.b + 0.5);
      if (leftBoundary.containsInHalfplane(px, py) &&
          rightBoundary.containsInHalfplane(px, py) &&
          (leftClip == null || leftClip.containsInHalfplane(px, py)) &&
          (rightClip == null || rightClip.containsInHalfplane(px, py))) {
        break;
      }
      xa++;
    }
    // The mirror walk from xb. After both loops, xa..xb starts and ends on inside pixels, or it is
    // empty.
    while (xa <= xb) {
      int px = xb;
      int py = (int)Math.floor((row - this.a*px)/this.b + 0.5);
      if (leftBoundary.containsInHalfplane(px, py) &&
          rightBoundary.containsInHalfplane(px, py) &&
          (leftClip == null || leftClip.containsInHalfplane(px, py)) &&
          (rightClip == null || rightClip.containsInHalfplane(px, py))) {
        break;
      }
      xb--;
    }
    if (xa > xb) {
      return;
    }

    // With a = s*ia and b = s*ib, ib*l equals row/s. That is the value ia*x + ib*y takes on this
    // line, and it is rounded to the integer k below. Scaling k by ico.u and ico.v gives the first
    // lattice point (u0, v0).
    double l = row/this.b;
    // lattice point on the line, computed from the gcd cofactors
    long k;
    // The rounding depends on the parity of ib. For even ib it goes toward negative infinity when
    // ib >= 0 and toward positive infinity when ib < 0; for odd ib it rounds to nearest. Examples:
    // ib = 2 with ib*l = 3.5 gives k = 3; ib = -2 with -3.5 gives -3; ib = 3 with 3.5 gives 4.
    if ((this.ib & 0x1) == 0x0) {
      if (this.ib >= 0) {
        k = (long)Math.floor(this.ib*l);
      } else {
        k = (long)Math.ceil(this.ib*l);
      }
    } else {
      k = Math.round(this.ib*l);
    }
    long u0 = k*this.ico.u;
    long v0 = k*this.ico.v;
    // move start point to the range start xa
    long n = (long)Math.floor((double)(xa - u0)/Math.abs(this.ib));
    if (n != 0L) {
      if (this.ib < 0) {
        u0 -= n*this.ib;
        v0 += n*this.ia;
      } else {
        u0 += n*this.ib;
        v0 -= n*this.ia;
      }
    }
    long u = u0;
    long v = v0;
    // move end point to the range end xb
    n = (long)Math.floor((double)(u - xb)/Math.abs(this.ib));
    if (n != 0L) {
      if (this.ib < 0) {
        u += n*this.ib;
        v -= n*this.ia;
      } else {
        u -= n*this.ib;
        v += n*this.ia;
      }
    }
    // The lattice points coincide with xa and xb only when the range starts and ends on a step.
    // Otherwise they overhang it, and DrawLineClipX also receives xa and xb.
    if (u0 == xa && u == xb) {
      IltGraphicPrim.DrawLine(g, (int)u0, (int)v0, (int)u, (int)v);
    } else {
      IltGraphicPrim.DrawLineClipX(g, (int)u0, (int)v0, (int)u, (int)v, xa, xb);
    }
  }


  /**
   * Row-wise counterpart of drawStepX for bands steeper than 45 degrees (|a| > |b|). The same
   * steps run with x and y, a and b, and ia and ib exchanged. Ranges are in y, each candidate
   * pixel takes x as (row - b*py)/a rounded half up, and lattice steps move y by |ia|.
   */
  void drawStepY(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip, double lClip, double rClip, double row) {
    int ya = (int)Math.round(yAtLine(row, leftBoundary));
    int yb = (int)Math.round(yAtLine(row, rightBoundary));
    if (leftClip != null) {
      int yl = (int)Math.round(yAtLine(row, leftClip));
      if (lClip > 0) {
        if (ya < yl) {
          ya = yl;
        }
      } else if (lClip < 0) {
        if (yb > yl) {
          yb = yl;
        }
      }
    }
    if (rightClip != null) {
      int yr = (int)Math.round(yAtLine(row, rightClip));
      if (rClip > 0) {
        if (ya < yr) {
          ya = yr;
        }
      } else if (rClip < 0) {
        if (yb > yr) {
          yb = yr;
        }
      }
    }
    if (ya > yb) {
      return;
    }

    // restrict range to clip bounds
    Rectangle clip = g.getClipBounds();
    // As in drawStepX, a null clip leaves the range alone, and yb is clamped to the last row
    // inside the clip.
    if (clip != null) {
      if (ya < clip.y) {
        ya = clip.y;
      }
      if (yb >= clip.y + clip.height) {
        yb = clip.y + clip.height - 1;
      }
      if (ya > yb) {
        return;
      }
    }

    // refine range
    while (ya <= yb) {
      int py = ya;
      int px = (int)Math.floor((row - this.b*py)/this.a + 0.5);
      if (leftBoundary.containsInHalfplane(px, py) &&
          rightBoundary.containsInHalfplane(px, py) &&
          (leftClip == null || leftClip.containsInHalfplane(px, py)) &&
          (rightClip == null || rightClip.containsInHalfplane(px, py))) {
        break;
      }
      ya++;
    }
    while (ya <= yb) {
      int py = yb;
      int px = (int)Math.floor((row - this.b*py)/this.a + 0.5);
      if (leftBoundary.containsInHalfplane(px, py) &&
          rightBoundary.containsInHalfplane(px, py) &&
          (leftClip == null || leftClip.containsInHalfplane(px, py)) &&
          (rightClip == null || rightClip.containsInHalfplane(px, py))) {
        break;
      }
      yb--;
    }
    if (ya > yb) {
      return;
    }

    double l = row/this.a;
    // lattice point on the line, computed from the gcd cofactors
    long k;
    // The same parity rule as in drawStepX, applied to ia. Here ia*l equals row/s for a = s*ia.
    if ((this.ia & 0x1) == 0x0) {
      if (this.ia >= 0) {
        k = (long)Math.floor(this.ia*l);
      } else {
        k = (long)Math.ceil(this.ia*l);
      }
    } else {
      k = Math.round(this.ia*l);
    }
    long u0 = k*this.ico.u;
    long v0 = k*this.ico.v;
    // move start point to the range start ya
    long n = (long)Math.floor((double)(ya - v0)/Math.abs(this.ia));
    if (n != 0L) {
      if (this.ia < 0) {
        u0 += n*this.ib;
        v0 -= n*this.ia;
      } else {
        u0 -= n*this.ib;
        v0 += n*this.ia;
      }
    }
    long u = u0;
    long v = v0;
    // move end point to the range end yb
    n = (long)Math.floor((double)(v - yb)/Math.abs(this.ia));
    if (n != 0L) {
      if (this.ia < 0) {
        u -= n*this.ib;
        v += n*this.ia;
      } else {
        u += n*this.ib;
        v -= n*this.ia;
      }
    }
    // DrawLine is used only when both lattice points fall exactly on ya and yb. Otherwise
    // DrawLineClipY receives the range.
    if (v0 == ya && v == yb) {
      IltGraphicPrim.DrawLine(g, (int)u0, (int)v0, (int)u, (int)v);
    } else {
      IltGraphicPrim.DrawLineClipY(g, (int)u0, (int)v0, (int)u, (int)v, ya, yb);
    }
  }


  /**
   * Picks the thin kind from the double coefficients: a == 0 gives a single row, b == 0 a single
   * column, anything else a digital line. ThickStrip also calls this to build its two edge bands.
   */
  private static ThinStrip createThinStrip(double a, double b, double c, int ia, int ib, double thickness) {
    // a*x + b*y = c +/- thickness/2
    if (a == 0) {
      return(new HorizontalThinStrip(a, b, c, ia, ib, thickness));
    } else if (b == 0) {
      return(new VerticalThinStrip(a, b, c, ia, ib, thickness));
    } else {
      return(new ThinStrip(a, b, c, ia, ib, thickness));
    }
  }


  /**
   * A thickness up to and including 1.0 gives a thin band drawn one pixel wide. Above that, the
   * same axis tests pick a thick kind. The limit is compared in a*x + b*y units, so for an
   * unscaled (a, b) it is not a pixel measure.
   */
  private static IltStrip createStrip(double a, double b, double c, int ia, int ib, double thickness) {
    // a*x + b*y = c +/- thickness/2
    if (thickness <= 1.0) {
      return(createThinStrip(a, b, c, ia, ib, thickness));
    } else {
      if (a == 0) {
        return(new HorizontalThickStrip(a, b, c, ia, ib, thickness));
      } else if (b == 0) {
        return(new VerticalThickStrip(a, b, c, ia, ib, thickness));
      } else {
        return(new ThickStrip(a, b, c, ia, ib, thickness));
      }
    }
  }


  /**
   * Builds the band through two integer points with the unscaled normal (-dy, dx). Both points
   * satisfy the equation because a*dx + b*dy = 0. Example: (1, 1) to (5, 3) gives a = -2, b = 4, c
   * = -2 + 4 = 2. Since (a, b) has length about 4.47, thickness 1 admits points only about 0.22
   * pixels across, yet the band is thin and draws a one-pixel line.
   */
  public static IltStrip NewStrip(int x1, int y1, int x2, int y2, double thickness) {
    int dx = x2 - x1;
    int dy = y2 - y1;
    // a*x + b*y = c
    double a = -dy;
    double b = dx;
    double c = a*x1 + b*y1;
    return(createStrip(a, b, c, -dy, dx, thickness));
  }


  /**
   * Same band as above, but (a, b) is scaled to length 1, so offset and thickness are in pixels. A
   * zero offset falls back to the unscaled form, where thickness is measured in unscaled units.
   * Example: (0, 0) to (3, 4) gives a = -0.8, b = 0.6, and offset 2 gives c = 2, a line shifted
   * two pixels along (-0.8, 0.6). ia and ib still receive the raw -dy and dx.
   */
  public static IltStrip NewStrip(int x1, int y1, int x2, int y2, double offset, double thickness) {
    if (offset == 0) {
      return(NewStrip(x1, y1, x2, y2, thickness));
    }
    int dx = x2 - x1;
    int dy = y2 - y1;
    // a*x + b*y = c
    double a = -dy;
    double b = dx;
    // Axis-aligned directions skip the square root: the nonzero coefficient becomes its sign,
    // which is already its length-1 value.
    if (a == 0) {
      b = (b < 0) ? -1.0 : 1.0;
    } else if (b == 0) {
      a = (a < 0) ? -1.0 : 1.0;
    } else {
      double lFact = 1.0/Math.sqrt(a*a + b*b);
      a *= lFact;
      b *= lFact;
    }
    double c = a*x1 + b*y1 + offset;
    return(createStrip(a, b, c, -dy, dx, thickness));
  }


  /**
   * Band with direction (dx, dy) through the point (x, y), always scaled to length 1 so offset and
   * thickness are in pixels. Example: dx = 1, dy = 1 at (0, 0) with offset 0 gives a ≈ -0.707, b ≈
   * 0.707, c = 0, ia = -1, ib = 1.
   */
  public static IltStrip NewStripFromVector(int dx, int dy, double x, double y, double offset, double thickness) {
    // a*x + b*y = c
    double a = -dy;
    double b = dx;
    double lFact = 1.0/Math.sqrt(a*a + b*b);
    a *= lFact;
    b *= lFact;
    double c = a*x + b*y + offset;
    return(createStrip(a, b, c, -dy, dx, thickness));
  }


  /**
   * Band of thickness at most 1, drawn as the single digital line a*x + b*y = c: column by column
   * when |a| <= |b|, row by row otherwise. Its edge bands are itself.
   */
  private static class ThinStrip extends IltStrip {

    ThinStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
    }


    /**
     * Sorts the four lines by the sign of their change along the band, then draws one step at row
     * c with drawStepX or drawStepY.
     */
    public void fillTrapezoid(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      // Holding g's monitor keeps the getClipBounds read and the drawing in one block for any
      // other code that synchronizes on the same Graphics.
      synchronized (g) {
        // compute adjusted clip functions
        boolean drawColumnwise;
        double lBound, rBound, lClip, rClip;
        // Each factor is how much a line's a*x + b*y changes for one unit of x along this band,
        // where y moves by -a/b; in the row-wise case it is one unit of y. A null line gets 0.
        // Example: band a = -2, b = 4 (a/b = -0.5) with the line a = 1, b = 0 gives 1; a = 0, b =
        // 1 gives 0.5; a line parallel to the band gives 0.
        if (Math.abs(this.a) <= Math.abs(this.b)) {
          // process columns
          drawColumnwise = true;
          lBound = (leftBoundary != null) ? leftBoundary.a - leftBoundary.b*(this.a/this.b) : 0;
          rBound = (rightBoundary != null) ? rightBoundary.a - rightBoundary.b*(this.a/this.b) : 0;
          lClip = (leftClip != null) ? leftClip.a - leftClip.b*(this.a/this.b) : 0;
          rClip = (rightClip != null) ? rightClip.a - rightClip.b*(this.a/this.b) : 0;
        } else {
          // process rows
          drawColumnwise = false;
          lBound = (leftBoundary != null) ? leftBoundary.b - leftBoundary.a*(this.b/this.a) : 0;
          rBound = (rightBoundary != null) ? rightBoundary.b - rightBoundary.a*(this.b/this.a) : 0;
          lClip = (leftClip != null) ? leftClip.b - leftClip.a*(this.b/this.a) : 0;
          rClip = (rightClip != null) ? rightClip.b - rightClip.a*(this.b/this.a) : 0;
        }
        // left boundary gets a positive factor, right boundary a negative one
        if (!(lBound > 0)) {
          // leftBoundary must end with a positive factor, which the code treats as the start of
          // the range, and rightBoundary with a negative one. If the given left line fails, the
          // first positive line in the order rightBoundary, leftClip, rightClip takes its place,
          // and the displaced line moves into that slot with its factor. A null or parallel line
          // never ends up as a boundary.
          if (rBound > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightBoundary;
            rightBoundary = swap;
            double t = lBound;
            lBound = rBound;
            rBound = t;
          } else if (lClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = leftClip;
            leftClip = swap;
            double t = lBound;
            lBound = lClip;
            lClip = t;
          } else if (rClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightClip;
            rightClip = swap;
            double t = lBound;
            lBound = rClip;
            rClip = t;
          } else {
            // No line limits the band at its start, so the region would be unbounded along the
            // band.
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        // A negative factor for the right end is taken from leftClip or rightClip. The left
        // boundary chosen above is never moved again.
        if (!(rBound < 0)) {
          if (lClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = leftClip;
            leftClip = swap;
            double t = rBound;
            rBound = lClip;
            lClip = t;
          } else if (rClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = rightClip;
            rightClip = swap;
            double t = rBound;
            rBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        // A thin band is one digital line, so exactly one step at the centre value c is drawn, and
        // thickness plays no further part.
        if (drawColumnwise) {
          this.drawStepX(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, this.c);
        } else {
          this.drawStepY(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, this.c);
        }
      }
    }


    /**
     * Repeats the sorting and the rough range of drawStepX or drawStepY at row c against the given
     * rectangle, which must not be null, and returns true when that range is empty. It skips the
     * per-pixel refinement, so false means only that the rough range still holds a pixel.
     */
    public boolean isNoopTrapezoid(Rectangle clip, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      // compute adjusted clip functions
      boolean drawColumnwise;
      double lBound, rBound, lClip, rClip;
      if (Math.abs(this.a) <= Math.abs(this.b)) {
        // process columns
        drawColumnwise = true;
        lBound = (leftBoundary != null) ? leftBoundary.a - leftBoundary.b*(this.a/this.b) : 0;
        rBound = (rightBoundary != null) ? rightBoundary.a - rightBoundary.b*(this.a/this.b) : 0;
        lClip = (leftClip != null) ? leftClip.a - leftClip.b*(this.a/this.b) : 0;
        rClip = (rightClip != null) ? rightClip.a - rightClip.b*(this.a/this.b) : 0;
      } else {
        // process rows
        drawColumnwise = false;
        lBound = (leftBoundary != null) ? leftBoundary.b - leftBoundary.a*(this.b/this.a) : 0;
        rBound = (rightBoundary != null) ? rightBoundary.b - rightBoundary.a*(this.b/this.a) : 0;
        lClip = (leftClip != null) ? leftClip.b - leftClip.a*(this.b/this.a) : 0;
        rClip = (rightClip != null) ? rightClip.b - rightClip.a*(this.b/this.a) : 0;
      }
      if (!(lBound > 0)) {
        if (rBound > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightBoundary;
          rightBoundary = swap;
          double t = lBound;
          lBound = rBound;
          rBound = t;
        } else if (lClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = leftClip;
          leftClip = swap;
          double t = lBound;
          lBound = lClip;
          lClip = t;
        } else if (rClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightClip;
          rightClip = swap;
          double t = lBound;
          lBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      if (!(rBound < 0)) {
        if (lClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = leftClip;
          leftClip = swap;
          double t = rBound;
          rBound = lClip;
          lClip = t;
        } else if (rClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = rightClip;
          rightClip = swap;
          double t = rBound;
          rBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      // Column-wise case: the same rough x range as drawStepX, with c as the row.
      if (drawColumnwise) {
        int xStart = (int)Math.round(this.xAtLine(this.c, leftBoundary));
        int xEnd = (int)Math.round(this.xAtLine(this.c, rightBoundary));
        if (leftClip != null) {
          int xl = (int)Math.round(this.xAtLine(this.c, leftClip));
          if (lClip > 0) {
            if (xStart < xl) {
              xStart = xl;
            }
          } else if (lClip < 0) {
            if (xEnd > xl) {
              xEnd = xl;
            }
          }
        }
        if (rightClip != null) {
          int xr = (int)Math.round(this.xAtLine(this.c, rightClip));
          if (rClip > 0) {
            if (xStart < xr) {
              xStart = xr;
            }
          } else if (rClip < 0) {
            if (xEnd > xr) {
              xEnd = xr;
            }
          }
        }
        if (xStart > xEnd) {
          return(true);
        }
        if (xStart < clip.x) {
          xStart = clip.x;
        }
        if (xEnd >= clip.x + clip.width) {
          xEnd = clip.x + clip.width - 1;
        }
        // clip.x + clip.width is exclusive, hence the - 1 when clamping xEnd.
        return(xStart > xEnd);
      }
      // Row-wise case: the same steps in y.
      int yStart = (int)Math.round(this.yAtLine(this.c, leftBoundary));
      int yEnd = (int)Math.round(this.yAtLine(this.c, rightBoundary));
      if (leftClip != null) {
        int yl = (int)Math.round(this.yAtLine(this.c, leftClip));
        if (lClip > 0) {
          if (yStart < yl) {
            yStart = yl;
          }
        } else if (lClip < 0) {
          if (yEnd > yl) {
            yEnd = yl;
          }
        }
      }
      if (rightClip != null) {
        int yr = (int)Math.round(this.yAtLine(this.c, rightClip));
        if (rClip > 0) {
          if (yStart < yr) {
            yStart = yr;
          }
        } else if (rClip < 0) {
          if (yEnd > yr) {
            yEnd = yr;
          }
        }
      }
      if (yStart > yEnd) {
        return(true);
      }
      if (yStart < clip.y) {
        yStart = clip.y;
      }
      if (yEnd >= clip.y + clip.height) {
        yEnd = clip.y + clip.height - 1;
      }
      return(yStart > yEnd);
    }


    /**
     * A thin band has no inner edge band, so it returns itself whatever thickness is asked for.
     */
    public IltStrip getLeftStrip(double thickness) {
      return(this);
    }


    /**
     * Same as getLeftStrip: the band itself.
     */
    public IltStrip getRightStrip(double thickness) {
      return(this);
    }


    /**
     * Keeps thickness and negates everything else; the new ThinStrip recomputes its own bounds.
     */
    public IltStrip reverse() {
      return(new ThinStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


  /**
   * Thin band with a == 0, drawn as one horizontal run on a single row instead of a digital line.
   */
  private static class HorizontalThinStrip extends ThinStrip {

    HorizontalThinStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
    }


    /**
     * Because the band is horizontal, a line's change along it is just its a coefficient, so the
     * sorting uses line.a. The row is the rounded centre, and the run's ends come from the lines'
     * x at that row, rounded inward.
     */
    public void fillTrapezoid(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      synchronized (g) {
        // compute adjusted clip functions
        double lBound, rBound, lClip, rClip;
        lBound = (leftBoundary != null) ? leftBoundary.a : 0;
        rBound = (rightBoundary != null) ? rightBoundary.a : 0;
        lClip = (leftClip != null) ? leftClip.a : 0;
        rClip = (rightClip != null) ? rightClip.a : 0;
        if (!(lBound > 0)) {
          if (rBound > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightBoundary;
            rightBoundary = swap;
            double t = lBound;
            lBound = rBound;
            rBound = t;
          } else if (lClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = leftClip;
            leftClip = swap;
            double t = lBound;
            lBound = lClip;
            lClip = t;
          } else if (rClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightClip;
            rightClip = swap;
            double t = lBound;
            lBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        if (!(rBound < 0)) {
          if (lClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = leftClip;
            leftClip = swap;
            double t = rBound;
            rBound = lClip;
            lClip = t;
          } else if (rClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = rightClip;
            rightClip = swap;
            double t = rBound;
            rBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }

        // the strip is the single row y
        int y = (int)Math.floor((this.c1 + this.c2)*0.5/this.b + 0.5);
        // The centre uses the nudged bounds and is rounded half up. Example: b = 1, c = 5,
        // thickness 1 gives (4.5 + 5.5 - 1e-8)/2 ≈ 5, so y = 5. The left end is rounded up and the
        // right end down, so both ends stay inside: 2.3 and 7.8 give xmin = 3 and xmax = 7.
        int xmin = (int)Math.ceil(leftBoundary.x(y));
        int xmax = (int)Math.floor(rightBoundary.x(y));
        // A clip line with positive a raises xmin and one with negative a lowers xmax. A
        // horizontal clip line (a == 0) is ignored on this row.
        if (leftClip != null) {
          if (lClip > 0) {
            int xmin1 = (int)Math.ceil(leftClip.x(y));
            if (xmin < xmin1) {
              xmin = xmin1;
            }
          } else if (lClip < 0) {
            int xmax1 = (int)Math.floor(leftClip.x(y));
            if (xmax > xmax1) {
              xmax = xmax1;
            }
          }
        }
        if (rightClip != null) {
          if (rClip > 0) {
            int xmin1 = (int)Math.ceil(rightClip.x(y));
            if (xmin < xmin1) {
              xmin = xmin1;
            }
          } else if (rClip < 0) {
            int xmax1 = (int)Math.floor(rightClip.x(y));
            if (xmax > xmax1) {
              xmax = xmax1;
            }
          }
        }
        if (xmin > xmax) {
          return;
        }
        Rectangle clip = g.getClipBounds();
        // With a clip present, the row itself must lie inside it or nothing is drawn. xmax is
        // clamped to the last column inside the clip.
        if (clip != null) {
          if (y < clip.y || y >= clip.y + clip.height) {
            return;
          }
          if (xmin < clip.x) {
            xmin = clip.x;
          }
          if (xmax >= clip.x + clip.width) {
            xmax = clip.x + clip.width - 1;
          }
          if (xmin > xmax) {
            return;
          }
        }
        g.drawLine(xmin, y, xmax, y);
      }
    }


    /**
     * Same computation as fillTrapezoid without drawing. clip must be non-null, and true means the
     * row misses clip or the lines leave no pixel on it.
     */
    public boolean isNoopTrapezoid(Rectangle clip, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      // compute adjusted clip functions
      double lBound, rBound, lClip, rClip;
      lBound = (leftBoundary == null) ? 0 : leftBoundary.a;
      rBound = (rightBoundary == null) ? 0 : rightBoundary.a;
      lClip = leftClip == null ? 0 : leftClip.a;
      rClip = rightClip == null ? 0 : rightClip.a;
      if (!(lBound > 0)) {
        if (rBound > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightBoundary;
          rightBoundary = swap;
          double t = lBound;
          lBound = rBound;
          rBound = t;
        } else if (lClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = leftClip;
          leftClip = swap;
          double t = lBound;
          lBound = lClip;
          lClip = t;
        } else if (rClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightClip;
          rightClip = swap;
          double t = lBound;
          lBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      if (!(rBound < 0)) {
        if (lClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = leftClip;
          leftClip = swap;
          double t = rBound;
          rBound = lClip;
          lClip = t;
        } else if (rClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = rightClip;
          rightClip = swap;
          double t = rBound;
          rBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }

      int y = (int)Math.floor((this.c1 + this.c2)*0.5/this.b + 0.5);
      int xmin = (int)Math.ceil(leftBoundary.x(y));
      int xmax = (int)Math.floor(rightBoundary.x(y));
      if (leftClip != null) {
        if (lClip > 0) {
          int xmin1 = (int)Math.ceil(leftClip.x(y));
          if (xmin < xmin1) {
            xmin = xmin1;
          }
        } else if (lClip < 0) {
          int xmax1 = (int)Math.floor(leftClip.x(y));
          if (xmax > xmax1) {
            xmax = xmax1;
          }
        }
      }
      if (rightClip != null) {
        if (rClip > 0) {
          int xmin1 = (int)Math.ceil(rightClip.x(y));
          if (xmin < xmin1) {
            xmin = xmin1;
          }
        } else if (rClip < 0) {
          int xmax1 = (int)Math.floor(rightClip.x(y));
          if (xmax > xmax1) {
            xmax = xmax1;
          }
        }
      }
      // An inverted run means the lines leave no pixel on this row.
      if (xmin > xmax) {
        return(true);
      }
      if (y < clip.y || y >= clip.y + clip.height) {
        return(true);
      }
      if (xmin < clip.x) {
        xmin = clip.x;
      }
      if (xmax >= clip.x + clip.width) {
        xmax = clip.x + clip.width - 1;
      }
      if (xmin > xmax) {
        return(true);
      }
      return(false);
    }


    public IltStrip getLeftStrip(double thickness) {
      return(this);
    }


    public IltStrip getRightStrip(double thickness) {
      return(this);
    }


    public IltStrip reverse() {
      return(new HorizontalThinStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


  /**
   * Thin band with b == 0, drawn as one vertical run in a single column. Everything mirrors
   * HorizontalThinStrip with x and y, and a and b, exchanged.
   */
  private static class VerticalThinStrip extends ThinStrip {

    VerticalThinStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
    }


    /**
     * Sorting uses each line's b coefficient, its change along a vertical band. The column is the
     * rounded centre (c1 + c2)/2/a, and the y ends are rounded inward.
     */
    public void fillTrapezoid(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      synchronized (g) {
        // compute adjusted clip functions
        double lBound, rBound, lClip, rClip;
        lBound = (leftBoundary == null) ? 0 : leftBoundary.b;
        rBound = (rightBoundary == null) ? 0 : rightBoundary.b;
        lClip = leftClip == null ? 0 : leftClip.b;
        rClip = rightClip == null ? 0 : rightClip.b;
        if (!(lBound > 0)) {
          if (rBound > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightBoundary;
            rightBoundary = swap;
            double t = lBound;
            lBound = rBound;
            rBound = t;
          } else if (lClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = leftClip;
            leftClip = swap;
            double t = lBound;
            lBound = lClip;
            lClip = t;
          } else if (rClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightClip;
            rightClip = swap;
            double t = lBound;
            lBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        if (!(rBound < 0)) {
          if (lClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = leftClip;
            leftClip = swap;
            double t = rBound;
            rBound = lClip;
            lClip = t;
          } else if (rClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = rightClip;
            rightClip = swap;
            double t = rBound;
            rBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }

        // the strip is the single column x
        int x = (int)Math.floor((this.c1 + this.c2)*0.5/this.a + 0.5);
        // Example: a = -1, c = -4, thickness 1 gives c1 = -4.5 + 1e-8 and c2 = -3.5. The centre
        // over a is then just under 4, so x = 4. If leftBoundary.y(4) = 1.5 and rightBoundary.y(4)
        // = 6, rows 2 to 6 are drawn.
        int ymin = (int)Math.ceil(leftBoundary.y(x));
        int ymax = (int)Math.floor(rightBoundary.y(x));
        if (leftClip != null) {
          if (lClip > 0) {
            int ymin1 = (int)Math.ceil(leftClip.y(x));
            if (ymin < ymin1) {
              ymin = ymin1;
            }
          } else if (lClip < 0) {
            int ymax1 = (int)Math.floor(leftClip.y(x));
            if (ymax > ymax1) {
              ymax = ymax1;
            }
          }
        }
        if (rightClip != null) {
          if (rClip > 0) {
            int ymin1 = (int)Math.ceil(rightClip.y(x));
            if (ymin < ymin1) {
              ymin = ymin1;
            }
          } else if (rClip < 0) {
            int ymax1 = (int)Math.floor(rightClip.y(x));
            if (ymax > ymax1) {
              ymax = ymax1;
            }
          }
        }
        if (ymin > ymax) {
          return;
        }
        Rectangle clip = g.getClipBounds();
        if (clip != null) {
          if (x < clip.x || x >= clip.x + clip.width) {
            return;
          }
          if (ymin < clip.y) {
            ymin = clip.y;
          }
          if (ymax >= clip.y + clip.height) {
            ymax = clip.y + clip.height - 1;
          }
          if (ymin > ymax) {
            return;
          }
        }
        g.drawLine(x, ymin, x, ymax);
      }
    }


    /**
     * Mirror of HorizontalThinStrip.isNoopTrapezoid for a single column; clip must be non-null.
     */
    public boolean isNoopTrapezoid(Rectangle clip, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      // compute adjusted clip functions
      double lBound, rBound, lClip, rClip;
      lBound = (leftBoundary == null) ? 0 : leftBoundary.b;
      rBound = (rightBoundary == null) ? 0 : rightBoundary.b;
      lClip = leftClip == null ? 0 : leftClip.b;
      rClip = rightClip == null ? 0 : rightClip.b;
      if (!(lBound > 0)) {
        if (rBound > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightBoundary;
          rightBoundary = swap;
          double t = lBound;
          lBound = rBound;
          rBound = t;
        } else if (lClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = leftClip;
          leftClip = swap;
          double t = lBound;
          lBound = lClip;
          lClip = t;
        } else if (rClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightClip;
          rightClip = swap;
          double t = lBound;
          lBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      if (!(rBound < 0)) {
        if (lClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = leftClip;
          leftClip = swap;
          double t = rBound;
          rBound = lClip;
          lClip = t;
        } else if (rClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = rightClip;
          rightClip = swap;
          double t = rBound;
          rBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }

      int x = (int)Math.floor((this.c1 + this.c2)*0.5/this.a + 0.5);
      int ymin = (int)Math.ceil(leftBoundary.y(x));
      int ymax = (int)Math.floor(rightBoundary.y(x));
      if (leftClip != null) {
        if (lClip > 0) {
          int ymin1 = (int)Math.ceil(leftClip.y(x));
          if (ymin < ymin1) {
            ymin = ymin1;
          }
        } else if (lClip < 0) {
          int ymax1 = (int)Math.floor(leftClip.y(x));
          if (ymax > ymax1) {
            ymax = ymax1;
          }
        }
      }
      if (rightClip != null) {
        if (rClip > 0) {
          int ymin1 = (int)Math.ceil(rightClip.y(x));
          if (ymin < ymin1) {
            ymin = ymin1;
          }
        } else if (rClip < 0) {
          int ymax1 = (int)Math.floor(rightClip.y(x));
          if (ymax > ymax1) {
            ymax = ymax1;
          }
        }
      }
      if (ymin > ymax) {
        return(true);
      }
      if (x < clip.x || x >= clip.x + clip.width) {
        return(true);
      }
      if (ymin < clip.y) {
        ymin = clip.y;
      }
      if (ymax >= clip.y + clip.height) {
        ymax = clip.y + clip.height - 1;
      }
      if (ymin > ymax) {
        return(true);
      }
      return(false);
    }


    public IltStrip getLeftStrip(double thickness) {
      return(this);
    }


    public IltStrip getRightStrip(double thickness) {
      return(this);
    }


    public IltStrip reverse() {
      return(new VerticalThinStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


  /**
   * Band wider than one pixel. Its two edges are kept as the lines leftLine at c1 and rightLine at
   * c2 for finding the trapezoid's corners. Two thin bands, each one pixel step wide, sit on those
   * edges for getLeftStrip and getRightStrip. fillTrapezoidParallel also uses their centres as its
   * first and last row values.
   */
  private static class ThickStrip extends IltStrip {

    /**
     * Half of a width, used to centre a band of that width next to an edge value.
     */
    private static final double  HALF = 0.5;

    /**
     * Edge lines a*x + b*y = c1 and a*x + b*y = c2, using the nudged bounds. Their intersections
     * with the trapezoid's lines give the corners.
     */
    private IltLine   leftLine;
    private IltLine   rightLine;
    /**
     * The larger of the changes in a*x + b*y for one pixel step in x or in y. For a = -0.8, b =
     * 0.6 it is 0.8.
     */
    private double    maxFactor;
    /**
     * Thin band covering c1 to c1 + maxFactor, the one-pixel layer at the lower edge.
     */
    ThinStrip leftStrip;
    /**
     * Thin band covering c2 - maxFactor to c2, the one-pixel layer at the upper edge.
     */
    ThinStrip rightStrip;


    /**
     * Builds the edge lines and edge bands only after super has settled c1 and c2, so they carry
     * the 1e-8 nudge.
     */
    ThickStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
      this.leftLine = new IltLine(this.a, this.b, this.c1);
      this.rightLine = new IltLine(this.a, this.b, this.c2);
      this.maxFactor = Math.max(Math.abs(this.a), Math.abs(this.b));
      // thin strips along the lower and upper border of this strip
      this.leftStrip = IltStrip.createThinStrip(this.a, this.b, this.c1 + HALF*this.maxFactor, ia, ib, this.maxFactor);
      // Centre c2 - maxFactor/2 with width maxFactor puts the thin band's upper bound at c2.
      // Example: a = 0, b = 1, c = 10, thickness 4 gives c1 = 8, c2 = 12 - 1e-8 and maxFactor 1,
      // so leftStrip is centred at 8.5 and rightStrip at 11.5 - 1e-8.
      this.rightStrip = IltStrip.createThinStrip(this.a, this.b, this.c2 - HALF*this.maxFactor, ia, ib, this.maxFactor);
    }


    /**
     * Sorts the lines as ThinStrip does and settles the two clip lines on their sides. It finds
     * the corners of the clipped band on its two edge lines and returns early when the two sides
     * do not overlap. It then shrinks the integer bounding box of the corners by axis-aligned
     * lines and the Graphics clip, and passes everything to fillTrapezoidDecide. Subclasses change
     * only that final choice.
     */
    public void fillTrapezoid(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip) {
      synchronized (g) {
        // compute adjusted clip functions
        boolean drawColumnwise;
        double lBound, rBound, lClip, rClip;
        if (Math.abs(this.a) <= Math.abs(this.b)) {
          // process columns
          drawColumnwise = true;
          lBound = (leftBoundary != null) ? leftBoundary.a - leftBoundary.b*(this.a/this.b) : 0;
          rBound = (rightBoundary != null) ? rightBoundary.a - rightBoundary.b*(this.a/this.b) : 0;
          lClip = (leftClip != null) ? leftClip.a - leftClip.b*(this.a/this.b) : 0;
          rClip = (rightClip != null) ? rightClip.a - rightClip.b*(this.a/this.b) : 0;
        } else {
          // process rows
          drawColumnwise = false;
          lBound = (leftBoundary != null) ? leftBoundary.b - leftBoundary.a*(this.b/this.a) : 0;
          rBound = (rightBoundary != null) ? rightBoundary.b - rightBoundary.a*(this.b/this.a) : 0;
          lClip = (leftClip != null) ? leftClip.b - leftClip.a*(this.b/this.a) : 0;
          rClip = (rightClip != null) ? rightClip.b - rightClip.a*(this.b/this.a) : 0;
        }
        if (!(lBound > 0)) {
          if (rBound > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightBoundary;
            rightBoundary = swap;
            double t = lBound;
            lBound = rBound;
            rBound = t;
          } else if (lClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = leftClip;
            leftClip = swap;
            double t = lBound;
            lBound = lClip;
            lClip = t;
          } else if (rClip > 0) {
            IltLine swap = leftBoundary;
            leftBoundary = rightClip;
            rightClip = swap;
            double t = lBound;
            lBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        if (!(rBound < 0)) {
          if (lClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = leftClip;
            leftClip = swap;
            double t = rBound;
            rBound = lClip;
            lClip = t;
          } else if (rClip < 0) {
            IltLine swap = rightBoundary;
            rightBoundary = rightClip;
            rightClip = swap;
            double t = rBound;
            rBound = rClip;
            rClip = t;
          } else {
            throw(new RuntimeException("infinite trapezoid"));
          }
        }
        // What follows gives each end a boundary plus at most one clip line, so two clip lines
        // limiting the same end are rejected.
        if (lClip > 0 && rClip > 0 || lClip < 0 && rClip < 0) {
          throw(new RuntimeException("three halfplanes on the same side"));
        }
        // Afterwards lClip >= 0 and rClip <= 0: a clip on the wrong end swaps with the other clip.
        // Example: lClip = -0.5 and rClip = 0 become lClip = 0 and rClip = -0.5.
        if (lClip < 0 || rClip > 0) {
          IltLine swap = leftClip;
          leftClip = rightClip;
          rightClip = swap;
          double t = lClip;
          lClip = rClip;
          rClip = t;
        }

        // corners at the lower (leftLine) and upper (rightLine) border
        double xa = this.leftLine.xIntersect(leftBoundary);
        // Points a and c lie at the start of the band on its lower and upper edges; b and d lie at
        // its end.
        double ya = this.leftLine.yIntersect(leftBoundary);
        double xb = this.leftLine.xIntersect(rightBoundary);
        double yb = this.leftLine.yIntersect(rightBoundary);
        double xc = this.rightLine.xIntersect(leftBoundary);
        double yc = this.rightLine.yIntersect(leftBoundary);
        double xd = this.rightLine.xIntersect(rightBoundary);
        double yd = this.rightLine.yIntersect(rightBoundary);
        boolean leftPatch = false;
        double xls = 0;
        double yls = 0;
        boolean rightPatch = false;
        double xrs = 0;
        double yrs = 0;
        // A start-side clip line replaces a corner only where it cuts an edge line further along
        // the band than leftBoundary does, measured in x column-wise and in y row-wise.
        if (lClip > 0) {
          boolean clipLower = false;
          double xlc = this.leftLine.xIntersect(leftClip);
          double ylc = this.leftLine.yIntersect(leftClip);
          if (drawColumnwise ? xlc > xa : ylc > ya) {
            clipLower = true;
            xa = xlc;
            ya = ylc;
          }
          boolean clipUpper = false;
          double xuc = this.rightLine.xIntersect(leftClip);
          double yuc = this.rightLine.yIntersect(leftClip);
          if (drawColumnwise ? xuc > xc : yuc > yc) {
            clipUpper = true;
            xc = xuc;
            yc = yuc;
          }
          // If the clip wins at exactly one edge, the two start lines cross between the edges, and
          // that crossing becomes an extra corner.
          if (clipLower != clipUpper) {
            // corner between leftBoundary and leftClip
            leftPatch = true;
            xls = leftBoundary.xIntersect(leftClip);
            yls = leftBoundary.yIntersect(leftClip);
          }
          // If the clip wins at both edges, it is the tighter limit all the way across the band,
          // so it becomes the boundary and its clip slot is cleared.
          if (clipLower && clipUpper) {
            leftBoundary = leftClip;
            leftClip = null;
            lClip = 0;
          }
        }
        // Mirror for the end side: a clip line wins where its crossing lies earlier along the band
        // than rightBoundary's.
        if (rClip < 0) {
          boolean clipLower = false;
          double xrc = this.leftLine.xIntersect(rightClip);
          double yrc = this.leftLine.yIntersect(rightClip);
          if (drawColumnwise ? xrc < xb : yrc < yb) {
            clipLower = true;
            xb = xrc;
            yb = yrc;
          }
          boolean clipUpper = false;
          double xuc = this.rightLine.xIntersect(rightClip);
          double yuc = this.rightLine.yIntersect(rightClip);
          if (drawColumnwise ? xuc < xd : yuc < yd) {
            clipUpper = true;
            xd = xuc;
            yd = yuc;
          }
          if (clipLower != clipUpper) {
            // corner between rightBoundary and rightClip
            rightPatch = true;
            xrs = rightBoundary.xIntersect(rightClip);
            yrs = rightBoundary.yIntersect(rightClip);
          }
          if (clipLower && clipUpper) {
            rightBoundary = rightClip;
            rightClip = null;
            rClip = 0;
          }
        }

        // nothing to draw if the left corners lie outside the right side and vice versa
        boolean leftOutside;
        // leftOutside is true when no start-side corner (a, c, and the patch corner if any)
        // satisfies the end side's half-planes. With a right patch, the end side is rightBoundary
        // and rightClip together, and rightClip is then non-null because a patch is made only when
        // the clip stays in place. rightOutside is the same test the other way round. When both
        // hold, nothing is drawn.
        if (rightPatch) {
          leftOutside = !(rightBoundary.containsInHalfplane(xa, ya) && rightClip.containsInHalfplane(xa, ya)
                          || rightBoundary.containsInHalfplane(xc, yc) && rightClip.containsInHalfplane(xc, yc)
                          || leftPatch && rightBoundary.containsInHalfplane(xls, yls) && rightClip.containsInHalfplane(xls, yls));
        } else {
          leftOutside = !rightBoundary.containsInHalfplane(xa, ya)
                        && !rightBoundary.containsInHalfplane(xc, yc)
                        && (!leftPatch || !rightBoundary.containsInHalfplane(xls, yls));
        }
        boolean rightOutside;
        if (leftPatch) {
          rightOutside = !(leftBoundary.containsInHalfplane(xb, yb) && leftClip.containsInHalfplane(xb, yb)
                           || leftBoundary.containsInHalfplane(xd, yd) && leftClip.containsInHalfplane(xd, yd)
                           || rightPatch && leftBoundary.containsInHalfplane(xrs, yrs) && leftClip.containsInHalfplane(xrs, yrs));
        } else {
          rightOutside = !leftBoundary.containsInHalfplane(xb, yb)
                         && !leftBoundary.containsInHalfplane(xd, yd)
                         && (!rightPatch || !leftBoundary.containsInHalfplane(xrs, yrs));
        }
        if (leftOutside && rightOutside) {
          return;
        }

        // bounding box of the corners
        double xminus = xa;
        // The box grows over all four corners and any patch corners while they are still doubles.
        double xplus = xa;
        double yminus = ya;
        double yplus = ya;
        if (xminus > xb) {
          xminus = xb;
        }
        if (xplus < xb) {
          xplus = xb;
        }
        if (yminus > yb) {
          yminus = yb;
        }
        if (yplus < yb) {
          yplus = yb;
        }
        if (xminus > xc) {
          xminus = xc;
        }
        if (xplus < xc) {
          xplus = xc;
        }
        if (yminus > yc) {
          yminus = yc;
        }
        if (yplus < yc) {
          yplus = yc;
        }
        if (xminus > xd) {
          xminus = xd;
        }
        if (xplus < xd) {
          xplus = xd;
        }
        if (yminus > yd) {
          yminus = yd;
        }
        if (yplus < yd) {
          yplus = yd;
        }
        if (leftPatch) {
          if (xminus > xls) {
            xminus = xls;
          }
          if (xplus < xls) {
            xplus = xls;
          }
          if (yminus > yls) {
            yminus = yls;
          }
          if (yplus < yls) {
            yplus = yls;
          }
        }
        if (rightPatch) {
          if (xminus > xrs) {
            xminus = xrs;
          }
          if (xplus < xrs) {
            xplus = xrs;
          }
          if (yminus > yrs) {
            yminus = yrs;
          }
          if (yplus < yrs) {
            yplus = yrs;
          }
        }

        // Rounded inward to whole pixels: x from 2.4 to 9.6 becomes 3 to 9. The axis-aligned tests
        // below must tighten this box, because the scanline fills ignore lines with a == 0 (rows)
        // or b == 0 (columns).
        int xStart = (int)Math.ceil(xminus);
        int xEnd = (int)Math.floor(xplus);
        int yStart = (int)Math.ceil(yminus);
        int yEnd = (int)Math.floor(yplus);
        // truncate range to actual boundary lines
        if (leftBoundary.a == 0) {
          // line is horizontal, adjust clip range accordingly
          if (leftBoundary.b > 0) {
            // A horizontal line with b > 0 is taken as a lower limit c/b on y; otherwise it is an
            // upper limit. Example: a = 0, b = 2, c = 7 gives bound ceil(3.5) = 4.
            int bound = (int)Math.ceil(leftBoundary.c/leftBoundary.b);
            if (yStart < bound) {
              yStart = bound;
            }
          } else {
            int bound = (int)Math.floor(leftBoundary.c/leftBoundary.b);
            if (yEnd > bound) {
              yEnd = bound;
            }
          }
        } else if (leftBoundary.b == 0) {
          // line is vertical, adjust clip range accordingly
          if (leftBoundary.a > 0) {
            // A vertical line with a > 0 is taken as a lower limit c/a on x; otherwise it is an
            // upper limit.
            int bound = (int)Math.ceil(leftBoundary.c/leftBoundary.a);
            if (xStart < bound) {
              xStart = bound;
            }
          } else {
            int bound = (int)Math.floor(leftBoundary.c/leftBoundary.a);
            if (xEnd > bound) {
              xEnd = bound;
            }
          }
        }
        if (rightBoundary.a == 0) {
          // line is horizontal, adjust clip range accordingly
          if (rightBoundary.b > 0) {
            int bound = (int)Math.ceil(rightBoundary.c/rightBoundary.b);
            if (yStart < bound) {
              yStart = bound;
            }
          } else {
            int bound = (int)Math.floor(rightBoundary.c/rightBoundary.b);
            if (yEnd > bound) {
              yEnd = bound;
            }
          }
        } else if (rightBoundary.b == 0) {
          // line is vertical, adjust clip range accordingly
          if (rightBoundary.a > 0) {
            int bound = (int)Math.ceil(rightBoundary.c/rightBoundary.a);
            if (xStart < bound) {
              xStart = bound;
            }
          } else {
            int bound = (int)Math.floor(rightBoundary.c/rightBoundary.a);
            if (xEnd > bound) {
              xEnd = bound;
            }
          }
        }
        // The same tests for each clip line still present.
        if (leftClip != null) {
          if (leftClip.a == 0) {
            // line is horizontal, adjust clip range accordingly
            if (leftClip.b > 0) {
              int bound = (int)Math.ceil(leftClip.c/leftClip.b);
              if (yStart < bound) {
                yStart = bound;
              }
            } else {
              int bound = (int)Math.floor(leftClip.c/leftClip.b);
              if (yEnd > bound) {
                yEnd = bound;
              }
            }
          } else if (leftClip.b == 0) {
            // line is vertical, adjust clip range accordingly
            if (leftClip.a > 0) {
              int bound = (int)Math.ceil(leftClip.c/leftClip.a);
              if (xStart < bound) {
                xStart = bound;
              }
            } else {
              int bound = (int)Math.floor(leftClip.c/leftClip.a);
              if (xEnd > bound) {
                xEnd = bound;
              }
            }
          }
        }
        if (rightClip != null) {
          if (rightClip.a == 0) {
            // line is horizontal, adjust clip range accordingly
            if (rightClip.b > 0) {
              int bound = (int)Math.ceil(rightClip.c/rightClip.b);
              if (yStart < bound) {
                yStart = bound;
              }
            } else {
              int bound = (int)Math.floor(rightClip.c/rightClip.b);
              if (yEnd > bound) {
                yEnd = bound;
              }
            }
          } else if (rightClip.b == 0) {
            // line is vertical, adjust clip range accordingly
            if (rightClip.a > 0) {
              int bound = (int)Math.ceil(rightClip.c/rightClip.a);
              if (xStart < bound) {
                xStart = bound;
              }
            } else {
              int bound = (int)Math.floor(rightClip.c/rightClip.a);
              if (xEnd > bound) {
                xEnd = bound;
              }
            }
          }
        }
        // An inverted box means the axis-aligned lines leave no pixel row or column.
        if (xStart > xEnd || yStart > yEnd) {
          return;
        }
        // restrict range to clip bounds
        Rectangle clip = g.getClipBounds();
        // Both axes are clamped to the Graphics clip, whose far sides are exclusive.
        if (clip != null) {
          if (xStart < clip.x) {
            xStart = clip.x;
          }
          if (xEnd >= clip.x + clip.width) {
            xEnd = clip.x + clip.width - 1;
          }
          if (yStart < clip.y) {
            yStart = clip.y;
          }
          if (yEnd >= clip.y + clip.height) {
            yEnd = clip.y + clip.height - 1;
          }
          if (xStart > xEnd || yStart > yEnd) {
            return;
          }
        }

        // The lines and signs passed on are the reordered ones. A clip promoted to boundary leaves
        // its slot null.
        this.fillTrapezoidDecide(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd, yStart, yEnd, lClip, rClip, drawColumnwise);
      }
    }


    /**
     * Chooses between filling the pixel box by scanlines and stacking parallel digital lines.
     * Scanlines are used when ia and ib are not both odd, or when three times thickness reaches
     * the box's height or width; they run along the box's longer side. Example: ia = -1, ib = 1
     * with a 50 by 40 box and thickness 5 (15 < 40) stacks parallel lines, while ia = 1, ib = 2
     * always uses scanlines.
     */
    protected void fillTrapezoidDecide(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip,
                                          int xStart, int xEnd, int yStart, int yEnd, double lClip, double rClip, boolean drawColumnwise) {
      double height = (double)(yEnd - yStart + 1);
      double width = (double)(xEnd - xStart + 1);
      double thick = 3.0*this.thickness;
      // parallel lines only for odd directions on areas larger than the strip
      if ((this.ia & this.ib & 0x1) == 0 || thick >= height || thick >= width) {
        if (width >= height) {
          this.fillTrapezoidHorizontally(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd, yStart, yEnd);
        } else {
          this.fillTrapezoidVertically(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd, yStart, yEnd);
        }
        return;
      }

      this.fillTrapezoidParallel(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, drawColumnwise);
    }


    /**
     * Fills the box row by row between the band's bounds. a is made non-negative by negating b and
     * swapping and negating the bounds, so x1 = (cMin - b*y)/a is always the left end. Example: a
     * = -1, b = 1, c1 = -3, c2 = 3 become a = 1, b = -1, cMin = -3, cMax = 3, and at y = 2 x runs
     * from -1 to 5.
     */
    protected void fillTrapezoidHorizontally(Graphics g, IltLine leftBoundary, IltLine rightBoundary,
                                                IltLine leftClip, IltLine rightClip,
                                                int xStart, int xEnd, int yStart, int yEnd) {
      double a = this.a;
      double b = this.b;
      double cMax = this.c2;
      double cMin = this.c1;
      if (a < 0) {
        a = -a;
        b = -b;
        cMin = -this.c2;
        cMax = -this.c1;
      }

      for (int y = yStart; y <= yEnd; y++) {
        double x1 = (cMin - b*y)/a;
        double x2 = (cMax - b*y)/a;
        // With b >= 0 the right end only moves left as y grows, and with b <= 0 the left end only
        // moves right. Once the band has left the box on that side, no later row can meet it.
        if (b >= 0 && x2 < xStart || b <= 0 && x1 > xEnd) {
          break;
        }
        // truncate x1, x2 to boundary and clip lines
        if (leftBoundary.a > 0) {
          // A line with a > 0 raises x1 to its x at row y, and one with a < 0 lowers x2. A line
          // with a == 0 is horizontal and was already folded into yStart or yEnd by fillTrapezoid.
          double x1Left = leftBoundary.x(y);
          if (x1 < x1Left) {
            x1 = x1Left;
          }
        } else if (leftBoundary.a < 0) {
          double x2Left = leftBoundary.x(y);
          if (x2 > x2Left) {
            x2 = x2Left;
          }
        }
        if (rightBoundary.a > 0) {
          double x1Right = rightBoundary.x(y);
          if (x1 < x1Right) {
            x1 = x1Right;
          }
        } else if (rightBoundary.a < 0) {
          double x2Right = rightBoundary.x(y);
          if (x2 > x2Right) {
            x2 = x2Right;
          }
        }
        if (leftClip != null) {
          if (leftClip.a > 0) {
            double x1Left = leftClip.x(y);
            if (x1 < x1Left) {
              x1 = x1Left;
            }
          } else if (leftClip.a < 0) {
            double x2Left = leftClip.x(y);
            if (x2 > x2Left) {
              x2 = x2Left;
            }
          }
        }
        if (rightClip != null) {
          if (rightClip.a > 0) {
            double x1Right = rightClip.x(y);
            if (x1 < x1Right) {
              x1 = x1Right;
            }
          } else if (rightClip.a < 0) {
            double x2Right = rightClip.x(y);
            if (x2 > x2Right) {
              x2 = x2Right;
            }
          }
        }
        // Rounded inward, then kept inside the box, which already respects the Graphics clip.
        int drawX1 = (int)Math.ceil(x1);
        int drawX2 = (int)Math.floor(x2);
        if (drawX1 < xStart) {
          drawX1 = xStart;
        }
        if (drawX2 > xEnd) {
          drawX2 = xEnd;
        }
        if (drawX1 <= drawX2) {
          g.drawLine(drawX1, y, drawX2, y);
        }
      }
    }


    /**
     * Column-by-column counterpart. b is made non-negative so y1 and y2 are the lower and upper
     * ends of the band in column x.
     */
    protected void fillTrapezoidVertically(Graphics g, IltLine leftBoundary, IltLine rightBoundary,
                                              IltLine leftClip, IltLine rightClip,
                                              int xStart, int xEnd, int yStart, int yEnd) {
      double a = this.a;
      double b = this.b;
      double cMax = this.c2;
      double cMin = this.c1;
      if (b < 0) {
        a = -a;
        b = -b;
        cMin = -this.c2;
        cMax = -this.c1;
      }

      for (int x = xStart; x <= xEnd; x++) {
        double y1 = (cMin - a*x)/b;
        double y2 = (cMax - a*x)/b;
        // With a >= 0 the upper end only falls as x grows, and with a <= 0 the lower end only
        // rises, so leaving the box ends the loop.
        if (a >= 0 && y2 < yStart || a <= 0 && y1 > yEnd) {
          break;
        }
        // truncate y1, y2 to boundary and clip lines
        if (leftBoundary.b > 0) {
          // Lines with b == 0 are vertical and were folded into xStart or xEnd earlier.
          double y1Left = leftBoundary.y(x);
          if (y1 < y1Left) {
            y1 = y1Left;
          }
        } else if (leftBoundary.b < 0) {
          double y2Left = leftBoundary.y(x);
          if (y2 > y2Left) {
            y2 = y2Left;
          }
        }
        if (rightBoundary.b > 0) {
          double y1Right = rightBoundary.y(x);
          if (y1 < y1Right) {
            y1 = y1Right;
          }
        } else if (rightBoundary.b < 0) {
          double y2Right = rightBoundary.y(x);
          if (y2 > y2Right) {
            y2 = y2Right;
          }
        }
        if (leftClip != null) {
          if (leftClip.b > 0) {
            double y1Left = leftClip.y(x);
            if (y1 < y1Left) {
              y1 = y1Left;
            }
          } else if (leftClip.b < 0) {
            double y2Left = leftClip.y(x);
            if (y2 > y2Left) {
              y2 = y2Left;
            }
          }
        }
        if (rightClip != null) {
          if (rightClip.b > 0) {
            double y1Right = rightClip.y(x);
            if (y1 < y1Right) {
              y1 = y1Right;
            }
          } else if (rightClip.b < 0) {
            double y2Right = rightClip.y(x);
            if (y2 > y2Right) {
              y2 = y2Right;
            }
          }
        }
        int drawY1 = (int)Math.ceil(y1);
        int drawY2 = (int)Math.floor(y2);
        if (drawY1 < yStart) {
          drawY1 = yStart;
        }
        if (drawY2 > yEnd) {
          drawY2 = yEnd;
        }
        if (drawY1 <= drawY2) {
          g.drawLine(x, drawY1, x, drawY2);
        }
      }
    }


    /**
     * Covers the band with parallel digital lines running from leftStrip's centre to rightStrip's
     * centre. Example: a = b ≈ ±0.707 with c1 = -2.5 and c2 = 2.5 draws rows of about -2.146,
     * -1.439, ..., 2.096, then 2.146.
     */
    protected void fillTrapezoidParallel(Graphics g, IltLine leftBoundary, IltLine rightBoundary,
                                         IltLine leftClip, IltLine rightClip, double lClip, double rClip, boolean drawColumnwise) {
      double x = this.leftStrip.c;
      double endX = this.rightStrip.c;
      // One full maxFactor step shifts the rounded minor coordinate in drawStepX or drawStepY by
      // exactly one pixel. Making the step a hair shorter keeps each shift just under one pixel,
      // so neighbouring lines differ by at most one and no gap can open.
      double delX = this.maxFactor*0.9999999999;
      if (drawColumnwise) {
        for (;
             x < endX;
             x += delX) {
          this.drawStepX(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, x);
        }
        // The loop can stop short of endX, so the last line at the upper edge is always drawn
        // here.
        this.drawStepX(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, endX);
      } else {
        for (;
             x < endX;
             x += delX) {
          this.drawStepY(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, x);
        }
        this.drawStepY(g, leftBoundary, rightBoundary, leftClip, rightClip, lClip, rClip, endX);
      }
    }


    // returns true, if trapezoid does not overlap clip rectangle
    public boolean isNoopTrapezoid(Rectangle clip, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip){
      // compute adjusted clip functions
      boolean drawColumnwise;
      // Runs the fillTrapezoid preparation up to the pixel box without drawing, using the given
      // rectangle (which must not be null) in place of the Graphics clip. It returns true when the
      // sides do not overlap or the box is empty.
      double lBound, rBound, lClip, rClip;
      if (Math.abs(this.a) <= Math.abs(this.b)) {
        // process columns
        drawColumnwise = true;
        lBound = (leftBoundary != null) ? leftBoundary.a - leftBoundary.b*(this.a/this.b) : 0;
        rBound = (rightBoundary != null) ? rightBoundary.a - rightBoundary.b*(this.a/this.b) : 0;
        lClip = (leftClip != null) ? leftClip.a - leftClip.b*(this.a/this.b) : 0;
        rClip = (rightClip != null) ? rightClip.a - rightClip.b*(this.a/this.b) : 0;
      } else {
        // process rows
        drawColumnwise = false;
        lBound = (leftBoundary != null) ? leftBoundary.b - leftBoundary.a*(this.b/this.a) : 0;
        rBound = (rightBoundary != null) ? rightBoundary.b - rightBoundary.a*(this.b/this.a) : 0;
        lClip = (leftClip != null) ? leftClip.b - leftClip.a*(this.b/this.a) : 0;
        rClip = (rightClip != null) ? rightClip.b - rightClip.a*(this.b/this.a) : 0;
      }
      if (!(lBound > 0)) {
        if (rBound > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightBoundary;
          rightBoundary = swap;
          double t = lBound;
          lBound = rBound;
          rBound = t;
        } else if (lClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = leftClip;
          leftClip = swap;
          double t = lBound;
          lBound = lClip;
          lClip = t;
        } else if (rClip > 0) {
          IltLine swap = leftBoundary;
          leftBoundary = rightClip;
          rightClip = swap;
          double t = lBound;
          lBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      if (!(rBound < 0)) {
        if (lClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = leftClip;
          leftClip = swap;
          double t = rBound;
          rBound = lClip;
          lClip = t;
        } else if (rClip < 0) {
          IltLine swap = rightBoundary;
          rightBoundary = rightClip;
          rightClip = swap;
          double t = rBound;
          rBound = rClip;
          rClip = t;
        } else {
          throw(new RuntimeException("infinite trapezoid"));
        }
      }
      // The same one-clip-per-end rule as in fillTrapezoid.
      if (lClip > 0 && rClip > 0 || lClip < 0 && rClip < 0) {
        throw(new RuntimeException("three halfplanes on the same side"));
      }
      if (lClip < 0 || rClip > 0) {
        IltLine swap = leftClip;
        leftClip = rightClip;
        rightClip = swap;
        double t = lClip;
        lClip = rClip;
        rClip = t;
      }

      // corners at the lower (leftLine) and upper (rightLine) border
      double xa = this.leftLine.xIntersect(leftBoundary);
      double ya = this.leftLine.yIntersect(leftBoundary);
      double xb = this.leftLine.xIntersect(rightBoundary);
      double yb = this.leftLine.yIntersect(rightBoundary);
      double xc = this.rightLine.xIntersect(leftBoundary);
      double yc = this.rightLine.yIntersect(leftBoundary);
      double xd = this.rightLine.xIntersect(rightBoundary);
      double yd = this.rightLine.yIntersect(rightBoundary);
      boolean leftPatch = false;
      double xls = 0;
      double yls = 0;
      boolean rightPatch = false;
      double xrs = 0;
      double yrs = 0;
      if (lClip > 0) {
        boolean clipLower = false;
        double xlc = this.leftLine.xIntersect(leftClip);
        double ylc = this.leftLine.yIntersect(leftClip);
        if (drawColumnwise ? xlc > xa : ylc > ya) {
          clipLower = true;
          xa = xlc;
          ya = ylc;
        }
        boolean clipUpper = false;
        double xuc = this.rightLine.xIntersect(leftClip);
        double yuc = this.rightLine.yIntersect(leftClip);
        if (drawColumnwise ? xuc > xc : yuc > yc) {
          clipUpper = true;
          xc = xuc;
          yc = yuc;
        }
        if (clipLower != clipUpper) {
          // corner between leftBoundary and leftClip
          leftPatch = true;
          xls = leftBoundary.xIntersect(leftClip);
          yls = leftBoundary.yIntersect(leftClip);
        }
        if (clipLower && clipUpper) {
          leftBoundary = leftClip;
          leftClip = null;
          lClip = 0;
        }
      }
      if (rClip < 0) {
        boolean clipLower = false;
        double xrc = this.leftLine.xIntersect(rightClip);
        double yrc = this.leftLine.yIntersect(rightClip);
        if (drawColumnwise ? xrc < xb : yrc < yb) {
          clipLower = true;
          xb = xrc;
          yb = yrc;
        }
        boolean clipUpper = false;
        double xuc = this.rightLine.xIntersect(rightClip);
        double yuc = this.rightLine.yIntersect(rightClip);
        if (drawColumnwise ? xuc < xd : yuc < yd) {
          clipUpper = true;
          xd = xuc;
          yd = yuc;
        }
        if (clipLower != clipUpper) {
          // corner between rightBoundary and rightClip
          rightPatch = true;
          xrs = rightBoundary.xIntersect(rightClip);
          yrs = rightBoundary.yIntersect(rightClip);
        }
        if (clipLower && clipUpper) {
          rightBoundary = rightClip;
          rightClip = null;
          rClip = 0;
        }
      }

      // empty if the left corners lie outside the right side and vice versa
      boolean leftOutside;
      if (rightPatch) {
        leftOutside = !(rightBoundary.containsInHalfplane(xa, ya) && rightClip.containsInHalfplane(xa, ya)
                        || rightBoundary.containsInHalfplane(xc, yc) && rightClip.containsInHalfplane(xc, yc)
                        || leftPatch && rightBoundary.containsInHalfplane(xls, yls) && rightClip.containsInHalfplane(xls, yls));
      } else {
        leftOutside = !rightBoundary.containsInHalfplane(xa, ya)
                      && !rightBoundary.containsInHalfplane(xc, yc)
                      && (!leftPatch || !rightBoundary.containsInHalfplane(xls, yls));
      }
      boolean rightOutside;
      if (leftPatch) {
        rightOutside = !(leftBoundary.containsInHalfplane(xb, yb) && leftClip.containsInHalfplane(xb, yb)
                         || leftBoundary.containsInHalfplane(xd, yd) && leftClip.containsInHalfplane(xd, yd)
                         || rightPatch && leftBoundary.containsInHalfplane(xrs, yrs) && leftClip.containsInHalfplane(xrs, yrs));
      } else {
        rightOutside = !leftBoundary.containsInHalfplane(xb, yb)
                       && !leftBoundary.containsInHalfplane(xd, yd)
                       && (!rightPatch || !leftBoundary.containsInHalfplane(xrs, yrs));
      }
      if (leftOutside && rightOutside) {
        return(true);
      }

      // bounding box of the corners
      double xminus = xa;
      double xplus = xa;
      double yminus = ya;
      double yplus = ya;
      if (xminus > xb) {
        xminus = xb;
      }
      if (xplus < xb) {
        xplus = xb;
      }
      if (yminus > yb) {
        yminus = yb;
      }
      if (yplus < yb) {
        yplus = yb;
      }
      if (xminus > xc) {
        xminus = xc;
      }
      if (xplus < xc) {
        xplus = xc;
      }
      if (yminus > yc) {
        yminus = yc;
      }
      if (yplus < yc) {
        yplus = yc;
      }
      if (xminus > xd) {
        xminus = xd;
      }
      if (xplus < xd) {
        xplus = xd;
      }
      if (yminus > yd) {
        yminus = yd;
      }
      if (yplus < yd) {
        yplus = yd;
      }
      if (leftPatch) {
        if (xminus > xls) {
          xminus = xls;
        }
        if (xplus < xls) {
          xplus = xls;
        }
        if (yminus > yls) {
          yminus = yls;
        }
        if (yplus < yls) {
          yplus = yls;
        }
      }
      if (rightPatch) {
        if (xminus > xrs) {
          xminus = xrs;
        }
        if (xplus < xrs) {
          xplus = xrs;
        }
        if (yminus > yrs) {
          yminus = yrs;
        }
        if (yplus < yrs) {
          yplus = yrs;
        }
      }

      int xStart = (int)Math.ceil(xminus);
      int xEnd = (int)Math.floor(xplus);
      int yStart = (int)Math.ceil(yminus);
      int yEnd = (int)Math.floor(yplus);
      if (leftBoundary.a == 0) {
        // line is horizontal, adjust clip range accordingly
        if (leftBoundary.b > 0) {
          int bound = (int)Math.ceil(leftBoundary.c/leftBoundary.b);
          if (yStart < bound) {
            yStart = bound;
          }
        } else {
          int bound = (int)Math.floor(leftBoundary.c/leftBoundary.b);
          if (yEnd > bound) {
            yEnd = bound;
          }
        }
      } else if (leftBoundary.b == 0) {
        // line is vertical, adjust clip range accordingly
        if (leftBoundary.a > 0) {
          int bound = (int)Math.ceil(leftBoundary.c/leftBoundary.a);
          if (xStart < bound) {
            xStart = bound;
          }
        } else {
          int bound = (int)Math.floor(leftBoundary.c/leftBoundary.a);
          if (xEnd > bound) {
            xEnd = bound;
          }
        }
      }
      if (rightBoundary.a == 0) {
        // line is horizontal, adjust clip range accordingly
        if (rightBoundary.b > 0) {
          int bound = (int)Math.ceil(rightBoundary.c/rightBoundary.b);
          if (yStart < bound) {
            yStart = bound;
          }
        } else {
          int bound = (int)Math.floor(rightBoundary.c/rightBoundary.b);
          if (yEnd > bound) {
            yEnd = bound;
          }
        }
      } else if (rightBoundary.b == 0) {
        // line is vertical, adjust clip range accordingly
        if (rightBoundary.a > 0) {
          int bound = (int)Math.ceil(rightBoundary.c/rightBoundary.a);
          if (xStart < bound) {
            xStart = bound;
          }
        } else {
          int bound = (int)Math.floor(rightBoundary.c/rightBoundary.a);
          if (xEnd > bound) {
            xEnd = bound;
          }
        }
      }
      if (leftClip != null) {
        if (leftClip.a == 0) {
          // line is horizontal, adjust clip range accordingly
          if (leftClip.b > 0) {
            int bound = (int)Math.ceil(leftClip.c/leftClip.b);
            if (yStart < bound) {
              yStart = bound;
            }
          } else {
            int bound = (int)Math.floor(leftClip.c/leftClip.b);
            if (yEnd > bound) {
              yEnd = bound;
            }
          }
        } else if (leftClip.b == 0) {
          // line is vertical, adjust clip range accordingly
          if (leftClip.a > 0) {
            int bound = (int)Math.ceil(leftClip.c/leftClip.a);
            if (xStart < bound) {
              xStart = bound;
            }
          } else {
            int bound = (int)Math.floor(leftClip.c/leftClip.a);
            if (xEnd > bound) {
              xEnd = bound;
            }
          }
        }
      }
      if (rightClip != null) {
        if (rightClip.a == 0) {
          // line is horizontal, adjust clip range accordingly
          if (rightClip.b > 0) {
            int bound = (int)Math.ceil(rightClip.c/rightClip.b);
            if (yStart < bound) {
              yStart = bound;
            }
          } else {
            int bound = (int)Math.floor(rightClip.c/rightClip.b);
            if (yEnd > bound) {
              yEnd = bound;
            }
          }
        } else if (rightClip.b == 0) {
          // line is vertical, adjust clip range accordingly
          if (rightClip.a > 0) {
            int bound = (int)Math.ceil(rightClip.c/rightClip.a);
            if (xStart < bound) {
              xStart = bound;
            }
          } else {
            int bound = (int)Math.floor(rightClip.c/rightClip.a);
            if (xEnd > bound) {
              xEnd = bound;
            }
          }
        }
      }
      // false only when the box still holds a pixel after clamping to clip.
      if (xStart <= xEnd && yStart <= yEnd) {
        // restrict range to clip rectangle
        if (xStart < clip.x) {
          xStart = clip.x;
        }
        if (xEnd >= clip.x + clip.width) {
          xEnd = clip.x + clip.width - 1;
        }
        if (yStart < clip.y) {
          yStart = clip.y;
        }
        if (yEnd >= clip.y + clip.height) {
          yEnd = clip.y + clip.height - 1;
        }
        if (xStart <= xEnd && yStart <= yEnd) {
          return(false);
        }
        return(true);
      }
      return(true);
    }


    /**
     * A thickness of at most 1 gives the precomputed edge band, whatever the exact value. Wider
     * requests build a ThickStrip centred half its width above c1, so its lower bound equals c1.
     * Example: c1 = 8 and thickness 3 give centre 9.5 and bounds 8 to 11.
     */
    public IltStrip getLeftStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.leftStrip);
      }
      return(new ThickStrip(this.a, this.b, this.c1 + HALF*thickness,
                            this.ia, this.ib, thickness));
    }


    /**
     * Mirror at the upper edge: centre c2 - thickness/2, so its upper bound equals c2.
     */
    public IltStrip getRightStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.rightStrip);
      }
      return(new ThickStrip(this.a, this.b, this.c2 - HALF*thickness,
                            this.ia, this.ib, thickness));
    }


    /**
     * Always returns a plain ThickStrip; the axis-aligned subclasses override this to keep their
     * kind.
     */
    public IltStrip reverse() {
      return(new ThickStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


  /**
   * Thick band with a == 0. It changes only the choice of fill: a plain rectangle when both
   * boundaries are vertical and no clip remains, otherwise rows whose ends come straight from the
   * lines.
   */
  private static class HorizontalThickStrip extends ThickStrip {

    HorizontalThickStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
    }


    /**
     * For a horizontal band, a line's sort factor is its a coefficient. So leftBoundary arrives
     * with a > 0 and rightBoundary with a < 0, which makes their x at each row the run's left and
     * right ends.
     */
    protected void fillTrapezoidDecide(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip,
                                          int xStart, int xEnd, int yStart, int yEnd, double lClip, double rClip, boolean drawColumnwise) {
      // The rectangle shortcut applies only when both boundaries are vertical and no clip line
      // remains; anything else is filled by rows here or takes the general choice.
      if (leftBoundary.b != 0.0 || rightBoundary.b != 0.0 || leftClip != null || rightClip != null) {
        if (xEnd - xStart >= yEnd - yStart) {
          this.fillTrapezoidHorizontally(g, leftBoundary, rightBoundary, leftClip, rightClip, yStart, yEnd);
        } else {
          super.fillTrapezoidDecide(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd, yStart, yEnd, lClip, rClip, drawColumnwise);
        }
        return;
      }
      // both boundaries are vertical: the trapezoid is a rectangle
      int x1 = (int)Math.ceil(leftBoundary.c/leftBoundary.a);
      // The columns come from the two vertical lines, rounded inward. The rows are the box rows,
      // whose corners all lie on the two edge lines and which are already clamped to the Graphics
      // clip. An empty column range draws nothing.
      int x2 = (int)Math.floor(rightBoundary.c/rightBoundary.a);
      if (x1 > x2) {
        return;
      }
      IltGraphicPrim.FillRect(g, x1, yStart, x2, yEnd);
      return;
    }


    /**
     * Overload with only a row range. It does not test the band's bounds itself and relies on
     * yStart..yEnd from fillTrapezoid. Unlike the inherited version, it has no x box to clamp to.
     */
    protected void fillTrapezoidHorizontally(Graphics g, IltLine leftBoundary, IltLine rightBoundary,
                                                IltLine leftClip, IltLine rightClip,
                                                int yStart, int yEnd) {
      for (int y = yStart; y <= yEnd; y++) {
        double x1 = leftBoundary.x(y);
        double x2 = rightBoundary.x(y);
        // truncate x1, x2 to clip lines
        if (leftClip != null) {
          // Clip lines with a == 0 are horizontal and were applied to the row range earlier.
          if (leftClip.a > 0) {
            double x1Left = leftClip.x(y);
            if (x1 < x1Left) {
              x1 = x1Left;
            }
          } else if (leftClip.a < 0) {
            double x2Left = leftClip.x(y);
            if (x2 > x2Left) {
              x2 = x2Left;
            }
          }
        }
        if (rightClip != null) {
          if (rightClip.a > 0) {
            double x1Right = rightClip.x(y);
            if (x1 < x1Right) {
              x1 = x1Right;
            }
          } else if (rightClip.a < 0) {
            double x2Right = rightClip.x(y);
            if (x2 > x2Right) {
              x2 = x2Right;
            }
          }
        }
        int drawX1 = (int)Math.ceil(x1);
        int drawX2 = (int)Math.floor(x2);
        if (drawX1 <= drawX2) {
          g.drawLine(drawX1, y, drawX2, y);
        }
      }
    }


    /**
     * Like ThickStrip.getLeftStrip, but a wider result stays a HorizontalThickStrip.
     */
    public IltStrip getLeftStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.leftStrip);
      }
      return(new HorizontalThickStrip(this.a, this.b, this.c1 + 0.5*thickness,
                                      this.ia, this.ib, thickness));
    }


    /**
     * Like ThickStrip.getRightStrip, but a wider result stays a HorizontalThickStrip.
     */
    public IltStrip getRightStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.rightStrip);
      }
      return(new HorizontalThickStrip(this.a, this.b, this.c2 - 0.5*thickness,
                                      this.ia, this.ib, thickness));
    }


    /**
     * Keeps the horizontal kind when negating.
     */
    public IltStrip reverse() {
      return(new HorizontalThickStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


  /**
   * Thick band with b == 0, mirroring HorizontalThickStrip: a rectangle when both boundaries are
   * horizontal and no clip remains, otherwise columns whose ends come straight from the lines.
   */
  private static class VerticalThickStrip extends ThickStrip {

    VerticalThickStrip(double a, double b, double c, int ia, int ib, double thickness) {
      super(a, b, c, ia, ib, thickness);
    }


    /**
     * For a vertical band the sort factor is each line's b, so leftBoundary gives the lower y end
     * and rightBoundary the upper one. Only boxes strictly taller than wide use the column fill
     * here; the rest take ThickStrip's choice.
     */
    protected void fillTrapezoidDecide(Graphics g, IltLine leftBoundary, IltLine rightBoundary, IltLine leftClip, IltLine rightClip,
                                          int xStart, int xEnd, int yStart, int yEnd, double lClip, double rClip, boolean drawColumnwise) {
      if (leftBoundary.a != 0.0 || rightBoundary.a != 0.0 || leftClip != null || rightClip != null) {
        if (yEnd - yStart > xEnd - xStart) {
          this.fillTrapezoidVertically(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd);
        } else {
          super.fillTrapezoidDecide(g, leftBoundary, rightBoundary, leftClip, rightClip, xStart, xEnd, yStart, yEnd, lClip, rClip, drawColumnwise);
        }
        return;
      }
      // both boundaries are horizontal: the trapezoid is a rectangle
      int y1 = (int)Math.ceil(leftBoundary.c/leftBoundary.b);
      // Both boundaries are horizontal: the rows come from the two lines rounded inward, and the
      // columns from the box.
      int y2 = (int)Math.floor(rightBoundary.c/rightBoundary.b);
      if (y1 > y2) {
        return;
      }
      IltGraphicPrim.FillRect(g, xStart, y1, xEnd, y2);
      return;
    }


    /**
     * Column fill for a vertical band. Each column's ends come from the boundaries and clip lines,
     * without testing the band's own bounds.
     */
    protected void fillTrapezoidVertically(Graphics g, IltLine leftBoundary, IltLine rightBoundary,
                                              IltLine leftClip, IltLine rightClip,
                                              int xStart, int xEnd) {
      for (int x = xStart; x <= xEnd; x++) {
        double y1 = leftBoundary.y(x);
        double y2 = rightBoundary.y(x);
        // truncate y1, y2 to clip lines
        if (leftClip != null) {
          // Clip lines with b == 0 are vertical and were applied to the column range earlier.
          if (leftClip.b > 0) {
            double y1Left = leftClip.y(x);
            if (y1 < y1Left) {
              y1 = y1Left;
            }
          } else if (leftClip.b < 0) {
            double y2Left = leftClip.y(x);
            if (y2 > y2Left) {
              y2 = y2Left;
            }
          }
        }
        if (rightClip != null) {
          if (rightClip.b > 0) {
            double y1Right = rightClip.y(x);
            if (y1 < y1Right) {
              y1 = y1Right;
            }
          } else if (rightClip.b < 0) {
            double y2Right = rightClip.y(x);
            if (y2 > y2Right) {
              y2 = y2Right;
            }
          }
        }
        int drawY1 = (int)Math.ceil(y1);
        int drawY2 = (int)Math.floor(y2);
        if (drawY1 <= drawY2) {
          g.drawLine(x, drawY1, x, drawY2);
        }
      }
    }


    /**
     * Like ThickStrip.getLeftStrip, but a wider result stays a VerticalThickStrip.
     */
    public IltStrip getLeftStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.leftStrip);
      }
      return(new VerticalThickStrip(this.a, this.b, this.c1 + 0.5*thickness,
                                      this.ia, this.ib, thickness));
    }


    /**
     * Like ThickStrip.getRightStrip, but a wider result stays a VerticalThickStrip.
     */
    public IltStrip getRightStrip(double thickness) {
      if (thickness <= 1.0) {
        return(this.rightStrip);
      }
      return(new VerticalThickStrip(this.a, this.b, this.c2 - 0.5*thickness,
                                      this.ia, this.ib, thickness));
    }


    /**
     * Keeps the vertical kind when negating.
     */
    public IltStrip reverse() {
      return(new VerticalThickStrip(-this.a, -this.b, -this.c, -this.ia, -this.ib, this.thickness));
    }


  }


}
