// Stand-in for the graphics framework's region class (not available here): only the members this project calls.
package ilog.views;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An area made of rectangles.
 */
public class IlvRegion {
    private Vector rects = new Vector();

    /**
     * Creates an empty region.
     */
    public IlvRegion() {
    }

    /**
     * Adds a copy of a rectangle to the region.
     */
    public void add(IlvRect r) {
        if (r != null)
            rects.addElement(new IlvRect(r));
    }

    /**
     * Makes the region empty.
     */
    public void empty() {
        rects.removeAllElements();
    }

    /**
     * Enumerates the rectangles of the region.
     */
    public Enumeration elements() {
        return rects.elements();
    }

    /**
     * Returns the smallest rectangle that holds the region.
     */
    public IlvRect boundingBox() {
        IlvRect b = null;
        for (int i = 0; i < rects.size(); i++) {
            if (b == null)
                b = new IlvRect((IlvRect)rects.elementAt(i));
            else
                b.add((IlvRect)rects.elementAt(i));
        }
        return b == null ? new IlvRect() : b;
    }
}
