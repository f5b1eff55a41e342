// Stand-in for the graphics framework's rectangle class (not available here): only the members this project calls.
package ilog.views;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle with float coordinates.
 */
public class IlvRect extends Rectangle2D.Float {
    /**
     * Creates an empty rectangle at the origin.
     */
    public IlvRect() {
        super();
    }

    /**
     * Creates a rectangle of given origin and size.
     */
    public IlvRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /**
     * Creates a copy of a rectangle.
     */
    public IlvRect(IlvRect r) {
        super(r.x, r.y, r.width, r.height);
    }

    /**
     * Sets the origin and size of the rectangle.
     */
    public final void reshape(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the origin and size of another rectangle.
     */
    public final void reshape(IlvRect r) {
        reshape(r.x, r.y, r.width, r.height);
    }

    /**
     * Moves the origin of the rectangle.
     */
    public final void move(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Translates the rectangle.
     */
    public final void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    /**
     * Grows the rectangle by the given amount on each side.
     */
    public final void expand(float d) {
        expand(d, d);
    }

    /**
     * Grows the rectangle by dx on the left and right, dy on the top and
     * bottom.
     */
    public final void expand(float dx, float dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    /** Returns the left edge rounded down. */
    public final int xFloor() {
        return (int)Math.floor(x);
    }

    /** Returns the top edge rounded down. */
    public final int yFloor() {
        return (int)Math.floor(y);
    }

    /** Returns the width between the left and right edges rounded down. */
    public final int widthFloor() {
        return (int)Math.floor(x + width) - xFloor();
    }

    /** Returns the height between the top and bottom edges rounded down. */
    public final int heightFloor() {
        return (int)Math.floor(y + height) - yFloor();
    }

    /**
     * Rounds the edges of the rectangle down to whole coordinates.
     */
    public final void floor() {
        reshape(xFloor(), yFloor(), widthFloor(), heightFloor());
    }

    /**
     * Returns true if the point lies inside or on the border of the rectangle.
     */
    public final boolean inside(float px, float py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }
}
