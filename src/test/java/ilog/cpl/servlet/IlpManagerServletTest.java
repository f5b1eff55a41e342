package ilog.cpl.servlet;

import ilog.cpl.IlpNetwork;
import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.network.IlpNetworkController;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import static org.junit.Assert.*;

public class IlpManagerServletTest {

    @Test
    public void networkViewIsServedAndRegisteredRequestsAreRouted() throws Exception {
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.parse("example/sampleData.xml");
        final IlpNetwork network = new IlpNetwork();
        network.setDataSource(dataSource);
        // The network adds its graphics on the event dispatch thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        IlpManagerServlet servlet = new IlpManagerServlet() {
            public IlpNetworkController getNetworkController() {
                return network.getController();
            }
        };
        assertTrue(servlet.addServletRequest(new IlpPopupMenuSupport(network.getController())));
        assertFalse(servlet.addServletRequest(new IlpPopupMenuSupport(network.getController())));

        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(servlet), "/network");
        server.setHandler(context);
        server.start();
        try {
            String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/network?";
            HttpURLConnection c = (HttpURLConnection) new URL(url + "bbox=0,0,400,300&width=400&height=300").openConnection();
            assertEquals("image/png", c.getContentType());
            BufferedImage image = ImageIO.read(c.getInputStream());
            int drawn = 0;
            for (int x = 0; x < 400; x++)
                for (int y = 0; y < 300; y++)
                    if (image.getRGB(x, y) != Color.white.getRGB())
                        drawn++;
            assertTrue("the network's objects are drawn", drawn > 1000);

            c = (HttpURLConnection) new URL(url + "request=popupmenurequested&format=octet-stream&point=(399,299)").openConnection();
            DataInputStream in = new DataInputStream(c.getInputStream());
            assertEquals("popupmenuclicked", in.readUTF());
            assertEquals("null", in.readUTF());
        } finally {
            server.stop();
        }
    }
}
