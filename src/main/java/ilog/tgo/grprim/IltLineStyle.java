/*
 * Draws lines for a renderer in one of three styles: solid, a dash pattern of alternating lengths,
 * or the pattern of another IlLineStyle. Thin lines are drawn pixel by pixel, and thick lines are
 * drawn as filled trapezoids of an IltStrip. Each drawing method takes a dash offset and returns
 * the offset where the line ended, so a caller drawing a polyline can pass one segment's result
 * into the next and keep the dashes continuous. Except for the wrapper's delegated drawLine, each
 * drawing method locks the Graphics object, sets its color for the call and restores the old color
 * in a finally block. Every concrete style writes a version byte first when serialized and rejects
 * unknown versions when read back.
 */
package ilog.tgo.grprim;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlLineStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The <code>IltLineStyle</code> class implements Alternating Lines or Solid
 * Lines.
 */
public abstract class IltLineStyle implements IlLineStyle {
	static final long serialVersionUID = 726324978785618015L;

	static final boolean debug = false;

	/**
	 * Predefined solid line style.
	 */
	public static IltLineStyle Solid;

	/**
	 * Constructor (for use by subclasses only).
	 */
	protected IltLineStyle() {
	}

	/**
	 * Returns the period of the line style.
	 * 
	 */
	public abstract double getPeriod();

	/**
	 * Returns the color of a pixel (actually an interval here) along line style.
	 * The value 0 means background color and the value 1 means foreground color.
	 * 
	 * @param at the position of the pixel in the style.
	 */
	public abstract int pixelColor(double at);

	/**
	 * Draws a colored line and returns the position in the style where the line
	 * ended.
	 * 
	 */
	public abstract double drawLine(Graphics g, int x0, int y0, int x1, int y1,
			Color color, Color altColor, double dashoffset);

	// --------------------- Thick line API ----------------------------

	/**
	 * Fills the trapezoid delimited by two lines of a strip and returns the
	 * position in the style where the drawing ended.
	 */
	public abstract double drawThickLine(Graphics g, IltStrip strip,
			IltLine l0, IltLine l1, Color color, Color altColor, double dashoffset);

	/**
	 * Creates an alternating line style from the given pattern.
	 * 
	 */
	public static IltLineStyle NewAlternatingLineStyle(double[] pattern) {
		// The array is kept as given, not copied, and the Alternating constructor sums it into the
		// period only once. The entries should therefore stay unchanged afterwards. A null array
		// fails in computePeriod with a NullPointerException.
		return new Alternating(pattern);
	}

     // ---------------------- Wrapper around a generic line style ----------------------

     /**
      * Adapts an <code>IlLineStyle</code>; thick lines are always filled solid.
      */
     public static class LineStyleWrapper extends IltLineStyle {
          static final long serialVersionUID = 726324978785618015L;
          /**
           * The style that period, pixel colour and thin-line calls are passed to. After
           * construction it is never null, because a null argument is replaced by the shared Solid
           * instance. readObject assigns it again from the stream.
           */
          protected IlLineStyle lstyle;
          public LineStyleWrapper(IlLineStyle style) {
               // In this expression the simple name Solid means the static field, not the nested
               // class. Java resolves an ambiguous simple name to a variable first. The field is
               // assigned in the static initializer at the end of the class.
               this.lstyle = style != null ? style : Solid;
          }
     
          /**
           * Period, pixel colour and thin-line drawing go straight to the wrapped style, so the
           * offsets drawLine returns follow that style's pattern.
           */
          public double getPeriod() {
               return lstyle.getPeriod();
          }
     
          public int pixelColor(double at) {
               return lstyle.pixelColor(at);
          }
          public double drawLine(Graphics g,
                                 int           x0,
                                 int           y0,
                                 int           x1,
                                 int           y1,
                                 Color         color,
                                 Color         altColor,
                                 double        dashoffset) {
               return lstyle.drawLine(g, x0, y0, x1, y1, color, altColor, dashoffset);
          }
     
     
          /**
           * Only thick lines differ here. The trapezoid between l0 and l1 is filled with color
           * alone, altColor and dashoffset are ignored, and 0.0 is returned. A caller that chains
           * offsets therefore restarts at the pattern's origin after each thick segment.
           */
          public double drawThickLine(Graphics    g,
                                      IltStrip    strip,
                                      IltLine  l0, IltLine l1,
                                      Color       color,
                                      Color       altColor,
                                      double      dashoffset) {
               // Locking g means that any other thread which also synchronizes on this Graphics
               // object waits until the temporary color has been restored.
               synchronized (g) {
                   Color oldColor = g.getColor();
                   try {
                      g.setColor(color);
                      strip.fillTrapezoid(g, l0, l1, null, null);
                   }
                   finally {
                      g.setColor(oldColor);
                   }
                   return 0.0;
               }
          }

          /**
           * The layout is version byte 1, then the wrapped style as an object. readObject reads
           * them back in the same order.
           */
          private void writeObject(ObjectOutputStream out) throws IOException {
               out.writeByte(1); // version number
               out.writeObject(lstyle);
          }
     
          private void readObject(ObjectInputStream in)
               throws IOException, ClassNotFoundException {
               // Only version 1 is accepted, and any other byte raises
               // IlInvalidSerialVersionException. A change to the written layout therefore needs a
               // new version number and a matching branch here.
               byte version = in.readByte();
               if (version == 1) {
                    lstyle = (IlLineStyle)in.readObject();
               }
               else
                    throw new IlInvalidSerialVersionException(this, version);
          }

          /**
           * The hash is that of the wrapped style.
           */
          public int hashCode() {
               return this.lstyle.hashCode();
          }

     }

	/**
	 * A solid line style.
	 * 
	 * @see IltLineStyle
	 */
	public static class Solid extends IltLineStyle {
		static final long serialVersionUID = 4756924519660552482L;

		// Constructors.
		/**
		 * Creates a solid line style.
		 */
		public Solid() {
		}

		/**
		 * Creates a solid line style from a line style prototype string (the string is ignored).
		 */
		public Solid(String proto) {
		}

		/**
		 * Returns a prototype string of this line style.
		 */
		public String toString() {
			// This is the prototype string for a solid style. The Solid(String) constructor
			// ignores its argument, so any string gives the same result.
			return "Solid";
		}

		// The following methods implement the interface
		// IlLineStyle.

		/**
		 * Returns the period of the line style. For solid lines return 1.0 by convention.
		 */
		public double getPeriod() {
			// A solid line has no dashes, so this period of 1.0 is only a convention. Both drawing
			// methods return 0.0, which always lies inside it.
			return 1.0;
		}

		/**
		 * Returns the color of a pixel (actually an interval here) along the solid line style. Always return 1.
		 */
		public int pixelColor(double at) {
			// Every position is foreground, whatever the value of at, even outside the period.
			return 1;
		}

		/**
		 * Draws a colored line in a non transparent manner and returns the position in the style where the line ended. The color here is the "color" parameter (altColor is not used).
		 */
		public double drawLine(Graphics g,
				int           x0,
				int           y0,
				int           x1,
				int           y1,
				Color         color,
				Color         altColor,
				double        dashoffset) {
               // Neither altColor nor dashoffset is used. The line is drawn in color by
               // IltGraphicPrim.DrawLine. The old color is restored in finally, even when drawing
               // throws. Returning 0.0 keeps a chained offset at the start of the one-unit period.
               synchronized(g) {
                   Color oldColor = g.getColor();
                   try {
                       g.setColor(color);
                       IltGraphicPrim.DrawLine(g, x0, y0, x1, y1);
                   } finally {
                       g.setColor(oldColor);
                   }
               }
               return 0.0;
          }

		public double drawThickLine(Graphics g,
				IltStrip    strip,
				IltLine  l0, IltLine l1,
				Color       color,
				Color       altColor,
				double      dashoffset) {
               // The whole trapezoid between l0 and l1 is filled in one call. Null is passed for
               // both mask arguments, just as the dashed code does for a piece that begins at l0
               // and ends at l1.
               synchronized(g) {
                   Color oldColor = g.getColor();
                   try {
                       g.setColor(color);
                       strip.fillTrapezoid(g, l0, l1, null, null);
                   } finally {
                       g.setColor(oldColor);
                   }
               }
               return 0.0;
          }

