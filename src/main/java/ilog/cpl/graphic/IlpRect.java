package ilog.cpl.graphic;

import ilog.views.IlvRect;

/**
 * Defines the dimensions of a rectangle in the coordinate space.
 */
public class IlpRect extends IlvRect implements IlpPosition {
    /**
     * Default Constructor.
     */
    public IlpRect() {
        super();
    }

    /**
     * Constructs a rectangle of given origin and size.
     * @param x X-coordinate position for the rectangle.
     * @param y Y-coordinate position for the rectangle.
     * @param width Width of the rectangle.
     * @param height Height of the rectangle.
     */
    public IlpRect(float x, float y, float width, float height) {
        super(x,y,width,height);
    }

    /**
     * Copy Constructor.
     * Constructs a copy of c.
     * @param c Rectangle.
     */
    public IlpRect(IlvRect c) {
        super(c);
    }

    /**
     * Built with the copy constructor, so the copy stays an IlpRect and remains an IlpPosition.
     */
    public Object clone() {
        return new IlpRect(this);
    }
}
