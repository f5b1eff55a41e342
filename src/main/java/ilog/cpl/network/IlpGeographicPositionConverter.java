package ilog.cpl.network;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.maps.IlvCoordinate;
import ilog.views.maps.projection.IlvProjection;
import ilog.views.maps.projection.IlvProjectionUtil;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;
import ilog.views.maps.srs.coordtrans.IlvMathTransform;

/**
 * This position converter translate between geographical position and view
 * location. The geographical position is defined by a latitude and a
 * longitude.
 *
 **/

public class IlpGeographicPositionConverter extends IlpDefaultPositionConverter
{
    /**
     * The current projection to be used
     */
    protected IlvProjection projection;
    /**
     * Specify whether the Y axis is inverted or not
     */
    protected boolean invertY = false;
    /**
     * The current transform to be used
     */
    protected IlvMathTransform transform;

    /**
     * The inverse of the transform in case of using a coordinate transformation
     * system instead of a projection
     */
    protected IlvMathTransform inverseTransform;

    /**
     * A possible additional transformation of the returned location
     */
    protected IlvTransformer transformer;

    /**
     * Creates a new position converter object with the specified projection
     * system to support the coordinate system transformation between
     * the geographic coordinates and the model coordinates in a visual
     * representation. A projection is used to convert geographical coordinates
     * to cartesian coordinates.
     *
     * @param projection The projection system
     * @param invertY Whether the Y axis must be inverted or not
     * @see IlvProjection
     */
    public IlpGeographicPositionConverter(IlvProjection projection,
                                          boolean invertY) {
        // Leaves the extra transformer null, so the location from the projection is returned
        // unchanged.
        this(projection, invertY, null);
    }

    /**
     * Creates a new position converter object with the specified projection
     * system to support the coordinate system transformation between
     * the geographic coordinates and the model coordinates in a visual
     * representation. A projection is used to convert geographical coordinates
     * to cartesian coordinates.
     *
     * @param projection The projection system
     * @param invertY Whether the Y axis must be inverted or not
     * @param transformer An additional transformation of the returned location
     * @see IlvProjection
     */
    public IlpGeographicPositionConverter(IlvProjection projection,
                                          boolean invertY,
                                          IlvTransformer transformer) {
        // The projection must not be null here. The transform fields stay null, and they are only
        // used when projection is null.
        this.projection = projection;
        this.invertY = invertY;
        this.transformer = transformer;
    }

    /**
     * Creates a new position converter object with the specified coordinate
     * system transformation to support the conversion between
     * the geographic coordinates and the model coordinates in a visual
     * representation.
     *
     * @param transform The coordinate system transformation
     */
    public IlpGeographicPositionConverter(IlvMathTransform transform) {
        this(transform, null);
    }

    /**
     * Creates a new position converter object with the specified coordinate
     * system transformation to support the conversion between
     * the geographic coordinates and the model coordinates in a visual
     * representation.
     *
     * @param transform The coordinate system transformation
     * @param transformer An additional transformation of the returned location
     */
    public IlpGeographicPositionConverter(IlvMathTransform transform,
                                          IlvTransformer transformer) {
        // The transform must not be null: its inverse is taken here once, and getModelPosition
        // uses that inverse.
        this.transform = transform;
        this.inverseTransform = transform.getInverse();
        this.transformer = transformer;
    }

