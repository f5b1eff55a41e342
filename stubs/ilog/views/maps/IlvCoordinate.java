// Stand-in for the map framework's coordinate (not available here): only the members this project calls.
package ilog.views.maps;

/**
 * A point of a map, in the units of its coordinate system, with y growing
 * northwards.
 */
public class IlvCoordinate {
    /** The horizontal coordinate (longitude or easting). */
    public double x;
    /** The vertical coordinate (latitude or northing). */
    public double y;

    /**
     * Creates a coordinate.
     */
    public IlvCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
