package ilog.tgo.graphic.graphlayout.labellayout;

import static org.junit.Assert.assertEquals;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import org.junit.Test;

/**
 * A label layout set on a network, the way the network component sets it, is
 * run on its elements.
 */
public class IltAnnealingLabelLayoutTest {

    IltCompositeGrapher grapher = new IltNetwork(false).getCompositeGrapher();

    IlvRect label(IltObject object) {
        return object.getGraphic(grapher).getCompositeGraphic().getGraphicLabel().getGraphic().boundingBox(null);
    }

    @Test
    public void labelLayoutMovesTheLabelsOfTheKindsItUses() {
        IltNetworkElement ne1 = new IltNetworkElement("A", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltNetworkElement ne2 = new IltNetworkElement("B", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        IltLink link = new IltLink(new IltBellcoreObjectState());
        link.setName("L");
        link.setFrom(ne1);
        link.setTo(ne2);
        grapher.computeGraphic(ne1, new IlvPoint(50, 50));
        grapher.computeGraphic(ne2, new IlvPoint(250, 50));
        link.computeGraphic(grapher);
        IlvRect elementLabel = label(ne1);
        IltAnnealingLabelLayout layout = new IltAnnealingLabelLayout();
        grapher.setLabelLayout(layout);
        // as the toolbar action runs it
        layout.performLayout();
        // the link label stands beside the middle of the link, 3 link widths away
        IlvRect r = label(link);
        assertEquals(150, r.x + r.width / 2, 1e-3);
        float width = ((IltLinkBase)link.getGraphic(grapher).getCompositeGraphic().getBase()).getWidth();
        assertEquals(50 - 3 * width, r.y + r.height, 1e-3);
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
}
