package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;

import org.junit.Test;

import static org.junit.Assert.*;

public class IltStraightLinkLayoutTest {

    @Test
    public void linksBecomeStraightAndClippedToTheNodeBorders() throws Exception {
        IlvGrapher grapher = new IlvGrapher();
        IlvFilledRectangle a = new IlvFilledRectangle(new IlvRect(0, 0, 20, 20));
        IlvFilledRectangle b = new IlvFilledRectangle(new IlvRect(100, 40, 20, 20));
        grapher.addNode(a, false);
        grapher.addNode(b, false);
        IlvLinkImage link = new IlvLinkImage(a, b, true);
        link.setIntermediateLinkPoints(new IlvPoint[] {new IlvPoint(50, 100)}, 0, 1);
        grapher.addLink(link, false);

        IltStraightLinkLayout layout = new IltStraightLinkLayout();
        layout.attach(grapher);
        layout.performLayout(true, false);

        // centers (10, 10) and (110, 50): the line leaves each box through its vertical side
        IlvPoint[] points = link.getLinkPoints(null);
        assertEquals(2, points.length);
        assertEquals(20, points[0].x, 1e-4);
        assertEquals(14, points[0].y, 1e-4);
        assertEquals(100, points[1].x, 1e-4);
        assertEquals(46, points[1].y, 1e-4);
    }
}