          // Serialization code.

		private void writeObject(ObjectOutputStream out) throws IOException {
			// A Solid has no fields to save, so the stream holds only version byte 1.
			out.writeByte(1); // version number
		}

		private void readObject(ObjectInputStream in) throws IOException,
				ClassNotFoundException {
			// After version byte 1 nothing more follows. Any other byte raises
			// IlInvalidSerialVersionException.
			byte version = in.readByte();
			if (version == 1) {
				return; // nothing to read (empty object)
			} else {
				throw new IlInvalidSerialVersionException(this, version);
			}
		}

          // Implementation of equality and HashCode functionality.
          public boolean equals(Object o) {
               // Any two Solid objects are equal. The shared instance, a newly built one and a
               // deserialized one all compare equal to each other.
               if (o instanceof Solid) {
                    return true;
               } else {
                  return false;
               }
          }
     
          public int hashCode() {
               // A constant hash is consistent with equals, because all Solid objects are equal.
               return 10021974; // No better idea, sorry.
          }
     }

	/**
	 * An alternating line style.
	 * 
	 * @see IltLineStyle
	 */
     public static class Alternating extends IltLineStyle {
          static final long serialVersionUID = 3745928439226627385L;
          /**
           * Dash lengths in style units. Entries at even indexes are foreground. Entries at odd
           * indexes are drawn in altColor when one is given, and otherwise are left undrawn.
           */
          private double[] pattern;
          /**
           * The sum of pattern, cached by computePeriod. Both constructors and both readObject
           * branches set it, and nothing else changes it.
           */
          private double   period;
     
          /**
           * Adds up the entries. For example, {100, 150, 200} gives 450, and an empty array gives
           * 0.
           */
          private void computePeriod() {
               int len = this.pattern.length;
               this.period = 0;
               for (int i = 0; i < len; i++) {
                    this.period += this.pattern[i];
               }
          }

		Alternating(double[] pattern) {
			this.pattern = pattern;
               this.computePeriod();
		}
     
          /**
           * Creates an alternating line style from a prototype string.
           * @param pat A prototype string for an alternating line style.
           */
          public Alternating(String pat) {
               // The prototype string has the form count-v1-v2-..., which is what toString writes.
               // For example, "3-100.0-150.0-200.0" gives {100, 150, 200}. The default {1, 2}
               // remains when the string is empty or the count is zero or negative. Because '-' is
               // the delimiter, values cannot carry a sign. A non-numeric token raises
               // NumberFormatException.
               this.pattern = new double[] { 1, 2 };
               java.util.StringTokenizer tok = new java.util.StringTokenizer(pat, "-");
               if (tok.hasMoreElements()) {
                    int npatterns = Integer.parseInt(tok.nextToken());
                    if (npatterns > 0) {
                         // The count alone sets the array size. Entries with no token stay 0.0, so
                         // "3-4" gives {4, 0, 0} with period 4.
                         this.pattern = new double[npatterns];
                         int index = 0;
                         while (tok.hasMoreTokens()) {
                              String token = tok.nextToken();
                              this.pattern[index++] = Double.parseDouble(token);
                         }
                    }
               }
               this.computePeriod();
          }

		/**
		 * Returns a prototype string of this line style.
		 */
		public String toString() {
               // Writes the count, then each entry, all joined by '-'. For example, {1, 2} gives
               // "2-1.0-2.0", and the String constructor reads this back to the same pattern.
               int len = this.pattern.length;
               StringBuffer buf = new StringBuffer();
               buf.append(Integer.toString(len));
               for (int i = 0; i < len; i++) {
                    buf.append("-");
                    buf.append(Double.toString(this.pattern[i]));
               }
               return buf.toString();
          }

		// The following methods implement the interface
		// IlLineStyle.
     
		/**
		 * Returns the period of the line style. It is the sum of each length in the pattern of the alternating line style in the current units. e.g. (100,150,200) will return period 450.
		 */
		public double getPeriod() {
			return this.period;
		}

		/**
		 * Returns the color of a pixel (actually an interval here) along the alternating line style. The value 0 means background color and the value 1 means foreground color.
		 */
		public int pixelColor(double at) {
			// Walks the entries from index 0, taking each length away from at until at falls
			// inside an entry. idx never wraps, so at must lie in [0, getPeriod()). An even idx
			// gives 1 and an odd idx gives 0. For {3, 2}, at = 1 gives 1, while at = 4 stops at
			// idx 1 and gives 0.
			int      idx    = 0;
			while (at >= this.pattern[idx]) {
                    at -= this.pattern[idx];
				idx++;
			}
			return (idx + 1) & 1;
		}

