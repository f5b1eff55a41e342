// Stand-in for the graphics framework's selection with handles (not available here): only the members this project calls.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A selection drawn as small square handles.
 */
public abstract class IlvHandlesSelection extends IlvSelection {
    private float handlesSize = 3;

    /**
     * Creates the selection of object.
     */
    public IlvHandlesSelection(IlvGraphic object) {
        super(object);
    }

    /**
     * Sets the half width of the handles.
     */
    public void setHandlesSize(float size) {
        handlesSize = size;
    }

    /**
     * Returns the number of handles.
     */
    public abstract int getHandlesCount();

    /**
     * Returns the center of a handle through t.
     */
    public abstract IlvPoint getHandle(int index, IlvTransformer t);

    /**
     * Returns the index of the handle that holds tp, seen through t, or -1.
     */
    public int getHandleAt(IlvPoint tp, IlvTransformer t) {
        for (int i = getHandlesCount() - 1; i >= 0; i--) {
            IlvPoint h = getHandle(i, t);
            if (Math.abs(h.x - tp.x) <= handlesSize && Math.abs(h.y - tp.y) <= handlesSize)
                return i;
        }
        return -1;
    }

    /**
     * Draws the handles.
     */
    public void draw(Graphics g, IlvTransformer t) {
        Color old = g.getColor();
        g.setColor(Color.black);
        int s = Math.max(1, Math.round(handlesSize));
        for (int i = 0; i < getHandlesCount(); i++) {
            IlvPoint h = getHandle(i, t);
            g.fillRect(Math.round(h.x) - s, Math.round(h.y) - s, 2 * s, 2 * s);
        }
        g.setColor(old);
    }

    /**
     * Returns the box of the handles through t.
     */
    public IlvRect boundingBox(IlvTransformer t) {
        IlvRect r = super.boundingBox(t);
        for (int i = 0; i < getHandlesCount(); i++)
            r.add(getHandle(i, t));
        r.expand(handlesSize);
        return r;
    }

    /**
     * Returns true if tp lies on a handle.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        return getHandleAt(tp, t) >= 0;
    }
}
