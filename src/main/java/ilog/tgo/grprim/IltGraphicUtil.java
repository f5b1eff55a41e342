/*
 * Static helpers that draw lines, polylines, polygons, rectangles and diamonds onto an AWT
 * Graphics using palettes. Thin outlines (width at most 1 and no offset) go straight to the
 * palette's line style one segment at a time. Thicker outlines are first turned into IltStrip
 * arrays by PolylineStrips or PolygonStrips; DrawPolylineStrips or DrawPolygonStrips then choose a
 * start and end IltLine at every vertex and pass each strip to drawThickLine, carrying the
 * returned dash offset on to the next segment. Fills go through the palette's IlPattern with an
 * AffineTransform built from an IlvTransformer, and the nested Relief1DPalette picks a bright or
 * dark palette per segment so that bevel effects reuse the same paths.
 */
package ilog.tgo.grprim;

import ilog.tgo.util.M;
import ilog.util.IlGraphicPrim;
import ilog.util.IlLineStyle;
import ilog.util.IlPattern;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * Utility class for low-level graphic operations.
 */

public class IltGraphicUtil {
    private String copyright = "Copyright (c) 1998-2000 by Northwind Graphics. All Rights Reserved.\nDECOMPILATION OR ALTERATION OF THE PRESENT CODE IS ILLEGAL.\nNorthwind Graphics is the author of and owns this byte-code.\nIts source code is a trade secret of Northwind Graphics.\nContact <info@vendor.example> for more details.\n";

    /**
     * @param transformer An ILOG Views transformer.
     * @return An AffineTransform instance.
     */
    public static AffineTransform CreateAffineTransform(IlvTransformer transformer) {
        // A null transformer yields a null AffineTransform, which the pattern fill calls below
        // receive unchanged.
        if (transformer == null) {
            return null;
        } else {
            // The AffineTransform constructor takes (m00, m10, m01, m11, m02, m12), so x11, x21,
            // x12 and x22 fill the matrix column by column, and x0 and y0 become the translation.
            return new AffineTransform(transformer.getx11(), transformer.getx21(), transformer.getx12(), transformer.getx22(), transformer.getx0(), transformer.gety0());
        }
    }

    /**
     * Draws a line segment {@code (x1,y1) - (x2,y2)} using a palette.
     *
     * @param graphics The graphic context.
     * @param x1 The first point's x coordinate.
     * @param y1 The first point's y coordinate.
     * @param x2 The second point's x coordinate.
     * @param y2 The second point's y coordinate.
     * @param palette The 1D palette.
     *
     * @see #DrawLine(Graphics, int, int, int, int, ilog.tgo.grprim.Ilt1DPalette, float, int)
     */
    public static void DrawLine(Graphics graphics, int x1, int y1, int x2, int y2, Ilt1DPalette palette) {
        // getClipBounds returns null when no clip is set, and in that case the segment is always
        // drawn.
        Rectangle clip = graphics.getClipBounds();
        // The cull runs per axis and skips the segment only when both endpoints lie beyond the
        // same clip edge. For example, with clip x 0 and width 100, the points x1=120 and x2=150
        // both fail x < 100, so nothing is drawn. A diagonal that merely passes outside a corner
        // is still drawn.
        if (clip == null || ((x1 >= clip.x || x2 >= clip.x) && (x1 < clip.x + clip.width || x2 < clip.x + clip.width) && (y1 >= clip.y || y2 >= clip.y) && (y1 < clip.y + clip.height || y2 < clip.y + clip.height))) {
            IlLineStyle lineStyle = palette.getLineStyle();
            Color foreground = palette.getForeground();
            Color background = palette.getBackground();
            // A dash offset of 0.0 starts the style's pattern at its beginning. The offset
            // returned is discarded because nothing is chained after a single segment.
            lineStyle.drawLine(graphics, x1, y1, x2, y2, foreground, background, 0.0D);
        }

    }

