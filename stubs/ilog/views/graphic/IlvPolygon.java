// Stand-in for the graphics framework's polygon graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * A closed outline through a list of points.
 */
public class IlvPolygon extends IlvPolyline {
    /**
     * Creates a polygon through copies of the given points.
     */
    public IlvPolygon(IlvPoint[] points) {
        super(points);
    }

    public void draw(Graphics g, IlvTransformer t) {
        int[][] p = pixels(t);
        Color old = g.getColor();
        g.setColor(getForeground());
        g.drawPolygon(p[0], p[1], p[0].length);
        g.setColor(old);
    }

    /**
     * Returns true if tp lies inside the polygon or on its outline.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        int n = getPointsCardinal();
        Polygon poly = new Polygon();
        for (int i = 0; i < n; i++) {
            IlvPoint q = getPointAt(i, t);
            poly.addPoint(Math.round(q.x), Math.round(q.y));
        }
        return poly.contains(tp) || super.contains(p, tp, t);
    }

    public boolean allowsPointRemoval() {
        return getPointsCardinal() > 3;
    }

    public IlvGraphic copy() {
        IlvPoint[] pts = new IlvPoint[getPointsCardinal()];
        for (int i = 0; i < pts.length; i++)
            pts[i] = getPointAt(i, null);
        IlvPolygon c = new IlvPolygon(pts);
        c.setForeground(getForeground());
        return c;
    }
}
