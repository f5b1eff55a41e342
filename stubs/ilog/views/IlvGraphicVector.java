// Stand-in for the graphics framework's vector of graphics (not available here): only the members this project calls.
package ilog.views;

import java.util.Vector;

/**
 * A growable list of graphic objects.
 */
public class IlvGraphicVector {
    private Vector v;

    /**
     * Creates an empty vector.
     */
    public IlvGraphicVector() {
        v = new Vector();
    }

    /**
     * Creates an empty vector of the given initial capacity.
     */
    public IlvGraphicVector(int capacity) {
        v = new Vector(capacity);
    }

    /**
     * Appends an object.
     */
    public void addElement(IlvGraphic obj) {
        v.addElement(obj);
    }

    /**
     * Removes every object.
     */
    public void removeAllElements() {
        v.removeAllElements();
    }

    /**
     * Enumerates the objects in order.
     */
    public IlvGraphicEnumeration elements() {
        return new Enum(v.toArray());
    }

    static class Enum implements IlvGraphicEnumeration {
        private final Object[] items;
        private int next;

        Enum(Object[] items) {
            this.items = items;
        }

        public boolean hasMoreElements() {
            return next < items.length;
        }

        public IlvGraphic nextElement() {
            if (next >= items.length)
                throw new java.util.NoSuchElementException();
            return (IlvGraphic)items[next++];
        }
    }
}