    /**
     * Draws a thick line segment {@code (x1,y1) - (x2,y2)}
     * using a palette containing a line style,
     * with the given end style.
     *
     * @param graphics The graphic context.
     * @param x1 The first point's x coordinate.
     * @param y1 The first point's y coordinate.
     * @param x2 The second point's x coordinate.
     * @param y2 The second point's y coordinate.
     * @param palette The 1D palette.
     * @param width The line's width.
     * @param endStyle The end style; 2 extends both ends by half the width.
     *
     * @see #DrawLine(Graphics, int, int, int, int, ilog.tgo.grprim.Ilt1DPalette)
     */
    public static void DrawLine(Graphics graphics, int x1, int y1, int x2, int y2, Ilt1DPalette palette, float width, int endStyle) {
        // Widths of 1 or less use the thin overload, so endStyle has no effect there.
        if (width <= 1.0F) {
            DrawLine(graphics, x1, y1, x2, y2, palette);
        } else {
            Rectangle clip = graphics.getClipBounds();
            // This is the same cull as the thin overload, widened by half the width and using
            // inclusive far edges (x + width - 1). With width 6 and clip x 0..99, x1=x2=102 still
            // passes 102 <= 99 + 3 and is drawn.
            if (clip == null || ((x1 >= clip.x - width * 0.5F || x2 >= clip.x - width * 0.5F) && (x1 <= clip.x + clip.width - 1 + width * 0.5F || x2 <= clip.x + clip.width - 1 + width * 0.5F) && (y1 >= clip.y - width * 0.5F || y2 >= clip.y - width * 0.5F) && (y1 <= clip.y + clip.height - 1 + width * 0.5F || y2 <= clip.y + clip.height - 1 + width * 0.5F))) {
                IlLineStyle lineStyle = palette.getLineStyle();
                Color foreground = palette.getForeground();
                Color background = palette.getBackground();
                // A zero-length segment cannot become a strip (PolylineStrips rejects one), so it
                // is painted directly as a point or a square.
                if (x1 == x2 && y1 == y2) {
                    // The temporary color change is made under the graphics lock, and the finally
                    // block restores the previous color even if drawing throws.
                    synchronized(graphics) {
                        Color oldColor = graphics.getColor();

                        try {
                            graphics.setColor(foreground);
                            switch(endStyle) {
                                case 0:
                                    // End style 0 paints a single point. Style 1 and any unknown
                                    // style paint nothing for a degenerate segment.
                                    IlGraphicPrim.DrawPoint(graphics, x1, y1);
                                    break;
                                case 1:
                                default:
                                    break;
                                case 2:
                                    // For width 5, ceilHalf is 3 and floorHalf is 2, so a 5x5
                                    // square spans x1-2..x1+2. For width 4, both are 2, giving a
                                    // 4x4 square from x1-1 to x1+2.
                                    int ceilHalf = (int)Math.ceil(width * 0.5D);
                                    int floorHalf = (int)Math.floor(width * 0.5D);
                                    graphics.fillRect(x1 - ceilHalf + 1, y1 - ceilHalf + 1, ceilHalf + floorHalf, ceilHalf + floorHalf);
                            }
                        } finally {
                            graphics.setColor(oldColor);
                        }
                    }
                } else {
                    // The strip is built once, and both cap lines are perpendicular to it at the
                    // endpoints; the boolean tells Perpendicular whether the line closes the end
                    // (true) or opens the start (false).
                    IltStrip strip = IltStrip.NewStrip(x1, y1, x2, y2, width);
                    double dx = x2 - x1;
                    double dy = y2 - y1;
                    IltLine startLine = IltLine.Perpendicular(strip, x1, y1, false);
                    IltLine endLine = IltLine.Perpendicular(strip, x2, y2, true);
                    switch(endStyle) {
                        case 0:
                        case 1:
                        default:
                            break;
                        case 2:
                            // Only end style 2 changes the caps, by subtracting half the width
                            // from the c term of both perpendicular lines. Styles 0 and 1 leave
                            // them at the endpoints.
                            startLine.c -= 0.5D * width;
                            endLine.c -= 0.5D * width;
                            break;
                    }

                    // Line styles that are not IltLineStyle have no drawThickLine, so the band is
                    // drawn with IltLineStyle.Solid in the palette's colors.
                    if (lineStyle instanceof IltLineStyle) {
                        ((IltLineStyle)lineStyle).drawThickLine(graphics, strip, startLine, endLine, foreground, background, 0.0D);
                    } else {
                        IltLineStyle.Solid.drawThickLine(graphics, strip, startLine, endLine, foreground, background, 0.0D);
                    }
                }

            }
        }
    }

    /**
     * Draws a rectangular frame of the given thickness from filled bands of the 2D palette's
     * pattern, after ordering the corners. Coordinates are inclusive, so x2 - x1 + 1 pixels are
     * covered.
     */
    public static void DrawRect(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette palette, int thickness) {
        if (x1 > x2) {
            int tmp = x1;
            x1 = x2;
            x2 = tmp;
        }

        if (y1 > y2) {
            int tmp = y1;
            y1 = y2;
            y2 = tmp;
        }

        IlPattern pattern = palette.getPattern();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        AffineTransform transform = CreateAffineTransform(transformer);
        // When the frame would leave no hole, the whole rectangle is filled. With thickness 3, any
        // side where x2 - x1 <= 5 (six pixels or fewer) is filled solid.
        if (x2 - x1 <= 2 * thickness - 1 || y2 - y1 <= 2 * thickness - 1) {
            pattern.fillRect(graphics, transform, x1, y1, x2, y2, foreground, background);
            return;
        }
        // The four bands are drawn top, left, right, then bottom, and the corners are painted
        // twice. For x1=0, x2=9 and thickness 2, the top band covers rows y1..y1+1 and the right
        // band covers columns 8..9.
        pattern.fillRect(graphics, transform, x1, y1, x2, y1 + thickness - 1, foreground, background);
        pattern.fillRect(graphics, transform, x1, y1, x1 + thickness - 1, y2, foreground, background);
        pattern.fillRect(graphics, transform, x2 - thickness + 1, y1, x2, y2, foreground, background);
        pattern.fillRect(graphics, transform, x1, y2 - thickness + 1, x2, y2, foreground, background);
    }

    /**
     * Fills the rectangle {@code (x1,y1) - (x2,y2)}.
     * The coordinates are swapped when given in reverse order.<p>
     * @param graphics The graphic context.
     * @param transformer The transformation.
     * @param x1 The lower x coordinate of the rectangle.
     * @param y1 The lower y coordinate of the rectangle.
     * @param x2 The upper x coordinate of the rectangle.
     * @param y2 The upper y coordinate of the rectangle.
     * @param palette The 2D palette.
     *
     * @see #DrawRect
     * @see #_FillRect
     */
    public static void FillRect(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette palette) {
        // Unlike _FillRect, reversed corners are swapped here, so any two opposite corners fill
        // the same area.
        if (x1 > x2) {
            int tmp = x1;
            x1 = x2;
            x2 = tmp;
        }

        if (y1 > y2) {
            int tmp = y1;
            y1 = y2;
            y2 = tmp;
        }

        IlPattern pattern = palette.getPattern();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        pattern.fillRect(graphics, CreateAffineTransform(transformer), x1, y1, x2, y2, foreground, background);
    }

    /**
     * There is no swapping here: if either pair is reversed, nothing is drawn.
     */
    public static void _FillRect(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette palette) {
        if (x1 <= x2 && y1 <= y2) {
            IlPattern pattern = palette.getPattern();
            Color foreground = palette.getForeground();
            Color background = palette.getBackground();
            pattern.fillRect(graphics, CreateAffineTransform(transformer), x1, y1, x2, y2, foreground, background);
        }

    }

