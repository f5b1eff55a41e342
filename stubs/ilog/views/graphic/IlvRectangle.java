// Stand-in for the graphics framework's rectangle graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The outline of a rectangle.
 */
public class IlvRectangle extends IlvGraphic {
    /** The rectangle, in manager coordinates. */
    protected IlvRect drawrect;
    private Color foreground = Color.black;

    /**
     * Creates a rectangle graphic of the given rectangle.
     */
    public IlvRectangle(IlvRect rect) {
        drawrect = new IlvRect(rect);
    }

    /** Returns the drawing color. */
    public Color getForeground() {
        return foreground;
    }

    /** Sets the drawing color. */
    public void setForeground(Color c) {
        foreground = c;
    }

    /** Returns the rectangle through t, rounded to whole pixels. */
    protected java.awt.Rectangle pixels(IlvTransformer t) {
        IlvRect r = boundingBox(t);
        int x = Math.round(r.x), y = Math.round(r.y);
        return new java.awt.Rectangle(x, y, Math.round(r.x + r.width) - x,
                                      Math.round(r.y + r.height) - y);
    }

    public void draw(Graphics g, IlvTransformer t) {
        java.awt.Rectangle r = pixels(t);
        Color old = g.getColor();
        g.setColor(foreground);
        g.drawRect(r.x, r.y, r.width, r.height);
        g.setColor(old);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = new IlvRect(drawrect);
        if (t != null)
            t.apply(r);
        return r;
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public IlvGraphic copy() {
        IlvRectangle r = new IlvRectangle(drawrect);
        r.foreground = foreground;
        return r;
    }
}
