// Stand-in for the map framework's coordinate system (not available here): only the members this project calls.
// It only names a system; no datum or projection is modelled.
package ilog.views.maps.srs.coordsys;

/**
 * A coordinate system, known by its description. Two systems of the same
 * description are the same.
 */
public class IlvCoordinateSystem {
    private final String description;

    /**
     * Creates a coordinate system of the given description.
     */
    public IlvCoordinateSystem(String description) {
        this.description = description;
    }

    public boolean equals(Object o) {
        return o instanceof IlvCoordinateSystem
            && ((IlvCoordinateSystem)o).description.equals(description);
    }

    public int hashCode() {
        return description.hashCode();
    }

    public String toString() {
        return description;
    }
}
