// Stand-in for the graphics framework's transformer class (not available here): only the members this project calls.
package ilog.views;

/**
 * An affine map: x' = x11 x + x12 y + x0, y' = x21 x + x22 y + y0.
 */
public class IlvTransformer implements Cloneable {
    private double x11 = 1, x12, x21, x22 = 1, x0, y0;

    /**
     * Creates the identity.
     */
    public IlvTransformer() {
    }

    /**
     * Creates a copy of a transformer.
     */
    public IlvTransformer(IlvTransformer t) {
        setValues(t);
    }

    /**
     * Creates a transformer of the given coefficients.
     */
    public IlvTransformer(double x11, double x12, double x21, double x22,
                          double x0, double y0) {
        setValues(x11, x12, x21, x22, x0, y0);
    }

    /**
     * Creates a translation by the given vector.
     */
    public IlvTransformer(IlvPoint translation) {
        x0 = translation.x;
        y0 = translation.y;
    }

    /**
     * Creates a rotation of the given angle, in degrees, around a center.
     */
    public IlvTransformer(IlvPoint center, double angle) {
        double a = Math.toRadians(angle);
        double c = Math.cos(a), s = Math.sin(a);
        setValues(c, -s, s, c, center.x - c * center.x + s * center.y,
                  center.y - s * center.x - c * center.y);
    }

    /**
     * Sets the coefficients.
     */
    public void setValues(double x11, double x12, double x21, double x22,
                          double x0, double y0) {
        this.x11 = x11;
        this.x12 = x12;
        this.x21 = x21;
        this.x22 = x22;
        this.x0 = x0;
        this.y0 = y0;
    }

    /**
     * Sets the linear part, keeping the translation.
     */
    public void setValues(double x11, double x12, double x21, double x22) {
        setValues(x11, x12, x21, x22, x0, y0);
    }

    /**
     * Sets the translation, keeping the linear part.
     */
    public void setValues(double x0, double y0) {
        this.x0 = x0;
        this.y0 = y0;
    }

    /**
     * Copies the coefficients of another transformer.
     */
    public void setValues(IlvTransformer t) {
        setValues(t.x11, t.x12, t.x21, t.x22, t.x0, t.y0);
    }

    /** Returns the x11 coefficient. */
    public double getx11() { return x11; }
    /** Returns the x12 coefficient. */
    public double getx12() { return x12; }
    /** Returns the x21 coefficient. */
    public double getx21() { return x21; }
    /** Returns the x22 coefficient. */
    public double getx22() { return x22; }
    /** Returns the x translation. */
    public double getx0() { return x0; }
    /** Returns the y translation. */
    public double gety0() { return y0; }

    /**
     * Returns true if this is the identity.
     */
    public boolean isIdentity() {
        return x11 == 1 && x12 == 0 && x21 == 0 && x22 == 1 && x0 == 0 && y0 == 0;
    }

    /**
     * Returns true if this maps axis-parallel rectangles to axis-parallel
     * rectangles of the same orientation (no rotation or shear).
     */
    public boolean isScale() {
        return x12 == 0 && x21 == 0;
    }

    /**
     * Returns the determinant of the linear part.
     */
    public double getDeterminant() {
        return x11 * x22 - x12 * x21;
    }

    /**
     * Returns the mean scale factor of this transformer.
     */
    public double zoomFactor() {
        return Math.sqrt(Math.abs(getDeterminant()));
    }

    /**
     * Maps a point in place.
     */
    public void apply(IlvPoint p) {
        double x = p.x, y = p.y;
        p.x = (float)(x11 * x + x12 * y + x0);
        p.y = (float)(x21 * x + x22 * y + y0);
    }

    /**
     * Replaces a rectangle by the bounding box of its image.
     */
    public void apply(IlvRect r) {
        map(r, false);
    }

    /**
     * Maps a rectangle as {@link #apply(IlvRect)} does, then rounds it
     * outward to whole coordinates.
     */
    public void applyFloor(IlvRect r) {
        apply(r);
        float x = (float)Math.floor(r.x), y = (float)Math.floor(r.y);
        r.reshape(x, y, (float)Math.ceil(r.x + r.width) - x,
                  (float)Math.ceil(r.y + r.height) - y);
    }

    /**
     * Maps a point in place, then rounds it down to whole coordinates.
     */
    public void applyFloor(IlvPoint p) {
        apply(p);
        p.move((float)Math.floor(p.x), (float)Math.floor(p.y));
    }

    /**
     * Maps a point in place through the inverse of this transformer.
     */
    public void inverse(IlvPoint p) {
        double d = getDeterminant();
        double x = p.x - x0, y = p.y - y0;
        p.x = (float)((x22 * x - x12 * y) / d);
        p.y = (float)((x11 * y - x21 * x) / d);
    }

    /**
     * Replaces a rectangle by the bounding box of its inverse image.
     */
    public void inverse(IlvRect r) {
        map(r, true);
    }

    private void map(IlvRect r, boolean inverse) {
        IlvPoint[] c = { new IlvPoint(r.x, r.y), new IlvPoint(r.x + r.width, r.y),
                         new IlvPoint(r.x, r.y + r.height),
                         new IlvPoint(r.x + r.width, r.y + r.height) };
        IlvRect b = null;
        for (int i = 0; i < c.length; i++) {
            if (inverse)
                inverse(c[i]);
            else
                apply(c[i]);
            if (b == null)
                b = new IlvRect(c[i].x, c[i].y, 0, 0);
            else
                b.add(c[i]);
        }
        r.reshape(b);
    }

    /**
     * Makes this transformer apply itself first, then t.
     */
    public void compose(IlvTransformer t) {
        setValues(t.x11 * x11 + t.x12 * x21, t.x11 * x12 + t.x12 * x22,
                  t.x21 * x11 + t.x22 * x21, t.x21 * x12 + t.x22 * x22,
                  t.x11 * x0 + t.x12 * y0 + t.x0, t.x21 * x0 + t.x22 * y0 + t.y0);
    }

    /**
     * Stores the inverse of this transformer in result. Returns false, and
     * leaves result unchanged, if this transformer cannot be inverted.
     */
    public boolean computeInverse(IlvTransformer result) {
        double d = getDeterminant();
        if (d == 0)
            return false;
        result.setValues(x22 / d, -x12 / d, -x21 / d, x11 / d,
                         (x12 * y0 - x22 * x0) / d, (x21 * x0 - x11 * y0) / d);
        return true;
    }

    /**
     * Sets t to the scale and translation that maps the rectangle from onto
     * the rectangle to.
     */
    public static void computeTransformer(IlvRect from, IlvRect to, IlvTransformer t) {
        double sx = from.width == 0 ? 1 : to.width / (double)from.width;
        double sy = from.height == 0 ? 1 : to.height / (double)from.height;
        t.setValues(sx, 0, 0, sy, to.x - sx * from.x, to.y - sy * from.y);
    }

    /**
     * Returns a copy of this transformer.
     */
    public Object clone() {
        return new IlvTransformer(this);
    }

    /**
     * Returns true if t has the same coefficients.
     */
    public boolean equals(Object o) {
        if (!(o instanceof IlvTransformer))
            return false;
        IlvTransformer t = (IlvTransformer)o;
        return t.x11 == x11 && t.x12 == x12 && t.x21 == x21 && t.x22 == x22
            && t.x0 == x0 && t.y0 == y0;
    }
}
