package ilog.util;

import java.awt.Polygon;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

/**
  * Defines a class for polygons with an integral number of coordinates.
  */
public class IlIntPolygon 
extends Polygon
implements Serializable {
    // To remove duplicate points;
    private void removeDuplicatePoints() {
        // remove duplicate point at the end of the polygon if any.
        while (npoints > 1 && 
               xpoints[npoints-1] == xpoints[0] && 
               ypoints[npoints-1] == ypoints[0])
            npoints--;

        // Remove other duplicate points.
        for (int i = 1; i < npoints; i++) {
            // From the first repeated point on, the rest goes into new arrays that keep only
            // points differing from the last one kept.
            if (xpoints[i-1] == xpoints[i] && ypoints[i-1] == ypoints[i]) {
                int[] newX = new int[npoints-1];
                int[] newY = new int[npoints-1];
                System.arraycopy(xpoints, 0, newX, 0, i);
                System.arraycopy(ypoints, 0, newY, 0, i);
                // nnpoints indexes the last kept point. For (0,0),(1,1),(1,1),(2,2) the repeat is
                // found at i=2, two points are copied, (2,2) is kept, and three points remain.
                int nnpoints = i-1;
                while (++i < npoints) {
                    if (newX[nnpoints] != xpoints[i] || 
                        newY[nnpoints] != ypoints[i]) {
                        newX[++nnpoints] = xpoints[i];
                        newY[nnpoints] = ypoints[i];
                    }
                }
                xpoints = newX;
                ypoints = newY;
                npoints = nnpoints + 1;
                // The inner loop has handled every later point, so the scan stops; the arrays are
                // replaced only when a repeat exists.
                return;
            }
        }
    }

    /** 
      * Specifies that the interior of a polygon is cleared along
      * scan lines whose crossing parity is even.
      */
    public static final int EvenOddRule = 0;

    /**
      * Specifies that the interior of the polygon is cleared 
      * if the winding number associated with the polygon at that point 
      * is non zero.
      */
    public static final int WindingRule = 1;

    /**
     * Holds EvenOddRule or WindingRule; the constructors store whatever int they are given.
     */
    public int fillRule = EvenOddRule;

    static final long serialVersionUID = -8143436303946546714L;

    /**
      * This class represents an horizontal line. 
      * x1 and x2 are the leftmost and rightmost coordinates. 
      * Both bounds are drawn.
      */
    public static class HorizontalInterval {
        /**
          * The x-coordinate of the left bound point.
          */
        public int x1;
        /**
          * The x-coordinate of the right bound point.
          */
        public int x2;

        /**
          * Constructs a horizontal interval line. 
          */
        public HorizontalInterval() {}

        /**
          * Constructs an horizontal interval line.
          * @param x1 the x-coordinate of the left bound point.
          * @param x2 the x-coordinate of the right bound point.
          */
        public HorizontalInterval(int x1, int x2) {
            this.x1 = x1;
            this.x2 = x2;
        }
    }

    /**
      * Creates a polygon from the given points.
      */
    public IlIntPolygon(int[]xpts, int[]ypts, int np) {
        super(xpts, ypts, np);
        // Runs after the superclass has stored the points, so npoints may end smaller than np.
        removeDuplicatePoints();
    }

    /**
      * Creates a polygon from the given points with the given fill rule.
      */
    public IlIntPolygon(int[]xpts, int[]ypts, int np, int fillRule) {
        super(xpts, ypts, np);
        this.fillRule = fillRule;
        removeDuplicatePoints();
    }

    /**
     * Only fillRule is written here; the version byte comes first and must match what readObject
     * expects.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
        out.writeByte(1);       // VERSION 1
        out.writeInt(fillRule);
    }

    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version == 1) {
            fillRule = in.readInt();
        } else {
            // Any version other than 1 is rejected rather than read.
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    /**
      * Returns the polygon to use to fill the shape of this IlIntPolygon 
      * object.
      *
      * @return The polygon to use to fill the shape of this IlIntPolygon.
      */
    public Polygon getFillingPolygon() {
        // Returns this polygon itself, not a separate copy.
        return this;
    }

    /**
      * Returns an enumerator on the list of HorizontalInterval lines at 
      * the horizontal line of equation y = y.
      * This implementation returns an empty enumeration.
      * @param y the y-coordinate of the horizontal line you seek.
      * @return an enumerator on the list of HorizontalInterval lines at y = y.
      */
    public Enumeration horizontalLineIntersection(int y) {
        return IlEmptyEnumerator.Empty;
    }

    /**
     * Every point is followed by "-", the last included: the class name, then "[(0,0)-(1,1)-]".
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("[");
        for (int i=0; i<npoints; i++) {
            buf.append("(");
            buf.append(xpoints[i]);
            buf.append(",");
            buf.append(ypoints[i]);
            buf.append(")");
            buf.append("-");
        }
        buf.append("]");
        return buf.toString();
    }
}
