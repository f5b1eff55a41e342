// Stand-in for the graphics framework's filled rectangle graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A rectangle filled with its drawing color.
 */
public class IlvFilledRectangle extends IlvRectangle {
    /**
     * Creates a filled rectangle of the given rectangle.
     */
    public IlvFilledRectangle(IlvRect rect) {
        super(rect);
    }

    public void draw(Graphics g, IlvTransformer t) {
        java.awt.Rectangle r = pixels(t);
        Color old = g.getColor();
        g.setColor(getForeground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(old);
    }

    public IlvGraphic copy() {
        IlvFilledRectangle r = new IlvFilledRectangle(drawrect);
        r.setForeground(getForeground());
        return r;
    }
}
