package ilog.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

/**
 * This class provides a number of helper functions and constants
 * for drawing graphic primitives.
 */
public class IlGraphicPrim {
    /**
     * A flag that indicates that it is safe to use setClip method of
     * Graphics class.
     */
    public static boolean AllowSetClip  = true;

    /**
     * True if a single point drawn in XOR mode leaves the pixel unchanged.
     */
    protected static boolean _XOR_drawPoint_empty;

    /**
     * True if a two-pixel line drawn in XOR mode does not reach its
     * end point.
     */
    protected static boolean _XOR_drawLine_shifted;

    /**
     * True if drawRoundRect leaves gaps in the straight sides of the
     * round rectangle.
     */
    protected static boolean _drawRoundRect_hasHoles;

    /**
     * True if drawRoundRect draws the corner pixel of the bounding
     * rectangle.
     */
    protected static boolean _drawRoundRect_badShape;

    /**
     * True if fillRoundRect fills pixels outside the rounded corners.
     */
    protected static boolean _fillRoundRect_tooLarge;

    /**
     * True if the java version is java 1.1.
     */
    protected static boolean _java11;

    /**
     * Returns true if the given Graphics object is associated with the
     * X11 toolkit.
     */
    private static boolean isX11Graphics(Graphics g) {
        String clsName = g.getClass().getName();
        if (clsName.equals("sun.awt.motif.X11Graphics")) {
            return true;
        }
        if (clsName.equals("javax.swing.SwingGraphics")) {
            // see if it contains X11 graphics.
            String investigate = g.toString();
            // Matched against the wrapper's toString, which is expected to list the wrapped
            // graphics on its own line.
            if (investigate.indexOf(" sun.awt.motif.X11Graphics\n") >= 0) {
                // looks like the last link is an X11 graphics
                return true;
            }
        }

        return false;
    }

    /**
     * Draws a single point as a line with the same point as both endpoints.
     */
    public static void DrawPoint(Graphics g, int x, int y) {
        g.drawLine(x, y, x, y);
    }