    /**
     * Builds one strip per segment, indexed like the segment's first point, so strips[i] joins
     * points i and i+1. DrawPolylineStrips and borderStrips rely on that alignment.
     */
    public static IltStrip[] PolylineStrips(IltPolyline polyline, float width) {
        int[] xpoints = polyline.xpoints;
        int[] ypoints = polyline.ypoints;
        int npoints = polyline.npoints;
        // Zero points return null, while a single point falls through to a zero-length array.
        if (npoints == 0) {
            return null;
        } else {
            IltStrip[] strips = new IltStrip[npoints - 1];

            for(int i = 0; i < npoints - 1; ++i) {
                int x1 = xpoints[i];
                int y1 = ypoints[i];
                int x2 = xpoints[i + 1];
                int y2 = ypoints[i + 1];
                // Consecutive equal points raise an Error instead of producing a strip.
                if (x1 == x2 && y1 == y2) {
                    throw new Error("IltPolyline must not contain an empty segment: " + polyline);
                }

                strips[i] = IltStrip.NewStrip(x1, y1, x2, y2, width);
            }

            return strips;
        }
    }

    /**
     * Joins consecutive strips from PolylineStrips for the same polyline and width. At each inner
     * vertex it picks a miter-like line from the dot and cross values of the two strips' a and b;
     * outer ends get perpendicular caps shaped by endStyle.
     */
    public static void DrawPolylineStrips(Graphics graphics, IltPolyline polyline, IltStrip[] strips, Ilt1DPalette palette, float width, int endStyle, int joinStyle) {
        int[] xpoints = polyline.xpoints;
        int[] ypoints = polyline.ypoints;
        int npoints = polyline.npoints;
        IlLineStyle lineStyle = palette.getLineStyle();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        // squared length below which adjacent segments are joined by the bisector
        float minSqLength = width * width * 3.0F;
        // The dash offset returned by each drawThickLine is fed into the next one, so a dashed
        // pattern continues across vertices.
        double offset = 0.0D;

        for(int i = 0; i < npoints - 1; ++i) {
            int x1 = xpoints[i];
            int y1 = ypoints[i];
            int x2 = xpoints[i + 1];
            int y2 = ypoints[i + 1];
            float sqLength = M.SqDist(x1, y1, x2, y2);
            IltStrip strip = strips[i];
            IltStrip prevStrip = i > 0 ? strips[i - 1] : null;
            // nextStrip uses strips.length, which equals npoints - 1. The xpoints[i + 2] read
            // further on therefore only happens when a following segment exists.
            IltStrip nextStrip = i < strips.length - 1 ? strips[i + 1] : null;
            double dirX = strip.ib;
            double dirY = -strip.ia;
            IltLine startLine = null;
            // The first segment has no predecessor, so its start is a perpendicular cap at (x1,
            // y1), extended only by end style 2.
            if (prevStrip == null) {
                startLine = IltLine.Perpendicular(strip, x1, y1, false);
                switch(endStyle) {
                    case 0:
                    case 1:
                    default:
                        break;
                    case 2:
                        startLine.c -= 0.5D * width;
                        break;
                }
            } else if (prevStrip.a * strip.a + prevStrip.b * strip.b > 0.866D) {
                startLine = IltLine.Bisector(prevStrip, strip, x1, y1, false);
            } else {
                // The cross value's sign chooses which bounding line of the previous strip closes
                // this one. Below 1e-10 in magnitude the two (a, b) pairs are collinear, and a
                // plain perpendicular cap is used.
                double cross = prevStrip.a * strip.b - prevStrip.b * strip.a;
                if (Math.abs(cross) < 1.0E-10D) {
                    startLine = IltLine.Perpendicular(strip, x1, y1, false);
                } else if (sqLength >= minSqLength && M.SqDist(xpoints[i - 1], ypoints[i - 1], x1, y1) >= minSqLength) {
                    if (cross >= 0.0D) {
                        startLine = new IltLine(prevStrip.a, prevStrip.b, prevStrip.c1);
                    } else {
                        startLine = new IltLine(-prevStrip.a, -prevStrip.b, -prevStrip.c2);
                    }
                } else {
                    startLine = IltLine.Bisector(prevStrip, strip, x1, y1, false);
                }
            }

            IltLine endLine = null;
            // The last segment gets a perpendicular end cap, with the same end style 2 shift as
            // the start.
            if (nextStrip == null) {
                endLine = IltLine.Perpendicular(strip, x2, y2, true);
                switch(endStyle) {
                    case 0:
                    case 1:
                    default:
                        break;
                    case 2:
                        endLine.c -= 0.5D * width;
                        break;
                }
            } else if (strip.a * nextStrip.a + strip.b * nextStrip.b > 0.866D) {
                endLine = IltLine.Bisector(strip, nextStrip, x2, y2, true);
            } else {
                double cross = strip.a * nextStrip.b - strip.b * nextStrip.a;
                if (Math.abs(cross) < 1.0E-10D) {
                    endLine = IltLine.Perpendicular(strip, x2, y2, true);
                } else if (sqLength >= minSqLength && M.SqDist(x2, y2, xpoints[i + 2], ypoints[i + 2]) >= minSqLength) {
                    if (cross >= 0.0D) {
                        endLine = new IltLine(nextStrip.a, nextStrip.b, nextStrip.c2);
                    } else {
                        endLine = new IltLine(-nextStrip.a, -nextStrip.b, -nextStrip.c1);
                    }
                } else {
                    endLine = IltLine.Bisector(strip, nextStrip, x2, y2, true);
                }
            }

            // Styles without drawThickLine fall back to IltLineStyle.Solid, still chaining the
            // offset.
            if (lineStyle instanceof IltLineStyle) {
                offset = ((IltLineStyle)lineStyle).drawThickLine(graphics, strip, startLine, endLine, foreground, background, offset);
            } else {
                offset = IltLineStyle.Solid.drawThickLine(graphics, strip, startLine, endLine, foreground, background, offset);
            }
        }

    }

