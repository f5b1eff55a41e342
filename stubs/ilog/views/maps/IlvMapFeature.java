// Stand-in for the map framework's map feature (not available here): only the members this project calls.
package ilog.views.maps;

/**
 * One object of a map source: its geometry, a list of parts of
 * coordinates, and its attributes.
 */
public class IlvMapFeature {
    /** Geometry of points: each part holds one point. */
    public static final int POINT = 0;
    /** Geometry of open lines: each part is a line. */
    public static final int POLYLINE = 1;
    /** Geometry of areas: each part is a closed ring. */
    public static final int POLYGON = 2;

    private final int type;
    private final IlvCoordinate[][] parts;
    private final IlvFeatureAttributeProperty attributes;

    /**
     * Creates a feature; parts may be empty for a feature without geometry
     * and attributes may be null.
     */
    public IlvMapFeature(int type, IlvCoordinate[][] parts,
                         IlvFeatureAttributeProperty attributes) {
        this.type = type;
        this.parts = parts;
        this.attributes = attributes;
    }

    /** Returns the geometry type: POINT, POLYLINE or POLYGON. */
    public int getType() {
        return type;
    }

    /** Returns the parts of the geometry. */
    public IlvCoordinate[][] getParts() {
        return parts;
    }

    /**
     * Returns the attributes of the feature, or null.
     */
    public IlvFeatureAttributeProperty getAttributes() {
        return attributes;
    }
}
