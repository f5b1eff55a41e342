// Stand-in for the map framework's projection (not available here): only the members this project calls.
// It is a plain equirectangular projection, one unit per degree of longitude and of latitude,
// so projected points match map files given in degrees of longitude and latitude.
package ilog.views.maps.projection;

import ilog.views.IlvPoint;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;

/**
 * Turns longitude and latitude in radians into map coordinates, with y
 * growing northwards, and back.
 */
public class IlvProjection {
    /**
     * Projects p in place: x holds the longitude and y the latitude, in
     * radians.
     */
    public void forward(IlvPoint p) throws IlvCoordinateTransformationException {
        if (Math.abs(p.y) > Math.PI / 2)
            throw new IlvCoordinateTransformationException("latitude out of range: " + p.y);
        p.move((float)Math.toDegrees(p.x), (float)Math.toDegrees(p.y));
    }

    /**
     * Turns the projected point p back, in place, into longitude and
     * latitude in radians.
     */
    public void inverse(IlvPoint p) throws IlvCoordinateTransformationException {
        if (Math.abs(p.y) > 90)
            throw new IlvCoordinateTransformationException("point beyond the poles: " + p);
        p.move((float)Math.toRadians(p.x), (float)Math.toRadians(p.y));
    }
}
