/*
 * Software raster surface that draws into an int array of ARGB pixels, one per point, stored row
 * by row with index y * width + x. Only drawLine, fillRect and drawMask draw anything; every other
 * drawing or state operation of Graphics throws through notImplemented. drawLine breaks sloped
 * lines into horizontal or vertical runs and calls itself for each run. fillRect paints its top
 * row with drawLine and copies that row down, so line and rectangle clipping all happen in the two
 * axis-aligned branches of drawLine. createImage and toString read the same array afterwards.
 */
package ilog.tgo.grprim;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.text.AttributedCharacterIterator;

public class IltArrayGraphics extends Graphics
{
    private static Toolkit toolkit = Toolkit.getDefaultToolkit();
    /**
     * Holds width * height entries, allocated zeroed by the constructor, so every pixel starts
     * fully transparent; no method resizes it.
     */
    private int[] pixels = null;
    private int width = 0;
    private int height = 0;
    /**
     * Current paint value as a packed ARGB int, written unchanged into pixels; it starts as opaque
     * white.
     */
    private int color = 0xFFFFFFFF;
    

    public IltArrayGraphics(int w, int h)
    {
	pixels = new int[w * h];
	width = w;
	height = h;
    }

    /**
     * Wraps the live pixel array with a scan size of width, so each row starts width entries after
     * the previous one; MemoryImageSource reads these ints through the default ARGB color model.
     */
    public Image createImage()
    {
	MemoryImageSource mis = new MemoryImageSource(width, height, 
						      pixels, 0, width);
	return toolkit.createImage(mis);
    }

    public String toString()
    {
	String str = "";
	str += getClass().getName() + '@' + 
	    Integer.toHexString(hashCode()) + "  width: " + 
	    width + ", height: " + height;
	str += ToString(pixels, width, height);
	return str;
    }

    /**
     * Renders pixels as text, one line per row: a pixel without a fully opaque alpha byte prints
     * as a space, an opaque pixel whose low (blue) byte equals the smallest blue value among all
     * opaque pixels prints as '#', and any other opaque pixel prints as '.'. For example,
     * 0xFF000010, 0xFF000080 and 0 print as "#. ".
     */
    public static String ToString(int[] pixels, int width, int height)
    {
	// If no pixel is opaque, min stays Integer.MAX_VALUE and no '#' can appear.
	int min = Integer.MAX_VALUE;
	for (int i = 0; i < pixels.length; i++) {
	    if ((pixels[i] & 0xFF000000) == 0xFF000000) {
		if (min > (pixels[i] & 0x000000FF)) {
		    min = pixels[i] & 0x000000FF;
		}
	    }
	}
	String str = "";
	for (int i = 0; i < height; i++) {
	    str += "\n";
	    for (int j = 0; j < width; j++) {
		int p = pixels[j + i * width];
		if ((p & 0xFF000000) != 0xFF000000) {
		    str += " ";
		} else {
		    if ((p & 0x000000FF) == min) {
			str += "#";
		    } else {
			str += ".";
		    }
		}
	    }
	}
	return str;
    }

    /**
     * Paints the current color wherever the mask bit is true and leaves other pixels as they are;
     * if the mask size differs from the surface, both sizes are printed and notImplemented throws
     * before any pixel changes.
     */
    public void drawMask(IltMask mask)
    {
	if (width != mask.getWidth() || height != mask.getHeight()) {
	    System.out.println("Graphics width: " + width + "\tMask width: " + 
			       mask.getWidth());
	    System.out.println("Graphics height: " + height + "\tMask height: " + 
			       mask.getHeight());
	    notImplemented();
	}
	boolean[] bits = mask.getData();
	// The loop runs to pixels.length, so the array from mask.getData() must be at least that long; a
	// true entry at i paints pixels[i].
	for (int i = 0; i < pixels.length; i++) {
	    if (bits[i]) {
		pixels[i] = color;
	    }
	}
    }

    /**
     * Every unsupported operation calls this, so those methods end in a RuntimeException and their
     * return statements are never reached.
     */
    private static void notImplemented()
    {
	throw new RuntimeException("Not implemented");
    }

    public Graphics create()
    {
	notImplemented();
	return null;
    }

    public void translate(int x, int y)
    {
	notImplemented();
    }

    public Color getColor() {
	return new Color(color);
    }

    /**
     * A null color is stored as 0, a fully transparent pixel value, instead of throwing; any other
     * color is stored as its getRGB value, alpha included.
     */
    public void setColor(Color c) {
	if (c == null) {
	    color = 0x00000000;
	} else {
	    color = c.getRGB();
	}
    }

    public void setPaintMode()
    {
	notImplemented();
    }

    public void setXORMode(Color c1)
    {
	notImplemented();
    }

    public Font getFont()
    {
	notImplemented();
	return null;
    }

