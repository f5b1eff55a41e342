package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;

import org.junit.Test;

import static org.junit.Assert.*;

public class IltLinkLayoutTest {

    private static void assertRoute(float[] expected, IlvLinkImage link) {
        IlvPoint[] points = link.getLinkPoints(null);
        assertEquals(expected.length / 2, points.length);
        for (int i = 0; i < points.length; i++) {
            assertEquals(expected[2 * i], points[i].x, 1e-4);
            assertEquals(expected[2 * i + 1], points[i].y, 1e-4);
        }
    }

    @Test
    public void parallelShortLinksGetNestedOrthogonalRoutes() throws Exception {
        IlvGrapher grapher = new IlvGrapher();
        IlvFilledRectangle a = new IlvFilledRectangle(new IlvRect(0, 0, 20, 20));
        IlvFilledRectangle b = new IlvFilledRectangle(new IlvRect(100, 80, 20, 20));
        grapher.addNode(a, false);
        grapher.addNode(b, false);
        IlvLinkImage first = new IlvLinkImage(a, b, true);
        IlvLinkImage second = new IlvLinkImage(a, b, true);
        grapher.addLink(first, false);
        grapher.addLink(second, false);

        IltLinkLayout layout = new IltLinkLayout();
        layout.attach(grapher);
        layout.performLayout(true, false);

        // one bend each, from the right side of a to the top of b; the two links are centered on
        // the sides, a link width plus the link offset apart, and do not cross
        assertRoute(new float[] {20, 8.5f, 111.5f, 8.5f, 111.5f, 80}, first);
        assertRoute(new float[] {20, 11.5f, 108.5f, 11.5f, 108.5f, 80}, second);
    }

    @Test
    public void aLinkGoesAroundANodeInItsWay() throws Exception {
        IlvGrapher grapher = new IlvGrapher();
        IlvFilledRectangle a = new IlvFilledRectangle(new IlvRect(0, 0, 20, 20));
        IlvFilledRectangle b = new IlvFilledRectangle(new IlvRect(200, 0, 20, 20));
        IlvRect box = new IlvRect(90, -5, 20, 30);
        grapher.addNode(a, false);
        grapher.addNode(b, false);
        grapher.addNode(new IlvFilledRectangle(box), false);
        IlvLinkImage link = new IlvLinkImage(a, b, true);
        grapher.addLink(link, false);

        IltLinkLayout layout = new IltLinkLayout();
        layout.attach(grapher);
        layout.performLayout(true, false);

        IlvPoint[] points = link.getLinkPoints(null);
        for (int i = 1; i < points.length; i++) {
            assertTrue(points[i - 1].x == points[i].x || points[i - 1].y == points[i].y);
            assertFalse(box.intersectsLine(points[i - 1].x, points[i - 1].y, points[i].x, points[i].y));
        }
    }
}
