// Stand-in for the map framework's shapefile tile loader (not available here): only the members this project calls.
// The framework's own tile index (.idx) is not read: the whole file is one tile, read when
// that tile is first shown.
package ilog.views.maps.format.shapefile;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeature;
import ilog.views.maps.IlvMapRenderException;
import ilog.views.maps.format.IlvMapTileLoader;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformation;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;
import ilog.views.maps.srs.coordtrans.IlvMapAffineTransform;

import java.io.IOException;
import java.util.List;

/**
 * Loads the shapes of a shapefile, with the attributes of its .dbf file if
 * asked, into a tiled layer.
 */
public class IlvShapeFileTileLoader extends IlvMapTileLoader {
    private final String shp;
    private final String dbf;
    private final IlvRect origin;

    /**
     * Creates the loader of the given .shp, .dbf (or null), .shx and .idx
     * files.
     * @exception IOException if the .shp file cannot be read
     */
    public IlvShapeFileTileLoader(String shp, String dbf, String shx, String idx)
        throws IOException {
        this.shp = shp;
        this.dbf = dbf;
        double[] b = new IlvSHPReader(shp).getBounds();
        // a file of one point or of one straight line still gets a tile of some extent
        origin = new IlvRect((float)b[0], (float)-b[3], (float)Math.max(b[2] - b[0], 1),
                             (float)Math.max(b[3] - b[1], 1));
    }

    /**
     * Returns the first tile, which covers the whole file in manager
     * coordinates.
     */
    public IlvRect getTileOrigin() {
        return new IlvRect(origin);
    }

    public void load(int row, int column, IlvRect tile, List graphics) throws IOException {
        if (row != 0 || column != 0)
            return;
        IlvSHPReader reader = dbf != null && isAttachingAttributes()
            ? new IlvShapeFileReader(shp, dbf) : new IlvSHPReader(shp);
        IlvFeatureRenderer renderer = reader.getDefaultFeatureRenderer();
        IlvCoordinateTransformation ctr =
            new IlvCoordinateTransformation(null, null, new IlvMapAffineTransform());
        for (IlvMapFeature f = reader.getNextFeature(); f != null; f = reader.getNextFeature()) {
            try {
                IlvGraphic g = renderer.makeGraphic(f, ctr);
                if (f.getAttributes() != null)
                    g.setNamedProperty(f.getAttributes());
                graphics.add(g);
            } catch (IlvMapRenderException e) {
            } catch (IlvCoordinateTransformationException e) {
            }
        }
    }
}
