// Stand-in for the graphics framework's rectangle selection (not available here): only the members this project calls.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A selection drawn as the outline of the object's bounding box with eight
 * handles: the corners from the top left clockwise, then the side middles
 * from the top clockwise.
 */
public class IlvDrawSelection extends IlvHandlesSelection {
    /**
     * Creates the selection of object.
     */
    public IlvDrawSelection(IlvGraphic object) {
        super(object);
    }

    public int getHandlesCount() {
        return 8;
    }

    public IlvPoint getHandle(int index, IlvTransformer t) {
        IlvRect r = getObject().boundingBox(t);
        float x2 = r.x + r.width, y2 = r.y + r.height;
        float cx = r.x + r.width / 2, cy = r.y + r.height / 2;
        switch (index) {
        case 0: return new IlvPoint(r.x, r.y);
        case 1: return new IlvPoint(x2, r.y);
        case 2: return new IlvPoint(x2, y2);
        case 3: return new IlvPoint(r.x, y2);
        case 4: return new IlvPoint(cx, r.y);
        case 5: return new IlvPoint(x2, cy);
        case 6: return new IlvPoint(cx, y2);
        default: return new IlvPoint(r.x, cy);
        }
    }

    /**
     * Draws the outline of the box and the handles.
     */
    public void draw(Graphics g, IlvTransformer t) {
        IlvRect r = getObject().boundingBox(t);
        Color old = g.getColor();
        g.setColor(Color.black);
        g.drawRect(Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height));
        g.setColor(old);
        super.draw(g, t);
    }
}
