// Stand-in for the map framework's coordinate transformation (not available here): only the members this project calls.
// Only a transformation within one coordinate system is supported; between two different
// systems every conversion fails.
package ilog.views.maps.srs.coordtrans;

import ilog.views.maps.IlvCoordinate;
import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;

/**
 * Converts coordinates from a source to a target coordinate system through
 * a math transform.
 */
public class IlvCoordinateTransformation {
    private final IlvCoordinateSystem source;
    private final IlvCoordinateSystem target;
    private final IlvMathTransform transform;

    /**
     * Creates a transformation between two systems, either of which may be
     * null, that applies transform; a null transform converts nothing.
     */
    public IlvCoordinateTransformation(IlvCoordinateSystem source,
                                       IlvCoordinateSystem target,
                                       IlvMathTransform transform) {
        this.source = source;
        this.target = target;
        this.transform = transform;
    }

    /**
     * Creates the transformation from source to target. A null system, or
     * the same system on both sides, gives the identity.
     */
    public static IlvCoordinateTransformation CreateTransformation(IlvCoordinateSystem source,
                                                                   IlvCoordinateSystem target) {
        boolean same = source == null || target == null || source.equals(target);
        return new IlvCoordinateTransformation(source, target,
                                               same ? new IlvMapAffineTransform() : null);
    }

    /**
     * Converts src into dst, or into a new coordinate if dst is null, and
     * returns it.
     */
    public IlvCoordinate transform(IlvCoordinate src, IlvCoordinate dst)
        throws IlvCoordinateTransformationException {
        if (transform == null)
            throw new IlvCoordinateTransformationException("no conversion from "
                                                           + source + " to " + target);
        return transform.transform(src, dst);
    }
}