    /**
     * Converts a geographic position, polygon or polyline to view coordinates. Any other position
     * goes to the default converter. Failed conversions yield the point (0, 0) instead of an
     * exception.
     */
    @Override
    public IlpPosition getViewLocation(IlpPosition p) {
        if (p instanceof IlpGeographicPosition) {
            IlpGeographicPosition gp = (IlpGeographicPosition) p;
            try {
                double x;
                double y;
                try {
                    // x holds the latitude and y the longitude, both in radians.
                    x = IlvProjectionUtil.DMSToRadian(gp.getLatitude());
                    y = IlvProjectionUtil.DMSToRadian(gp.getLongitude());
                } catch (ArrayIndexOutOfBoundsException exc) {
                    // If the DMS text cannot be parsed and the parser throws
                    // ArrayIndexOutOfBoundsException, the position is placed at the origin.
                    return new IlpPoint(0f, 0f);
                }
                IlpPoint result;
                if (projection != null) {
                    // The point is built as (longitude, latitude), so the horizontal axis is
                    // longitude. forward() then replaces it in place with projected coordinates.
                    result = new IlpPoint((float) y, (float) x);
                    projection.forward(result);
                    // The Y axis is flipped only after projecting. getModelPosition undoes the
                    // steps in reverse order.
                    if (invertY) {
                        IlvProjectionUtil.invertY(result);
                    }
                } else {
                    IlvCoordinate result2
                        = transform.transform(new IlvCoordinate(y, x), null);
                    result = new IlpPoint((float) result2.x, (float) result2.y);
                }
                // The optional transformer is always the last step. It is applied to whichever of
                // the two results was produced.
                if (transformer != null) {
                    transformer.apply(result);
                }
                return result;
            } catch (IlvCoordinateTransformationException exc) {
                System.err.println("exception while converting " + gp + ":");
                exc.printStackTrace();
                // A transformation failure is printed and mapped to the origin, matching the
                // parse-failure case.
                return new IlpPoint(0f, 0f);
            }
        } else if (p instanceof IlpGeographicPolygon) {
            IlpGeographicPolygon gpoly = (IlpGeographicPolygon) p;
            IlpPoint[] ppoints = new IlpPoint[gpoly.getNumberOfPoints()];
            for (int i=0; i<ppoints.length; i++) {
                // Each vertex is converted on its own by a recursive call. The cast assumes each
                // vertex converts to a single point. An empty polygon gives an empty point array.
                ppoints[i] = (IlpPoint) getViewLocation(gpoly.getPosition(i));
            }
            return new IlpPolygon(ppoints);
        } else if (p instanceof IlpGeographicPolyline) {
            IlpGeographicPolyline gpline = (IlpGeographicPolyline) p;
            IlpPoint[] ppoints = new IlpPoint[gpline.getNumberOfPoints()];
            for (int i=0; i<ppoints.length; i++) {
                // Same per-vertex conversion as for polygons, keeping the vertex order.
                ppoints[i] = (IlpPoint) getViewLocation(gpline.getPosition(i));
            }
            return new IlpPolyline(ppoints);
        } else {
            return super.getViewLocation(p);
        }
    }

    /**
     * Inverse of getViewLocation: turns a view point, polygon or polyline back into geographic
     * positions in DMS text form. Other positions go to the default converter.
     */
    @Override
    public IlpPosition getModelPosition(IlpPosition p) {
        if (p instanceof IlpPoint) {
            IlpPoint point = (IlpPoint) p;
            String y2;
            String x2;
            try {
                // The inverse steps below work in place on this clone, not on the caller's point.
                IlpPoint point2 = (IlpPoint) point.clone();
                if (transformer != null) {
                    // The inverse steps run in the reverse of the forward order: transformer
                    // first, then Y flip, then projection.
                    transformer.inverse(point2);
                }

                if (projection != null) {
                    if (invertY) {
                        IlvProjectionUtil.invertY(point2);
                    }
                    projection.inverse(point2);

                    // After the inverse, y is the latitude and x is the longitude in radians. This
                    // mirrors the (longitude, latitude) order used in getViewLocation.
                    x2 = IlvProjectionUtil.RadianToDMS(point2.y, true);
                    y2 = IlvProjectionUtil.RadianToDMS(point2.x, false);
                } else {
                    IlvCoordinate result
                        = inverseTransform.transform(new IlvCoordinate(point2.getX(),
                                                                       point2.getY()),
                                                     null);

                    // The inverse transform returns x as longitude and y as latitude.
                    x2 = IlvProjectionUtil.RadianToDMS(result.y, true);
                    y2 = IlvProjectionUtil.RadianToDMS(result.x, false);
                }
            } catch (IlvCoordinateTransformationException exc) {
                exc.printStackTrace();
                // On failure a fixed position is returned, so callers always get a non-null
                // result.
                x2 = "46D45'47\"N";
                y2 = "0D5'15\"E";
            }
            // x2 is the latitude and y2 the longitude, matching the constructor order.
            return new IlpGeographicPosition(x2, y2);
        } else if (p instanceof IlpPolygon) {
            IlpPolygon poly = (IlpPolygon) p;
            IlpGeographicPosition[] gpoints
                = new IlpGeographicPosition[poly.getNumberOfPoints()];
            for (int i=0; i<gpoints.length; i++) {
                IlvPoint ppoint = poly.getPoint(i);
                // Each vertex is wrapped as a new point and converted by the single-point branch
                // above.
                gpoints[i] = (IlpGeographicPosition)
                    getModelPosition(new IlpPoint(ppoint));
            }
            return new IlpGeographicPolygon(gpoints);
        } else if (p instanceof IlpPolyline) {
            IlpPolyline pline = (IlpPolyline) p;
            IlpGeographicPosition[] gpoints
                = new IlpGeographicPosition[pline.getNumberOfPoints()];
            for (int i=0; i<gpoints.length; i++) {
                IlvPoint ppoint = pline.getPoint(i);
                gpoints[i] = (IlpGeographicPosition)
                    getModelPosition(new IlpPoint(ppoint));
            }
            return new IlpGeographicPolyline(gpoints);
        } else {
            return super.getModelPosition(p);
        }
    }
}
