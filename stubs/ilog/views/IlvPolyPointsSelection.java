// Stand-in for the graphics framework's selection of a poly-points graphic (not available here): only the members this project calls.
package ilog.views;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A selection with one handle on each point of the object.
 */
public class IlvPolyPointsSelection extends IlvHandlesSelection {
    private boolean closed;

    /**
     * Creates the selection of object, which must be a graphic.
     */
    public IlvPolyPointsSelection(IlvPolyPointsInterface object) {
        super((IlvGraphic)object);
    }

    /**
     * Sets whether the last point is joined back to the first.
     */
    public void setClosedMode(boolean closed) {
        this.closed = closed;
    }

    private IlvPolyPointsInterface points() {
        return (IlvPolyPointsInterface)getObject();
    }

    public int getHandlesCount() {
        return points().getPointsCardinal();
    }

    public IlvPoint getHandle(int index, IlvTransformer t) {
        return points().getPointAt(index, t);
    }

    /**
     * Draws the lines between the points and the handles.
     */
    public void draw(Graphics g, IlvTransformer t) {
        int n = getHandlesCount();
        Color old = g.getColor();
        g.setColor(Color.black);
        for (int i = 0; i + 1 < n || (closed && i < n && n > 2); i++) {
            IlvPoint a = getHandle(i, t), b = getHandle((i + 1) % n, t);
            g.drawLine(Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y));
        }
        g.setColor(old);
        super.draw(g, t);
    }
}
