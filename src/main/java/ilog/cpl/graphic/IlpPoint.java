package ilog.cpl.graphic;

import ilog.views.IlvPoint;

import java.util.StringTokenizer;

/**
 * CPL-specific class that holds two float coordinates defining a mathematical point.
 */
public class IlpPoint extends IlvPoint implements IlpPosition {
    /**
     * Default constructor.
     */
    public IlpPoint() {
        super();
    }

    /**
     * Constructs and initializes a point with the specified coordinates.
     * @param x x coordinate to set for the new point
     * @param y y coordinate to set for the new point
     */
    public IlpPoint(float x, float y) {
        super(x,y);
    }

    /**
     * Constructs and initializes a point with the same location as the specified point.
     * @param p point from which to copy coordinates
     */
    public IlpPoint(IlvPoint p) {
        super(p);
    }

    /**
     * Constructs and initializes a point from a String representation.
     * The string must contain the two coordinates separated by a comma.
     * @param arg String representation of a point
     * @exception IllegalArgumentException If the argument cannot be parsed as a point
     */
    public IlpPoint(String arg) throws IllegalArgumentException {
        try {
            StringTokenizer tokenizer = new StringTokenizer(arg, ",");
	    float x=0;
	    float y=0;
            // More than one comma is rejected. For example "1,2,3" fails, while "3.5,-2" gives
            // (3.5, -2).
            if (arg.indexOf(",") != arg.lastIndexOf(",")) {
                throw new IllegalArgumentException("The string "+ arg +" cannot be parsed as a point");
            }
            // A missing second token, non-numeric text or a null argument all throw inside this
            // try and are reported as IllegalArgumentException. parseFloat trims spaces, so "1, 2"
            // is accepted.
            move(java.lang.Float.parseFloat(tokenizer.nextToken()),java.lang.Float.parseFloat(tokenizer.nextToken()));
        } catch (Exception e) {
            throw new IllegalArgumentException("The string "+ arg +" cannot be parsed as a point");
        }
    }

    /**
     * 
     * Constructs a new <code>IlpPoint</code> from a <code>String</code> representation of a point.
     * 
     * The <code>String</code> representation of a point is a string in the following form : "x,y". 
     * The two coordinates must be separated by a single comma.
     * 
     * @param s The string representation of a point
     * @return A point parsed with the argument string
     * @exception IllegalArgumentException if the argument cannot be parsed into a point
     */
    public static Object valueOf(String s) throws IllegalArgumentException {
	return new IlpPoint(s);
    }

    /**
     * Subclasses that do not override this get a plain IlpPoint back.
     */
    public Object clone() {
        return new IlpPoint(this);
    }

    /**
     * @return whether an object is equal to this point.
     * The other object must be an IlvPoint, and either both or neither
     * of the two points must be an IlpRelativePoint.
     * Thus, an IlpPoint cannot be equal to an IlpRelativePoint which has the
     * same coordinates.
     */
    public boolean equals(Object o) {
        if (o instanceof IlvPoint) {
            // A point and an IlpRelativePoint with the same coordinates are never equal. Only
            // same-kind pairs compare their coordinates.
            if ((this instanceof IlpRelativePoint) == (o instanceof IlpRelativePoint)) {
                return super.equals(o);
            }
        }
        return false;
    }
}