   /**
     * Creates an off screen image.
     */
    public static Image CreateServerSideImage(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * The size of the image. After waiting for the image to be loaded
     * (with no timeout), this method returns its size.
     */
    public static Dimension GetSize(Image image) {
        // A negative width or height means the size is not yet known, so the image is tracked
        // until loaded.
        if (image.getWidth(null) >= 0  &&  image.getHeight(null) >= 0) {
            return new Dimension(image.getWidth(null),
                                 image.getHeight(null));
        }
        else {
            // create a helper component that will let us wait
            // for the image's size.
            // wait for image size to be known
            int trackerId;
            synchronized (IlGraphicPrim.class) {
                if (mediaTracker == null)
                    mediaTracker = new MediaTracker(new Canvas());
                // Ids are handed out under the class lock so concurrent callers never wait on
                // each other's ids.
                trackerId = nextTrackerId++;
                mediaTracker.addImage(image, trackerId);
            }
            try {
                // Waits with no timeout. An interrupt only prints, and the size check below then
                // decides.
                mediaTracker.waitForID(trackerId);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The image is removed even on interrupt so the shared tracker does not keep it.
                mediaTracker.removeImage(image);
            }
            int w = image.getWidth(null);
            int h = image.getHeight(null);
            if (w < 0  ||  h < 0)
                throw new RuntimeException("Could not get the image size.");
            else
                return new Dimension(w, h);
        }
    }

    /**
     * The grabbed image.
     */
    public static int[] GrabImage(Image image, int width, int height) {
        // Returns width*height ARGB values in row-major order, or null if interrupted.
        int[] pixels = new int[width * height];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height,
                                           pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
        return pixels;
    }

    static {
        // Draws known shapes on a 20x20 image and reads pixels back to set the rendering flags the
        // drawing helpers check. Pixel (x,y) is at pixels[x + y * WIDTH].
        int WIDTH  = 20;
        int HEIGHT = 20;
        Image image = CreateServerSideImage(WIDTH, HEIGHT);
        Graphics g = image.getGraphics();
        g.setColor(Color.black);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.white);
        // Graphics arcs are diameters, so arc 6 gives radius-3 corners. The outline covers x 1..17
        // and y 1..9.
        g.drawRoundRect(0+1, 0+1, WIDTH-4, HEIGHT/2-2, WIDTH/3, WIDTH/3);
        // The filled shape covers x 1..16 and y 10..17, because fill spans width and height pixels
        // rather than width+1.
        g.fillRoundRect(0+1, HEIGHT/2, WIDTH-4, HEIGHT/2-2, WIDTH/3, WIDTH/3);
        g.setXORMode(Color.blue);
        // In XOR mode over the black background, this draws a two-pixel line at x=19, y 8..9, and
        // the next call draws a single point at (19,11). Column 19 is past both shapes, so only
        // background is met there.
        g.drawLine(WIDTH-1, HEIGHT*2/5, WIDTH-1, HEIGHT*2/5+1);
        g.drawLine(WIDTH-1, HEIGHT/2+1, WIDTH-1, HEIGHT/2+1);
        g.dispose();
        int[] pixels = GrabImage(image, WIDTH, HEIGHT);
        // Pixel (0,0) is never drawn on, so it holds the background colour every check compares
        // against.
        int p_data_00 = pixels[0 + 0 * WIDTH];
        // Check whether a drawPoint has no effect.
        _XOR_drawPoint_empty = (pixels[(WIDTH-1) + (HEIGHT/2+1) * WIDTH]
                                == p_data_00);
        // (19,9) is the second pixel of the two-pixel line; background there means the line
        // stopped short.
        _XOR_drawLine_shifted =
            (pixels[(WIDTH-1) + (HEIGHT*2/5+1) * WIDTH] == p_data_00);
        // Check round rectangle rendering
        _drawRoundRect_hasHoles = pixels[(0+1) + (HEIGHT/5) * WIDTH]==p_data_00;
        // Also checks (1,4), which lies on the left side of the outline and should be lit. (1,1)
        // is the bounding box corner, which a radius-3 corner should leave dark.
        _drawRoundRect_badShape = pixels[(0+1) + (0+1) * WIDTH] != p_data_00;
        // (15,17) is one pixel in from the bottom-right corner of the fill, inside the rounded-off
        // area.
        _fillRoundRect_tooLarge = pixels[(WIDTH-5) + (HEIGHT-3) * WIDTH]
            != p_data_00;
        // Check for java 1.1...
        String version = System.getProperty("java.version");
        // Matches "1.1" and "1.1.x" only; "1.10" does not match.
        _java11 = (version.equals("1.1") || version.startsWith("1.1."));
    }

    private static MediaTracker mediaTracker = null;
    private static int nextTrackerId = 0;

