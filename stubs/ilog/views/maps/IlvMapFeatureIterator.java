// Stand-in for the map framework's feature reader interface (not available here): only the members this project calls.
package ilog.views.maps;

import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;

import java.io.IOException;

/**
 * Reads the features of a map source one after the other.
 */
public interface IlvMapFeatureIterator {
    /**
     * Returns the next feature, or null at the end of the source.
     */
    IlvMapFeature getNextFeature() throws IOException;

    /**
     * Returns a renderer suited to the features of this source.
     */
    IlvFeatureRenderer getDefaultFeatureRenderer();

    /**
     * Returns the coordinate system of the features, or null if the source
     * does not say.
     */
    IlvCoordinateSystem getCoordinateSystem();
}
