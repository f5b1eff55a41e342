// Stand-in for the graphics framework's polyline link graphic (not available here): only the members this project calls.
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;

/**
 * A link through intermediate points given when it is created.
 */
public class IlvPolylineLinkImage extends IlvLinkImage {
    /**
     * Creates a link from one node to another through points, which may be
     * null.
     */
    public IlvPolylineLinkImage(IlvGraphic from, IlvGraphic to, boolean oriented, IlvPoint[] points) {
        super(from, to, oriented);
        if (points != null)
            setIntermediateLinkPoints(points, 0, points.length);
    }
}
