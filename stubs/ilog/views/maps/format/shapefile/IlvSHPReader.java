// Stand-in for the map framework's shapefile geometry reader (not available here): only the members this project calls.
package ilog.views.maps.format.shapefile;

import ilog.views.maps.IlvCoordinate;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeature;
import ilog.views.maps.IlvMapFeatureIterator;
import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Reads the shapes of an ESRI shapefile (.shp): points, multipoints,
 * polylines and polygons, with or without z and m values, which are
 * dropped. A null shape gives a feature without geometry.
 */
public class IlvSHPReader implements IlvMapFeatureIterator {
    private final ByteBuffer data;
    private final int end;

    /**
     * Opens the .shp file of the given path.
     * @exception IOException if it cannot be read or is no shapefile
     */
    public IlvSHPReader(String fileName) throws IOException {
        data = ByteBuffer.wrap(Files.readAllBytes(new File(fileName).toPath()));
        if (data.capacity() < 100 || data.getInt(0) != 9994)
            throw new IOException("not a shapefile: " + fileName);
        end = Math.min(data.capacity(), data.getInt(24) * 2);
        data.position(100);
    }

    /**
     * Returns the extent of the file as xmin, ymin, xmax, ymax.
     */
    double[] getBounds() {
        data.order(ByteOrder.LITTLE_ENDIAN);
        double[] b = new double[4];
        for (int i = 0; i < 4; i++)
            b[i] = data.getDouble(36 + 8 * i);
        return b;
    }

    public IlvMapFeature getNextFeature() throws IOException {
        int start = data.position();
        if (start + 12 > end)
            return null;
        data.order(ByteOrder.BIG_ENDIAN);
        int next = start + 8 + data.getInt(start + 4) * 2;
        if (next > end)
            throw new IOException("truncated shapefile record at " + start);
        data.order(ByteOrder.LITTLE_ENDIAN);
        data.position(start + 8);
        int type = data.getInt();
        type = type > 30 ? 0 : type % 10;
        IlvCoordinate[][] parts;
        int kind;
        if (type == 1) {
            kind = IlvMapFeature.POINT;
            parts = new IlvCoordinate[][] { { point() } };
        } else if (type == 8) {
            kind = IlvMapFeature.POINT;
            data.position(data.position() + 32);
            parts = new IlvCoordinate[data.getInt()][];
            for (int i = 0; i < parts.length; i++)
                parts[i] = new IlvCoordinate[] { point() };
        } else if (type == 3 || type == 5) {
            kind = type == 3 ? IlvMapFeature.POLYLINE : IlvMapFeature.POLYGON;
            data.position(data.position() + 32);
            int numParts = data.getInt();
            int numPoints = data.getInt();
            int[] first = new int[numParts + 1];
            for (int i = 0; i < numParts; i++)
                first[i] = data.getInt();
            first[numParts] = numPoints;
            parts = new IlvCoordinate[numParts][];
            for (int i = 0; i < numParts; i++) {
                parts[i] = new IlvCoordinate[first[i + 1] - first[i]];
                for (int j = 0; j < parts[i].length; j++)
                    parts[i][j] = point();
            }
        } else {
            kind = IlvMapFeature.POINT;
            parts = new IlvCoordinate[0][];
        }
        data.position(next);
        return makeFeature(kind, parts);
    }

    /**
     * Makes the feature of a shape; subclasses add its attributes.
     */
    IlvMapFeature makeFeature(int kind, IlvCoordinate[][] parts) throws IOException {
        return new IlvMapFeature(kind, parts, null);
    }

    private IlvCoordinate point() {
        double x = data.getDouble();
        return new IlvCoordinate(x, data.getDouble());
    }

    public IlvFeatureRenderer getDefaultFeatureRenderer() {
        return new IlvFeatureRenderer();
    }

    /**
     * Returns null: the projection file (.prj) is not read.
     */
    public IlvCoordinateSystem getCoordinateSystem() {
        return null;
    }
}
