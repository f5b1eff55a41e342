/*
 * Runs a Jetty server on a loopback port and checks the manager servlet end to end. Before each
 * test, one servlet at /view serves a two-layer manager of a red and a blue square, and one at
 * /network serves the sample network's view and grapher. The image tests fetch PNGs over HTTP and
 * read pixels at known places. The thin client tests drive an IlvView with synthetic mouse events
 * and then inspect the server-side network, so they rely on the fields server, network and url
 * that start() fills before each test and stop() tears down after it.
 */
package ilog.tgo.servlet;

import ilog.cpl.IlpNetwork;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.tgo.thinclient.IltPopupMenuFactory;
import ilog.tgo.thinclient.IltThinMakeLinkInteractor;
import ilog.tgo.thinclient.IltThinMakePolyGroupInteractor;
import ilog.tgo.thinclient.IltThinMakeRectGroupInteractor;
import ilog.tgo.thinclient.IltThinSelectInteractor;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;
import ilog.views.thinclient.IlvView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class IltManagerServletTest {

    /** A servlet over a manager view, with the listeners of the thin client's editing actions. */
    static class TestServlet extends IltManagerServlet {
        /**
         * Returned for every request whatever it asks, so each servlet always serves this one
         * view.
         */
        IlvManagerView view;
        IltCompositeGrapher grapher;

        TestServlet(IlvManagerView view, IltCompositeGrapher grapher) {
            this.view = view;
            this.grapher = grapher;
            // Each listener is given this servlet, through which it reaches the view and grapher;
            // the rect and poly group tests depend on the last two.
            addServerActionListener(new IltActionRequestListeners.Select(this));
            addServerActionListener(new IltActionRequestListeners.MakeLink(this));
            addServerActionListener(new IltActionRequestListeners.MakeRectGroup(this));
            addServerActionListener(new IltActionRequestListeners.MakePolyGroup(this));
        }

        public IlvManagerView getManagerView(HttpServletRequest request) {
            return view;
        }

        /**
         * May return null: the /view servlet is built without a grapher.
         */
        public IltCompositeGrapher getCompositeGrapher(HttpServletRequest request) {
            return grapher;
        }
    }

    private Server server;
    private IlpNetwork network;
    private String url;

    /** Serves at /view a manager of a red and a blue layer, and at /network the sample network. */
    @Before
    public void start() throws Exception {
        IlvManager manager = new IlvManager(2);
        // Red square 20..40 on both axes in layer 0, blue square 80..100 in layer 1, so the two
        // never overlap in any bbox the tests request.
        add(manager, 0, new IlvRect(20, 20, 20, 20), Color.red);
        add(manager, 1, new IlvRect(80, 80, 20, 20), Color.blue);
        manager.getManagerLayer(1).setName("Alarm layer for ilog.tgo");

        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.parse("example/sampleData.xml");
        network = new IlpNetwork();
        network.setDataSource(dataSource);
        // The network adds its graphics on the event dispatch thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        // Port 0 lets the OS choose a free port; the real one is read back from the first
        // connector once the server has started.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        // The /network servlet shares the network's own manager view and grapher, so actions sent
        // by the thin client change objects the tests can read through network.
        context.addServlet(new ServletHolder(new TestServlet(new IlvManagerView(manager), null)), "/view");
        context.addServlet(new ServletHolder(new TestServlet((IlvManagerView) network.getView().getManagerView(),
                                                             network.getView().getCompositeGrapher())), "/network");
        server.setHandler(context);
        server.start();
        url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    static void add(IlvManager manager, int layer, IlvRect rect, Color color) {
        IlvFilledRectangle graphic = new IlvFilledRectangle(rect);
        graphic.setForeground(color);
        manager.addObject(graphic, layer, false);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /**
     * Asserts status 200 and the image/png content type before decoding, so a failing request
     * shows up as an HTTP error rather than a null image.
     */
    private BufferedImage image(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/view?" + query).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        return ImageIO.read(c.getInputStream());
    }

    /** A thin client of 400x300 pixels showing the whole network. */
    private IlvView thinClient() {
        // Every thin client test starts from this same 400x300 view of the whole network, which
        // the at helper relies on.
        IlvView view = new IlvView(url + "/network");
        view.setSize(400, 300);
        view.updateAll(true, true);
        return view;
    }

    /** The point of the thin client that shows the given point of the network. */
    private static Point at(IlvView view, float x, float y) {
        ilog.views.thinclient.IlvRect r = view.getViewBBox();
        // Scales network coordinates linearly from the view's bbox onto 400x300 pixels, truncating
        // to int; with a bbox x of 0 and width 200, x=80 maps to 80*400/200 = 160.
        return new Point((int) ((x - r.x) * 400 / r.width), (int) ((y - r.y) * 300 / r.height));
    }

    private static void drag(IlvView view, Point from, Point to) {
        // Press, one drag and release with button 1 held; when from equals to, this acts as a
        // single click.
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, from.x, from.y, 1, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, to.x, to.y, 0, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, to.x, to.y, 1, false));
    }

    private static BufferedImage shown(IlvView view) {
        // Paints the thin client into an offscreen 400x300 RGB image so its pixels can be compared
        // before and after an action.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        view.paint(g);
        g.dispose();
        return image;
    }

    private static int count(Enumeration e) {
        // Consumes the enumeration, so each count needs a fresh one from the grapher.
        return Collections.list(e).size();
    }

    @Test
    public void imageRequestAnswersPngOfTheShownLayers() throws Exception {
        // bbox 0..100 onto 200 pixels doubles every coordinate: red 20..40 becomes 40..80, so
        // pixel 60 is red, and blue 80..100 becomes 160..200, so pixel 180 is blue. This query
        // carries no request parameter and still gets an image.
        BufferedImage all = image("bbox=0,0,100,100&width=200&height=200&format=png");
        assertEquals(200, all.getWidth());
        assertEquals(Color.red.getRGB(), all.getRGB(60, 60));
        assertEquals(Color.blue.getRGB(), all.getRGB(180, 180));

        // Layers are named for requests.
        BufferedImage alarms = image("request=image&bbox=0,0,100,100&width=100&height=100&layer=Alarm_layer");
        assertEquals(Color.white.getRGB(), alarms.getRGB(30, 30));
        assertEquals(Color.blue.getRGB(), alarms.getRGB(90, 90));
    }

    @Test
    public void popupRequestWithoutPointIsRefused() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/view?request=popupmenurequested&format=html").openConnection();
        assertEquals(500, c.getResponseCode());
        // The \A delimiter makes the whole error body a single token, so next() reads it in full.
        String error = new Scanner(c.getErrorStream()).useDelimiter("\\A").next();
        assertTrue(error, error.contains("Parameter point required"));
    }

    @Test
    public void selectedObjectStaysDrawn() throws Exception {
        IlvView view = thinClient();
        Point paris = at(view, 80, 60);
        // Samples a pixel 8 below the clicked point before selecting, so the later comparison
        // shows that selection leaves the drawing there unchanged.
        int before = shown(view).getRGB(paris.x, paris.y + 8);
        view.setInteractor(new IltThinSelectInteractor());
        drag(view, paris, paris);
        assertEquals(1, network.getSelectionModel().getSelectedObjects().size());
        assertEquals(before, shown(view).getRGB(paris.x, paris.y + 8));
    }

    @Test
    public void linkAndRectGroupDrawnInTheThinClientAreMadeOnTheServer() throws Exception {
        IlvView view = thinClient();
        IltCompositeGrapher grapher = network.getView().getCompositeGrapher();
        int links = count(grapher.getLinks());
        view.setInteractor(new IltThinMakeLinkInteractor());
        // A drag from network point (80,60) to (80,220) should add exactly one link to the
        // grapher's count taken just before.
        drag(view, at(view, 80, 60), at(view, 80, 220));
        assertEquals(links + 1, count(grapher.getLinks()));

        view.setInteractor(new IltThinMakeRectGroupInteractor());
        drag(view, at(view, 150, 120), at(view, 230, 180));
        boolean made = false;
        // The group is looked for by type among all grapher objects, since the test holds no
        // reference to it.
        for (Enumeration e = grapher.getObjects(); e.hasMoreElements(); )
            made |= e.nextElement() instanceof IltRectGroup;
        assertTrue(made);
    }

    /**
     * The second press of the double click that ends the shape is sent as a last point too: the
     * server ends the shape on it.
     */
    @Test
    public void polyGroupDrawnInTheThinClientIsMadeOnTheServer() throws Exception {
        IlvView view = thinClient();
        view.setInteractor(new IltThinMakePolyGroupInteractor());
        // The last corner repeats the third one, so the shape ends with a double click on that
        // point.
        Point[] corners = { at(view, 150, 120), at(view, 230, 120), at(view, 190, 180), at(view, 190, 180) };
        for (int i = 0; i < corners.length; i++) {
            // The first three presses carry a click count of 1 and the fourth 2, making the fourth
            // press the second half of a double click.
            int clicks = i < 3 ? 1 : 2;
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, corners[i].x, corners[i].y, clicks, false));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, corners[i].x, corners[i].y, clicks, false));
        }
        boolean made = false;
        for (Enumeration e = network.getView().getCompositeGrapher().getObjects(); e.hasMoreElements(); )
            made |= e.nextElement() instanceof IltPolyGroup;
        assertTrue(made);
    }

    /** A select whose rectangle is cut short still takes its interactor off the view. */
    @Test
    public void selectWithTooFewParametersLeavesTheViewInteractor() throws Exception {
        IlvManagerView managerView = (IlvManagerView) network.getView().getManagerView();
        IlvManagerViewInteractor before = managerView.getInteractor();
        // select(10,10) carries two values where a rectangle needs more; the request must still
        // answer 200 and leave the view's interactor as it was.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/network?action=select(10,10)&bbox=0,0,100,100&width=10&height=10").openConnection();
        assertEquals(200, c.getResponseCode());
        assertSame(before, managerView.getInteractor());
    }

    @Test
    public void popupRequestWithNoObjectAnswersNoMenu() throws Exception {
        IlvView view = new IlvView(url + "/view");
        // The last argument marks this press as a popup trigger, sent to /view at a point where
        // the test expects no object, so no menu is built.
        MouseEvent click = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 95, 5, 1, true);
        assertNull(new IltPopupMenuFactory().create(view, click));
    }
}