		/**
		 * Draws the pattern from (x0, y0) to (x1, y1), starting phase units into it, and returns
		 * the offset reached at the far end. Horizontal and vertical lines are drawn as runs, one
		 * run per pattern entry. Other lines use a Bresenham walk along the major axis, with the
		 * pattern scaled to that axis. Only pixels inside the clip bounds are drawn, but the phase
		 * still advances over clipped pixels. Dashes therefore fall where they would on an
		 * unclipped line.
		 */
		public double drawLine(Graphics g,
				int           x0,
				int           y0,
				int           x1,
				int           y1,
				Color         color,
				Color         altColor,
				double        phase) {
               synchronized(g) {
                   Color oldColor = g.getColor();
                   try {
                       int idx       = 0;
                       // With no clip, the bounds stay open at the int limits. With a clip, maxX
                       // and maxY are inclusive, so an empty clip gives maxX < minX. Every case
                       // below then takes its completely clipped branch, which only advances the
                       // phase.
                       Rectangle clipbbox = g.getClipBounds();
                       
                       int minX, maxX;
                       int minY, maxY;
               
                       if (clipbbox != null) {
                           minX = clipbbox.x;
                           maxX = clipbbox.x + clipbbox.width - 1;
                           minY = clipbbox.y;
                           maxY = clipbbox.y + clipbbox.height - 1;
                       } else {
                           minX = Integer.MIN_VALUE;
                           maxX = Integer.MAX_VALUE;
                           minY = Integer.MIN_VALUE;
                           maxY = Integer.MAX_VALUE;
                       }

                       double pos;
               
                       if (y0 == y1) {
                           // Horizontal, drawn left to right. The test below requires the span
                           // [x0, x1] to overlap [minX, maxX] and row y0 to lie within [minY,
                           // maxY].
                           if (x0 <= x1) {
                               // Horizontal line from (x0,y0) to (x1,y0).
                                if ((minX <= maxX) &&
                                    (minY <= maxY) &&
                                    (x1 >= minX) &&
                                    (x0 <= maxX) &&
                                    (y0 >= minY) &&
                                    (y0 <= maxY))
                                {
                                    int clippedx0;
                                    int clippedx1;
                                    
                                    // Clamps the run to the clip. Pixels skipped at the start
                                    // still advance phase, modulo period, so the first visible
                                    // pixel gets the dash it would have had unclipped.
                                    clippedx0 = Math.max(x0, minX);
                                    clippedx1 = Math.min(x1, maxX);
                                    if (clippedx0 != x0) {
                                        phase = (phase + (clippedx0 - x0)) % this.period;
                                    }
                                    // Splits phase into an entry index idx and an offset within
                                    // that entry. idx does not wrap here, so phase is expected to
                                    // be below period at this point.
                                    while (phase >= this.pattern[idx]) {
                                        phase -= this.pattern[idx];
                                        idx++;
                                    }
                                    
                                    // Example: pattern {3, 2}, phase 0, x0 = 0, x1 = 6, no clip
                                    // and no altColor. Pixels 0..2 are drawn, 3..4 are skipped and
                                    // 5..6 are drawn. The loop exits with phase 0 and l = 2, so
                                    // pos = 0 + 2 - 1 = 1. That is the distance 6 from x0 to x1,
                                    // modulo 5.
                                    int d = clippedx0;
                                    int l;
                                    while (true) {
                                        // Each pass draws one run. l is the number of pixels left
                                        // up to clippedx1, inclusive, capped at the ceiling of
                                        // what remains of the current entry. A fractional entry
                                        // therefore rounds its run up to whole pixels.
                                        l = clippedx1 - d + 1;
                                        if (l > (this.pattern[idx] - phase)) {
                                            l = (int) Math.ceil(this.pattern[idx] - phase);
                                        }
                                        // A run of zero or fewer pixels would leave d unchanged
                                        // and make the loop endless, so the method stops with
                                        // InternalError instead.
                                        if (l <= 0) {
                                            throw new InternalError("IltLineStyle.Alternating.drawLine");
                                        }
                                        // Even entries are foreground. The color is set again when
                                        // altColor is in use, since an odd run may have switched
                                        // it, or when the current color is a different object. Odd
                                        // entries are drawn only when altColor is given; otherwise
                                        // the gap keeps whatever is underneath.
                                        if ((idx & 1) == 0) {
                                            if ((altColor != null) ||
                                                (g.getColor() != color)) 
                                            {
                                                g.setColor(color);
                                            }
                                            g.drawLine(d, y0, d+l-1, y0);
                                        }
                                        else if (altColor != null) {
                                            g.setColor(altColor);
                                            g.drawLine(d, y0, d+l-1, y0);
                                        }
                                        // d moves past the run. Leaving once d passes clippedx1
                                        // skips the phase update for the last run, and the pos
                                        // formula after the loop adds that run's length back.
                                        d += l;
                                        if (d > clippedx1) {
                                             break;
                                        }
                                        // A run that does not reach clippedx1 has used up its
                                        // entry. phase has then reached pattern[idx], so idx moves
                                        // on, wrapping after the last entry. Any overshoot from
                                        // rounding up carries into the next entry.
                                        phase += l;
                                        if (phase >= this.pattern[idx]) {
                                             phase -= this.pattern[idx];
                                             idx++;
                                             if (idx == this.pattern.length) {
                                                 idx = 0;
                                             }
                                        }
                                    }
                                    // Add the last segment and the clipped remainder.
                                    pos = (phase + (l - 1 + (x1 - clippedx1))) % this.period;
                                }
                                else {
                                    // Line completely clipped.
                                    pos = (phase + (x1 - x0)) % this.period;
                                }
                           }
                           else {  // x1 < x0
                                // Horizontal line from (x1,y0) to (x0,y0).
                                if ((minX <= maxX) &&
                                    (minY <= maxY) &&
                                    (x0 >= minX) &&
                                    (x1 <= maxX) &&
                                    (y0 >= minY) &&
                                    (y0 <= maxY))
                                {
                                    int clippedx0;
                                    int clippedx1;
                                    
                                    // Right to left. clippedx0 is min(x0, maxX), the first visible
                                    // pixel met when walking left from x0, and clippedx1 is the
                                    // last. phase grows as d falls, so the pattern starts at x0,
                                    // as it does in the other direction.
                                    clippedx0 = Math.min(x0, maxX);
                                    clippedx1 = Math.max(x1, minX);
                                    if (clippedx0 != x0) {
                                         phase = (phase + (x0 - clippedx0)) % this.period;
                                    }
                                    while (phase >= this.pattern[idx]) {
                                        phase -= this.pattern[idx];
                                        idx++;
                                    }
                                    
                                    int d = clippedx0;
                                    int l;
                                    while (true) {
                                         // The same run logic, mirrored. l counts pixels from d
                                         // down to clippedx1, and each run covers d-l+1 through d.
                                         l = d - clippedx1 + 1;
                                         if (l > (this.pattern[idx] - phase)) {
                                              l = (int) Math.ceil(this.pattern[idx] - phase);
                                         }
                                         if (l <= 0) {
                                              throw new InternalError("IltLineStyle.Alternating.drawLine");
                                         }
                                         if ((idx & 1) == 0) {
                                              if ((altColor != null) ||
                                                  (g.getColor() != color)) 
                                              {
                                                   g.setColor(color);
                                              }
                                              g.drawLine(d, y0, d-l+1, y0);
                                         }
                                         else if (altColor != null) {
                                              g.setColor(altColor);
                                              g.drawLine(d, y0, d-l+1, y0);
                                         }
                                         d -= l;
                                         if (d < clippedx1) {
                                              break;
                                         }
                                         phase += l;
                                         if (phase >= this.pattern[idx]) {
                                              phase -= this.pattern[idx];
                                              idx++;
                                              if (idx == this.pattern.length) {
                                                   idx = 0;
                                              }
                                         }
                                    }
                                    // Add the last segment and the clipped remainder.
                                    pos = (phase + (l - 1 + (clippedx1 - x1))) % this.period;
                                }
                                else {
                                    // Line completely clipped.
                                    pos = (phase + (x0 - x1)) % this.period;
                                }
                           }
                       }
                       else if (x0 == x1) {
                           // Vertical lines use the same run logic with y as the walking
                           // coordinate: top to bottom here, bottom to top in the else branch. The
                           // clip test requires x0 to lie inside [minX, maxX].
                           if (y0 <= y1) {
                               // Vertical line from (x0,y0) to (x0,y1).
                                if ((minX <= maxX) &&
                                    (minY <= maxY) &&
                                    (y1 >= minY) &&
                                    (y0 <= maxY) &&
                                    (x0 >= minX) &&
                                    (x0 <= maxX))
                                {
                                    int clippedy0;
                                    int clippedy1;
                                    
                                    // As in the horizontal case, rows skipped by the clip at the
                                    // start still advance phase, modulo period.
                                    clippedy0 = Math.max(y0, minY);
                                    clippedy1 = Math.min(y1, maxY);
                                    if (clippedy0 != y0) {
                                        phase = (phase + (clippedy0 - y0)) % this.period;
                                    }
                                    while (phase >= this.pattern[idx]) {
                                        phase -= this.pattern[idx];
                                        idx++;
                                    }
                                    
                                    int d = clippedy0;
                                    int l;
                                    while (true) {
                                        l = clippedy1 - d + 1;
                                        if (l > (this.pattern[idx] - phase)) {
                                            l = (int) Math.ceil(this.pattern[idx] - phase);
                                        }
                                        if (l <= 0) {
                                            throw new InternalError("IltLineStyle.Alternating.drawLine");
                                        }
                                        if ((idx & 1) == 0) {
                                            if ((altColor != null) ||
                                                (g.getColor() != color)) 
                                            {
                                                g.setColor(color);
                                            }
                                            g.drawLine(x0, d, x0, d+l-1);
                                        }
                                        else if (altColor != null) {
                                            g.setColor(altColor);
                                            g.drawLine(x0, d, x0, d+l-1);
                                        }
                                        d += l;
                                        if (d > clippedy1) {
                                             break;
                                        }
                                        phase += l;
                                        if (phase >= this.pattern[idx]) {
                                             phase -= this.pattern[idx];
                                             idx++;
                                             if (idx == this.pattern.length) {
                                                 idx = 0;
                                             }
                                        }
                                    }
                                    // Add the last segment and the clipped remainder.
                                    pos = (phase + (l - 1 + (y1 - clippedy1))) % this.period;
                                }
                                else {
                                    // Entire line clipped.
                                    pos = (phase + (y1 - y0)) % this.period;
                                }
                           }
                           else {
                                // Vertical line from (x0,y1) to (x0,y0).
                                if ((minX <= maxX) &&
                                    (minY <= maxY) &&
                                    (y0 >= minY) &&
                                    (y1 <= maxY) &&
                                    (x0 >= minX) &&
                                    (x0 <= maxX))
                                {
                                    int clippedy0;
                                    int clippedy1;
                                    
                                    // Bottom to top. clippedy0 is min(y0, maxY), the first visible
                                    // row met when walking up from y0. clippedy1 is max(y1, minY),
                                    // the last.
                                    clippedy0 = Math.min(y0, maxY);
                                    clippedy1 = Math.max(y1, minY);
                                    if (clippedy0 != y0) {
                                        phase = (phase + (y0 - clippedy0)) % this.period;
                                    }
                                    while (phase >= this.pattern[idx]) {
                                        phase -= this.pattern[idx];
                                        idx++;
                                    }
                                    
                                    int d = clippedy0;
                                    int l;
                                    while (true) {
                                        l = d - clippedy1 + 1;
                                        if (l > (this.pattern[idx] - phase)) {
                                            l = (int) Math.ceil(this.pattern[idx] - phase);
                                        }
                                        if (l <= 0) {
                                            throw new InternalError("IltLineStyle.Alternating.drawLine");
                                        }
                                        if ((idx & 1) == 0) {
                                            if ((altColor != null) ||
                                                (g.getColor() != color)) 
                                            {
                                                g.setColor(color);
                                            }
                                            g.drawLine(x0, d, x0, d-l+1);
                                        }
                                        else if (altColor != null) {
                                            g.setColor(altColor);
                                            g.drawLine(x0, d, x0, d-l+1);
                                        }
                                        d -= l;
                                        if (d < clippedy1) {
                                            break;
                                        }
                                        phase += l;
                                        if (phase >= this.pattern[idx]) {
                                            phase -= this.pattern[idx];
                                            idx++;
                                            if (idx == this.pattern.length) {
                                                idx = 0;
                                            }
                                        }
                                    }
                                    // Add the last segment and the clipped remainder.
                                    pos = (phase + (l - 1 + (clippedy1 - y1))) % this.period;
                                }
                                else {
                                    // line completely clipped.
                                    pos = (phase + (y0 - y1)) % this.period;
                                }
                           }
                       }
                       else {
                       // The general case. dx and dy are absolute extents, and sx and sy are the
                       // step signs. len is the Euclidean length, used only when the whole line is
                       // clipped.
                       int dx = Math.abs(x1 - x0);
                       int dy = Math.abs(y1 - y0);
                       int sx = (x1 >= x0)?1:-1;
                       int sy = (y1 >= y0)?1:-1;
                       
                       // The length of the line.
                       double len = Math.sqrt((double)dx*dx + (double)dy*dy);
               
                       // This is a loose test. It only requires the box spanned by the two
                       // endpoints to meet the clip. So a diagonal that passes beside a clip
                       // corner still goes through the walk.
                       if ((minX <= maxX) &&
                           (minY <= maxY) &&
                           ((x0 >= minX) || (x1 >= minX)) &&
                           ((x0 <= maxX) || (x1 <= maxX)) &&
                           ((y0 >= minY) || (y1 >= minY)) &&
                           ((y0 <= maxY) || (y1 <= maxY)))
                       {
                           // The line is not completely clipped.
               
                           // Scale the pattern so that we can iterate along
                           // the major axis.
                           double scale = Math.max(dx, dy)/
                                               Math.sqrt((double)dx*dx + (double)dy*dy);
                           // Pattern lengths are measured along the line, but the walk counts
                           // steps along the major axis. Every length, the phase and the period
                           // are therefore multiplied by major extent over length. For dx = dy =
                           // 10 the scale is about 0.707, so an entry of 10 units covers about 7
                           // steps along x.
                           double[] sPattern = new double[this.pattern.length];
                           for (int j = 0; j < sPattern.length; j++) {
                               sPattern[j] = scale * this.pattern[j];
                           }
                           phase *= scale;
                           // This local period, in scaled units, shadows the field inside this
                           // branch.
                           double period = scale * this.period;
                           
                           // idx is still 0 here, so both branches pick color. When altColor is
                           // given, the walk sets the color again at the start of each run.
                           if (altColor == null) {
                                g.setColor(color);
                           } else {
                                g.setColor((idx & 1) == 0 ? color : altColor);
                           }
                           
                           // Doubled extents are held as long. The integer error term stays exact,
                           // and its products with skipped pixel counts do not overflow int.
                           long twoDX = 2*dx;
                           long twoDY = 2*dy;
               
                           // x is the major axis. d walks x one pixel per step, and p is the row.
                           // The else branch swaps these roles.
                           if (dx >= dy) {
                               // Iterate along x axis.
                               int clippedx0;
                               int clippedx1;
                               if (x1 >= x0) {
                                    clippedx0 = Math.max(x0, minX);
                                    clippedx1 = Math.min(x1, maxX);
                               }
                               else {
                                    // Right to left, the first visible column is min(x0, maxX) and
                                    // the last is max(x1, minX).
                                    clippedx0 = Math.min(x0, maxX);
                                    clippedx1 = Math.max(x1, minX);
                               }
                               
                               // drawing marks an open run of pixels on row p. The run started at
                               // column startx and has not been drawn yet.
                               boolean drawing = false;
                               int startx = 0;
                               // Has meaning only when drawing is true.
               
                               int d = x0;
                               int p = y0;
               
                               // Initial error term. (sy - 1) >> 1 is 0 for sy = 1 and -1 for sy =
                               // -1, so v starts at -dx or at -dx - 1. The extra -1 means an exact
                               // tie does not step the row when moving up, although it does when
                               // moving down.
                               long v = (long)(-dx + ((sy - 1) >> 1));
               
                               // Jumps straight to the first visible column. Skipping k columns
                               // adds k * twoDY to the error and k to phase, and the rows passed
                               // over are added in one step. For dx = 10, dy = 4, sy = 1, skipping
                               // 5 gives v = -10 + 40 = 30 and incrY = 30 / 20 + 1 = 2. So v = -10
                               // and p = y0 + 2, just as five single steps would give.
                               if (clippedx0 != x0) {
                                    if (x1 >= x0) {
                                         v += (clippedx0 - x0) * twoDY;
                                         phase += (clippedx0 - x0);
                                    }
                                    else {
                                         v += (x0 - clippedx0) * twoDY;
                                         phase += (x0 - clippedx0);
                                    }
                                    if (v >= 0) {
                                         long incrY;
                                         incrY = v/twoDX + 1;
                                         v -= incrY*twoDX;
                                         p += incrY * sy;
                                    }
                                    d = clippedx0;
                                    // phase is reduced modulo the scaled period. The loop below
                                    // splits it into an entry index and an offset, wrapping past
                                    // the last entry.
                                    phase = phase % period;
                               }
                               while (phase >= sPattern[idx]) {
                                    phase -= sPattern[idx];
                                    idx++;
                                    if (idx == sPattern.length) {
                                         idx = 0;
                                    }
                               }
                               
                               // One pass per column d. Open a run if none is open, count the
                               // column into phase, and close the run when its entry is used up.
                               // Stop at the clipped end, or once the row has left the clip in the
                               // direction of travel, then take the Bresenham step.
                               while (true) {
               
                                    if (!drawing) {
                                        drawing = true;
                                        startx = d;
                                        // With altColor, each run's color follows the parity of
                                        // its entry. Without altColor, only foreground runs are
                                        // drawn, so the color set before the loop stays in place.
                                        if (altColor != null) {
                                            if ((idx & 1) == 0) {
                                                g.setColor(color);
                                            }
                                            else {
                                                g.setColor(altColor);
                                            }
                                        }
                                    }
                                    // phase counts one scaled unit per column. An entry ends at
                                    // the first column where phase reaches its scaled length, and
                                    // that column is included in the run drawn.
                                    phase++;
                                    if (phase >= sPattern[idx]) {
                                         // Draw line and adjust phase.
                                         phase -= sPattern[idx];
                                         if ((altColor != null) ||
                                             ((idx & 1) == 0)) 
                                         {
                                             g.drawLine(startx, p, d, p);
                                         }
                                         drawing = false;
                                         idx++;
                                         if (idx == sPattern.length) {
                                              idx = 0;
                                         }
                                    }
                                    if (d == clippedx1) {
                                         break;
                                    }
                                    else if (y1 >= y0 ?
                                                (p > maxY) :
                                                (p < minY))
                                    {
                                         break;
                                    }
                                    // Bresenham step. When the error becomes non-negative the row
                                    // changes. The open run is drawn first, because each drawLine
                                    // call here covers a single row.
                                    v += twoDY;
                                    if (v >= 0) {
                                        if (drawing) {
                                             if ((altColor != null) ||
                                                 ((idx & 1) == 0)) 
                                             {
                                                 g.drawLine(startx, p, d, p);
                                             }
                                             drawing = false;
                                        }
                                        v -= twoDX;
                                        p += sy;
                                    }
                                    d += sx;
                               }
                               // Draws any run still open when the walk stopped, provided it is
                               // foreground or altColor is given.
                               if (drawing) {
                                    if ((altColor != null) ||
                                        ((idx & 1) == 0)) 
                                    {
                                        g.drawLine(startx, p, d, p);
                                    }
                               }
                               // If the walk stopped before x1, because of the clip or the row
                               // test, the columns not visited are still added to phase. The sum
                               // is then reduced modulo the scaled period. Otherwise phase already
                               // holds the end position.
                               if (d != x1) {
                                    if (x1 >= x0) {
                                         pos = phase + (x1 - d);
                                    }
                                    else {
                                         pos = phase + (d - x1);
                                    }
                                    pos = pos % period;
                               } else {
                                   pos = phase;
                               }
                           }
                           else {
                               // Iterate along Y axis.
                               int clippedy0;
                               int clippedy1;
                               // The y-major walk mirrors the x-major one. d walks rows, p holds
                               // the column, and startx holds the first row of the open run.
                               if (y1 >= y0) {
                                   clippedy0 = Math.max(y0, minY);
                                   clippedy1 = Math.min(y1, maxY);
                               } else {
                                   clippedy0 = Math.min(y0, maxY);
                                   clippedy1 = Math.max(y1, minY);
                               }
                               
                               boolean drawing = false;
                               int startx = 0;
                               // Has meaning only when drawing is true.
                               
                               int d = y0;
                               int p = x0;
               
                               // The same tie rule with the roles swapped: v starts at -dy or -dy
                               // - 1, depending on sx.
                               long v = (long)(-dy + ((sx - 1) >> 1));
               
                               // Skips to the first visible row in one jump. The column p moves by
                               // the number of whole steps the error term has passed.
                               if (clippedy0 != y0) {
                                    if (y1 >= y0) {
                                         v += (clippedy0 - y0) * twoDX;
                                         phase += (clippedy0 - y0);
                                    }
                                    else {
                                         v += (y0 - clippedy0) * twoDX;
                                         phase += (y0 - clippedy0);
                                    }
                                    if (v >= 0) {
                                         long incrX;
                                         incrX = v/twoDY + 1;
                                         v -= incrX*twoDY;
                                         p += incrX * sx;
                                    }
                                    d = clippedy0;
                                    phase = phase % period;
                               }
                               while (phase >= sPattern[idx]) {
                                   phase -= sPattern[idx];
                                   idx++;
                                   if (idx == sPattern.length) {
                                       idx = 0;
                                   }
                               }
                               // Runs are vertical here. Each one is drawn with p as its x
                               // coordinate and is closed whenever the column p changes.
                               while (true) {
                                   
                                   if (!drawing) {
                                       drawing = true;
                                       startx = d;
                                       if (altColor != null) {
                                           if ((idx & 1) == 0) {
                                               g.setColor(color);
                                           }
                                           else {
                                               g.setColor(altColor);
                                           }
                                       }
                                   }
                                   phase++;
                                   if (phase >= sPattern[idx]) {
                                       // Draw line and adjust phase.
                                       phase -= sPattern[idx];
                                       if ((altColor != null) ||
                                           ((idx & 1) == 0)) 
                                       {
                                           g.drawLine(p, startx, p, d);
                                      }
                                       drawing = false;
                                       idx++;
                                       if (idx == sPattern.length) {
                                           idx = 0;
                                       }
                                   }
                                   if (d == clippedy1) {
                                       break;
                                   }
                                   else if (x1 >= x0 ?
                                                (p > maxX) :
                                                (p < minX))
                                   {
                                       break;
                                   }
                                   v += twoDX;
                                   if (v >= 0) {
                                       if (drawing) {
                                            if ((altColor != null) ||
                                                ((idx & 1) == 0)) 
                                            {
                                                g.drawLine(p, startx, p, d);
                                            }
                                            drawing = false;
                                       }
                                       v -= twoDY;
                                       p += sx;
                                   }
                                   d += sy;
                               }
                               if (drawing) {
                                   if ((altColor != null) ||
                                       ((idx & 1) == 0)) 
                                   {
                                       g.drawLine(p, startx, p, d);
                                   }
                               }
                               // As in the x-major branch, rows cut off by the clip are added to
                               // phase before it is reduced modulo the scaled period.
                               if (d != y1) {
                                    if (y1 >= y0) {
                                         pos = phase + (y1 - d);
                                    }
                                    else {
                                         pos = phase + (d - y1);
                                    }
                                    pos = pos % period;
                               }
                               else {
                                   pos = phase;
                               }
                           }
                           
                           // Unscale pos. The result is now between 0 and period
                           // using the units in the line style pattern array.
                           pos /= scale;
               
                           // pos is already back in pattern units. A single step moves idx on if
                           // pos now lies past the current entry, and the general loop below
                           // finishes the normalization.
                           if (pos >= this.pattern[idx]) {
                               pos -= this.pattern[idx];
                               idx++;
                               if (idx == this.pattern.length) {
                                   idx = 0;
                               }
                           }
                       }
                       else {
                           // The whole line is clipped.
                           pos = (phase + len) % this.period;
                       }
                       }
               
                       // The value of pos is between 0 and pattern[idx] entirely
                       // within the current interval.
                       while (pos >= this.pattern[idx]) {
                           // pos is an offset from the start of entry idx, or from 0 when idx is
                           // 0. Walking forward and wrapping past the last entry brings it inside
                           // a single entry.
                           pos -= this.pattern[idx];
                           idx++;
                           if (idx == this.pattern.length) {
                               idx = 0;
                           }
                       }
               
                       // Turn pos into a relative offset to the start of the pattern.
                       while (idx > 0) {
                           // Adding back the lengths of the entries before idx turns the offset
                           // within the entry into an offset from the start of the pattern. With
                           // {3, 2}, idx 1 and an offset of 4, the walk gives idx 0 and offset 2,
                           // so the result is 2. That equals 3 + 4 modulo 5.
                           idx--;
                           pos += this.pattern[idx];
                       }
                       return pos;
                   } finally {
                       // The caller's color is restored on every path, including the
                       // InternalError.
                       g.setColor(oldColor);
                   }
               }
          }

