/*
 * Converts positions written as degree-minute-second strings to view points and back, through a
 * projection or a math transform. With a projection, x is the longitude and y the negated latitude
 * in degrees, optionally passed through an extra transformer. With a math transform the values are
 * in radians and y is not negated. An unreadable latitude, or one of 95 degrees, maps to the
 * origin.
 */
package ilog.cpl.network;

import static org.junit.Assert.assertEquals;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.views.IlvTransformer;
import ilog.views.maps.projection.IlvProjection;
import ilog.views.maps.srs.coordtrans.IlvMapAffineTransform;

import org.junit.Test;

/**
 * Nodes given by latitude and longitude are placed where a map file in
 * degrees puts the same place: x the longitude, y the latitude negated.
 */
public class IlpGeographicPositionConverterTest {

    /**
     * The point coordinates are floats, so a tolerance of 1e-3 absorbs rounding in the degree
     * conversion.
     */
    static void assertPoint(float x, float y, Object p) {
        assertEquals(x, ((IlpPoint) p).x, 1e-3);
        assertEquals(y, ((IlpPoint) p).y, 1e-3);
    }

    @Test
    public void positionsGoToTheViewAndBack() {
        IlpGeographicPositionConverter converter =
            new IlpGeographicPositionConverter(new IlvProjection(), true);
        // 48 degrees 24 minutes north is 48.4 and 4 degrees 30 minutes west is -4.5, so the view
        // point is (-4.5, -48.4).
        IlpGeographicPosition brest = new IlpGeographicPosition("48D24'0\"N", "4D30'0\"W");
        assertPoint(-4.5f, -48.4f, converter.getViewLocation(brest));
        IlpGeographicPosition back = (IlpGeographicPosition)
            converter.getModelPosition(new IlpPoint(-4.5f, -48.4f));
        // The way back rebuilds the same strings, including the zero seconds.
        assertEquals("48D24'0\"N", back.getLatitude());
        assertEquals("4D30'0\"W", back.getLongitude());

        IlpPolygon area = (IlpPolygon) converter.getViewLocation(new IlpGeographicPolygon(
            new IlpGeographicPosition[] { brest, new IlpGeographicPosition("45D0'0\"N", "5D0'0\"E"),
                                          new IlpGeographicPosition("50D0'0\"N", "0D0'0\"E") }));
        // Polygon vertex 1, at 45 N 5 E, lands at (5, -45).
        assertPoint(5, -45, new IlpPoint(area.getPoint(1)));

        IlpGeographicPositionConverter shifted = new IlpGeographicPositionConverter(
            new IlvProjection(), true, new IlvTransformer(2, 0, 0, 2, 100, 0));
        // The extra transformer scales by 2 and shifts x by 100: x = 2 * -4.5 + 100 = 91 and y = 2
        // * -48.4 = -96.8.
        assertPoint(91, -96.8f, shifted.getViewLocation(brest));
        // Its inverse is applied on the way back, which recovers the longitude.
        assertEquals("4D30'0\"W", ((IlpGeographicPosition)
            shifted.getModelPosition(new IlpPoint(91, -96.8f))).getLongitude());
    }

    @Test
    public void mathTransformWorksInRadians() {
        IlpGeographicPositionConverter converter =
            new IlpGeographicPositionConverter(new IlvMapAffineTransform());
        // Here y is the latitude itself, in radians, with no negation.
        assertPoint((float) Math.toRadians(5), (float) Math.toRadians(45),
            converter.getViewLocation(new IlpGeographicPosition("45D0'0\"N", "5D0'0\"E")));
        assertEquals("45D0'0\"N", ((IlpGeographicPosition) converter.getModelPosition(
            new IlpPoint((float) Math.toRadians(5), (float) Math.toRadians(45)))).getLatitude());
    }

    @Test
    public void unreadablePositionGoesToTheOrigin() {
        IlpGeographicPositionConverter converter =
            new IlpGeographicPositionConverter(new IlvProjection(), true);
        // A latitude that cannot be parsed gives (0, 0).
        assertPoint(0, 0, converter.getViewLocation(new IlpGeographicPosition("north", "5D")));
        // So does a latitude of 95 degrees, which lies beyond the pole.
        assertPoint(0, 0, converter.getViewLocation(new IlpGeographicPosition("95D0'0\"N", "5D")));
    }
}
