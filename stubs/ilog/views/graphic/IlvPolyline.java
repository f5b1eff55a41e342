// Stand-in for the graphics framework's polyline graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;

/**
 * Lines joining a list of points.
 */
public class IlvPolyline extends IlvGraphic implements IlvPolyPointsInterface {
    private IlvPoint[] points;
    private Color foreground = Color.black;

    /**
     * Creates a polyline through copies of the given points.
     */
    public IlvPolyline(IlvPoint[] points) {
        this.points = new IlvPoint[points.length];
        for (int i = 0; i < points.length; i++)
            this.points[i] = new IlvPoint(points[i]);
    }

    /** Returns the drawing color. */
    public Color getForeground() {
        return foreground;
    }

    /** Sets the drawing color. */
    public void setForeground(Color c) {
        foreground = c;
    }

    /** Returns the points through t. */
    protected int[][] pixels(IlvTransformer t) {
        int[][] r = new int[2][points.length];
        for (int i = 0; i < points.length; i++) {
            IlvPoint p = getPointAt(i, t);
            r[0][i] = Math.round(p.x);
            r[1][i] = Math.round(p.y);
        }
        return r;
    }

    public void draw(Graphics g, IlvTransformer t) {
        int[][] p = pixels(t);
        Color old = g.getColor();
        g.setColor(foreground);
        g.drawPolyline(p[0], p[1], points.length);
        g.setColor(old);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvPoint p = getPointAt(0, t);
        IlvRect r = new IlvRect(p.x, p.y, 0, 0);
        for (int i = 1; i < points.length; i++)
            r.add(getPointAt(i, t));
        return r;
    }

    /**
     * Returns true if tp lies within two units of a segment.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        for (int i = 0; i + 1 < points.length; i++) {
            IlvPoint a = getPointAt(i, t), b = getPointAt(i + 1, t);
            if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, tp.x, tp.y) <= 2)
                return true;
        }
        return false;
    }

    public void applyTransform(IlvTransformer t) {
        for (int i = 0; i < points.length; i++)
            t.apply(points[i]);
    }

    public IlvGraphic copy() {
        IlvPolyline p = new IlvPolyline(points);
        p.foreground = foreground;
        return p;
    }

    public int getPointsCardinal() {
        return points.length;
    }

    public IlvPoint getPointAt(int index, IlvTransformer t) {
        IlvPoint p = new IlvPoint(points[index]);
        if (t != null)
            t.apply(p);
        return p;
    }

    public boolean allowsPointInsertion() {
        return true;
    }

    public boolean allowsPointMove(int index) {
        return true;
    }

    public boolean allowsPointRemoval() {
        return points.length > 2;
    }

    public void insertPoint(int index, float x, float y, IlvTransformer t) {
        IlvPoint[] n = new IlvPoint[points.length + 1];
        System.arraycopy(points, 0, n, 0, index);
        n[index] = inverse(x, y, t);
        System.arraycopy(points, index, n, index + 1, points.length - index);
        points = n;
    }

    public void removePoint(int index, IlvTransformer t) {
        IlvPoint[] n = new IlvPoint[points.length - 1];
        System.arraycopy(points, 0, n, 0, index);
        System.arraycopy(points, index + 1, n, index, points.length - index - 1);
        points = n;
    }

    public void movePoint(int index, float x, float y, IlvTransformer t) {
        points[index] = inverse(x, y, t);
    }

    public boolean pointsInBBox() {
        return true;
    }

    private static IlvPoint inverse(float x, float y, IlvTransformer t) {
        IlvPoint p = new IlvPoint(x, y);
        if (t != null)
            t.inverse(p);
        return p;
    }
}
