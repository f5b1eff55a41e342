// Stand-in for the graphics framework's link graphic (not available here): only the members this project calls.
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * A line from one node graphic to another, through optional intermediate
 * points. Its ends are the node centers, or the points given by the nodes'
 * link connectors.
 */
public class IlvLinkImage extends IlvGraphic implements IlvPolyPointsInterface {
    private final IlvGraphic from;
    private final IlvGraphic to;
    private final boolean oriented;
    private IlvPoint[] points = new IlvPoint[0];
    private float lineWidth = 1;

    /**
     * Creates a link from one node to another.
     */
    public IlvLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented) {
        this.from = from;
        this.to = to;
        this.oriented = oriented;
    }

    /** Returns the origin node. */
    public IlvGraphic getFrom() {
        return from;
    }

    /** Returns the destination node. */
    public IlvGraphic getTo() {
        return to;
    }

    /** Returns the width of the line. */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Replaces the intermediate points by length points of points from
     * offset; null removes them.
     */
    public void setIntermediateLinkPoints(IlvPoint[] points, int offset, int length) {
        if (points == null)
            length = 0;
        this.points = new IlvPoint[length];
        for (int i = 0; i < length; i++)
            this.points[i] = new IlvPoint(points[offset + i]);
    }

    private IlvPoint end(boolean asFrom, IlvTransformer t) {
        IlvGraphic node = asFrom ? from : to;
        IlvLinkConnector c = IlvLinkConnector.Get(node);
        if (c != null)
            return c.getConnectionPoint(this, asFrom, t);
        return node.getCenter(t);
    }

    /**
     * Returns all the points of the link, ends included, through t.
     */
    public IlvPoint[] getLinkPoints(IlvTransformer t) {
        IlvPoint[] r = new IlvPoint[points.length + 2];
        r[0] = end(true, t);
        for (int i = 0; i < points.length; i++) {
            r[i + 1] = new IlvPoint(points[i]);
            if (t != null)
                t.apply(r[i + 1]);
        }
        r[r.length - 1] = end(false, t);
        return r;
    }

    public int getPointsCardinal() {
        return points.length + 2;
    }

    public IlvPoint getPointAt(int index, IlvTransformer t) {
        return getLinkPoints(t)[index];
    }

    public boolean allowsPointInsertion() {
        return true;
    }

    public boolean allowsPointMove(int index) {
        return index > 0 && index < points.length + 1;
    }

    public boolean allowsPointRemoval() {
        return points.length > 0;
    }

    public void insertPoint(int index, float x, float y, IlvTransformer t) {
        if (index < 1 || index > points.length + 1)
            throw new IllegalArgumentException("bad index: " + index);
        IlvPoint p = inverse(x, y, t);
        IlvPoint[] n = new IlvPoint[points.length + 1];
        System.arraycopy(points, 0, n, 0, index - 1);
        n[index - 1] = p;
        System.arraycopy(points, index - 1, n, index, points.length - index + 1);
        points = n;
    }

    public void removePoint(int index, IlvTransformer t) {
        if (index < 1 || index > points.length)
            return;
        IlvPoint[] n = new IlvPoint[points.length - 1];
        System.arraycopy(points, 0, n, 0, index - 1);
        System.arraycopy(points, index, n, index - 1, points.length - index);
        points = n;
    }

    public void movePoint(int index, float x, float y, IlvTransformer t) {
        if (allowsPointMove(index))
            points[index - 1] = inverse(x, y, t);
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

    public void draw(Graphics g, IlvTransformer t) {
        IlvPoint[] p = getLinkPoints(t);
        Graphics2D g2 = (Graphics2D)g;
        Color old = g2.getColor();
        Stroke oldStroke = g2.getStroke();
        g2.setColor(Color.black);
        g2.setStroke(new BasicStroke(lineWidth));
        for (int i = 0; i + 1 < p.length; i++)
            g2.draw(new Line2D.Float(p[i], p[i + 1]));
        g2.setColor(old);
        g2.setStroke(oldStroke);
    }

    public IlvRect boundingBox(IlvTransformer t) {
        IlvPoint[] p = getLinkPoints(t);
        IlvRect r = new IlvRect(p[0].x, p[0].y, 0, 0);
        for (int i = 1; i < p.length; i++)
            r.add(p[i]);
        return r;
    }

    /**
     * Returns true if tp lies within two units of a segment of the link.
     */
    public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        IlvPoint[] q = getLinkPoints(t);
        for (int i = 0; i + 1 < q.length; i++)
            if (Line2D.ptSegDist(q[i].x, q[i].y, q[i + 1].x, q[i + 1].y, tp.x, tp.y) <= 2)
                return true;
        return false;
    }

    /**
     * Applies t to the intermediate points; the ends follow the nodes.
     */
    public void applyTransform(IlvTransformer t) {
        for (int i = 0; i < points.length; i++)
            t.apply(points[i]);
    }

    /**
     * Returns a link between the same nodes with the same points.
     */
    public IlvGraphic copy() {
        IlvLinkImage l = new IlvLinkImage(from, to, oriented);
        l.setIntermediateLinkPoints(points, 0, points.length);
        return l;
    }
}
