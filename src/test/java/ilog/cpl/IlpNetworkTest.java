/*
 * Tests the network component. Each test fills a default data source with network elements and
 * links, gives it to an IlpNetwork, and calls flush so the adapter's queued work reaches the model
 * and the view. It then checks the model, the painted pixels, the manager's graphics or the
 * positions stored on the business objects. The swingThread rule runs every test on the Swing
 * event thread, and flush drains the event queue even from that thread. The mouse helpers send
 * synthetic events straight to the view component. IlpEquipmentTest reuses onSwingThread, flush,
 * click and drag. Configuration and map files are written to the temporary folder.
 */
package ilog.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.views.IlpDefaultLayerPolicy;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpDefaultNetworkModel;
import ilog.cpl.network.IlpDefaultNetworkNode;
import ilog.cpl.network.IlpNetworkModel;
import ilog.cpl.network.IlpSubNetworkContainerGraphic;
import ilog.tgo.IltSystem;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * A network component shows the objects of its data source and takes map
 * backgrounds.
 */
public class IlpNetworkTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards; the map files and
     * configuration files of the tests are written there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every test in this class runs through this rule, so component creation, event dispatch and
     * assertions all happen on the event dispatch thread.
     */
    @Rule
    public final TestRule swingThread = onSwingThread();

    /**
     * Runs each test on the Swing thread, as a program drives these components, so that the work
     * the adapters queue there doesn't run beside the test.
     */
    static TestRule onSwingThread() {
        // The rule wraps each test statement in another statement that hands the real one to the
        // Swing thread and waits for it.
        return new TestRule() {
            public Statement apply(final Statement test, Description description) {
                return new Statement() {
                    public void evaluate() throws Throwable {
                        // A one-element array lets the anonymous Runnable pass a failure out,
                        // since locals it uses must be final.
                        final Throwable[] thrown = new Throwable[1];
                        // invokeAndWait blocks this JUnit thread until the test has run on the
                        // Swing thread.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                // Catching here keeps the original AssertionError or exception.
                                // Otherwise invokeAndWait would wrap it in an
                                // InvocationTargetException, and JUnit would report that wrapper
                                // instead.
                                try {
                                    test.evaluate();
                                } catch (Throwable t) {
                                    // The throwable is stored rather than thrown, because an
                                    // exception escaping run would surface only as the
                                    // invokeAndWait wrapper.
                                    thrown[0] = t;
                                }
                            }
                        });
                        // Rethrown on the JUnit thread, so a failed assertion fails the test with
                        // its own message.
                        if (thrown[0] != null)
                            throw thrown[0];
                    }
                };
            }
        };
    }

    @BeforeClass
    public static void init() {
        // Runs once before any test of this class, ahead of every component the tests create.
        IltSystem.Init();
    }

    /** Runs what the adapter queued on the Swing thread, also when called on that thread. */
    public static void flush() throws Exception {
        // A secondary loop blocks in enter while still dispatching events, so the Swing thread can
        // wait here without freezing its own queue.
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // Ending the loop is itself queued as an event, so it runs only after everything queued
        // before it.
        Runnable exit = new Runnable() {
            public void run() {
                loop.exit();
            }
        };
        // On the Swing thread, waiting with invokeAndWait would deadlock, so the exit is queued
        // first and enter then pumps events until it runs. Queuing exit after enter would never
        // happen, because enter does not return until exit is called.
        if (SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(exit);
            loop.enter();
        } else
            SwingUtilities.invokeAndWait(exit);
    }

    /**
     * Makes a network element with the given identifier at the given point.
     */
    public static IltNetworkElement element(String id, float x, float y) {
        IltNetworkElement element = new IltNetworkElement(id);
        element.setPosition(new IlpPoint(x, y));
        return element;
    }

    @Test
    public void showsTheObjectsOfItsDataSource() throws Exception {
        // Rack becomes a child of Paris below, which makes Paris a container; Rack's point (150,
        // 20) is later checked to be unpainted.
        IltNetworkElement paris = element("Paris", 50, 50);
        IltNetworkElement lyon = element("Lyon", 250, 150);
        IltNetworkElement rack = element("Rack", 150, 20);
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { paris, lyon, rack, new IltLink("Paris-Lyon") }));
        dataSource.setLink("Paris-Lyon", "Paris", "Lyon");
        dataSource.setParent("Rack", "Paris");

        IlpNetwork network = new IlpNetwork();
        // The adapter fills the model from the data source through queued work, so flush must run
        // before the model is read.
        network.setDataSource(dataSource);
        flush();

        IlpNetworkModel model = network.getModel();
        IlpRepresentationObject parisNode = network.getAdapter().getRepresentationObject(paris);
        IlpRepresentationObject lyonNode = network.getAdapter().getRepresentationObject(lyon);
        IlpRepresentationObject linkNode = network.getAdapter().getRepresentationObject("Paris-Lyon");
        // Rack is a child of Paris, not a root, so the roots are the two nodes and the link.
        assertEquals(new HashSet(Arrays.asList(new Object[] { parisNode, lyonNode, linkNode })),
            new HashSet(model.getRootObjects()));
        assertEquals(parisNode, model.getFrom(linkNode));
        assertEquals(lyonNode, model.getTo(linkNode));
        assertEquals(Collections.singletonList(network.getAdapter().getRepresentationObject(rack)),
            model.getChildren(parisNode));

        // The view must have a size before it can paint; the image matches it, 300 x 200.
        network.getManagerView().setSize(300, 200);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        network.getManagerView().paint(g);
        g.dispose();
        // the two nodes where their positions are, the link half way between them;
        // the container starts collapsed, so its child is not shown
        assertTrue((image.getRGB(50, 50) & 0xffffff) != 0xffffff);
        assertTrue((image.getRGB(250, 150) & 0xffffff) != 0xffffff);
        // The link runs from (50, 50) to (250, 150), so its middle is ((50 + 250) / 2, (50 + 150)
        // / 2) = (150, 100).
        assertTrue((image.getRGB(150, 100) & 0xffffff) != 0xffffff);
        assertEquals(0xffffff, image.getRGB(150, 20) & 0xffffff);

        IlvManager manager = network.getManagerView().getManager();
        // Selecting the graphic at Lyon's position in the manager must reach the component's
        // selection of business objects after a flush. The last argument of setSelected asks for
        // no redraw.
        manager.setSelected(manager.getObject(new IlvPoint(250, 150), network.getManagerView()), true, false);
        flush();
        assertEquals(Collections.singletonList(lyon), new ArrayList(network.getSelectedObjects()));

        // a selected object removed from the data source leaves the model and the
        // selection, and the selection goes on working
        dataSource.removeObject("Lyon", false);
        flush();
        // Three roots less Lyon leave two: Paris and the link.
        assertEquals(2, model.getRootObjects().size());
        assertTrue(network.getSelectedObjects().isEmpty());
        // Adding and then clearing a selection shows the selection still works after holding a
        // removed object.
        network.addSelectionObject(paris);
        network.clearSelection();
        flush();
        assertTrue(network.getSelectedObjects().isEmpty());
    }

    @Test
    public void mapBackgroundLandsInTheView() throws Exception {
        // A .mif file and its .mid companion form one map background. The .mid file holds one data
        // row for the single Char column, and the region has four corners spanning x 0 to 10 and y
        // 40 to 50.
        File mif = folder.newFile("lakes.mif");
        FileWriter out = new FileWriter(mif);
        out.write("Version 300\nColumns 1\n  Name Char(10)\nData\nRegion 1\n  4\n0 40\n0 50\n10 50\n10 40\n");
        out.close();
        out = new FileWriter(folder.newFile("lakes.mid"));
        out.write("\"lake\"\n");
        out.close();
        URL url = mif.toURI().toURL();

        IlpNetwork network = new IlpNetwork();
        // Adding the URL loads the file at once; no flush is needed before the background layer is
        // read.
        network.addBackgroundURL(url);
        assertEquals(Collections.singletonList(url), new ArrayList(network.getBackgroundURLs()));
        IlvGraphicEnumeration graphics = network.getView().getBackgroundLayer(url).getElements();
        IlvGraphic lake = (IlvGraphic) graphics.nextElement();
        assertTrue(!graphics.hasMoreElements());
        // The region spans y 40 to 50 in the file but the box runs from y -50 to -40, so the
        // loaded map has its y axis flipped.
        assertEquals(new IlvRect(0, -50, 10, 10), lake.boundingBox(null));
        // The background graphics sit in the view's own manager, not in a separate one.
        assertEquals(network.getManagerView().getManager(), lake.getGraphicBag());
    }

    /** Writes a network configuration file of the given elements. */
    URL configuration(String elements) throws Exception {
        File file = folder.newFile();
        FileWriter out = new FileWriter(file);
        // The DOCTYPE names the configuration DTD by resource path, and the given elements go
        // inside the network root element.
        out.write("<?xml version=\"1.0\"?>\n<!DOCTYPE network SYSTEM \"ilog/cpl/schema/configuration.dtd\">\n"
                  + "<network>" + elements + "</network>");
        out.close();
        return file.toURI().toURL();
    }

    @Test
    public void toolBarShowsOnlyWhenTheConfigurationSays() throws Exception {
        // status="false" on the toolbar element hides it, even though it declares a button.
        IlpNetwork network = new IlpNetwork(configuration(
            "<toolbar status=\"false\"><button action=\"Select\"/></toolbar>"));
        assertTrue(!network.isToolBarVisible());
        // A hidden toolbar is not added to the component at all; making it visible adds it with
        // the network as its parent.
        assertNull(network.getToolBar().getParent());
        network.setToolBarVisible(true);
        assertSame(network, network.getToolBar().getParent());

        // a configuration file that can't be read changes nothing
        network.loadConfiguration("no/such/configuration.xml");
        // The unreadable path sets no configuration file name on the network.
        assertNull(network.getConfigurationFileName());
    }

    /** Fit to contents scales both axes alike and centres the network. */
    @Test
    public void fitToContentsKeepsTheShapeAndCentres() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { element("West", 50, 50), element("East", 250, 100) }));
        // the fit waits until the network is on screen
        IlpNetwork network = new IlpNetwork() {
            // fitToContents waits until the network is showing, so the override makes it run
            // without a window on screen.
            public boolean isShowing() {
                return true;
            }
        };
        network.setDataSource(dataSource);
        flush();
        IlvManagerView view = network.getManagerView();
        view.setSize(400, 400);
        // The elements sit at (50, 50) and (250, 100). The span is 200 wide and 50 tall, so the
        // width limits the zoom.
        network.fitToContents();
        IlvTransformer t = view.getTransformer();
        // Equal x11 and x22 terms mean both axes get the same scale, so the shape is not
        // stretched.
        assertEquals(t.getx11(), t.getx22(), 1e-9);
        IlvRect box = view.getManager().computeBBox(t);
        // The width fills the 400-pixel view. The margins above and below are equal, so 400 -
        // height = 2y; for example, a height of 100 gives a y of 150.
        assertEquals(400, box.width, 1);
        assertEquals(400 - box.height, 2 * box.y, 1);
    }

    /**
     * Finds the layer holding the graphic of the object with the given identifier, by way of its
     * representation object.
     */
    static IltcLayer layerOf(IlpNetwork network, String id) {
        return IltcCompositeManager.GetLayer((IltcCompositeGraphic) network.getView().getGraphic(
            network.getAdapter().getRepresentationObject(id)));
    }

    /**
     * A layer policy read from the configuration file, then one set on the filled network, put
     * each object in the layer that its rule names.
     */
    @Test
    public void layerPolicyPutsObjectsInTheLayersOfItsRules() throws Exception {
        // Declares the layer order Links then Nodes, and rules that send IltLink objects to Links
        // and IltNetworkElement objects to Nodes.
        IlpNetwork network = new IlpNetwork(configuration("<layerPolicy><order>"
            + "<JTGOLayer name=\"Links\"/><JTGOLayer name=\"Nodes\"/></order><rules>"
            + "<object name=\"ilog.tgo.model.IltLink\">Links</object>"
            + "<object name=\"ilog.tgo.model.IltNetworkElement\">Nodes</object></rules></layerPolicy>"));
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] {
            element("Paris", 50, 50), element("Lyon", 250, 150), new IltLink("Paris-Lyon") }));
        dataSource.setLink("Paris-Lyon", "Paris", "Lyon");
        network.setDataSource(dataSource);
        flush();
        // Paris is an IltNetworkElement, so its rule names Nodes; the link's rule names Links.
        assertEquals("Nodes", layerOf(network, "Paris").getName());
        assertEquals("Links", layerOf(network, "Paris-Lyon").getName());

        // A new layer is added on top of the existing ones, so it can be named in the policy
        // below.
        IltcLayer all = network.getView().getCompositeGrapher().addLayerOnTop();
        all.setName("All");
        // A single rule for IltObject, matching both objects, is set after the network is filled.
        // Existing graphics are moved to its layer without a flush.
        network.setLayerPolicy(new IlpDefaultLayerPolicy(Collections.singletonList(all),
            Collections.singletonList(new IlpDefaultLayerPolicy.ObjectRule(IltObject.class, "All"))));
        assertSame(all, layerOf(network, "Paris"));
        assertSame(all, layerOf(network, "Paris-Lyon"));
    }

    /** Counts the runs of an action bound in a configuration. */
    public static class CountingAction extends AbstractAction {
        /**
         * The count is static because the configuration creates the action from its class name.
         * Each test resets it before use.
         */
        static int runs;

        public void actionPerformed(ActionEvent e) {
            runs++;
        }
    }

    @Test
    public void keyOfTheConfigurationRunsItsAction() throws Exception {
        // The key binding is read from the configuration. The nested class is named with a $
        // separator, as Class.forName expects.
        IlpNetwork network = new IlpNetwork(configuration(
            "<viewInteractor class=\"ilog.cpl.network.IlpNetworkDefaultViewInteractor\">"
            + "<action key=\"ctrl K\" class=\"ilog.cpl.IlpNetworkTest$CountingAction\"/></viewInteractor>"));
        IlvManagerView view = network.getManagerView();
        CountingAction.runs = 0;
        // as the focused view hands the key on to its listeners (no focus without a screen)
        KeyEvent key = new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_K,
                                    KeyEvent.CHAR_UNDEFINED);
        KeyListener[] listeners = view.getKeyListeners();
        // Each key listener of the view is called directly, which is how the bound action gets its
        // one run.
        for (int i = 0; i < listeners.length; i++)
            listeners[i].keyPressed(key);
        assertEquals(1, CountingAction.runs);
    }

    static void mouse(Component view, int id, int x, int y) {
        // Sends one left-button mouse event with a click count of 1 and no popup trigger,
        // dispatched synchronously to the view's listeners.
        view.dispatchEvent(new MouseEvent(view, id, 0, InputEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * A click is a press and a release at one point, with no MOUSE_CLICKED event.
     */
    static void click(Component view, int x, int y) {
        mouse(view, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(view, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /**
     * The single drag event jumps straight to the target, so interactors see one move from start
     * to end.
     */
    static void drag(Component view, int x, int y, int toX, int toY) {
        mouse(view, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(view, MouseEvent.MOUSE_DRAGGED, toX, toY);
        mouse(view, MouseEvent.MOUSE_RELEASED, toX, toY);
    }

    static void doubleClick(Component view, int x, int y) {
        // A double click is two rounds of press, release and clicked. The second round carries a
        // click count of 2, which is what double-click handling reads.
        int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED };
        for (int clicks = 1; clicks <= 2; clicks++)
            for (int i = 0; i < ids.length; i++)
                view.dispatchEvent(new MouseEvent(view, ids[i], 0, InputEvent.BUTTON1_MASK, x, y, clicks, false,
                                                  MouseEvent.BUTTON1));
    }

    /** Shows South, a container of Nice and Toulon, in a network; South starts collapsed. */
    static IlpNetwork southNetwork() throws Exception {
        // South's point (150, 100) lies between Nice at (100, 100) and Toulon at (200, 100).
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] {
            element("South", 150, 100), element("Nice", 100, 100), element("Toulon", 200, 100) }));
        dataSource.setParent("Nice", "South");
        dataSource.setParent("Toulon", "South");
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        return network;
    }

    /** Returns the nested manager of the container South. */
    static IlvManager southSubnetwork(IlpNetwork network) {
        // The container graphic holds the nested manager that shows South's children; its
        // isCollapsed tells whether the subnetwork is expanded.
        return ((IlpSubNetworkContainerGraphic) network.getView().getContainerGraphic(
            network.getAdapter().getRepresentationObject("South"))).getSubgrapher();
    }

    /**
     * Compares centres to within one unit, since collapsing or expanding changes the size around a
     * kept centre.
     */
    static void assertSameCentre(IlvRect expected, IlvRect actual) {
        assertEquals(expected.getCenterX(), actual.getCenterX(), 1);
        assertEquals(expected.getCenterY(), actual.getCenterY(), 1);
    }

    /**
     * A double click on a container shows its children in a subnetwork, and a double click on
     * the background of that subnetwork collapses it again, on a scrolled view too.
     */
    @Test
    public void doubleClicksExpandAndCollapseASubnetwork() throws Exception {
        IlpNetwork network = southNetwork();
        IlvManagerView view = network.getManagerView();
        view.setSize(300, 200);
        IlvManager subnetwork = southSubnetwork(network);
        assertTrue(subnetwork.isCollapsed());
        // The double click lands on South's own point, where its collapsed graphic is drawn.
        doubleClick(view, 150, 100);
        flush();
        assertTrue(!subnetwork.isCollapsed());
        // Translating by (-40, -30) scrolls the view, so the box is read in view coordinates
        // through the transformer.
        view.setTransformer(new IlvTransformer(new IlvPoint(-40, -30)));
        IlvRect box = subnetwork.boundingBox(view.getTransformer());
        // Three pixels inside the bottom-left corner of the box hits the subnetwork's background
        // rather than Nice or Toulon.
        doubleClick(view, (int) box.x + 3, (int) (box.y + box.height) - 3);
        flush();
        assertTrue(subnetwork.isCollapsed());
        // After the scroll, South's point (150, 100) shows at (150 - 40, 100 - 30) = (110, 70),
        // where the collapsed graphic now is.
        doubleClick(view, 110, 70);
        flush();
        assertTrue(!subnetwork.isCollapsed());
    }

    /**
     * A subnetwork dragged while expanded collapses where its box stands, and its collapsed
     * graphic, dragged in turn, expands with the box centred on it.
     */
    @Test
    public void collapsedGraphicAndBoxOfASubnetworkStayTogether() throws Exception {
        IlpNetwork network = southNetwork();
        IlvManagerView view = network.getManagerView();
        view.setSize(400, 300);
        IlpRepresentationObject south = network.getAdapter().getRepresentationObject("South");
        IlvManager subnetwork = southSubnetwork(network);
        network.getController().expandObject(south);
        flush();
        IlvRect box = subnetwork.boundingBox(view.getTransformer());
        // A point three pixels inside the bottom-left corner grabs the background of the expanded
        // box, so the drag moves the whole subnetwork.
        int x = (int) box.x + 3, y = (int) (box.y + box.height) - 3;
        drag(view, x, y, x + 100, y + 80);
        flush();
        // The box is read after the move, because the collapse must centre the collapsed graphic
        // on the box where it ended.
        box = subnetwork.boundingBox(view.getTransformer());
        // The drop point keeps the same place inside the moved box, so this double click again
        // hits its background.
        doubleClick(view, x + 100, y + 80);
        flush();
        assertTrue(subnetwork.isCollapsed());
        IlvRect collapsed = subnetwork.boundingBox(view.getTransformer());
        assertSameCentre(box, collapsed);

        // The collapsed graphic is grabbed at its centre, then moved by (-150, -60).
        x = (int) collapsed.getCenterX();
        y = (int) collapsed.getCenterY();
        drag(view, x, y, x - 150, y - 60);
        flush();
        collapsed = subnetwork.boundingBox(view.getTransformer());
        doubleClick(view, x - 150, y - 60);
        flush();
        assertTrue(!subnetwork.isCollapsed());
        box = subnetwork.boundingBox(view.getTransformer());
        assertSameCentre(collapsed, box);
    }

    /**
     * With the toolbar's Select button pressed, a click on a node selects its object, a click on
     * empty space clears the selection, and a drag moves the node and its stored position.
     */
    @Test
    public void mouseSelectsAndMovesANode() throws Exception {
        IltNetworkElement node = element("MouseNode", 50, 50);
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObject(node);
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        IlvManagerView view = network.getView().getManagerView();
        view.setSize(300, 200);

        click(view, 50, 50);
        flush();
        assertEquals(Collections.singletonList(node), new ArrayList(network.getSelectedObjects()));
        // (250, 180) is far from the node at (50, 50), so the click hits empty space.
        click(view, 250, 180);
        flush();
        assertTrue(network.getSelectedObjects().isEmpty());

        IlvGraphic graphic = view.getManager().getObject(new IlvPoint(50, 50), view);
        // The drag moves the node by (30, 40) and the node keeps its centre on the drop point.
        drag(view, 50, 50, 80, 90);
        flush();
        // the selected node's box grows by its selection border, so its centre is compared
        IlvRect box = graphic.boundingBox(null);
        assertEquals(80, box.getCenterX(), 0.01);
        assertEquals(90, box.getCenterY(), 0.01);
        // The move is written back to the business object, not only to the graphic.
        assertEquals(new IlpPoint(80, 90), node.getPosition());
    }

    /**
     * Inside an expanded subnetwork, a click on a node selects its object alone, and a drag moves
     * that node alone and its stored position; a drag on the background then moves the whole.
     */
    @Test
    public void mouseSelectsAndMovesANodeInsideASubnetwork() throws Exception {
        IlpNetwork network = southNetwork();
        IltNetworkElement nice = (IltNetworkElement) network.getDataSource().getObject("Nice");
        IltNetworkElement toulon = (IltNetworkElement) network.getDataSource().getObject("Toulon");
        // Expanding through the controller shows Nice and Toulon at their own points inside the
        // box.
        network.getController().expandObject(network.getAdapter().getRepresentationObject("South"));
        flush();
        IlvManagerView view = network.getManagerView();
        view.setSize(300, 200);

        // (100, 100) is Nice's point, so only Nice is selected, not its container.
        click(view, 100, 100);
        flush();
        assertEquals(Collections.singletonList(nice), new ArrayList(network.getSelectedObjects()));
        drag(view, 100, 100, 120, 150);
        flush();
        assertEquals(new IlpPoint(120, 150), nice.getPosition());
        // Toulon is unchanged, so the drag moved Nice alone.
        assertEquals(new IlpPoint(200, 100), toulon.getPosition());

        // (215, 165) hits the box background, so the drag moves South as a whole by 20 in x. Nice
        // goes from 120 to 140 and Toulon from 200 to 220, while both y values stay.
        drag(view, 215, 165, 235, 165);
        flush();
        assertEquals(new IlpPoint(140, 150), nice.getPosition());
        assertEquals(new IlpPoint(220, 100), toulon.getPosition());
    }

    /** An object added to the data source of a shown network is drawn where its position says. */
    @Test
    public void objectAddedToAShownNetworkLandsAtItsPosition() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObject(element("First", 50, 50));
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        // The object is added after the network is shown, so it reaches the view through the
        // adapter's queued work.
        IltNetworkElement late = element("Late", 225, 300);
        dataSource.addObject(late);
        flush();
        IlvManagerView view = network.getManagerView();
        assertTrue(view.getManager().getObject(new IlvPoint(225, 300), view) != null);
        assertEquals(new IlpPoint(225, 300), late.getPosition());
    }

    /** An object added to a model set on the controller of a shown network is drawn. */
    @Test
    public void modelSetOnTheControllerIsShown() throws Exception {
        IlpNetwork network = new IlpNetwork();
        IlpDefaultNetworkModel model = new IlpDefaultNetworkModel();
        IlpDefaultNetworkNode node = new IlpDefaultNetworkNode(element("Paris", 50, 50));
        // The model is set on the controller directly, with no data source, and the node is added
        // afterwards; the view must still pick it up.
        network.getController().setModel(model);
        model.addRootObject(node);
        flush();
        assertTrue(network.getView().getGraphic(node) != null);
    }

    /** After a node moves, each of its links ends on its box again. */
    @Test
    public void linksFollowAMovedNode() throws Exception {
        IltNetworkElement a = element("A", 50, 50);
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { a, element("B", 250, 50), element("C", 250, 250),
            new IltLink("A-B"), new IltLink("C-A") }));
        dataSource.setLink("A-B", "A", "B");
        dataSource.setLink("C-A", "C", "A");
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        a.setPosition(new IlpPoint(50, 150));
        flush();
        int links = 0;
        // Walks the top-level manager and checks each link image: its first point must lie on its
        // origin's box and its last point on its destination's box.
        for (IlvGraphicEnumeration e = network.getManagerView().getManager().getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof ilog.views.IlvLinkImage) {
                ilog.views.IlvLinkImage link = (ilog.views.IlvLinkImage) g;
                IlvPoint[] points = link.getLinkPoints(null);
                assertTrue(onBox(link.getFrom(), points[0]));
                assertTrue(onBox(link.getTo(), points[points.length - 1]));
                links++;
            }
        }
        // Both links are counted, A-B leaving A and C-A arriving at A, so the move of A is checked
        // from both ends.
        assertEquals(2, links);
    }

    /**
     * Tests the point against the node's box in manager coordinates, edges included.
     */
    static boolean onBox(IlvGraphic node, IlvPoint p) {
        IlvRect box = node.boundingBox(null);
        return p.x >= box.x && p.x <= box.x + box.width && p.y >= box.y && p.y <= box.y + box.height;
    }

    /** Puts the nodes in a row, in the order the graph model gives them. */
    public static class RowLayout extends ilog.views.graphlayout.IlvGraphLayout {
        /**
         * Returns a fresh RowLayout of the same kind.
         */
        public ilog.views.graphlayout.IlvGraphLayout copy() {
            return new RowLayout();
        }

        protected void layout(boolean redraw) {
            // Nodes go to y = 300 at x = 20, 220, 420 and so on, stepping 200 in the order the
            // graph model enumerates them.
            int x = 20;
            for (java.util.Enumeration e = getGraphModel().getNodes(); e.hasMoreElements(); x += 200)
                getGraphModel().moveNode(e.nextElement(), x, 300, redraw);
        }
    }

    /** A node layout moves a collapsed subnetwork's graphic, and expanding shows the box there. */
    @Test
    public void nodeLayoutMovesACollapsedSubnetwork() throws Exception {
        IlpNetwork network = southNetwork();
        IlpRepresentationObject south = network.getAdapter().getRepresentationObject("South");
        IlvManager subnetwork = southSubnetwork(network);
        // Setting a node layout runs it on the network; after the flush it is cleared so later
        // changes are not laid out again.
        network.setNodeLayout(new RowLayout());
        flush();
        network.setNodeLayout(null);
        IlvRect collapsed = subnetwork.boundingBox(null);
        // The collapsed graphic's top lands at y = 300, the row the layout moved nodes to.
        assertEquals(300, collapsed.y, 0.01);
        network.getController().expandObject(south);
        flush();
        IlvRect box = subnetwork.boundingBox(null);
        // Expanding after the layout shows the box centred on where the layout left the collapsed
        // graphic.
        assertSameCentre(collapsed, box);
    }

    /**
     * A node layout moves an expanded container as one node, with its children inside, the link
     * to the container follows it, and the link between two children still joins them.
     */
    @Test
    public void nodeLayoutMovesAnExpandedContainerWithItsChildren() throws Exception {
        IltNetworkElement nice = element("Nice", 260, 220);
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { element("Lyon", 300, 60), element("South", 300, 220),
            nice, element("Toulon", 340, 220), new IltLink("Lyon-South"), new IltLink("Nice-Toulon") }));
        dataSource.setParent("Nice", "South");
        dataSource.setParent("Toulon", "South");
        dataSource.setLink("Lyon-South", "Lyon", "South");
        dataSource.setLink("Nice-Toulon", "Nice", "Toulon");
        // Giving the Nice-Toulon link South as its parent puts it in the nested manager, while
        // Lyon-South stays at the top level.
        dataSource.setParent("Nice-Toulon", "South");
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        network.getController().expandObject(network.getAdapter().getRepresentationObject("South"));
        flush();
        IlvManager manager = network.getManagerView().getManager();
        IlvManager south = null;
        for (IlvGraphicEnumeration e = manager.getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            // The nested manager of South is the only manager among the top-level objects, so the
            // loop finds it.
            if (g instanceof IlvManager)
                south = (IlvManager) g;
        }
        IltcCompositeGraphic niceGraphic = (IltcCompositeGraphic) network.getView().getGraphic(
            network.getAdapter().getRepresentationObject(nice));
        // Boxes taken before the layout, with all parts of Nice's graphic, give the offsets the
        // layout must keep.
        IlvRect before = south.boundingBox(null), niceBefore = niceGraphic.boundingBoxAllParts(null);

        network.setNodeLayout(new RowLayout());
        flush();
        IlvRect after = south.boundingBox(null), niceAfter = niceGraphic.boundingBoxAllParts(null);
        // The box moves to y = 300 as one node and keeps its height, so its children are not
        // spread out.
        assertEquals(300, after.y, 0.01);
        assertEquals(before.height, after.height, 0.01);
        // Nice keeps its offset from the box corner in both axes, so the children moved with the
        // container.
        assertEquals(niceBefore.x - before.x, niceAfter.x - after.x, 0.01);
        assertEquals(niceBefore.y - before.y, niceAfter.y - after.y, 0.01);
        int links = 0;
        for (IlvGraphicEnumeration e = manager.getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof ilog.views.IlvLinkImage) {
                IlvPoint[] points = ((ilog.views.IlvLinkImage) g).getLinkPoints(null);
                // The only top-level link is Lyon-South, whose last point must lie on South's
                // moved box.
                assertTrue(onBox(south, points[points.length - 1]));
                links++;
            }
        }
        for (IlvGraphicEnumeration e = south.getObjects(); e.hasMoreElements();) {
            IlvGraphic g = e.nextElement();
            if (g instanceof ilog.views.IlvLinkImage) {
                ilog.views.IlvLinkImage link = (ilog.views.IlvLinkImage) g;
                IlvPoint[] points = link.getLinkPoints(null);
                // Inside the nested manager, the Nice-Toulon link must still start on Nice and end
                // on Toulon after the move.
                assertTrue(onBox(link.getFrom(), points[0]) && onBox(link.getTo(), points[points.length - 1]));
                links++;
            }
        }
        // One link found in each manager gives a total of two.
        assertEquals(2, links);
    }

    /**
     * A rectangle dragged with MakeRectGroup makes a group of that shape, and a drag from one node
     * to another with MakeLink makes a link that joins them in the data source and on screen.
     */
    @Test
    public void groupAndLinkAreMadeWhereTheMouseDrawsThem() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { element("Beta", 50, 50), element("Gamma", 50, 150) }));
        IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        flush();
        IlvManagerView view = network.getManagerView();
        view.setSize(300, 200);

        // The button's click switches the view's interactor. The drag from (150, 50) to (250, 150)
        // then draws the group's rectangle.
        new ilog.cpl.network.action.toolbar.IlpNetworkMakeRectGroupButton(network.getView()).doClick();
        drag(view, 150, 50, 250, 150);
        flush();
        assertTrue(view.getManager().getObject(new IlvPoint(155, 55), view) != null);
        // Points five units inside two opposite corners both hit the new group, so it covers the
        // dragged rectangle.
        assertTrue(view.getManager().getObject(new IlvPoint(245, 145), view) != null);

        new ilog.cpl.network.action.toolbar.IlpNetworkMakeLinkButton(network.getView()).doClick();
        // The drag runs from Beta at (50, 50) to Gamma at (50, 150).
        drag(view, 50, 50, 50, 150);
        flush();
        ilog.cpl.model.IlpObject link = null;
        // The only object with a link interface is the link just made, so the loop picks it out.
        for (java.util.Iterator i = dataSource.getObjects().iterator(); i.hasNext();) {
            ilog.cpl.model.IlpObject o = (ilog.cpl.model.IlpObject) i.next();
            if (dataSource.getLinkInterface(o) != null)
                link = o;
        }
        assertEquals("Beta", dataSource.getLinkInterface(link).getFrom(link));
        assertEquals("Gamma", dataSource.getLinkInterface(link).getTo(link));
        // drawn between the two nodes, with nothing at the origin
        assertTrue(view.getManager().getObject(new IlvPoint(50, 100), view) != null);
        // (5, 5) is far from both nodes, so a graphic there would mean the new link was drawn at
        // the origin instead of between its ends.
        assertTrue(view.getManager().getObject(new IlvPoint(5, 5), view) == null);
    }
}
