// Stand-in for the thin client's rectangle class (not available here): only the members this project calls.
package ilog.views.thinclient;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle with float coordinates.
 */
public class IlvRect extends Rectangle2D.Float {
    /**
     * Creates a rectangle of given origin and size.
     */
    public IlvRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
