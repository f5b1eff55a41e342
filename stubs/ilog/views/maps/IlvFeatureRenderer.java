// Stand-in for the map framework's feature renderer (not available here): only the members this project calls.
package ilog.views.maps;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolygon;
import ilog.views.graphic.IlvPolyline;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformation;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Turns a map feature into a graphic: a polyline per line, a polygon per
 * ring and a marker per point; a feature of several parts gives one
 * graphic holding them all. Map y grows northwards and manager y
 * downwards, so y is negated.
 */
public class IlvFeatureRenderer {
    /**
     * Creates the renderer.
     */
    public IlvFeatureRenderer() {
    }

    /**
     * Makes the graphic of feature, its coordinates converted by ctr.
     * @exception IlvMapRenderException if the feature has no geometry
     */
    public IlvGraphic makeGraphic(IlvMapFeature feature, IlvCoordinateTransformation ctr)
        throws IlvMapRenderException, IlvCoordinateTransformationException {
        IlvCoordinate[][] parts = feature.getParts();
        if (parts == null || parts.length == 0)
            throw new IlvMapRenderException("feature without geometry");
        IlvGraphic[] graphics = new IlvGraphic[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length == 0)
                throw new IlvMapRenderException("empty part in feature");
            IlvPoint[] points = new IlvPoint[parts[i].length];
            for (int j = 0; j < points.length; j++) {
                IlvCoordinate c = ctr.transform(parts[i][j], null);
                points[j] = new IlvPoint((float)c.x, (float)-c.y);
            }
            if (feature.getType() == IlvMapFeature.POINT)
                graphics[i] = new Marker(points[0]);
            else if (feature.getType() == IlvMapFeature.POLYGON)
                graphics[i] = new IlvPolygon(points);
            else
                graphics[i] = new IlvPolyline(points);
        }
        return graphics.length == 1 ? graphics[0] : new Parts(graphics);
    }

    /**
     * A point drawn as a small square of fixed size on screen.
     */
    static class Marker extends IlvGraphic {
        private final IlvPoint point;

        Marker(IlvPoint point) {
            this.point = new IlvPoint(point);
        }

        public void draw(Graphics g, IlvTransformer t) {
            IlvRect r = boundingBox(t);
            g.setColor(Color.black);
            g.fillRect(Math.round(r.x), Math.round(r.y), 5, 5);
        }

        public IlvRect boundingBox(IlvTransformer t) {
            IlvPoint p = new IlvPoint(point);
            if (t != null)
                t.apply(p);
            return new IlvRect(p.x - 2, p.y - 2, 4, 4);
        }

        public void applyTransform(IlvTransformer t) {
            t.apply(point);
        }

        public IlvGraphic copy() {
            return new Marker(point);
        }
    }

    /**
     * The graphics of the parts of one feature, handled as one graphic.
     */
    static class Parts extends IlvGraphic {
        private final IlvGraphic[] parts;

        Parts(IlvGraphic[] parts) {
            this.parts = parts;
        }

        public void draw(Graphics g, IlvTransformer t) {
            for (int i = 0; i < parts.length; i++)
                parts[i].draw(g, t);
        }

        public IlvRect boundingBox(IlvTransformer t) {
            IlvRect r = parts[0].boundingBox(t);
            for (int i = 1; i < parts.length; i++)
                r.add(parts[i].boundingBox(t));
            return r;
        }

        public void applyTransform(IlvTransformer t) {
            for (int i = 0; i < parts.length; i++)
                parts[i].applyTransform(t);
        }

        public IlvGraphic copy() {
            IlvGraphic[] c = new IlvGraphic[parts.length];
            for (int i = 0; i < parts.length; i++)
                c[i] = parts[i].copy();
            return new Parts(c);
        }
    }
}