		/**
		 * Fills the trapezoid between l0 and l1 on the strip as a series of smaller trapezoids.
		 * Each piece belongs to one pattern entry and is cut off by mask lines across the strip.
		 * It walks x when |strip.a| <= |strip.b| and y otherwise. The signs of a0 and a1 decide
		 * whether the walk goes up or down. The result is the pattern offset after this trapezoid,
		 * ready for the next call.
		 */
		public double drawThickLine(Graphics g,
				IltStrip    strip,
				IltLine  l0, IltLine l1,
				Color       color,
				Color       altColor,
				double      dashoffset) {
               synchronized(g) {
                    Color oldColor = g.getColor();
                    try {
                         IltLine mask0, mask1;
                    
                         // Splits the incoming offset into an entry index idx and an offset
                         // ldashoffset within that entry, wrapping past the last entry. For
                         // example, {4, 2} with offset 7 gives idx 0 and ldashoffset 1.
                         int idx = 0;
                         double ldashoffset = dashoffset;
                         while (ldashoffset >= this.pattern[idx]) {
                              ldashoffset -= this.pattern[idx];
                              idx++;
                              if (idx == this.pattern.length) {
                                   idx = 0;
                              }
                         }
                    
                         // from and to are the x values that xIntersect gives for l0 and l1. from2
                         // and to2 are the matching y values. Only the pair for the walking axis
                         // is used.
                         double from = strip.xIntersect(l0);
                         double from2 = strip.yIntersect(l0);
                         double   to = strip.xIntersect(l1);
                         double   to2 = strip.yIntersect(l1);
                    
                         // The walk runs along the coordinate whose strip coefficient is smaller
                         // in magnitude. The divisions are then by the larger coefficient, so
                         // strip.a / strip.b stays within [-1, 1].
                         if (Math.abs(strip.a) <= Math.abs(strip.b)) {
                              // a0 and a1 combine each bounding line's coefficients with the
                              // strip's ratio. They must have opposite signs. Equal signs, or a
                              // zero, raise RuntimeException. When a0 > 0 the walk goes toward
                              // increasing x; otherwise it goes toward decreasing x.
                              double a0 = l0.a - l0.b*(strip.a/strip.b);
                              double a1 = l1.a - l1.b*(strip.a/strip.b);
                         
                              if ((a0 > 0) && (a1 < 0) || (a0 < 0) && (a1 > 0)) {
                                   if (a0 > 0) {
                                        // If the range is empty or reversed for this direction,
                                        // the whole trapezoid is filled once in the current
                                        // entry's color. The offset then moves on by one unit.
                                        if (to <= from) {
                                             if ((idx & 1) == 0) {
                                                  g.setColor(color);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             } else if (altColor != null) {
                                                  g.setColor(altColor);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             }
                                             ldashoffset += 1.0;
                                        } else {
                                             g.setColor(color);
                                             // Both masks are lines with coefficients (strip.b,
                                             // -strip.a), flipped so that mask0 has a >= 0 and
                                             // mask1 has a <= 0. The two opposite orientations
                                             // serve as the start and end cuts of a piece. Each
                                             // mask's c is filled in per cut point.
                                             mask0 = new IltLine(strip.b, -strip.a, 0.0);
                                             if (mask0.a < 0.0) {
                                                  mask0.a = -mask0.a;
                                                  mask0.b = -mask0.b;
                                             }
                                             mask1 = new IltLine(strip.b, -strip.a, 0.0);
                                             if (mask1.a > 0.0) {
                                                  mask1.a = -mask1.a;
                                                  mask1.b = -mask1.b;
                                             }
                                             double start = from;
                                             double    end = to;
                         
                                             Rectangle clipbbox = g.getClipBounds();
               
                                             // Skip the parts of the range that are outside the clip.
                                             if (clipbbox != null) {
                                                  // With a clip, invisible parts at both ends are
                                                  // skipped in steps of eight pattern periods,
                                                  // converted to x units. Skipping whole periods
                                                  // leaves the dash phase at start and end unchanged.
                                                  // sz is the number of such steps that fit in the
                                                  // range.
                                                  double step = period*Math.abs(strip.b)*8;
                                                  int    sz   = (int)Math.floor((to - from)/step);
                                                  if (sz > 0) {
                                                       // A binary search for the largest number of leading
                                                       // steps that isNoopTrapezoid reports as having no
                                                       // visible effect. Each probe tests only the piece
                                                       // from low steps to mid steps, because the part
                                                       // before low is already known to be invisible. While
                                                       // low is 0, no start mask is passed.
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            IltLine startMask;
                                                            if (low == 0) {
                                                                 startMask = null;
                                                            } else {
                                                                 double value = from + (low*step);
                                                                 double value2 = strip.y(value);
                                                                 mask0.c = mask0.a*value + mask0.b*value2;
                                                                 startMask = mask0;
                                                            }
                                                            double value = from + (mid*step);
                                                            double value2 = strip.y(value);
                                                            mask1.c = mask1.a*value + mask1.b*value2;
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, startMask, mask1)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       // start moves by whole steps, so idx and ldashoffset
                                                       // are still correct for the first piece drawn.
                                                       start = from + (low*step);
                                                  }
                                                  if (sz > 0) {
                                                       // The same search from the far end. Each probe tests
                                                       // the piece between mid steps and low steps back
                                                       // from to, passing no end mask while low is 0.
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            // The start mask depends on the middle:
                                                            double value = to - (mid*step);
                                                            double value2 = strip.y(value);
                                                            mask0.c = mask0.a*value + mask0.b*value2;
                                                            IltLine endMask;
                                                            if (low == 0) {
                                                                 endMask = null;
                                                            } else {
                                                                 double lowValue = to - (low*step);
                                                                 double lowValue2 = strip.y(lowValue);
                                                                 mask1.c = mask1.a*lowValue + mask1.b*lowValue2;
                                                                 endMask = mask1;
                                                            }
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, mask0, endMask)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       // end moves back only by whole periods, so the
                                                       // offset returned matches what walking the skipped
                                                       // tail would have given.
                                                       end = to - (low*step);
                                                  }
                                             }
                                             
                                             // Now draw...
                                             double pos = start;
                                             // Each pass cuts one piece. len is what remains of
                                             // the range, in pattern units, and seg is what
                                             // remains of entry idx. If the entry outlasts the
                                             // range, the piece stops at the range end and its
                                             // partial length is kept in ldashoffset. Otherwise
                                             // the entry is finished and idx moves on, wrapping
                                             // past the last entry.
                                             for (;;) {
                                                  if (!(pos < end)) {
                                                       break;
                                                  }
                                                  double len = (end - pos)/Math.abs(strip.b);
                                                  double seg = this.pattern[idx] - ldashoffset;
                                                  int color_index = idx & 1;
                                                  if (seg > len) {
                                                       seg = len;
                                                       ldashoffset += seg;
                                                  } else {
                                                       ldashoffset = 0.0;
                                                       idx++;
                                                       if (idx == this.pattern.length) {
                                                            idx = 0;
                                                       }
                                                  }
                                                  // A piece that starts exactly at from gets no start
                                                  // mask, and one that ends exactly at to gets no end
                                                  // mask. Any other cut gets a mask through the point
                                                  // (pos, strip.y(pos)), since c is set to a * x + b *
                                                  // y at that point.
                                                  IltLine startMask;
                                                  if (pos == from) {
                                                       startMask = null;
                                                  } else {
                                                       mask0.c = mask0.a*pos + mask0.b*strip.y(pos);
                                                       startMask = mask0;
                                                  }
                                                  // pos advances by seg pattern units, and each unit
                                                  // is |strip.b| in x. With pattern {4, 2}, |strip.b|
                                                  // = 0.5 and a range from 0 to 5, pieces end at x =
                                                  // 2, 3 and 5. The offset returned is 4, which is 10
                                                  // units modulo 6.
                                                  pos += seg*Math.abs(strip.b);
                                                  IltLine endMask;
                                                  if (pos == to) {
                                                       endMask = null;
                                                  } else {
                                                       mask1.c = mask1.a*pos + mask1.b*strip.y(pos);
                                                       endMask = mask1;
                                                  }
                                                  // As with thin lines, even entries are filled in
                                                  // color. Odd entries are filled only when altColor
                                                  // is given.
                                                  if (color_index == 0) {
                                                       if ((altColor != null) ||
                                                            (g.getColor() != color)) 
                                                       {
                                                            g.setColor(color);
                                                       }
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  } else if (altColor != null) {
                                                       g.setColor(altColor);
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  // A positive ldashoffset means the last piece was
                                                  // cut short by the range end, so the walk is over. A
                                                  // finished entry leaves ldashoffset at 0, and the
                                                  // test at the top of the loop decides whether to
                                                  // continue.
                                                  if (ldashoffset > 0.0) {
                                                       // The line ends inside the current pattern segment.
                                                       break;
                                                  }
                                             }
                                        }
                                   } else {
                                        // The mirror case, for a0 < 0. The walk runs from from
                                        // down to to, with the mask orientations swapped and every
                                        // step subtracted.
                                        if (to >= from) {
                                             if ((idx & 1) == 0) {
                                                  g.setColor(color);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             } else if (altColor != null) {
                                                  g.setColor(altColor);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             }
                                             ldashoffset += 1.0;
                                        } else {
                                             // mask0 is flipped to a <= 0 and mask1 to a >= 0, the
                                             // reverse of the increasing walk, because the pieces
                                             // are now cut in the other direction.
                                             g.setColor(color);
                                             mask0 = new IltLine(strip.b, -strip.a, 0.0);
                                             if (mask0.a > 0.0) {
                                                  mask0.a = -mask0.a;
                                                  mask0.b = -mask0.b;
                                             }
                                             mask1 = new IltLine(strip.b, -strip.a, 0.0);
                                             if (mask1.a < 0.0) {
                                                  mask1.a = -mask1.a;
                                                  mask1.b = -mask1.b;
                                             }
                                             double start = from;
                                             double    end = to;
                         
                                             Rectangle clipbbox = g.getClipBounds();
               
                                             // Skip the parts of the range that are outside the clip.
                                             if (clipbbox != null) {
                                                  // The same skip in whole steps of eight periods,
                                                  // counted down from from and up from to.
                                                  double step = period*Math.abs(strip.b)*8;
                                                  int    sz   = (int)Math.floor((from - to)/step);
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            IltLine startMask;
                                                            if (low == 0) {
                                                                 startMask = null;
                                                            } else {
                                                                 double value = from - (low*step);
                                                                 double value2 = strip.y(value);
                                                                 mask0.c = mask0.a*value + mask0.b*value2;
                                                                 startMask = mask0;
                                                            }
                                                            double value = from - (mid*step);
                                                            double value2 = strip.y(value);
                                                            mask1.c = mask1.a*value + mask1.b*value2;
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, startMask, mask1)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       start = from - (low*step);
                                                  }
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            // The start mask depends on the middle:
                                                            double value = to + (mid*step);
                                                            double value2 = strip.y(value);
                                                            mask0.c = mask0.a*value + mask0.b*value2;
                                                            IltLine endMask;
                                                            if (low == 0) {
                                                                 endMask = null;
                                                            } else {
                                                                 double lowValue = to + (low*step);
                                                                 double lowValue2 = strip.y(lowValue);
                                                                 mask1.c = mask1.a*lowValue + mask1.b*lowValue2;
                                                                 endMask = mask1;
                                                            }
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, mask0, endMask)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       end = to + (low*step);
                                                  }
                                             }
                                             
                                             // Now draw...
                                             double pos = start;
                                             // Pieces are cut while pos is still above end. len is
                                             // measured as pos - end, and each piece moves pos
                                             // down by seg * |strip.b|.
                                             for (;;) {
                                                  if (!(pos > end)) {
                                                       break;
                                                  }
                                                  double len = (pos - end)/Math.abs(strip.b);
                                                  double seg = this.pattern[idx] - ldashoffset;
                                                  int color_index = idx & 1;
                                                  if (seg > len) {
                                                       seg = len;
                                                       ldashoffset += seg;
                                                  } else {
                                                       ldashoffset = 0.0;
                                                       idx++;
                                                       if (idx == this.pattern.length) {
                                                            idx = 0;
                                                       }
                                                  }
                                                  IltLine startMask;
                                                  if (pos == from) {
                                                       startMask = null;
                                                  } else {
                                                       mask0.c = mask0.a*pos + mask0.b*strip.y(pos);
                                                       startMask = mask0;
                                                  }
                                                  pos -= seg*Math.abs(strip.b);
                                                  IltLine endMask;
                                                  if (pos == to) {
                                                       endMask = null;
                                                  } else {
                                                       mask1.c = mask1.a*pos + mask1.b*strip.y(pos);
                                                       endMask = mask1;
                                                  }
                                                  if (color_index == 0) {
                                                       if ((altColor != null) ||
                                                            (g.getColor() != color)) 
                                                       {
                                                            g.setColor(color);
                                                       }
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  else if (altColor != null) 
                                                  {
                                                       g.setColor(altColor);
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  if (ldashoffset > 0.0) {
                                                       // The line ends inside the current pattern segment.
                                                       break;
                                                  }
                                             }
                                        }
                                   }
                              } else {
                                   throw new RuntimeException("infinite trapezoid");
                              }
               
                         } else {
                              // The walk runs along y instead. The roles of a and b swap, and the
                              // masks have coefficients (-strip.b, strip.a), normalized on their
                              // b. Cut points are (strip.x(pos), pos), and one pattern unit spans
                              // |strip.a| in y.
                              double a0 = l0.b - l0.a*(strip.b/strip.a);
                              double a1 = l1.b - l1.a*(strip.b/strip.a);
                         
                              if ((a0 > 0) && (a1 < 0) || (a0 < 0) && (a1 > 0)) {
                                   if (a0 > 0) {
                                        // If the y range is empty or reversed for this direction,
                                        // the whole trapezoid is filled in one color and the
                                        // offset advances by one unit.
                                        if (to2 <= from2) {
                                             if ((idx & 1) == 0) {
                                                  g.setColor(color);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             } else if (altColor != null) {
                                                  g.setColor(altColor);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             }
                                             ldashoffset += 1.0;
                                        } else {
                                             g.setColor(color);
                                             mask0 = new IltLine(-strip.b, strip.a, 0.0);
                                             if (mask0.b < 0.0) {
                                                  mask0.a = -mask0.a;
                                                  mask0.b = -mask0.b;
                                             }
                                             mask1 = new IltLine(-strip.b, strip.a, 0.0);
                                             if (mask1.b > 0.0) {
                                                  mask1.a = -mask1.a;
                                                  mask1.b = -mask1.b;
                                             }
                                             double start2 = from2;
                                             double    end2 = to2;
                         
                                             Rectangle clipbbox = g.getClipBounds();
               
                                             // Skip the parts of the range that are outside the clip.
                                             if (clipbbox != null) {
                                                  // The clip skip along y uses eight periods times
                                                  // |strip.a| as its step, for the same reason as the
                                                  // x walk: whole periods keep the phase.
                                                  double step = period*Math.abs(strip.a)*8;
                                                  int    sz   = (int)Math.floor((to2 - from2)/step);
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            IltLine startMask;
                                                            if (low == 0) {
                                                                 startMask = null;
                                                            } else {
                                                                 double value2 = from2 + (low*step);
                                                                 double value = strip.x(value2);
                                                                 mask0.c = mask0.a*value + mask0.b*value2;
                                                                 startMask = mask0;
                                                            }
                                                            double value2 = from2 + (mid*step);
                                                            double value = strip.x(value2);
                                                            mask1.c = mask1.a*value + mask1.b*value2;
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, startMask, mask1)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       start2 = from2 + (low*step);
                                                  }
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            // The start mask depends on the middle:
                                                            double value2 = to2 - (mid*step);
                                                            double value = strip.x(value2);
                                                            mask0.c = mask0.a*value + mask0.b*value2;
                                                            IltLine endMask;
                                                            if (low == 0) {
                                                                 endMask = null;
                                                            } else {
                                                                 double lowValue2 = to2 - (low*step);
                                                                 double lowValue = strip.x(lowValue2);
                                                                 mask1.c = mask1.a*lowValue + mask1.b*lowValue2;
                                                                 endMask = mask1;
                                                            }
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, mask0, endMask)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       end2 = to2 - (low*step);
                                                  }
                                             }
                                             