    /**
     * Widths of 1 or less draw each segment with the palette's own drawLine, chaining the dash
     * offset; with fewer than two points the loop does nothing. Wider lines go through strips. A
     * single point yields an empty strip array, so it also draws nothing.
     */
    public static void DrawPolyline(Graphics graphics, IltPolyline polyline, Ilt1DPalette palette, float width, int endStyle, int joinStyle) {
        int[] xpoints = polyline.xpoints;
        int[] ypoints = polyline.ypoints;
        int npoints = polyline.npoints;
        if (width <= 1.0F) {
            IlLineStyle lineStyle = palette.getLineStyle();
            Color foreground = palette.getForeground();
            Color background = palette.getBackground();
            double offset = 0.0D;

            for(int i = 0; i < npoints - 1; ++i) {
                offset = lineStyle.drawLine(graphics, xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1], foreground, background, offset);
            }

        } else if (npoints != 0) {
            IltStrip[] strips = PolylineStrips(polyline, width);
            DrawPolylineStrips(graphics, polyline, strips, palette, width, endStyle, joinStyle);
        }
    }

    /**
     * Builds a closed ring of npoints strips, with the last one running from the final point back
     * to point 0. The offset is passed to the NewStrip overload that takes one. For a triangle the
     * strips join 0→1, 1→2 and 2→0.
     */
    public static IltStrip[] PolygonStrips(IltPolygon polygon, float offset, float width) {
        int[] xpoints = polygon.xpoints;
        int[] ypoints = polygon.ypoints;
        int npoints = polygon.npoints;
        // Zero or one point returns null, which DrawPolygonStrips treats as nothing to draw.
        if (npoints <= 1) {
            return null;
        } else {
            IltStrip[] strips = new IltStrip[npoints];

            for(int i = 0; i < npoints; ++i) {
                int next = i + 1;
                if (next == npoints) {
                    next = 0;
                }

                int x1 = xpoints[i];
                int y1 = ypoints[i];
                int x2 = xpoints[next];
                int y2 = ypoints[next];
                // The closing edge is checked too, so a polygon that repeats its first point at
                // the end raises an Error.
                if (x1 == x2 && y1 == y2) {
                    throw new Error("IltPolygon must not contain an empty segment: " + polygon);
                }

                strips[i] = IltStrip.NewStrip(x1, y1, x2, y2, offset, width);
            }

            return strips;
        }
    }

    /**
     * This is the closed-loop counterpart of DrawPolylineStrips: every vertex has both neighbours
     * through wraparound, so there are no end caps. It also accepts rings containing zero-length
     * edges, such as the outline from outlinePolygon paired with borderStrips.
     */
    public static void DrawPolygonStrips(Graphics graphics, IltPolygon polygon, IltStrip[] strips, Ilt1DPalette palette, float width, int style) {
        if (strips == null) {
            return;
        }

        int[] xpoints = polygon.xpoints;
        int[] ypoints = polygon.ypoints;
        int npoints = polygon.npoints;
        int length = strips.length;
        IlLineStyle lineStyle = palette.getLineStyle();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        // squared length below which adjacent segments are joined by the bisector
        float minSqLength = width * width * 3.0F;
        double offset = 0.0D;

        for(int i = 0; i < npoints; ++i) {
            int next = i + 1;
            if (next == npoints) {
                next = 0;
            }

            int x1 = xpoints[i];
            int y1 = ypoints[i];
            int x2 = xpoints[next];
            int y2 = ypoints[next];
            float sqLength = M.SqDist(x1, y1, x2, y2);
            IltStrip strip = strips[i];
            // Neighbouring strips wrap by strips.length while points wrap by npoints. Callers pass
            // arrays whose length equals npoints: PolygonStrips yields npoints strips, and
            // borderStrips yields 2 * npoints for the 2 * npoints outline.
            IltStrip prevStrip = strips[i > 0 ? i - 1 : length - 1];
            IltStrip nextStrip = strips[i + 1 < length ? i + 1 : 0];
            double dirX = strip.ib;
            double dirY = -strip.ia;
            IltLine startLine = null;
            if (prevStrip.a * strip.a + prevStrip.b * strip.b > 0.866D) {
                startLine = IltLine.Bisector(prevStrip, strip, x1, y1, false);
            } else {
                double cross = prevStrip.a * strip.b - prevStrip.b * strip.a;
                if (Math.abs(cross) < 1.0E-10D) {
                    startLine = IltLine.Perpendicular(strip, x1, y1, false);
                } else {
                    int prevIndex = i > 0 ? i - 1 : npoints - 1;
                    float prevSqLength = M.SqDist(xpoints[prevIndex], ypoints[prevIndex], x1, y1);
                    // A zero value for either edge occurs on the outline built by outlinePolygon,
                    // which repeats the last point and wraps the first onto itself. At those
                    // zero-length edges the cap strips from borderStrips sit, and the Bisector
                    // overload without a point is used.
                    if (sqLength != 0.0F && prevSqLength != 0.0F) {
                        if (sqLength >= minSqLength && prevSqLength >= minSqLength) {
                            if (cross >= 0.0D) {
                                startLine = new IltLine(prevStrip.a, prevStrip.b, prevStrip.c1);
                            } else {
                                startLine = new IltLine(-prevStrip.a, -prevStrip.b, -prevStrip.c2);
                            }
                        } else {
                            startLine = IltLine.Bisector(prevStrip, strip, x1, y1, false);
                        }
                    } else {
                        startLine = IltLine.Bisector(prevStrip, strip, false);
                    }
                }
            }

            IltLine endLine = null;
            if (strip.a * nextStrip.a + strip.b * nextStrip.b > 0.866D) {
                endLine = IltLine.Bisector(strip, nextStrip, x2, y2, true);
            } else {
                double cross = strip.a * nextStrip.b - strip.b * nextStrip.a;
                if (Math.abs(cross) < 1.0E-10D) {
                    endLine = IltLine.Perpendicular(strip, x2, y2, true);
                } else {
                    // afterNext wraps twice when needed. With npoints 4 and i = 3, next is 0 and
                    // afterNext is 1.
                    int afterNext = next + 1 < npoints ? next + 1 : 0;
                    float nextSqLength = M.SqDist(x2, y2, xpoints[afterNext], ypoints[afterNext]);
                    if (sqLength != 0.0F && nextSqLength != 0.0F) {
                        if (sqLength >= minSqLength && nextSqLength >= minSqLength) {
                            if (cross >= 0.0D) {
                                endLine = new IltLine(nextStrip.a, nextStrip.b, nextStrip.c2);
                            } else {
                                endLine = new IltLine(-nextStrip.a, -nextStrip.b, -nextStrip.c1);
                            }
                        } else {
                            endLine = IltLine.Bisector(strip, nextStrip, x2, y2, true);
                        }
                    } else {
                        endLine = IltLine.Bisector(strip, nextStrip, true);
                    }
                }
            }

            // Styles without drawThickLine fall back to IltLineStyle.Solid, chaining the offset
            // around the ring.
            if (lineStyle instanceof IltLineStyle) {
                offset = ((IltLineStyle)lineStyle).drawThickLine(graphics, strip, startLine, endLine, foreground, background, offset);
            } else {
                offset = IltLineStyle.Solid.drawThickLine(graphics, strip, startLine, endLine, foreground, background, offset);
            }
        }

    }

    /**
     * A zero offset with width 1 or less draws the closed outline with drawLine, including the
     * closing edge from the last point to point 0. Any other case builds strips. For a single
     * point PolygonStrips returns null, so the strip path draws nothing.
     */
    public static void DrawPolygon(Graphics graphics, IltPolygon polygon, Ilt1DPalette palette, float offset, float width, int style) {
        int[] xpoints = polygon.xpoints;
        int[] ypoints = polygon.ypoints;
        int npoints = polygon.npoints;
        if (npoints == 0) {
            return;
        } else {
            if (offset == 0.0F && width <= 1.0F) {
                IlLineStyle lineStyle = palette.getLineStyle();
                Color foreground = palette.getForeground();
                Color background = palette.getBackground();
                double dashOffset = 0.0D;

                for(int i = 0; i < npoints; ++i) {
                    int next = i + 1;
                    if (next == npoints) {
                        next = 0;
                    }

                    dashOffset = lineStyle.drawLine(graphics, xpoints[i], ypoints[i], xpoints[next], ypoints[next], foreground, background, dashOffset);
                }

            } else {
                IltStrip[] strips = PolygonStrips(polygon, offset, width);
                DrawPolygonStrips(graphics, polygon, strips, palette, width, style);
            }
        }
    }

    /**
     * The raw arrays are wrapped in an IltPolygon so both overloads share the pattern's
     * fillPolygon call.
     */
    public static void FillPolygon(Graphics graphics, IlvTransformer transformer, int[] xpoints, int[] ypoints, int npoints, Ilt2DPalette palette) {
        IlPattern pattern = palette.getPattern();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        pattern.fillPolygon(graphics, CreateAffineTransform(transformer), new IltPolygon(xpoints, ypoints, npoints), foreground, background);
    }

    public static void FillPolygon(Graphics graphics, IlvTransformer transformer, IltPolygon polygon, Ilt2DPalette palette) {
        IlPattern pattern = palette.getPattern();
        Color foreground = palette.getForeground();
        Color background = palette.getBackground();
        pattern.fillPolygon(graphics, CreateAffineTransform(transformer), polygon, foreground, background);
    }

    /**
     * Draws a bevelled frame as two filled polygons: the upper-left band in the bright palette and
     * the lower-right band in the dark palette. The corners are ordered first.
     */
    public static void DrawReliefRect(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette brightPalette, Ilt2DPalette darkPalette, int thickness) {
        if (x1 > x2) {
            int tmp = x1;
            x1 = x2;
            x2 = tmp;
        }

        if (y1 > y2) {
            int tmp = y1;
            y1 = y2;
            y2 = tmp;
        }

        int rectWidth = x2 - x1 + 1;
        int rectHeight = y2 - y1 + 1;
        IltPolygon upperLeft;
        IltPolygon lowerRight;
        // When both sides are at least twice the thickness, each band is a six-point L shape. For
        // corners (0,0) and (9,9) with thickness 2, the upper-left band is
        // (0,0),(8,0),(7,1),(1,1),(1,8),(0,9) and the lower-right band is
        // (9,0),(8,1),(8,8),(2,8),(1,9),(9,9).
        if (rectWidth >= 2 * thickness && rectHeight >= 2 * thickness) {
            upperLeft = new IltPolygon(new int[]{x1, x2 - 1, x2 - thickness, x1 + thickness - 1, x1 + thickness - 1, x1}, new int[]{y1, y1, y1 + thickness - 1, y1 + thickness - 1, y2 - thickness + 1, y2}, 6);
            lowerRight = new IltPolygon(new int[]{x2, x2 - thickness + 1, x2 - thickness + 1, x1 + thickness, x1 + 1, x2}, new int[]{y1, y1 + thickness - 1, y2 - thickness + 1, y2 - thickness + 1, y2, y2}, 6);
        } else {
            // A rectangle too small for full bands uses half the smaller side as the band depth: a
            // 3x5 rectangle gives half = 1, and each band becomes a five-point shape.
            int half = Math.min(rectWidth, rectHeight) >> 1;
            upperLeft = new IltPolygon(new int[]{x1, x2 - 1, x2 - half, x1 + half - 1, x1}, new int[]{y1, y1, y1 + half - 1, y2 - half + 1, y2}, 5);
            lowerRight = new IltPolygon(new int[]{x2, x2 - half + 1, x1 + half, x1 + 1, x2}, new int[]{y1, y1 + half - 1, y2 - half + 1, y2, y2}, 5);
        }

        // The dark polygon is filled second, so it covers any pixels the two shapes share.
        FillPolygon(graphics, transformer, upperLeft, brightPalette);
        FillPolygon(graphics, transformer, lowerRight, darkPalette);
    }

    /**
     * Colors each thin segment by its direction. A segment whose |dy| exceeds |dx| is bright when
     * y grows and dark otherwise; in any other case (ties included) it is dark when x grows and
     * bright otherwise. The graphics color is set before each IltGraphicPrim.DrawLine call.
     */
    public static void DrawReliefPolyline(Graphics graphics, IltPolyline polyline, Color brightColor, Color darkColor) {
        int[] xpoints = polyline.xpoints;
        int[] ypoints = polyline.ypoints;
        int npoints = polyline.npoints;
        if (npoints > 1) {
            synchronized(graphics) {
                Color oldColor = graphics.getColor();

                try {
                    for(int i = 0; i < npoints - 1; ++i) {
                        int x1 = xpoints[i];
                        int y1 = ypoints[i];
                        int x2 = xpoints[i + 1];
                        int y2 = ypoints[i + 1];
                        int dx = x2 - x1;
                        int dy = y2 - y1;
                        Color color;
                        if (Math.abs(dx) < Math.abs(dy)) {
                            if (dy >= 0) {
                                color = brightColor;
                            } else {
                                color = darkColor;
                            }
                        } else if (dx >= 0) {
                            color = darkColor;
                        } else {
                            color = brightColor;
                        }

                        graphics.setColor(color);
                        IltGraphicPrim.DrawLine(graphics, x1, y1, x2, y2);
                    }
                } finally {
                    // The original color is restored even if a segment fails to draw.
                    graphics.setColor(oldColor);
                }

            }
        }
    }

    public static Ilt1DPalette NewRelief1DPalette(Ilt1DPalette brightPalette, Ilt1DPalette darkPalette) {
        return new Relief1DPalette(brightPalette, darkPalette);
    }

    /**
     * A thick relief polyline runs through the ordinary DrawPolyline path, where the
     * Relief1DPalette's style picks a palette per strip.
     */
    public static void DrawReliefPolyline(Graphics graphics, IltPolyline polyline, Ilt1DPalette brightPalette, Ilt1DPalette darkPalette, float width, int endStyle, int joinStyle) {
        DrawPolyline(graphics, polyline, NewRelief1DPalette(brightPalette, darkPalette), width, endStyle, joinStyle);
    }

    /**
     * Contour a rectangle with a line corresponding to a drawing palette {@code (palette)}.
     * The coordinates are swapped when given in reverse order.<p>
     * @param graphics The graphic context.
     * @param x1 The lower x coordinate of the rectangle.
     * @param y1 The lower y coordinate of the rectangle.
     * @param x2 The upper x coordinate of the rectangle.
     * @param y2 The upper y coordinate of the rectangle.
     * @param palette The 1D palette.
     * @param thickness The pen thickness.
     */
    public static void DrawRect(Graphics graphics, int x1, int y1, int x2, int y2, Ilt1DPalette palette, int thickness) {
        // When both halves of a relief palette use the solid style, the frame is drawn as a filled
        // bevel from their foreground colors, with no transformer.
        if (palette instanceof Relief1DPalette) {
            Relief1DPalette relief = (Relief1DPalette)palette;
            if (IltLineStyle.Solid.equals(relief.getBrightPalette().getLineStyle()) && IltLineStyle.Solid.equals(relief.getDarkPalette().getLineStyle())) {
                Color brightColor = relief.getBrightPalette().getForeground();
                Color darkColor = relief.getDarkPalette().getForeground();
                DrawReliefRect(graphics, null, x1, y1, x2, y2, Ilt2DPalette.NewSimple2DPalette(brightColor), Ilt2DPalette.NewSimple2DPalette(darkColor), thickness);
                return;
            }
        }

        if (x1 > x2) {
            int tmp = x1;
            x1 = x2;
            x2 = tmp;
        }

        if (y1 > y2) {
            int tmp = y1;
            y1 = y2;
            y2 = tmp;
        }

        // Other palettes stroke the rectangle as a four-point polygon of width thickness, offset
        // by (thickness - 1) / 2. For thickness 3 the offset is 1.0, and for thickness 1 it is 0,
        // which takes the thin path in DrawPolygon.
        DrawPolygon(graphics, new IltPolygon(new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2}, 4), palette, (thickness - 1) * 0.5F, thickness, 0);
    }

    /**
     * Turns a polyline into a closed ring that walks the points forward and then backward. A, B, C
     * becomes A, B, C, C, B, A, so the ring's middle and wrapping edges have zero length.
     */
    private static IltPolygon outlinePolygon(IltPolyline polyline) {
        int[] xpoints = polyline.xpoints;
        int[] ypoints = polyline.ypoints;
        int npoints = polyline.npoints;
        // With fewer than two points, an empty polygon is returned.
        if (npoints <= 1) {
            return new IltPolygon(new int[0], new int[0], 0);
        } else {
            int count = 2 * npoints;
            int[] xs = new int[count];
            int[] ys = new int[count];

            // the points forward, then the same points backward
            for(int i = 0; i < npoints; ++i) {
                xs[i] = xpoints[i];
                ys[i] = ypoints[i];
                xs[count - 1 - i] = xpoints[i];
                ys[count - 1 - i] = ypoints[i];
            }

            IltPolygon polygon = new IltPolygon(xs, ys, count);
            polygon.xpoints = xs;
            polygon.ypoints = ys;
            polygon.npoints = count;
            return polygon;
        }
    }

    /**
     * Builds border strips laid out to match the outlinePolygon ring: index i holds the left strip
     * of segment i, and index 2n-2-i holds its right strip reversed, which runs from point i+1
     * back to point i. Index n-1 is the end cap and index 2n-1 is the start cap. It requires the
     * strips from PolylineStrips for the same polyline.
     */
    private static IltStrip[] borderStrips(IltPolyline polyline, IltStrip[] strips, float width, float borderWidth, float offset, int endStyle) {
        int npoints = polyline.npoints;
        if (npoints <= 1) {
            return null;
        } else {
            if (endStyle == 2) {
                // End style 2 moves both caps out by half the line width. With width 6, border 2
                // and offset 0, the offset becomes 3 and the cap argument 0.5 * 2 - 3 = -2.
                offset += 0.5F * width;
            }

            IltStrip[] border = new IltStrip[2 * npoints];

            for(int i = 0; i < npoints - 1; ++i) {
                IltStrip strip = strips[i];
                border[i] = strip.getLeftStrip(borderWidth);
                border[2 * npoints - 2 - i] = strip.getRightStrip(borderWidth).reverse();
            }

            // The end cap follows the last strip's ia and ib at the last point, while the start
            // cap uses the negated vector of the first strip at point 0.
            border[npoints - 1] = IltStrip.NewStripFromVector(strips[npoints - 2].ia, strips[npoints - 2].ib, polyline.xpoints[npoints - 1], polyline.ypoints[npoints - 1], 0.5F * borderWidth - offset, borderWidth);
            border[2 * npoints - 1] = IltStrip.NewStripFromVector(-strips[0].ia, -strips[0].ib, polyline.xpoints[0], polyline.ypoints[0], 0.5F * borderWidth - offset, borderWidth);
            return border;
        }
    }

    /**
     * Draws both sides and both caps of a thick polyline as one closed ring, pairing
     * outlinePolygon with borderStrips so each strip index matches its outline edge.
     */
    public static void DrawPolylineBorder(Graphics graphics, IltPolyline polyline, IltStrip[] strips, Ilt1DPalette palette, float width, float borderWidth, float offset, int endStyle, int joinStyle) {
        IltPolygon outline = outlinePolygon(polyline);
        IltStrip[] border = borderStrips(polyline, strips, width, borderWidth, offset, endStyle);
        DrawPolygonStrips(graphics, outline, border, palette, borderWidth, joinStyle);
    }

    /**
     * Draws one side of a polygon's thick outline, taking the left or right strip of each edge.
     * The polygon's npoints must equal strips.length for the wraparound in DrawPolygonStrips to
     * line up.
     */
    public static void DrawPolygonBorder(Graphics graphics, IltPolygon polygon, IltStrip[] strips, Ilt1DPalette palette, float width, float borderWidth, boolean right, int style) {
        if (strips == null) {
            return;
        } else {
            int length = strips.length;
            IltStrip[] border = new IltStrip[length];
            int i;
            if (!right) {
                for(i = 0; i < length; ++i) {
                    border[i] = strips[i].getLeftStrip(borderWidth);
                }
            } else {
                for(i = 0; i < length; ++i) {
                    border[i] = strips[i].getRightStrip(borderWidth);
                }
            }

            DrawPolygonStrips(graphics, polygon, border, palette, borderWidth, style);
        }
    }

    /**
     * Draws the two facets of the 3D diamond {@code x1,y1 - x2,y2}
     * using two different 2D palettes.<p>
     * @param graphics The graphic context.
     * @param transformer The transformation.
     * @param x1 The lower x coordinate of the diamond's bounding box.
     * @param y1 The lower y coordinate of the diamond's bounding box.
     * @param x2 The upper x coordinate of the diamond's bounding box.
     * @param y2 The upper y coordinate of the diamond's bounding box.
     * @param brightPalette The 2D palette for the upper facet.
     * @param darkPalette The 2D palette for the lower facet.
     * @param thickness The 3D effect thickness.
     */
    public static void DrawReliefDiamond(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette brightPalette, Ilt2DPalette darkPalette, int thickness) {
        // The + is evaluated before >>, so the centre is (x1 + x2) >> 1, which floors: x1 = 0 and
        // x2 = 9 give 4. Each facet is a six-point band of depth t along one half of the outline,
        // bright on the y1 side and dark on the y2 side, meeting one pixel either side of the
        // centre row.
        int centerX = x1 + x2 >> 1;
        int centerY = y1 + y2 >> 1;
        int t = thickness;
        FillPolygon(graphics, transformer, new int[]{x1, x1 + t - 1, centerX, x2 - t, x2 - 1, centerX}, new int[]{centerY, centerY, y1 + t - 1, centerY - 1, centerY - 1, y1}, 6, brightPalette);
        FillPolygon(graphics, transformer, new int[]{x2, x2 - t + 1, centerX, x1 + t, x1 + 1, centerX}, new int[]{centerY, centerY, y2 - t + 1, centerY + 1, centerY + 1, y2}, 6, darkPalette);
    }

    /**
     * Both facets use the same palette, giving a one-colour band.
     */
    public static void DrawDiamond(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette palette, int thickness) {
        DrawReliefDiamond(graphics, transformer, x1, y1, x2, y2, palette, palette, thickness);
    }

    public static void DrawDiamond(Graphics graphics, int x1, int y1, int x2, int y2, Ilt1DPalette palette, int thickness) {
        // A solid line style is drawn as filled facets in the palette's foreground color.
        if (IltLineStyle.Solid.equals(palette.getLineStyle())) {
            DrawDiamond(graphics, null, x1, y1, x2, y2, new Ilt2DPalette(palette.getForeground()), thickness);
        } else {
            if (palette instanceof Relief1DPalette) {
                Relief1DPalette relief = (Relief1DPalette)palette;
                // A relief palette whose halves are both solid is drawn as a two-tone bevel from
                // their foreground colors.
                if (IltLineStyle.Solid.equals(relief.getBrightPalette().getLineStyle()) && IltLineStyle.Solid.equals(relief.getDarkPalette().getLineStyle())) {
                    DrawReliefDiamond(graphics, null, x1, y1, x2, y2, new Ilt2DPalette(relief.getBrightPalette().getForeground()), new Ilt2DPalette(relief.getDarkPalette().getForeground()), thickness);
                    return;
                }
            }

            int centerX = x1 + x2 >> 1;
            int centerY = y1 + y2 >> 1;
            // The vertices are ordered (x1,cy), (cx,y2), (x2,cy), (cx,y1). That order fixes which
            // side getLeftStrip returns for the border.
            IltPolygon polygon = new IltPolygon(new int[]{x1, centerX, x2, centerX}, new int[]{centerY, y2, centerY, y1}, 4);
            float invSqrt2 = 0.70710677F;
            // Widths are scaled by the factor held in invSqrt2. For thickness 3, the strip width
            // is 5 * 0.7071 ≈ 3.54 and the border is 3 * 0.7071 ≈ 2.12, using left strips and
            // style 0.
            DrawPolygonBorder(graphics, polygon, PolygonStrips(polygon, 0.0F, (2 * thickness - 1) * 0.70710677F), palette, (2 * thickness - 1) * 0.70710677F, thickness * 0.70710677F, false, 0);
        }
    }

    public static void FillDiamond(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, Ilt2DPalette palette) {
        int centerX = x1 + x2 >> 1;
        int centerY = y1 + y2 >> 1;
        // The diamond's four vertices are the midpoints of the bounding box sides, with the centre
        // floored as in DrawReliefDiamond.
        FillPolygon(graphics, transformer, new int[]{x1, centerX, x2, centerX}, new int[]{centerY, y1, centerY, y2}, 4, palette);
    }

    public static void DrawRect(Graphics graphics, IlvTransformer transformer, int x1, int y1, int x2, int y2, IltPalette palette, int thickness) {
        // 1D palettes ignore the transformer, since that overload draws in device coordinates.
        if (palette instanceof Ilt1DPalette) {
            DrawRect(graphics, x1, y1, x2, y2, (Ilt1DPalette)palette, thickness);
        } else {
            // Any palette that is neither Ilt1DPalette nor Ilt2DPalette raises an Error.
            if (!(palette instanceof Ilt2DPalette)) {
                throw new Error("IltGraphicUtil: unknown kind of IltPalette " + palette);
            }

            DrawRect(graphics, transformer, x1, y1, x2, y2, (Ilt2DPalette)palette, thickness);
        }

    }

    public static void DrawPolygon(Graphics graphics, IlvTransformer transformer, IltPolygon polygon, IltPalette palette, float offset, float width, int style) {
        if (palette instanceof Ilt1DPalette) {
            DrawPolygon(graphics, polygon, (Ilt1DPalette)palette, offset, width, style);
        } else {
            if (!(palette instanceof Ilt2DPalette)) {
                throw new Error("IltGraphicUtil: unknown kind of IltPalette " + palette);
            }

            Ilt2DPalette palette2D = (Ilt2DPalette)palette;
            // Only a solid 2D pattern is accepted. It is turned into a simple 1D palette of its
            // foreground, and any other pattern raises an Error.
            if (!IltPattern.Solid.equals(palette2D.getPattern())) {
                throw new Error("IltGraphicUtil.DrawPolygon with bi-colour Ilt2DPalette not yet implemented");
            }

            DrawPolygon(graphics, polygon, Ilt1DPalette.NewSimple1DPalette(palette2D.getForeground()), offset, width, style);
        }

    }

    /**
     * The private constructor keeps this class from being instantiated, since every member is
     * static.
     */
    private IltGraphicUtil() {
    }

    /**
     * A 1D palette with no colors of its own, whose line style forwards every segment to the
     * bright or dark palette chosen from the segment's direction. The foreground and background
     * passed to that style are ignored in favour of the chosen palette's colors.
     */
    static class Relief1DPalette extends Ilt1DPalette {
        private final Ilt1DPalette brightPalette;
        private final Ilt1DPalette darkPalette;

        public Ilt1DPalette getBrightPalette() {
            return this.brightPalette;
        }

        public Ilt1DPalette getDarkPalette() {
            return this.darkPalette;
        }

        public Relief1DPalette(Ilt1DPalette brightPalette, Ilt1DPalette darkPalette) {
            // The anonymous style reads the captured constructor parameters rather than the
            // fields, so it works even though the fields are assigned only after super returns.
            super(null, null, new IltLineStyle() {
                public double getPeriod() {
                    return 0.0D;
                }

                public int pixelColor(double position) {
                    return 0;
                }

                // Thin segments use the same direction rule as DrawReliefPolyline, so thin and
                // plain relief polylines color alike.
                public double drawLine(Graphics graphics, int x1, int y1, int x2, int y2, Color foreground, Color background, double offset) {
                    Ilt1DPalette palette;
                    if (Math.abs(x2 - x1) < Math.abs(y2 - y1)) {
                        if (y2 >= y1) {
                            palette = brightPalette;
                        } else {
                            palette = darkPalette;
                        }
                    } else if (x2 >= x1) {
                        palette = darkPalette;
                    } else {
                        palette = brightPalette;
                    }

                    return palette.getLineStyle().drawLine(graphics, x1, y1, x2, y2, palette.getForeground(), palette.getBackground(), offset);
                }

                // Thick strips are classified by the signs and magnitudes of the strip's a and b.
                // If |a| exceeds |b|, a negative a selects bright and a non-negative a selects
                // dark; otherwise a non-negative b selects dark and a negative b selects bright.
                public double drawThickLine(Graphics graphics, IltStrip strip, IltLine startLine, IltLine endLine, Color foreground, Color background, double offset) {
                    Ilt1DPalette palette;
                    if (Math.abs(strip.a) > Math.abs(strip.b)) {
                        if (strip.a < 0.0D) {
                            palette = brightPalette;
                        } else {
                            palette = darkPalette;
                        }
                    } else if (strip.b >= 0.0D) {
                        palette = darkPalette;
                    } else {
                        palette = brightPalette;
                    }

                    // The chosen palette's style draws the strip and its returned offset is passed
                    // back, so dash chaining survives the switch between palettes.
                    IlLineStyle lineStyle = palette.getLineStyle();
                    if (lineStyle instanceof IltLineStyle) {
                        return ((IltLineStyle)lineStyle).drawThickLine(graphics, strip, startLine, endLine, palette.getForeground(), palette.getBackground(), offset);
                    } else {
                        return IltLineStyle.Solid.drawThickLine(graphics, strip, startLine, endLine, palette.getForeground(), palette.getBackground(), offset);
                    }
                }
            });
            // These fields serve only getBrightPalette and getDarkPalette, which DrawRect and
            // DrawDiamond use to detect the all-solid relief case.
            this.brightPalette = brightPalette;
            this.darkPalette = darkPalette;
        }
    }
}
