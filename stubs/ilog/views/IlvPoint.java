// Stand-in for the graphics framework's point class (not available here): only the members this project calls.
package ilog.views;

import java.awt.geom.Point2D;

/**
 * A point with float coordinates.
 */
public class IlvPoint extends Point2D.Float {
    /**
     * Creates a point at the origin.
     */
    public IlvPoint() {
        super();
    }

    /**
     * Creates a point at the given coordinates.
     */
    public IlvPoint(float x, float y) {
        super(x, y);
    }

    /**
     * Creates a copy of a point.
     */
    public IlvPoint(IlvPoint p) {
        super(p.x, p.y);
    }

    /**
     * Moves the point to the given coordinates.
     */
    public final void move(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the x coordinate rounded down.
     */
    public final int xFloor() {
        return (int)Math.floor(x);
    }

    /**
     * Returns the y coordinate rounded down.
     */
    public final int yFloor() {
        return (int)Math.floor(y);
    }

}
