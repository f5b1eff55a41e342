package ilog.tgo.servlet;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.thinclient.IltPopupMenuFactory;
import ilog.tgo.thinclient.IltThinMakeRectGroupInteractor;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;
import ilog.views.servlet.ServerActionEvent;
import ilog.views.servlet.ServerActionListener;
import ilog.views.thinclient.IlvView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class IltManagerServletTest {

    /** A servlet over a manager of three layers: red, blue and a hidden green one. */
    static class TestServlet extends IltManagerServlet {
        IlvManagerView view;
        Vector actions = new Vector();

        TestServlet() {
            IlvManager manager = new IlvManager(3);
            add(manager, 0, new IlvRect(20, 20, 20, 20), Color.red);
            add(manager, 1, new IlvRect(80, 80, 20, 20), Color.blue);
            add(manager, 2, new IlvRect(0, 0, 10, 10), Color.green);
            manager.getManagerLayer(1).setName("Alarm layer for ilog.tgo");
            manager.getManagerLayer(2).setProperty("_IlvHiddenLayer", Boolean.TRUE);
            view = new IlvManagerView(manager);
            addServerActionListener(new ServerActionListener() {
                public void actionPerformed(ServerActionEvent event) {
                    actions.addElement(event);
                }
            });
        }

        static void add(IlvManager manager, int layer, IlvRect rect, Color color) {
            IlvFilledRectangle graphic = new IlvFilledRectangle(rect);
            graphic.setForeground(color);
            manager.addObject(graphic, layer, false);
        }

        public IlvManagerView getManagerView(HttpServletRequest request) {
            return view;
        }

        public IltCompositeGrapher getCompositeGrapher(HttpServletRequest request) {
            return null;
        }
    }

    private Server server;
    private TestServlet servlet;
    private String url;

    @Before
    public void start() throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        servlet = new TestServlet();
        context.addServlet(new ServletHolder(servlet), "/view");
        server.setHandler(context);
        server.start();
        url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/view";
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private BufferedImage image(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        return ImageIO.read(c.getInputStream());
    }

    private int status(String query) throws Exception {
        return ((HttpURLConnection) new URL(url + "?" + query).openConnection()).getResponseCode();
    }

    @Test
    public void imageRequestAnswersPngOfTheShownLayers() throws Exception {
        BufferedImage all = image("bbox=0,0,100,100&width=200&height=200&format=png");
        assertEquals(200, all.getWidth());
        assertEquals(Color.red.getRGB(), all.getRGB(60, 60));
        assertEquals(Color.blue.getRGB(), all.getRGB(180, 180));
        // The layer marked hidden is left out, and the others are named for requests.
        assertEquals(Color.white.getRGB(), all.getRGB(10, 10));

        BufferedImage alarms = image("request=image&bbox=0,0,100,100&width=100&height=100&layer=Alarm_layer");
        assertEquals(Color.white.getRGB(), alarms.getRGB(30, 30));
        assertEquals(Color.blue.getRGB(), alarms.getRGB(90, 90));
    }

    @Test
    public void incompleteOrUnknownRequestsAreRefused() throws Exception {
        assertEquals(500, status("bbox=0,0,100,100&height=100"));
        assertEquals(500, status("request=popupmenurequested&format=html"));
        assertEquals(400, status("request=nosuchrequest"));
    }

    @Test
    public void thinClientShowsTheImageAndSendsDraggedRectangle() throws Exception {
        IlvView view = new IlvView(url);
        view.setSize(100, 100);
        view.updateAll(true, true);
        BufferedImage shown = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = shown.getGraphics();
        view.paint(g);
        assertEquals(Color.red.getRGB(), shown.getRGB(30, 30));

        view.setInteractor(new IltThinMakeRectGroupInteractor());
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 10, 20, 0, false));
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 20, 1, false));
        assertEquals(1, servlet.actions.size());
        ServerActionEvent event = (ServerActionEvent) servlet.actions.elementAt(0);
        assertEquals("makerectgroup", event.getActionName());
        assertEquals(new IlvRect(10, 20, 40, 30), event.getRectParameter(0));
        assertEquals(2, event.getIntParameter(4));
    }

    @Test
    public void popupRequestWithNoObjectAnswersNoMenu() throws Exception {
        IlvView view = new IlvView(url);
        MouseEvent click = new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 95, 5, 1, true);
        assertNull(new IltPopupMenuFactory().create(view, click));
    }
}
