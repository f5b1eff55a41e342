// Stand-in for the map framework's coordinate system property (not available here): only the members this project calls.
package ilog.views.maps;

import ilog.views.IlvManager;
import ilog.views.IlvNamedProperty;
import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;

/**
 * Stores on a manager the coordinate system its contents are in.
 */
public class IlvCoordinateSystemProperty extends IlvNamedProperty {
    /** The name the property is stored under. */
    public static final String NAME = "CoordinateSystemProperty";

    private final IlvCoordinateSystem cs;

    /**
     * Creates the property of a coordinate system.
     */
    public IlvCoordinateSystemProperty(IlvCoordinateSystem cs) {
        super(NAME);
        this.cs = cs;
    }

    /**
     * Returns the coordinate system stored on manager, or null.
     */
    public static IlvCoordinateSystem GetCoordinateSystem(IlvManager manager) {
        IlvCoordinateSystemProperty p = (IlvCoordinateSystemProperty)manager.getNamedProperty(NAME);
        return p == null ? null : p.cs;
    }

    public IlvNamedProperty copy() {
        return new IlvCoordinateSystemProperty(cs);
    }
}
