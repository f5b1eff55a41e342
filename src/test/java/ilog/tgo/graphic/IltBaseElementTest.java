package ilog.tgo.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.tgo.model.IltAlarm;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPort;
import ilog.tgo.model.IltShelf;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Business objects added to a network are drawn by their bases, in the
 * colors of their states.
 */
public class IltBaseElementTest {

    static final int WHITE = 0xffffff;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    IltNetwork network;
    IltCompositeGrapher grapher;
    IltNetworkElement ne1, ne2;
    IltLink link;
    IltShelf shelf;
    IltCard card;

    @Before
    public void setUp() {
        network = new IltNetwork(false);
        grapher = network.getCompositeGrapher();
        ne1 = new IltNetworkElement("A", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        ne2 = new IltNetworkElement("B", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        link = new IltLink(new IltBellcoreObjectState());
        link.setFrom(ne1);
        link.setTo(ne2);
        shelf = new IltShelf(3, 30, 1, 60, 0);
        card = new IltCard(new IltBellcoreObjectState(), "card");
        shelf.setItem(1, card);
        grapher.computeGraphic(ne1, new IlvPoint(50, 50));
        grapher.computeGraphic(ne2, new IlvPoint(250, 50));
        link.computeGraphic(grapher);
        grapher.computeGraphic(shelf, new IlvPoint(100, 150));
    }

    BufferedImage paint() {
        IlvManagerView view = new IlvManagerView(network);
        view.setSize(320, 240);
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 320, 240);
        view.paint(g);
        g.dispose();
        return image;
    }

    static int pixel(BufferedImage image, float x, float y) {
        return image.getRGB((int)x, (int)y) & 0xffffff;
    }

    static IlvRect rect(IltNetwork network, Object object) {
        return ((ilog.tgo.model.IltObject)object).getGraphic(network.getCompositeGrapher())
            .getCompositeGraphic().getBase().getRect();
    }

    @Test
    public void objectsOfANetworkArePainted() {
        BufferedImage image = paint();
        assertNotEquals(WHITE, pixel(image, 50, 50));
        assertNotEquals(WHITE, pixel(image, 250, 50));
        assertNotEquals(WHITE, pixel(image, 150, 50));
        assertEquals(WHITE, pixel(image, 150, 100));
        IlvRect shelfRect = rect(network, shelf);
        assertEquals(new IlvRect(100, 150, 90, 60), shelfRect);
        // the card fills the second slot of the shelf
        IlvRect cardRect = rect(network, card);
        assertEquals(145, cardRect.x + cardRect.width / 2, 1);
        assertNotEquals(WHITE, pixel(image, 145, 180));
        assertNotEquals(pixel(image, 115, 180), pixel(image, 145, 180));
    }

    @Test
    public void criticalAlarmChangesTheColorsDrawn() {
        IlvRect r = rect(network, ne1);
        BufferedImage before = paint();
        ((IltBellcoreObjectState)ne1.getObjectState())
            .setAlarmState(new IltAlarm.State(1, 0, 0, 0, 0, 0, 0, 0, false, false));
        BufferedImage after = paint();
        // the body of the element takes the color of the critical alarm
        int body = pixel(after, r.x + 5, r.y + r.height - 5);
        assertNotEquals(pixel(before, r.x + 5, r.y + r.height - 5), body);
        assertTrue((body >> 16 & 0xff) > 2 * (body >> 8 & 0xff));
        // its alarm balloon stands above it
        assertEquals(WHITE, pixel(before, r.x + r.width, r.y - 10));
        assertNotEquals(WHITE, pixel(after, r.x + r.width, r.y - 10));
        // the other element keeps its colors
        assertEquals(pixel(before, 250, 50), pixel(after, 250, 50));
    }

    /**
     * An empty network nests in another; the objects it then gets are drawn
     * where they are, inside the box of its subnetwork, which is its base
     * rectangle, and a link to it ends on that box's edge, also after it moves.
     */
    @Test
    public void nestedNetworkShowsInsideItsSubnetwork() {
        IltNetwork inner = nestedNetwork();
        IlvRect box = rect(network, inner.getSubNetwork());
        assertTrue(box.contains(270, 190));
        assertNotEquals(WHITE, pixel(paint(), 270, 190));
        assertEquals(box, inner.getSubNetwork().getBaseRectangle(grapher));
        IltLink toInner = new IltLink(new IltBellcoreObjectState());
        toInner.setFrom(ne1);
        toInner.setTo(inner.getSubNetwork());
        toInner.computeGraphic(grapher);
        IlvLinkImage line = (IlvLinkImage)toInner.getGraphic(grapher).getCompositeGraphic().getLayoutProxy();
        // the link ends in the middle of the side that faces A, and follows the box when it moves
        assertEquals(new IlvPoint(box.x, (float)box.getCenterY()), line.getPointAt(1, null));
        network.moveObject(inner, 200, -90, true);
        box = rect(network, inner.getSubNetwork());
        assertEquals(450, box.x, 0);
        assertEquals(new IlvPoint(box.x, (float)box.getCenterY()), line.getPointAt(1, null));
    }

    /**
     * An empty network nested in the network, then given an element at (270, 190).
     */
    IltNetwork nestedNetwork() {
        IltNetwork inner = new IltNetwork(false);
        network.addNetwork(inner);
        IltNetworkElement ne3 = new IltNetworkElement("C", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        inner.getCompositeGrapher().computeGraphic(ne3, new IlvPoint(270, 190));
        return inner;
    }

    /**
     * The outline of a selected network lies one unit around its box.
     */
    @Test
    public void selectedNetworkIsOutlinedAroundItsBox() {
        IltNetwork inner = nestedNetwork();
        IlvRect box = inner.boundingBox(null);
        assertEquals(new IlvRect(box.x - 1, box.y - 1, box.width + 2, box.height + 2),
                     inner.makeSelection().boundingBox(null));
    }

    /**
     * A forced width below one leaves no border and draws the line no
     * thicker than that width.
     */
    @Test
    public void forcedWidthBelowOneKeepsTheLineThin() {
        IltLegend legend = new IltLegend();
        legend.setValue(IltObject.ForcedWidth, Float.valueOf(0.5f));
        legend.setValue(IltObject.BorderWidth, Float.valueOf(1f));
        assertEquals(0.5f, IltLineSpec.NewLineSpecFromLegendValues(legend, false).getThickness(), 0);
    }

    /**
     * A modifier given no remote value maps no key to another.
     */
    @Test
    public void modifierWithoutRemoteValuesMapsNoKey() {
        assertNull(new IltLegendModifier().getRemoteValue(IltObject.ForcedWidth));
    }

    /**
     * A value of a class legend is read back as a value of that class legend.
     */
    @Test
    public void valueOfAClassLegendIsReadBack() throws Exception {
        IltValueInLegend value = new IltValueInLegend(IltNetworkElement.GetClassLegend(), IltKey.String.New("label"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertSame(value.getLegend(), ((IltValueInLegend)read).getLegend());
    }

    /**
     * A shelf, its card and a port of the card, written with their graphic
     * settings, are read back where no card item was drawn yet.
     */
    @Test
    public void cardItemsAreReadBackFromASerializedFile() throws Exception {
        IltPort port = new IltPort("port");
        card.setItem(port, new IlvPoint(5, 5));
        Object[] objects = { shelf, card, port };
        File file = folder.newFile("objects.ser");
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(objects);
        for (int i = 0; i < objects.length; i++)
            out.writeObject(((IltObject)objects[i]).getGraphicSettings(grapher));
        out.close();

        // a class loader of its own, where the graphic classes are not loaded yet
        ClassLoader loader = new URLClassLoader(new URL[] {
            IltNetwork.class.getProtectionDomain().getCodeSource().getLocation() }, null);
        Class source = loader.loadClass("ilog.tgo.model.IltSerializedObjectSource");
        Object reader = source.getConstructor(new Class[] { boolean.class }).newInstance(new Object[] { Boolean.FALSE });
        source.getMethod("setURL", new Class[] { URL.class }).invoke(reader, new Object[] { file.toURI().toURL() });
        Enumeration settings = (Enumeration)source.getMethod("getGraphicSettings", new Class[0]).invoke(reader, new Object[0]);
        int count = 0;
        for (; settings.hasMoreElements(); settings.nextElement())
            count++;
        assertEquals(3, count);
    }
}
