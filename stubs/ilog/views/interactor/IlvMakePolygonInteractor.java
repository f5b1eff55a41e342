// Stand-in for the graphics framework's make-polygon interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.graphic.IlvPolygon;

import java.awt.Graphics;

/**
 * Like the polyline interactor, for closed shapes of at least three points.
 */
public class IlvMakePolygonInteractor extends IlvMakePolylineInteractor {
    /** Builds the graphic for the points; null adds nothing. */
    protected IlvGraphic makePolyPoint(IlvPoint[] points) {
	return new IlvPolygon(points);
    }

    int minimumPoints() {
	return 3;
    }

    void drawGhostShape(Graphics g, int[] xs, int[] ys) {
	g.drawPolygon(xs, ys, xs.length);
    }
}
