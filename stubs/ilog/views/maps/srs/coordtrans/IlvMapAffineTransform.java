// Stand-in for the map framework's affine transform (not available here): only the members this project calls.
package ilog.views.maps.srs.coordtrans;

import ilog.views.maps.IlvCoordinate;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * A math transform that applies an affine matrix.
 */
public class IlvMapAffineTransform extends IlvMathTransform {
    private final AffineTransform matrix;

    /**
     * Creates the identity transform.
     */
    public IlvMapAffineTransform() {
        this(new AffineTransform());
    }

    private IlvMapAffineTransform(AffineTransform matrix) {
        this.matrix = matrix;
    }

    public IlvCoordinate transform(IlvCoordinate src, IlvCoordinate dst) {
        Point2D p = matrix.transform(new Point2D.Double(src.x, src.y), null);
        if (dst == null)
            return new IlvCoordinate(p.getX(), p.getY());
        dst.x = p.getX();
        dst.y = p.getY();
        return dst;
    }

    /**
     * Returns the inverse transform; a singular matrix has none and gives
     * null.
     */
    public IlvMathTransform getInverse() {
        try {
            return new IlvMapAffineTransform(matrix.createInverse());
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }
}
