// Stand-in for the map framework's math transform (not available here): only the members this project calls.
package ilog.views.maps.srs.coordtrans;

import ilog.views.maps.IlvCoordinate;

/**
 * A conversion of coordinates and its inverse.
 */
public abstract class IlvMathTransform {
    /**
     * Converts src into dst, or into a new coordinate if dst is null, and
     * returns it.
     */
    public abstract IlvCoordinate transform(IlvCoordinate src, IlvCoordinate dst)
        throws IlvCoordinateTransformationException;

    /**
     * Returns the inverse conversion.
     */
    public abstract IlvMathTransform getInverse();
}