    /**
     * Fills rectangle (use cautiously).
     */
     public static void _FillRect(Graphics g, int x1, int y1, int x2, int y2) {
        // Corners are inclusive: (2,3,5,3) fills a 4x1 rectangle. Reversed corners draw nothing.
        if (x1 <= x2  &&  y1 <= y2)
            g.fillRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    /**
     * Fills a polygon.
     */
    public static void FillPolygon(Graphics g, int[] xpoints,
                                   int[] ypoints, int npoints) {
        // Fill the polygon and also draw its outline.
        g.fillPolygon(xpoints, ypoints, npoints);
        // Drawing the outline after the fill makes the boundary pixels part of the shape, as in
        // the drawn version.
        g.drawPolygon(xpoints, ypoints, npoints);
   }

    /**
     * Draws a round rectangle
     */
    public static void DrawRoundRect(Graphics g, int x1, int y1, int x2, int y2,
                                     int arcWidth, int arcHeight) {
        if (x1 <= x2  &&  y1 <= y2) {
            // The hand-drawn path is only used off X11 graphics when the probe found the native
            // outline lighting the bounding box corner. Straight sides run between the corner
            // centres, and the corners are plotted point by point.
            if (_drawRoundRect_badShape  &&  ! isX11Graphics(g)) {
                // Draw it by hand
                // horizontal segments
                g.drawLine(x1 + arcWidth, y1,  x2 - arcWidth, y1);
                g.drawLine(x1 + arcWidth, y2,  x2 - arcWidth, y2);
                // vertical segments
                g.drawLine(x1, y1 + arcHeight, x1, y2 - arcHeight);
                g.drawLine(x2, y1 + arcHeight, x2, y2 - arcHeight);
                if (arcWidth != 1  ||  arcHeight != 1) {
                    // Draw the corners point by point.
                    final int xt = x1 + arcWidth; // x of the left corner centers
                    final int xb = x2 - arcWidth; // x of the right corner centers
                    final int yl = y1 + arcHeight; // y of the top corner centers
                    final int yr = y2 - arcHeight; // y of the bottom corner centers
                    if (arcWidth != arcHeight) {
                        // elliptic corners
                        for (int dx = arcWidth, dy = 0;; ) {
                            float nx = (float) dx / arcWidth;
                            float ny = (float) dy / arcHeight;
                            float Nx = nx / arcWidth;
                            float Ny = ny / arcHeight;
                            if (Nx <= Ny) {
                                // On the exact turning point the pixel is plotted here, since
                                // neither walk plots it before breaking.
                                if (Nx == Ny  &&
                                    (dx == (int) Math.floor((float) Math.sqrt(1 - ny*ny)
                                                            * arcWidth  + 0.5f)
                                     ||
                                     dy == (int) Math.floor((float) Math.sqrt(1 - nx*nx)
                                          * arcHeight + 0.5f))) {
                                    // a coincidence
                                    DrawPoint(g, xt - dx, yl - dy);
                                    DrawPoint(g, xb + dx, yl - dy);
                                    DrawPoint(g, xt - dx, yr + dy);
                                    DrawPoint(g, xb + dx, yr + dy);
                                }
                                // Past the turn, walks the flatter part from the top (ww=0,
                                // hh=arcHeight), stepping ww and dropping hh until it matches the
                                // rounded ellipse y. This keeps one point per column.
                                for (int ww = 0, hh = arcHeight;; ) {
                                    nx = (float) ww / arcWidth;
                                    ny = (float) hh / arcHeight;
                                    Nx = nx / arcWidth;
                                    Ny = ny / arcHeight;
                                    if (Nx < Ny) {
                                        // Nx = ww / aw^2, Ny = hh / ah^2
                                        int ty = (int)
                                            Math.floor((float) Math.sqrt(1-nx*nx)
                                                       * arcHeight + 0.5f);
                                        if (hh == ty) {
                                            // Draw 4 symetrical points
                                            DrawPoint(g, xt - ww, yl - hh);
                                            DrawPoint(g, xb + ww, yl - hh);
                                            DrawPoint(g, xt - ww, yr + hh);
                                            DrawPoint(g, xb + ww, yr + hh);
                                            ww++;
                                            continue;
                                        }
                                        hh--;
                                        continue;
                                    }
                                    else if (Nx == Ny) {
                                        int tx = (int)
                                            Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth  + 0.5f);
                                        int ty = (int)
                                            Math.floor((float) Math.sqrt(1-nx*nx)
                                                       * arcHeight + 0.5f);
                                        if (ww == tx || hh == ty) {
                                            DrawPoint(g, xt - ww, yl - hh);
                                            DrawPoint(g, xb + ww, yl - hh);
                                            DrawPoint(g, xt - ww, yr + hh);
                                            DrawPoint(g, xb + ww, yr + hh);
                                        }
                                    }
                                    break;  // we are out
                                } // loop over ww
                                break; // out of outer loop over dx
                            }
                            if (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth + 0.5f)) {
                                // Draw 4 symetrical points
                                DrawPoint(g, xt - dx, yl - dy);
                                DrawPoint(g, xb + dx, yl - dy);
                                DrawPoint(g, xt - dx, yr + dy);
                                DrawPoint(g, xb + dx, yr + dy);
                                dy++;
                            }
                            else dx--;
                        }
                    }
                    else {
                        // circular corners
                        for (int dx = arcWidth, dy = 0; ; ) {
                            float nx  = (float) dx / arcWidth;
                            float ny  = (float) dy / arcHeight;
                            float Nx  = nx / arcWidth;
                            float Ny  = ny / arcHeight;
                            if (Nx <= Ny) {
                                if (Nx == Ny  &&
                                    (dx == (int) Math.floor((float) Math.sqrt(1 - ny*ny)
                                                            * arcWidth  + 0.5f)
                                     ||
                                     dy == (int) Math.floor((float) Math.sqrt(1 - nx*nx)
                                          * arcHeight + 0.5f))) {
                                    // a coincidence
                                    DrawPoint(g, xt -  dx, yl -  dy);
                                    DrawPoint(g, xb +  dx, yl -  dy);
                                    DrawPoint(g, xt -  dx, yr +  dy);
                                    DrawPoint(g, xb +  dx, yr +  dy);
                                    DrawPoint(g, xt -  dy, yl -  dx);
                                    DrawPoint(g, xb +  dy, yl -  dx);
                                    DrawPoint(g, xt -  dy, yr +  dx);
                                    DrawPoint(g, xb +  dy, yr +  dx);
                                }
                                break;  // out of loop
                            }
                            if (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth + 0.5f)) {
                                // Draw 8 symetrical points
                                DrawPoint(g, xt -  dx, yl -  dy);
                                DrawPoint(g, xb +  dx, yl -  dy);
                                DrawPoint(g, xt -  dx, yr +  dy);
                                DrawPoint(g, xb +  dx, yr +  dy);
                                DrawPoint(g, xt -  dy, yl -  dx);
                                DrawPoint(g, xb +  dy, yl -  dx);
                                DrawPoint(g, xt -  dy, yr +  dx);
                                DrawPoint(g, xb +  dy, yr +  dx);
                                dy++;
                            }
                            else dx--;
                        } // loop over dx
                    } // ellipse
                }
                else {
                    // Draw a rectangle in the case of angle sides of one pixel.
                    DrawPoint(g, x1, y1);
                    DrawPoint(g, x2, y1);
                    DrawPoint(g, x1, y2);
                    DrawPoint(g, x2, y2);
                }
            } else {
                // Coordinates are inclusive corners and arcs are radii, so the width is x2 - x1
                // (drawRoundRect spans width+1 pixels) and the arcs are doubled into diameters.
                g.drawRoundRect(x1, y1, x2 - x1 ,y2 - y1,
                                2 * arcWidth, 2 * arcHeight);
                // The patch lines are only drawn when each straight side has at least one pixel
                // between the corner centres.
                if (_drawRoundRect_hasHoles  &&
                    x1 + arcWidth <= x2 - arcWidth  &&
                    y1 + arcHeight <= y2 - arcHeight) {
                    // Fill the gaps along the straight sides
                    g.drawLine(x1 + arcWidth,   y1,  x2 - arcWidth, y1);
                    g.drawLine(x1 + arcWidth-1, y2,  x2 - arcWidth, y2);
                    g.drawLine(x1,  y1 + arcHeight-1, x1 , y2 - arcHeight);
                    g.drawLine(x2,  y1 + arcHeight,   x2 , y2 - arcHeight);
                }
            }
        }
    }

    /**
     * Fills a round rectangle.
     */
    public static void FillRoundRect(Graphics g,
                                     int x1, int y1, int x2, int y2,
                                     int arcWidth, int arcHeight) {
        if (x1 <= x2  &&  y1 <= y2) {
            // Native fill is used on X11 or when the probe found native fill overflowing. Its x2 -
            // x1 width covers x1..x2-1 only.
            if (_fillRoundRect_tooLarge  ||  isX11Graphics(g)) {
                g.fillRoundRect(x1, y1, x2 - x1, y2 - y1,
                                2 * arcWidth, 2 * arcHeight);
            } else if (_java11) {
                // destination is not X11 graphics
                g.fillRoundRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1,
                                2 * arcWidth, 2 * arcHeight);
            } else {
                if (g.getClass().getName().equals(
                            "sun.awt.image.BufferedImageGraphics2D")) {
                    // Overfill by 2 pixels
                    g.fillRoundRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1,
                                    2 * arcWidth + 2, 2 * arcHeight + 2);
                    return ;
                }
                // Destination: not X11 nor BufferedImageGraphics2D graphics
                _FillRect(g, x1, y1 + arcHeight, x2, y2 - arcHeight);
                if (arcWidth != 1  ||  arcHeight != 1) {
                    // Fill the corners line by line.
                    final int xt = x1 + arcWidth; // x of the left corner centers
                    final int xb = x2 - arcWidth; // x of the right corner centers
                    final int yl = y1 + arcHeight; // y of the top corner centers
                    final int yr = y2 - arcHeight; // y of the bottom corner centers
                    if (arcWidth != arcHeight) {
                        // elliptic corners
                        for (int dx = arcWidth, dy = 0;; ) {
                            float nx = (float) dx / arcWidth;
                            float ny = (float) dy / arcHeight;
                            float Nx = nx / arcWidth;
                            float Ny = ny / arcHeight;
                            if (Nx <= Ny) {
                                if (Nx == Ny  &&
                                    (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                            * arcWidth + 0.5f)
                                     ||
                                     dy == (int) Math.floor((float) Math.sqrt(1-nx*nx)
                                                            * arcHeight + 0.5f))) {
                                    // a coincidence
                                    g.drawLine(xt - dx, yl - dy, xb + dx, yl - dy);
                                    g.drawLine(xt - dx, yr + dy, xb + dx, yr + dy);
                                }
                                for (int ww = 0, hh = arcHeight;; ) {
                                    nx = (float) ww / arcWidth;
                                    ny = (float) hh / arcHeight;
                                    Nx = nx / arcWidth;
                                    Ny = ny / arcHeight;
                                    if (Nx < Ny) {
                                        // Nx = ww / aw^2, Ny = hh / ah^2
                                        int ty = (int)
                                            Math.floor((float) Math.sqrt(1-nx*nx)
                                                       * arcHeight + 0.5f);
                                        if (hh == ty) {
                                            // Draw 2 symetrical lines
                                            g.drawLine(xt - ww, yl - hh, xb + ww, yl - hh);
                                            g.drawLine(xt - ww, yr + hh, xb + ww, yr + hh);
                                            ww++;
                                            continue;
                                        }
                                        hh--;
                                        continue;
                                    }
                                    else if (Nx == Ny) {
                                        int tx = (int)
                                            Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth  + 0.5f);
                                        int ty = (int)
                                            Math.floor((float) Math.sqrt(1-nx*nx)
                                                       * arcHeight + 0.5f);
                                        if (ww == tx || hh == ty) {
                                            g.drawLine(xt - ww, yl - hh, xb + ww, yl - hh);
                                            g.drawLine(xt - ww, yr + hh, xb + ww, yr + hh);
                                        }
                                    }
                                    break;  // we are out
                                } // loop over ww
                                break; // out of outer loop over dx
                            }
                            if (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth + 0.5f)) {
                                // Draw 2 symetrical lines
                                g.drawLine(xt - dx, yl - dy, xb + dx, yl - dy);
                                g.drawLine(xt - dx, yr + dy, xb + dx, yr + dy);
                                dy++;
                            }
                            else dx--;
                        } // for dx
                    }
                    else {
                        // circular corners
                        for (int dx = arcWidth, dy = 0; ; ) {
                            float nx = (float) dx / arcWidth;
                            float ny = (float) dy  / arcHeight;
                            float Nx = nx / arcWidth;
                            float Ny = ny / arcHeight;
                            if (Nx <= Ny) {
                                if (Nx == Ny  &&
                                    (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                            * arcWidth + 0.5f)
                                     ||
                                     dy == (int) Math.floor((float) Math.sqrt(1 - nx * nx)
                                                            * arcHeight + 0.5f))) {
                                    // a coincidence  (Nx == Ny)
                                    g.drawLine(xt - dx, yl - dy, xb + dx, yl - dy);
                                    g.drawLine(xt - dx, yr + dy, xb + dx, yr + dy);
                                    g.drawLine(xt - dy, yl - dx, xb + dy, yl - dx);
                                    g.drawLine(xt - dy, yr + dx, xb + dy, yr + dx);
                                }
                                break;  // out of loop over dx
                            }
                            if (dx == (int) Math.floor((float) Math.sqrt(1-ny*ny)
                                                       * arcWidth + 0.5f)) {
                                g.drawLine(xt - dx, yl - dy, xb + dx, yl - dy);
                                g.drawLine(xt - dx, yr + dy, xb + dx, yr + dy);
                                g.drawLine(xt - dy, yl - dx, xb + dy, yl - dx);
                                g.drawLine(xt - dy, yr + dx, xb + dy, yr + dx);
                                dy++;
                            }
                            else dx--;
                        } // for dx
                    } // ellipse
                }
                else {
                    // size of corners is one pixel
                    g.drawLine(x1, y1, x2, y1);
                    g.drawLine(x1, y2, x2, y2);
                } // rectilinear boundaries
            }
        }
    }

    /**
     * Returns true if the point P (x,y) is contained in the round
     * rectangle (X1,Y1,X2,Y2,aw,ah).
     */
    public static boolean InsideRoundRect(int x, int y,
                                          int X1, int Y1, int X2, int Y2,
                                          int aw, int ah) {
        int w;
        int h;
        if (x < X1  ||  x > X2  ||  y < Y1  ||  y > Y2)
            return false;
        // Inside the rectangle, max(X1 - x, x - X2) is minus the distance to the nearer vertical
        // side, so w > 0 only within aw of that side. For example, X1=0, X2=20, aw=5: x=2 gives
        // w=3, x=10 gives w=-5 (true). A zero aw therefore returns true here and never reaches the
        // divisions.
        if ((w = Math.max(X1 - x, x - X2) + aw) <= 0)
            return true;
        if ((h = Math.max(Y1 - y, y - Y2) + ah) <= 0)
            return true;
        float nx = (float) w / aw;
        float ny = (float) h / ah;
        float Nx = nx/aw;
        float Ny = ny/ah;
        // Adjust the normalized offsets depending on the part of the
        // corner the point lies in.
        if (Nx > Ny) {
            // The point's offset on the axis where the corner curve is flatter is pulled in by
            // half a pixel, and both offsets by 0.3 on the 45-degree line. With aw=ah=5 at
            // (X1,Y1): w=h=5, nx=ny=0.94, sum 1.77, so the corner pixel is outside.
            nx = (w - 0.5f) / aw;
        }
        else
        if (Nx < Ny) {
            ny = (h - 0.5f) / ah;
        } else {
            nx = (w - 0.3f) / aw;
            ny = (h - 0.3f) / ah;
        }
        if (nx*nx + ny*ny < 1.0f)
            return true;  // Within corner.
        return false;
    }

    protected IlGraphicPrim()  {}
}