    public void setFont(Font font)
    {
	notImplemented();
    }

    /**
     * Goes through getFont, which throws, so this overload never returns either.
     */
    public FontMetrics getFontMetrics()
    {
	return getFontMetrics(getFont());
    }

    public FontMetrics getFontMetrics(Font f)
    {
	notImplemented();
	return null;
    }

    /**
     * setClip and clipRect throw, so the clip is always the whole surface.
     */
    public Rectangle getClipBounds()
    {
	return new Rectangle(0, 0, width, height);
    }

    public void clipRect(int x, int y, int width, int height)
    {
	notImplemented();
    }

    public void setClip(int x, int y, int width, int height)
    {
	notImplemented();
    }

    public Shape getClip()
    {
	notImplemented();
	return null;
    }

    public void setClip(Shape clip)
    {
	notImplemented();
    }

    public void copyArea(int x, int y, int width, int height, 
			 int dx, int dy)
    {
	notImplemented();
    }

    /**
     * Clips to the surface and writes color into every covered pixel, endpoints included.
     * Horizontal and vertical lines are filled directly. Any other line is walked with an integer
     * error term and emitted as axis-aligned runs through recursive calls, which clip the run's
     * fixed coordinate.
     */
    public void drawLine(int x1, int y1, int x2, int y2)
    {
	// After ordering and clamping the endpoints, x1 > x2 means the span lies wholly left or right
	// of the surface, and nothing is written.
	if (y1 == y2) {
	    if (y1 < 0 || y1 >= height) return;
	    if (x1 > x2) {
		int tmp = x1; x1 = x2; x2  = tmp;
	    }
	    if (x1 < 0) { x1 = 0;}
	    if (x2 >= width) x2 = width - 1;
	    if (x1 == x2) {
		pixels[y1 * width + x1] = color;
		return;
	    }
	    if (x1 < x2) {
		int first = y1 * width + x1;
		// first - x1 + x2 is the index of (x2, y1) in the same row.
		int last  = first - x1 + x2;		
		for (int i = first; i <= last; i++)
		    pixels[i] = color;
	    }
	    return;
	}
	// Vertical lines clip the same way in y; the loop steps one row per iteration by adding width,
	// and a clamped y1 above y2 leaves first past last so nothing is written.
	if (x1 == x2) {
	    if (x1 < 0 || x1 >= width) return;
	    if (y1 > y2) {
		int tmp = y1; y1 = y2; y2  = tmp;
	    }
	    if (y1 < 0) { y1 = 0;}
	    if (y2 >= height) y2 = height - 1;	
	    int first = y1 * width + x1;
	    int last  = y2 * width + x1;		
	    for (int i = first; i <= last; i += width)
		pixels[i] = color;
	    return;
	}
	// |dy| <= |dx|
	if (Math.abs(y2 - y1) <= Math.abs(x2 - x1)) {
	    // clipping
	    int _y1 = Math.min(x1, x2);
	    // _y1 and _y2 hold the line's x range clamped to the surface columns; an empty range means
	    // the whole line is off to one side.
	    if (_y1 < 0) { _y1 = 0;};
	    int _y2 = Math.max(x1, x2);
	    if (_y2 >= width) {_y2 = width - 1;};
	    if (_y1 > _y2) return;

	    // relocation
	    int dl = Math.abs(x2 - x1);
	    int dh = Math.abs(y2 - y1);
	    int dX = (x2 >= x1 ? 1 : -1);
	    int dY = (y2 >= y1 ? 1 : -1);
	    // last is the clamped column where the walk stops, at the far end in the direction of
	    // travel dX.
	    int last = (x2 >= x1 ? _y2 : _y1);

	    int error2 = 2*dl;
	    int error1 = 2*dh;

	    int px = x1;
	    int py = y1;
	    int start = 0;
	    boolean on = false;
	    // With dY = 1 the term ((dY - 1) >> 1) is 0 and error starts at -dl; with dY = -1 it is
	    // -1, so on upward lines a tie at exactly 0 steps y one pixel later. Example (0,0) to
	    // (4,2): dl = 4, dh = 2, error starts at -4, and the walk writes runs (0,0), (1,1)-(2,1)
	    // and (3,2)-(4,2).
	    int error = -dl + ((dY - 1) >> 1);
	    while (true) {
		// The walk starts at x1 even when x1 is off the surface, which keeps py exact; a run opens
		// only once px enters the clamped column range.
		if (px >= _y1 && px <= _y2 && on == false) {
		    on    = true;
		    start = px;
		}
		if (px == last) break;
		error += error1;
		if (error >= 0) {
		    // Before py moves, the run on the current row, ending at px, is flushed as a
		    // horizontal line; that call drops rows outside the surface.
		    if (on) {
			drawLine(start, py, px, py);
			on = false;
		    }
		    error -= error2;
		    py += dY;
		} 
		px += dX;
	    }
	    // Flushes the last run, which ends at the column last.
	    if (on) {
		drawLine(start, py, px, py);
	    }
	} else {
	    // clipping
	    int _x1 = Math.min(y1, y2);
	    // _x1 and _x2 hold the line's y range clamped to the surface rows; this steep branch
	    // mirrors the shallow one with x and y swapped and emits vertical runs.
	    if (_x1 < 0) { _x1 = 0;};
	    int _x2 = Math.max(y1, y2);
	    if (_x2 >= height) {_x2 = height - 1;};
	    if (_x1 > _x2) return;

	    // relocation
	    int dl = Math.abs(x2 - x1);
	    int dh = Math.abs(y2 - y1);
	    int dX = (x2 >= x1 ? 1 : -1);
	    int dY = (y2 >= y1 ? 1 : -1);
	    int last = (y2 >= y1 ? _x2 : _x1);

	    int error2 = 2*dl;
	    int error1 = 2*dh;

	    int px = x1;
	    int py = y1;
	    int start = 0;
	    boolean on = false;
	    // Same tie bias as the shallow branch, taken from dX: error starts at -dh when moving
	    // right and at -dh - 1 when moving left.
	    int error = -dh + ((dX - 1) >> 1);
	    while (true) {
		if (py >= _x1 && py <= _x2 && on == false) {
		    on    = true;
		    start = py;
		}
		if (py == last) break;
		error += error2;
		if (error >= 0) {
		    if (on) {
			drawLine(px, start, px, py);
			on = false;
		    }
		    error -= error1;
		    px += dX;
		}
		py += dY;
	    }
	    if (on) {
		drawLine(px, start, px, py);
	    }
	}
    }

