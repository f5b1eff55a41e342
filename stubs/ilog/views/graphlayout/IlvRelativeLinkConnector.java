// Stand-in for the graphics framework's relative link connector (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A connector that keeps, for each link end, where it meets the node as a
 * position relative to the node's box, so that the point follows the node.
 * Ends it does not know meet the node at its center.
 */
public class IlvRelativeLinkConnector extends IlvLinkConnector {
    private final Map fromEnds = new WeakHashMap();
    private final Map toEnds = new WeakHashMap();

    /**
     * Creates the connector of node.
     */
    public IlvRelativeLinkConnector(IlvGraphic node) {
        super(node);
    }

    /**
     * Makes the given end of link meet the node at p, given through t.
     */
    public void connectLink(IlvLinkImage link, IlvPoint p, boolean origin, IlvTransformer t) {
        IlvPoint q = new IlvPoint(p);
        if (t != null)
            t.inverse(q);
        IlvRect box = getNode().boundingBox(null);
        float rx = box.width == 0 ? 0.5f : (q.x - box.x) / box.width;
        float ry = box.height == 0 ? 0.5f : (q.y - box.y) / box.height;
        (origin ? fromEnds : toEnds).put(link, new float[] {rx, ry});
    }

    public IlvPoint getConnectionPoint(IlvLinkImage link, boolean origin, IlvTransformer t) {
        float[] r = (float[])(origin ? fromEnds : toEnds).get(link);
        if (r == null)
            return getNode().getCenter(t);
        IlvRect box = getNode().boundingBox(null);
        IlvPoint p = new IlvPoint(box.x + r[0] * box.width, box.y + r[1] * box.height);
        if (t != null)
            t.apply(p);
        return p;
    }
}
