package ilog.tgo.graphic.graphlayout;

import static org.junit.Assert.*;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;

import org.junit.Test;

/**
 * The link layouts, set on a network that a view shows, route its links.
 */
public class IltLinkLayoutTest {

    IltNetwork network = new IltNetwork(false);
    IltCompositeGrapher grapher = network.getCompositeGrapher();

    IltNetworkElement element(String name, float x, float y) {
        IltNetworkElement element = new IltNetworkElement(name, IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        grapher.computeGraphic(element, new IlvPoint(x, y));
        return element;
    }

    IltLink link(IltNetworkElement from, IltNetworkElement to) {
        IltLink link = new IltLink(new IltBellcoreObjectState());
        link.setFrom(from);
        link.setTo(to);
        link.computeGraphic(grapher);
        return link;
    }

    IlvPoint[] route(IltLink link) {
        return ((IltLinkBase)link.getGraphic(grapher).getCompositeGraphic().getBase()).getSkeleton().getPoints();
    }

    void assertRoute(float[] expected, IltLink link) {
        IlvPoint[] points = route(link);
        assertEquals(expected.length / 2, points.length);
        for (int i = 0; i < points.length; i++) {
            assertEquals(expected[2 * i], points[i].x, 1e-3);
            assertEquals(expected[2 * i + 1], points[i].y, 1e-3);
        }
    }

    void layout(IlvGraphLayout layout) {
        new IlvManagerView(network);
        network.setLinkLayout(layout);
    }

    @Test
    public void parallelLinksGetNestedOrthogonalRoutes() {
        IltNetworkElement a = element("A", 50, 50), b = element("B", 250, 150);
        IltLink first = link(a, b), second = link(a, b);
        layout(new IltLinkLayout());
        // one bend each, from the right side of A to the top of B; the two links are centered on
        // the sides, a link width plus the link offset apart, and do not cross
        assertRoute(new float[] {70, 45, 254, 45, 254, 129}, first);
        assertRoute(new float[] {70, 54, 245, 54, 245, 129}, second);
    }

    @Test
    public void aLinkGoesAroundANodeInItsWay() {
        IltNetworkElement a = element("A", 50, 50), b = element("B", 350, 50);
        // in the way of the straight route
        IltNetworkElement c = element("C", 200, 50);
        IltLink link = link(a, b);
        layout(new IltLinkLayout());
        IlvRect box = c.getGraphic(grapher).getCompositeGraphic().getBase().getBoundingBox();
        IlvPoint[] points = route(link);
        for (int i = 1; i < points.length; i++) {
            assertTrue(points[i - 1].x == points[i].x || points[i - 1].y == points[i].y);
            assertFalse(box.intersectsLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y));
        }
    }

    /** The straight link layout, as the sample configuration sets it. */
    @Test
    public void straightLinksAreClippedToTheNodeBorders() {
        IltLink link = link(element("A", 50, 50), element("B", 250, 150));
        layout(new IltStraightLinkLayout());
        // the layout boxes are 41 wide, centered on (49.5, 49.5) and (249.5, 149.5): the line leaves
        // each box through its vertical side
        assertRoute(new float[] {70, 59.75f, 229, 139.25f}, link);
    }
}
