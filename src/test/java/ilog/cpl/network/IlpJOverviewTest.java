package ilog.cpl.network;

import static ilog.cpl.IlpNetworkTest.element;
import static ilog.cpl.IlpNetworkTest.flush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.cpl.IlpNetwork;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.tgo.IltSystem;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The overview of a network shows the whole network, fitted to its size.
 */
public class IlpJOverviewTest {

    @BeforeClass
    public static void init() {
        IltSystem.Init();
    }

    /** Lays out a component and what it holds, as a shown window does. */
    static void layOut(Component component, int width, int height) {
        component.setSize(width, height);
        component.doLayout();
        if (component instanceof Container && ((Container) component).getComponentCount() > 0) {
            Component child = ((Container) component).getComponent(0);
            layOut(child, child.getWidth(), child.getHeight());
        }
    }

    /** Checks that the network through the overview's transformer fills the overview. */
    static void assertFitted(IlpJOverview overview, int width, int height) {
        IlvManagerView view = overview.getOverviewView();
        IlvRect bbox = view.getManager().computeBBox(view.getTransformer());
        assertTrue(bbox.toString(), bbox.x > -1 && bbox.y > -1
                   && bbox.x + bbox.width < width + 1 && bbox.y + bbox.height < height + 1);
        assertTrue(bbox.toString(), bbox.width > width - 1 || bbox.height > height - 1);
        // centred in the other direction
        assertEquals(width - bbox.width, 2 * bbox.x, 1);
        assertEquals(height - bbox.height, 2 * bbox.y, 1);
    }

    @Test
    public void showsTheWholeNetworkFitted() throws Exception {
        // As a network shows its overview: the overview is made and sized before the network
        // is filled and laid out.
        IlpNetwork network = new IlpNetwork();
        network.getManagerView().setSize(800, 600);
        IlpJOverview overview = new IlpJOverview();
        overview.setView(network.getManagerView());
        layOut(overview, 200, 150);
        flush();

        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] {
            element("Paris", 300, 300), element("Lyon", 900, 600) }));
        network.setDataSource(dataSource);
        flush();
        // the network's window is laid out
        network.getManagerView().setSize(1000, 700);
        flush();
        assertFitted(overview, 200, 150);

        layOut(overview, 400, 400);
        flush();
        assertFitted(overview, 400, 400);
    }
}