    /**
     * The width and height parameters shadow the fields, hence this.width below. Example on a
     * 10-wide surface: fillRect(2, 1, 3, 2) gives minX 2, maxX 4, minY 1 and maxY 2, paints
     * indices 12 to 14, then copies those 3 entries to 22 to 24.
     */
    public void fillRect(int x, int y, int width, int height)
    {
	int wa = 0;
	int ha = 0;
	// clipping
	int minX = Math.max(x,wa);
	int maxX = Math.min(x+width-1,wa+this.width-1);
	int minY = Math.max(y,ha);
	int maxY = Math.min(y+height-1,ha+this.height-1);

	// nothing left to fill after clipping
	if (minX > maxX || minY > maxY) {
	    return;
	}

	// A result one pixel wide or one pixel tall is a plain line, so drawLine handles it alone;
	// zero or negative sizes have already returned above.
	if (minX == maxX || minY == maxY) {
	    drawLine(minX, minY, maxX, maxY);
	    return;
	}

	drawLine(minX, minY, maxX, minY);

	int first = minY * this.width + minX;
	int last  = maxY * this.width + minX;
	int delta = maxX - minX + 1;
	for (int i = first + this.width; i <= last; i += this.width)
	    System.arraycopy(pixels, first, pixels, i, delta);
    }

    public void clearRect(int x, int y, int width, int height)
    {
	notImplemented();
    }

    public void drawRoundRect(int x, int y, int width, int height,
			      int arcWidth, int arcHeight)
    {
	notImplemented();
    }

    public void fillRoundRect(int x, int y, int width, int height,
			      int arcWidth, int arcHeight)
    {
	notImplemented();
    }

    public void drawOval(int x, int y, int width, int height)
    {
	notImplemented();
    }

    public void fillOval(int x, int y, int width, int height)
    {
	notImplemented();
    }

    public void drawArc(int x, int y, int width, int height,
			int startAngle, int arcAngle)
    {
	notImplemented();
    }

    public void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle)
    {
	notImplemented();
    }

    public void drawPolyline(int xPoints[], int yPoints[],int nPoints)
    {
	notImplemented();
    }

    public void drawPolygon(int xPoints[], int yPoints[],int nPoints)
    {
	notImplemented();
    }

    public void fillPolygon(int xPoints[], int yPoints[],int nPoints)
    {
	notImplemented();
    }
    
    public void drawString(String str, int x, int y)
    {
	notImplemented();
    }
    
    public void drawString(AttributedCharacterIterator iterator, 
			   int x, int y)
    {
	notImplemented();
    }
    
    public boolean drawImage(Image img, int x, int y, 
			     ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
			     ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, 
			     ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, 
			     Color bgcolor, ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			     int sx1, int sy1, int sx2, int sy2, 
			     ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			     int sx1, int sy1, int sx2, int sy2,
			     Color bgcolor, ImageObserver observer)
    {
	notImplemented();
	return true;
    }

    /**
     * The surface holds no resources, so there is nothing to release.
     */
    public void dispose()
    {
    }

}
