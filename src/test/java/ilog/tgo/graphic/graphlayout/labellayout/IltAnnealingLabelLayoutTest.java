package ilog.tgo.graphic.graphlayout.labellayout;

import static org.junit.Assert.assertEquals;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.graphic.graphlayout.IltLinkLayout;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import org.junit.Before;
import org.junit.Test;

/**
 * Layouts set on a network, the way the network component sets them, are
 * run on its elements.
 */
public class IltAnnealingLabelLayoutTest {

    IltNetwork network;
    IltCompositeGrapher grapher;
    IltNetworkElement ne1, ne2;
    IltLink link;

    @Before
    public void setUp() {
        network = new IltNetwork(false);
        grapher = network.getCompositeGrapher();
        ne1 = new IltNetworkElement("A", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        ne2 = new IltNetworkElement("B", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        link = new IltLink(new IltBellcoreObjectState());
        link.setName("L");
        link.setFrom(ne1);
        link.setTo(ne2);
    }

    void place(float x2, float y2) {
        grapher.computeGraphic(ne1, new IlvPoint(50, 50));
        grapher.computeGraphic(ne2, new IlvPoint(x2, y2));
        link.computeGraphic(grapher);
    }

    IlvRect label(IltObject object) {
        return object.getGraphic(grapher).getCompositeGraphic().getGraphicLabel().getGraphic().boundingBox(null);
    }

    IltLinkBase linkBase() {
        return (IltLinkBase)link.getGraphic(grapher).getCompositeGraphic().getBase();
    }

    @Test
    public void labelLayoutMovesTheLabelsOfTheKindsItUses() {
        place(250, 50);
        IlvRect elementLabel = label(ne1);
        IltAnnealingLabelLayout layout = new IltAnnealingLabelLayout();
        grapher.setLabelLayout(layout);
        // as the toolbar action runs it
        layout.performLayout();
        // the link label stands beside the middle of the link, 3 link widths away
        IlvRect r = label(link);
        assertEquals(150, r.x + r.width / 2, 1e-3);
        assertEquals(50 - 3 * linkBase().getWidth(), r.y + r.height, 1e-3);
        // element labels are left alone until the layout uses them
        assertEquals(elementLabel, label(ne1));
        layout.setUsedInLayout(IltLabelLayoutConstants.NETWORK_ELEMENTS, true);
        layout.performLayout();
        assertEquals(70 + 8, label(ne1).y, 1e-3);
        // a placed label keeps its place when the object changes
        ne1.setName("A longer name");
        r = label(ne1);
        assertEquals(78, r.y, 1e-3);
        assertEquals(50, r.x + r.width / 2, 1e-3);
    }

    @Test
    public void linkLayoutSetOnTheNetworkRunsOnceAViewShowsIt() {
        place(250, 150);
        new IlvManagerView(network);
        network.setLinkLayout(new IltLinkLayout());
        // one bend, leaving the right side of the first element
        IlvPoint[] points = linkBase().getSkeleton().getPoints();
        assertEquals(3, points.length);
        assertEquals(70, points[0].x, 1e-3);
        assertEquals(points[0].y, points[1].y, 1e-3);
        assertEquals(points[1].x, points[2].x, 1e-3);
    }
}
