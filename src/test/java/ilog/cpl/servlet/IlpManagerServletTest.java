/*
 * Serves a network or equipment view over HTTP from an IlpManagerServlet inside an embedded Jetty
 * server and reads the replies back. start loads the sample data and builds a server on a free
 * local port. serve lets pending Swing work finish, then maps the servlet at /view and starts the
 * server. drawn fetches a 400 by 300 PNG and counts its non-white pixels. The popup test asks for
 * the menu of the object at (80,60) in HTML and binary form, then clicks an item so its listener
 * runs on the server; stop shuts the server down after each test.
 */
package ilog.cpl.servlet;

import ilog.cpl.IlpEquipment;
import ilog.cpl.IlpNetwork;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.interactor.IlpAbstractPopupMenuFactory;
import ilog.cpl.interactor.IlpDefaultObjectInteractor;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.util.selection.IlpObjectSelectionModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class IlpManagerServletTest {

    private IlpDefaultDataSource dataSource;
    private Server server;
    private ServletContextHandler context;

    @Before
    public void start() throws Exception {
        dataSource = new IlpDefaultDataSource();
        dataSource.parse("example/sampleData.xml");
        // Port 0 lets the system choose a free port, which serve reads back from the connector.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        context = new ServletContextHandler();
        server.setHandler(context);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Starts the server with the servlet at /view, once the components have added their graphics. */
    private String serve(IlpManagerServlet servlet) throws Exception {
        // Waiting for an empty task on the Swing event thread makes every event queued before it
        // run first, so graphics added through that thread exist before any request arrives.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        context.addServlet(new ServletHolder(servlet), "/view");
        server.start();
        // The URL ends with ? so callers can append query parameters directly.
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/view?";
    }

    private static int drawn(String url) throws Exception {
        // Asks for manager area 0,0 to 400,300 drawn at 400 by 300 pixels, and requires the reply
        // to be a PNG.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "bbox=0,0,400,300&width=400&height=300").openConnection();
        assertEquals("image/png", c.getContentType());
        BufferedImage image = ImageIO.read(c.getInputStream());
        int drawn = 0;
        // Any pixel that is not pure white counts as drawn; the callers take more than 1000 such
        // pixels as proof that objects were painted.
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (image.getRGB(x, y) != Color.white.getRGB())
                    drawn++;
        return drawn;
    }

    @Test
    public void networkViewIsServedWithThePopupMenuOfTheObjectHit() throws Exception {
        final IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        IlpManagerServlet servlet = new IlpManagerServlet() {
            // The servlet reaches the network only through this override.
            public IlpNetworkController getNetworkController() {
                return network.getController();
            }
        };
        IlpPopupMenuSupport popupMenus = new IlpPopupMenuSupport(network.getController());
        // The first popup menu support is accepted; a second one built on the same controller is
        // refused with false.
        assertTrue(servlet.addServletRequest(popupMenus));
        assertFalse(servlet.addServletRequest(new IlpPopupMenuSupport(network.getController())));
        // The support's listener is what carries out menu actions that come back as action
        // requests.
        servlet.addServerActionListener(popupMenus.serverActionListener());
        String url = serve(servlet);
        assertTrue("the network's objects are drawn", drawn(url) > 1000);

        // Paris, at (80,60), gets a menu whose item runs on the server.
        final Object[] ran = new Object[1];
        IlpDefaultObjectInteractor interactor = new IlpDefaultObjectInteractor();
        interactor.setPopupMenuFactory(new IlpAbstractPopupMenuFactory() {
            public JPopupMenu createPopupMenu(IlpObjectSelectionModel selectionModel) {
                JPopupMenu menu = new JPopupMenu();
                JMenuItem item = menu.add("Ping");
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // A one-element array lets the anonymous listener hand back the position
                        // it sees, which should be the point of the request.
                        ran[0] = getInteractionContext().getPosition();
                    }
                });
                JMenu more = new JMenu("More");
                more.add("Trace");
                menu.add(more);
                return menu;
            }
        });
        // Only the object under (80,60) gets this interactor, so only its popup has these items.
        network.getController().setObjectInteractor(network.getView().getRepresentationObject(new IlpPoint(80, 60)), interactor);
        // The \A delimiter makes Scanner return the whole response as a single token.
        String menu = new Scanner(new URL(url + "request=popupmenurequested&format=html&point=(80,60)").openStream()).useDelimiter("\\A").next();
        assertTrue(menu, menu.contains("\"Ping\""));
        // the entries of a submenu are sent too, in both formats
        assertTrue(menu, menu.contains("\"Trace\""));
        // ISO-8859-1 maps each byte to exactly one character, so the binary reply can be searched
        // for the item text.
        String binary = new Scanner(new URL(url + "request=popupmenurequested&format=octet-stream&point=(80,60)").openStream(), "ISO-8859-1").useDelimiter("\\A").next();
        assertTrue(binary, binary.contains("Trace"));

        // The click travels on an image request, so the query reads action=...&bbox=...; the item
        // is named by its label together with the point the menu was asked for at.
        drawn(url + "action=popupmenuclicked(80,60,Ping)&");
        // The listener ran during that request and saw the requested point as its position.
        assertEquals(new IlpPoint(80, 60), ran[0]);
    }

    @Test
    public void equipmentViewIsServed() throws Exception {
        final IlpEquipment equipment = new IlpEquipment();
        // Shelf is made the equipment's origin before the data source is attached.
        equipment.getAdapter().setOrigins(Collections.singletonList("Shelf"), true);
        equipment.setDataSource(dataSource);
        assertTrue("the shelf is drawn", drawn(serve(new IlpManagerServlet() {
            public IlpNetworkController getNetworkController() {
                return equipment.getController();
            }
        })) > 1000);
    }
}
