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
     * Creates a rectangle of given origin and size.
     */
    public IlvRect(double x, double y, double width, double height) {
        super((float)x, (float)y, (float)width, (float)height);
    }

    /**
     * Creates a copy of a rectangle.
     */
    public IlvRect(IlvRect r) {
        super(r.x, r.y, r.width, r.height);
    }

    /**
     * Creates the smallest rectangle holding two points.
     */
    public IlvRect(IlvPoint p1, IlvPoint p2) {
        super(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y),
              Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y));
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
     * Changes the size of the rectangle.
     */
    public final void resize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Grows the rectangle by the given amount on each side.
     */
    public final void expand(float d) {
        x -= d;
        y -= d;
        width += 2 * d;
        height += 2 * d;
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

    /**
     * Grows the rectangle to hold the given point.
     */
    public final void add(float px, float py) {
        float x2 = Math.max(x + width, px);
        float y2 = Math.max(y + height, py);
        x = Math.min(x, px);
        y = Math.min(y, py);
        width = x2 - x;
        height = y2 - y;
    }

    /**
     * Grows the rectangle to hold the given point.
     */
    public final void add(IlvPoint p) {
        add(p.x, p.y);
    }

    /**
     * Grows the rectangle to hold another one.
     */
    public final void add(IlvRect r) {
        add(r.x, r.y);
        add(r.x + r.width, r.y + r.height);
    }

    /**
     * Returns true if the point lies inside or on the border of the rectangle.
     */
    public final boolean contains(IlvPoint p) {
        return p.x >= x && p.x <= x + width && p.y >= y && p.y <= y + height;
    }

    /**
     * Returns true if the other rectangle lies within this one.
     */
    public final boolean contains(IlvRect r) {
        return r.x >= x && r.y >= y && r.x + r.width <= x + width
            && r.y + r.height <= y + height;
    }

    /**
     * Returns true if the two rectangles overlap or touch.
     */
    public final boolean intersects(IlvRect r) {
        return r.x <= x + width && x <= r.x + r.width
            && r.y <= y + height && y <= r.y + r.height;
    }

    /**
     * Reduces the rectangle to its intersection with another one.
     */
    public final void intersection(IlvRect r) {
        float x1 = Math.max(x, r.x);
        float y1 = Math.max(y, r.y);
        float x2 = Math.min(x + width, r.x + r.width);
        float y2 = Math.min(y + height, r.y + r.height);
        reshape(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
    }

    /**
     * Returns true if both rectangles have the same origin and size.
     */
    public final boolean equals(IlvRect r) {
        return r != null && r.x == x && r.y == y && r.width == width
            && r.height == height;
    }
}
