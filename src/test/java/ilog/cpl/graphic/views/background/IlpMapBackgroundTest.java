package ilog.cpl.graphic.views.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.maps.IlvCoordinateSystemProperty;
import ilog.views.maps.IlvFeatureAttributeProperty;
import ilog.views.tiling.IlvTiledLayer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Shapefiles, MIF/MID files and image tiles load as backgrounds of a view,
 * their graphics where the coordinates of the files put them: x is the
 * longitude, y the latitude negated.
 */
public class IlpMapBackgroundTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    IlvManager manager;
    IlpManagerView managerView;
    IlpDefaultBackgroundSupport support;

    @Before
    public void setUp() {
        manager = new IlvManager();
        managerView = new IlpManagerView(null, manager, new IlvTransformer(10, 0, 0, 10, 0, 600));
        managerView.setSize(200, 200);
        IlpViewsView view = (IlpViewsView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { IlpViewsView.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("getManagerView") ? managerView : null;
                }
            });
        support = new IlpDefaultBackgroundSupport();
        support.attach(view);
    }

    /** The graphics of the background layer, the lowest, after the view painted them into image. */
    List paint(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        managerView.paint(g);
        g.dispose();
        List l = new ArrayList();
        IlvManagerLayer layer = manager.getManagerLayer(0);
        for (IlvGraphicEnumeration e = layer.getElements(); e.hasMoreElements();)
            l.add(e.nextElement());
        return l;
    }

    static IlvRect box(Object g) {
        return ((IlvGraphic) g).boundingBox(null);
    }

    static Object attribute(Object g, String name) {
        return ((IlvFeatureAttributeProperty) ((IlvGraphic) g)
            .getNamedProperty(IlvFeatureAttributeProperty.NAME)).getValue(name);
    }

    /** Writes a shapefile of a square ring (0,40)-(10,50), a line to (10,45) and a point. */
    File shapefile(String name, boolean dbf) throws Exception {
        double[][] shapes = { { 0, 40, 0, 50, 10, 50, 10, 40, 0, 40 }, { 0, 45, 10, 45 }, { 5, 45 } };
        int[] types = { 5, 3, 1 };
        ByteBuffer b = ByteBuffer.allocate(1000);
        b.position(100);
        for (int i = 0; i < shapes.length; i++) {
            int n = shapes[i].length / 2;
            int length = types[i] == 1 ? 20 : 48 + 16 * n;
            b.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(length / 2);
            b.order(ByteOrder.LITTLE_ENDIAN).putInt(types[i]);
            if (types[i] != 1)
                b.put(new byte[32]).putInt(1).putInt(n).putInt(0);
            for (int j = 0; j < shapes[i].length; j++)
                b.putDouble(shapes[i][j]);
        }
        int size = b.position();
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, size / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5);
        b.putDouble(36, 0).putDouble(44, 40).putDouble(52, 10).putDouble(60, 50);
        File shp = write(name + ".shp", b.array(), size);
        if (dbf) {
            ByteBuffer d = ByteBuffer.allocate(65 + 3 * 9).order(ByteOrder.LITTLE_ENDIAN);
            d.put((byte) 3).put(new byte[3]).putInt(3).putShort((short) 65).putShort((short) 9);
            d.position(32);
            d.put("NAME".getBytes()).position(43);
            d.put((byte) 'C').position(48);
            d.put((byte) 8).position(64);
            d.put((byte) 0x0d).put(" lake     road     well    ".getBytes());
            write(name + ".dbf", d.array(), d.capacity());
        }
        return shp;
    }

    File write(String name, byte[] data, int length) throws Exception {
        File f = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(data, 0, length);
        out.close();
        return f;
    }

    @Test
    public void shapefileShowsWhereItsCoordinatesAre() throws Exception {
        support.addBackgroundURL(shapefile("world", true).toURI().toURL());
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        List graphics = paint(image);
        assertEquals(3, graphics.size());
        assertEquals(new IlvRect(0, -50, 10, 10), box(graphics.get(0)));
        assertEquals(new IlvRect(0, -45, 10, 0), box(graphics.get(1)));
        assertEquals("lake", attribute(graphics.get(0), "name"));
        assertEquals("well", attribute(graphics.get(2), "NAME"));
        // the ring's west edge at x 0, its north edge at y 600 - 500
        assertEquals(0, image.getRGB(0, 150) & 0xffffff);
        assertEquals(0, image.getRGB(50, 100) & 0xffffff);
        assertEquals(0xffffff, image.getRGB(50, 130) & 0xffffff);
    }

    @Test
    public void shapefileWithoutTableGivesGeometryOnly() throws Exception {
        support.addBackgroundURL(shapefile("world", false).toURI().toURL());
        List graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals(3, graphics.size());
        assertNull(((IlvGraphic) graphics.get(0)).getNamedProperty(IlvFeatureAttributeProperty.NAME));
    }

    @Test
    public void shapefileLoadsOnDemandWithItsIndexFiles() throws Exception {
        File shp = shapefile("world", true);
        write("world.shx", new byte[0], 0);
        IlpShapeFileBackground background = new IlpShapeFileBackground();
        background.setLoadOnDemand(true);
        support.addBackgroundURL(shp.toURI().toURL(), background);
        IlvManagerLayer layer = manager.getManagerLayer(0);
        assertTrue(!(layer instanceof IlvTiledLayer));
        support.removeAllBackgroundURLs();

        write("world.idx", new byte[0], 0);
        support.addBackgroundURL(shp.toURI().toURL(), background);
        layer = manager.getManagerLayer(0);
        assertTrue(layer instanceof IlvTiledLayer);
        assertEquals(0, layer.getCardinal());
        List graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals(3, graphics.size());
        assertEquals(new IlvRect(0, -50, 10, 10), box(graphics.get(0)));
        assertEquals("road", attribute(graphics.get(1), "NAME"));
    }

    @Test
    public void midmifShowsWhereItsCoordinatesAre() throws Exception {
        String mif = "Version 300\nDelimiter \",\"\nCoordSys Earth Projection 1, 104\n"
            + "Columns 2\n  Name Char(10)\n  Lanes Integer\nData\n\n"
            + "Region 2\n  4\n0 40\n0 50\n10 50\n10 40\n  3\n2 42\n4 42\n3 44\n"
            + "    Pen (1,2,0)\n    Brush (2,16777215,16777215)\n    Center 5 45\n"
            + "Pline 3\n0 45\n5 46\n10 45\n    Pen (1,2,0)\n"
            + "Text \"Point 1 1\"\n 1 1 2 2\n"
            + "Point 5 45\n    Symbol (35,0,12)\n";
        String mid = "\"lake, big\",0\n\"road\",4\n\"label\",0\n\"well\",0\n";
        File f = write("roads.mif", mif.getBytes(), mif.length());
        write("roads.mid", mid.getBytes(), mid.length());
        support.addBackgroundURL(f.toURI().toURL());
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        List graphics = paint(image);
        assertEquals(3, graphics.size());
        assertEquals(new IlvRect(0, -50, 10, 10), box(graphics.get(0)));
        assertEquals(new IlvRect(0, -46, 10, 1), box(graphics.get(1)));
        assertEquals("lake, big", attribute(graphics.get(0), "Name"));
        assertEquals(new Integer(4), attribute(graphics.get(1), "Lanes"));
        assertEquals("well", attribute(graphics.get(2), "Name"));
        assertNotNull(IlvCoordinateSystemProperty.GetCoordinateSystem(manager));
        // the inner ring's south edge at y 600 - 420
        assertEquals(0, image.getRGB(30, 180) & 0xffffff);
    }

    @Test
    public void imageTilesShowInTheirCells() throws Exception {
        for (int col = 0; col < 2; col++) {
            BufferedImage tile = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = tile.createGraphics();
            g.setColor(col == 0 ? Color.red : Color.blue);
            g.fillRect(0, 0, 4, 4);
            g.dispose();
            ImageIO.write(tile, "png", new File(folder.getRoot(), "t0_" + col + ".png"));
        }
        IlpImageTileBackground background = new IlpImageTileBackground();
        background.setPattern("t{0}_{1}.png");
        background.setOriginY(-60);
        background.setTileWidth(5);
        background.setTileHeight(20);
        support.addBackgroundURL(new File(folder.getRoot(), "tiles").toURI().toURL(), background);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        List graphics = paint(image);
        assertEquals(2, graphics.size());
        assertEquals(new IlvRect(5, -60, 5, 20), box(graphics.get(1)));
        assertEquals(0xff0000, image.getRGB(25, 100) & 0xffffff);
        assertEquals(0x0000ff, image.getRGB(75, 100) & 0xffffff);
    }
}