                                             // Now draw...
                                             double pos = start2;
                                             // Cuts pieces along y until pos reaches end2. Each
                                             // piece's ends are masks through (strip.x(pos), pos),
                                             // except at from2 and to2.
                                             for (;;) {
                                                  if (!(pos < end2)) {
                                                       break;
                                                  }
                                                  double len = (end2 - pos)/Math.abs(strip.a);
                                                  double seg = this.pattern[idx] - ldashoffset;
                                                  int color_index = idx & 1;
                                                  if (seg > len) {
                                                       seg = len;
                                                       ldashoffset += seg;
                                                  } else {
                                                       ldashoffset = 0.0;
                                                       idx++;
                                                       if (idx == this.pattern.length) {
                                                            idx = 0;
                                                       }
                                                  }
                                                  IltLine startMask;
                                                  if (pos == from2) {
                                                       startMask = null;
                                                  } else {
                                                       mask0.c = mask0.a*strip.x(pos) + mask0.b*pos;
                                                       startMask = mask0;
                                                  }
                                                  pos += seg*Math.abs(strip.a);
                                                  IltLine endMask;
                                                  if (pos == to2) {
                                                       endMask = null;
                                                  } else {
                                                       mask1.c = mask1.a*strip.x(pos) + mask1.b*pos;
                                                       endMask = mask1;
                                                  }
                                                  if (color_index == 0) {
                                                       if ((altColor != null) ||
                                                            (g.getColor() != color)) 
                                                       {
                                                            g.setColor(color);
                                                       }
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  } else if (altColor != null) {
                                                       g.setColor(altColor);
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  if (ldashoffset > 0.0) {
                                                       // The line ends inside the current pattern segment.
                                                       break;
                                                  }
                                             }
                                        }
                                   } else {
                                        // The mirror case for a0 < 0 along y. The walk goes down
                                        // from from2 to to2, and the mask orientations are
                                        // flipped.
                                        if (to2 >= from2) {
                                             if ((idx & 1) == 0) {
                                                  g.setColor(color);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             } else if (altColor != null) {
                                                  g.setColor(altColor);
                                                  strip.fillTrapezoid(g, l0, l1, null, null);
                                             }
                                             ldashoffset += 1.0;
                                        } else {
                                             g.setColor(color);
                                             mask0 = new IltLine(-strip.b, strip.a, 0.0);
                                             if (mask0.b > 0.0) {
                                                  mask0.a = -mask0.a;
                                                  mask0.b = -mask0.b;
                                             }
                                             mask1 = new IltLine(-strip.b, strip.a, 0.0);
                                             if (mask1.b < 0.0) {
                                                  mask1.a = -mask1.a;
                                                  mask1.b = -mask1.b;
                                             }
                                             double start2 = from2;
                                             double    end2 = to2;
                         
                                             Rectangle clipbbox = g.getClipBounds();
               
                                             // Skip the parts of the range that are outside the clip.
                                             if (clipbbox != null) {
                                                  // As in the other branches, invisible ends are
                                                  // skipped only in whole steps of eight periods.
                                                  double step = period*Math.abs(strip.a)*8;
                                                  int    sz   = (int)Math.floor((from2 - to2)/step);
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            IltLine startMask;
                                                            if (low == 0) {
                                                                 startMask = null;
                                                            } else {
                                                                 double value2 = from2 - (low*step);
                                                                 double value = strip.x(value2);
                                                                 mask0.c = mask0.a*value + mask0.b*value2;
                                                                 startMask = mask0;
                                                            }
                                                            double value2 = from2 - (mid*step);
                                                            double value = strip.x(value2);
                                                            mask1.c = mask1.a*value + mask1.b*value2;
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, startMask, mask1)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       start2 = from2 - (low*step);
                                                  }
                                                  if (sz > 0) {
                                                       int low  = 0;
                                                       int high = sz+1;
                                                       while (high - low > 1) {
                                                            int mid = (low + high) >> 1;
                                                            // The start mask depends on the middle:
                                                            double value2 = to2 + (mid*step);
                                                            double value = strip.x(value2);
                                                            mask0.c = mask0.a*value + mask0.b*value2;
                                                            IltLine endMask;
                                                            if (low == 0) {
                                                                 endMask = null;
                                                            } else {
                                                                 double lowValue2 = to2 + (low*step);
                                                                 double lowValue = strip.x(lowValue2);
                                                                 mask1.c = mask1.a*lowValue + mask1.b*lowValue2;
                                                                 endMask = mask1;
                                                            }
                                                            if (strip.isNoopTrapezoid(clipbbox, l0, l1, mask0, endMask)) {
                                                                 low = mid;
                                                            } else {
                                                                 high = mid;
                                                            }
                                                       }
                                                       end2 = to2 + (low*step);
                                                  }
                                             }
                                             
