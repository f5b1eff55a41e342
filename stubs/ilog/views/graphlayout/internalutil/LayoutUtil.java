// Stand-in for the graphics framework's layout helpers (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil;

import ilog.views.IlvPoint;
import ilog.views.graphlayout.IlvGraphLayout;

import java.awt.geom.Line2D;

/**
 * Checks and geometry shared by the layouts.
 */
public final class LayoutUtil {
    private LayoutUtil() {
    }

    /**
     * Throws if input checks are on and link is not a link of the layout's model.
     */
    public static void CheckInputLink(IlvGraphLayout layout, Object link, String what) {
        if (!layout.isInputCheckEnabled())
            return;
        if (layout.getGraphModel() == null)
            throw new IllegalArgumentException("layout not attached: " + layout);
        if (!layout.getGraphModel().isLink(link))
            throw new IllegalArgumentException(what + " " + link + " is not a link of the graph model");
    }

    /**
     * Returns true if the segments (p1, p2) and (q1, q2) meet.
     */
    public static boolean Intersects(IlvPoint p1, IlvPoint p2, IlvPoint q1, IlvPoint q2) {
        return Line2D.linesIntersect(p1.x, p1.y, p2.x, p2.y, q1.x, q1.y, q2.x, q2.y);
    }

    /**
     * Returns true if the segments (x1, y1)-(x2, y2) and (x3, y3)-(x4, y4) meet.
     */
    public static boolean Intersects(float x1, float y1, float x2, float y2,
                                     float x3, float y3, float x4, float y4) {
        return Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4);
    }
}
