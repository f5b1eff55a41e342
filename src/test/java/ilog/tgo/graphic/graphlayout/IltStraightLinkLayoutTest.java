package ilog.tgo.graphic.graphlayout;

import static org.junit.Assert.assertEquals;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import org.junit.Test;

/**
 * The straight link layout, set on a network that a view shows, as the sample configuration sets
 * it, makes its links straight.
 */
public class IltStraightLinkLayoutTest {

    @Test
    public void linksBecomeStraightAndClippedToTheNodeBorders() {
        IltNetwork network = new IltNetwork(false);
        IltCompositeGrapher grapher = network.getCompositeGrapher();
        IltNetworkElement a = new IltNetworkElement("A", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltNetworkElement b = new IltNetworkElement("B", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        grapher.computeGraphic(a, new IlvPoint(50, 50));
        grapher.computeGraphic(b, new IlvPoint(250, 150));
        IltLink link = new IltLink(new IltBellcoreObjectState());
        link.setFrom(a);
        link.setTo(b);
        link.computeGraphic(grapher);
        new IlvManagerView(network);
        network.setLinkLayout(new IltStraightLinkLayout());

        IlvPoint[] points = ((IltLinkBase)link.getGraphic(grapher).getCompositeGraphic().getBase()).getSkeleton().getPoints();
        // the layout boxes are 41 wide, centered on (49.5, 49.5) and (249.5, 149.5): the line leaves
        // each box through its vertical side
        assertEquals(2, points.length);
        assertEquals(70, points[0].x, 1e-3);
        assertEquals(59.75, points[0].y, 1e-3);
        assertEquals(229, points[1].x, 1e-3);
        assertEquals(139.25, points[1].y, 1e-3);
    }
}