                                             // Now draw...
                                             double pos = start2;
                                             // The downward walk along y. Pieces are cut while pos
                                             // is above end2, and pos drops by seg * |strip.a| per
                                             // piece.
                                             for (;;) {
                                                  if (!(pos > end2)) {
                                                       break;
                                                  }
                                                  double len = (pos - end2)/Math.abs(strip.a);
                                                  double seg = this.pattern[idx] - ldashoffset;
                                                  int color_index = idx & 1;
                                                  if (seg > len) {
                                                       seg = len;
                                                       ldashoffset += seg;
                                                  } else {
                                                       ldashoffset = 0.0;
                                                       idx++;
                                                       if (idx == this.pattern.length) {
                                                            idx = 0;
                                                       }
                                                  }
                                                  IltLine startMask;
                                                  if (pos == from2) {
                                                       startMask = null;
                                                  } else {
                                                       mask0.c = mask0.a*strip.x(pos) + mask0.b*pos;
                                                       startMask = mask0;
                                                  }
                                                  pos -= seg*Math.abs(strip.a);
                                                  IltLine endMask;
                                                  if (pos == to2) {
                                                       endMask = null;
                                                  } else {
                                                       mask1.c = mask1.a*strip.x(pos) + mask1.b*pos;
                                                       endMask = mask1;
                                                  }
                                                  if (color_index == 0) {
                                                       if ((altColor != null) ||
                                                           (g.getColor() != color)) 
                                                       {
                                                           g.setColor(color);
                                                       }
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  else if (altColor != null) 
                                                  {
                                                       g.setColor(altColor);
                                                       strip.fillTrapezoid(g, l0, l1, startMask, endMask);
                                                  }
                                                  if (ldashoffset > 0.0) {
                                                       // The line ends inside the current pattern segment.
                                                       break;
                                                  }
                                             }
                                        }
                                   }
                              } else {
                                   throw new RuntimeException("infinite trapezoid");
                              }
                         }
                    
                         // Normalizes the final offset to lie inside one entry, wrapping past the
                         // last entry. This matters after the += 1.0 of the single-fill cases.
                         while (ldashoffset >= this.pattern[idx]) {
                              ldashoffset -= this.pattern[idx];
                              idx++;
                              if (idx == this.pattern.length) {
                                   idx = 0;
                              }
                         }
                    
                         // Turn the offset into a relative offset to the start of the pattern.
                         while (idx > 0) {
                              // Adds back the lengths of the entries before idx, so the result is
                              // an offset from the pattern's start. That is the form the next call
                              // takes as dashoffset.
                              idx--;
                              ldashoffset += this.pattern[idx];
                         }
                 
                         return ldashoffset;
                    } finally {
                        // The caller's color is restored on every path, including the "infinite
                        // trapezoid" exception.
                        g.setColor(oldColor);
                    }
               }
          }

          // Serialization code.
          
          private void writeObject(ObjectOutputStream out) throws IOException {
               // Version 2: number of segments, then each segment.
               out.writeByte(2); // version number
               // The version 2 layout is an int count followed by that many doubles. A null
               // pattern is written as count 0 and reads back as an empty array. The period is not
               // stored.
               if (this.pattern != null) {
                   out.writeInt(this.pattern.length);
                   for (int i = 0; i < this.pattern.length; i++) {
                        out.writeDouble(this.pattern[i]);
                   }
               } else {
                   out.writeInt(0);
               }
          }
     
          private void readObject(ObjectInputStream in)
          throws IOException, ClassNotFoundException {
               byte version = in.readByte();
               // Version 1 streams hold the array as one serialized object, and version 2 streams
               // use the count-then-values layout. Either way, computePeriod rebuilds the cached
               // period, since it is not in the stream.
               if (version == 1) {
                    this.pattern = (double[])in.readObject();
                    this.computePeriod();
               } else if (version == 2) {
                    this.pattern = new double[in.readInt()];
                    for (int i = 0; i < this.pattern.length; i++) {
                         this.pattern[i] = in.readDouble();
                    }
                    this.computePeriod();
               } else {
                    throw new IlInvalidSerialVersionException(this, version);
               }
          }
     

		// Implementation of equality and HashCode functionality.
		public boolean equals(Object o) {
               // Two styles are equal when their patterns have the same length and each pair of
               // entries compares equal with ==. So 0.0 matches -0.0, and a pattern holding NaN
               // never equals anything, not even itself.
               if (o instanceof Alternating) {
                    Alternating lineStyle = (Alternating)o;
                    if (this.pattern.length != lineStyle.pattern.length) {
                         return false;
                    }
                    for (int i = 0; i < this.pattern.length; i++) {
                         if (this.pattern[i] != lineStyle.pattern[i]) {
                              return false;
                         }
                    }
                    return true;
               } else {
                  return false;
               }
		}

		public int hashCode() {
               // Folds the entries in order: each step adds to h its own product with the
               // constant, plus the entry. Order therefore matters, and {1, 2} gives 1 and then
               // about 3.54. The double's 64 bits are then folded into an int by xoring the high
               // and low halves.
               double h = 0.0;
               for (int i = 0; i < pattern.length; i++) {
                    h += (h*0.5422760248184204)+pattern[i];
               }
               long lh = Double.doubleToLongBits(h);
               return (int)lh ^ (int)(lh >> 32);
		}
	}

	/**
	 * The Class object for IltLineStyle, looked up by name in the static initializer.
	 */
	private static Class ownClass;
	static {
		// Trace.BeginInit and Trace.EndInit bracket the creation of the shared Solid instance.
		// Until this block has run, the static field Solid is null.
		Trace.BeginInit(ownClass != null ? ownClass
				: (ownClass = loadClass("ilog.tgo.grprim.IltLineStyle")));
		Solid = new Solid();
		Trace.EndInit
               (ownClass != null ? ownClass : (ownClass =
				loadClass("ilog.tgo.grprim.IltLineStyle")));
	}

	/**
	 * A static initializer cannot throw the checked ClassNotFoundException, so a failed lookup is
	 * rethrown as NoClassDefFoundError carrying the same message.
	 */
	static Class loadClass(String track) {
		try {
			return Class.forName(track);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
