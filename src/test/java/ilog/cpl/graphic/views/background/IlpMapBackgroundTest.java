/*
 * Writes small map files into a temporary folder and adds them as backgrounds of a manager view
 * through IlpDefaultBackgroundSupport. The shapefile and its dBase table are built byte by byte,
 * the MIF/MID pair is written as text and the tiles are written as PNGs through ImageIO. setUp
 * gives each test a fresh manager, a 200 by 200 view and a proxy IlpViewsView that hands out only
 * that view. Most tests paint the view and then read the graphics of manager layer 0. The
 * load-on-demand and coordinate-system tests inspect the manager right after the URL is added,
 * without painting.
 */
package ilog.cpl.graphic.views.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * in the kind of layer and with the attributes that their files give.
 */
public class IlpMapBackgroundTest {

    /**
     * Each test gets its own empty folder, so names such as world.shp never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    IlvManager manager;
    IlpManagerView managerView;
    IlpDefaultBackgroundSupport support;

    @Before
    public void setUp() {
        manager = new IlvManager();
        // Scale 10 with a vertical offset of 600 puts manager x 0..20 and y -60..-40 on the 200 by
        // 200 view; for example, y = -60 gives 10 * -60 + 600 = 0, the top row.
        managerView = new IlpManagerView(null, manager, new IlvTransformer(10, 0, 0, 10, 0, 600));
        managerView.setSize(200, 200);
        // Only getManagerView answers, with managerView, and every other method of the proxy
        // returns null, so the support must need nothing else from the view.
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
        // The view is painted before the layer is read, so the list holds what the layer contains
        // once the view has drawn it.
        managerView.paint(g);
        g.dispose();
        List l = new ArrayList();
        // Index 0 is the lowest layer, and the list keeps the layer's enumeration order, which the
        // tests index into.
        IlvManagerLayer layer = manager.getManagerLayer(0);
        for (IlvGraphicEnumeration e = layer.getElements(); e.hasMoreElements();)
            l.add(e.nextElement());
        return l;
    }

    static IlvRect box(Object g) {
        return ((IlvGraphic) g).boundingBox(null);
    }

    static Object attribute(Object g, String name) {
        // The table row of a graphic is its feature-attribute property; a graphic without that
        // property makes this throw a NullPointerException.
        return ((IlvFeatureAttributeProperty) ((IlvGraphic) g)
            .getNamedProperty(IlvFeatureAttributeProperty.NAME)).getValue(name);
    }

    /** Writes a shapefile of a square ring, a line and a point, with a table of their names. */
    File shapefile(String name) throws Exception {
        // Each row lists x, y pairs: a closed ring of five points (the last equals the first)
        // spanning x 0..10 and y 40..50, a two-point line across its middle, and one point at its
        // centre.
        double[][] shapes = { { 0, 40, 0, 50, 10, 50, 10, 40, 0, 40 }, { 0, 45, 10, 45 }, { 5, 45 } };
        // These are the shapefile type codes, in the same order as the shapes: 5 polygon, 3
        // polyline, 1 point.
        int[] types = { 5, 3, 1 };
        ByteBuffer b = ByteBuffer.allocate(1000);
        b.position(100);
        for (int i = 0; i < shapes.length; i++) {
            int n = shapes[i].length / 2;
            // Content length is in bytes. A point is its 4-byte type plus two doubles, 20. A ring
            // or line adds a 32-byte box, the part and point counts and one part index, giving 48
            // plus 16 per point; the ring is 48 + 16 * 5 = 128.
            int length = types[i] == 1 ? 20 : 48 + 16 * n;
            // The record number (1-based) and the length are big-endian, and the length counts
            // 16-bit words, so the ring writes 64.
            b.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(length / 2);
            b.order(ByteOrder.LITTLE_ENDIAN).putInt(types[i]);
            if (types[i] != 1)
                b.put(new byte[32]).putInt(1).putInt(n).putInt(0);
            for (int j = 0; j < shapes[i].length; j++)
                b.putDouble(shapes[i][j]);
        }
        int size = b.position();
        // File code 9994 and the file length in words go in big-endian; the records end at 352
        // bytes, so 176 is written.
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, size / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5);
        // The overall box is xmin 0, ymin 40, xmax 10, ymax 50, which bounds all three shapes.
        b.putDouble(36, 0).putDouble(44, 40).putDouble(52, 10).putDouble(60, 50);
        // Only the first size bytes are written, not the whole 1000-byte buffer.
        File shp = write(name + ".shp", b.array(), size);
        // A 32-byte header, one 32-byte field descriptor and a 1-byte terminator make 65 bytes,
        // followed by three records of 9 bytes each.
        ByteBuffer d = ByteBuffer.allocate(65 + 3 * 9).order(ByteOrder.LITTLE_ENDIAN);
        // Version 3, three zero date bytes, 3 records, header length 65, and record length 9: a
        // deletion flag plus the 8-character field.
        d.put((byte) 3).put(new byte[3]).putInt(3).putShort((short) 65).putShort((short) 9);
        d.position(32);
        // The field descriptor starts at 32: the name NAME, then type C at offset 43 and length 8
        // at offset 48.
        d.put("NAME".getBytes()).position(43);
        d.put((byte) 'C').position(48);
        d.put((byte) 8).position(64);
        // 0x0d ends the header. The 27 bytes after it are three records, each a blank flag and a
        // name padded to 8 characters, in the shapes' order: lake, road, well.
        d.put((byte) 0x0d).put(" lake     road     well    ".getBytes());
        write(name + ".dbf", d.array(), d.capacity());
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
    public void shapefileGraphicsCarryTheRowsOfItsTable() throws Exception {
        // Each graphic carries its own record's row: graphic 0, the ring, is lake and graphic 2,
        // the point, is well.
        support.addBackgroundURL(shapefile("world").toURI().toURL());
        List graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals(3, graphics.size());
        assertEquals("lake", attribute(graphics.get(0), "NAME"));
        assertEquals("well", attribute(graphics.get(2), "NAME"));
    }

    /**
     * A shapefile whose name holds a dot, and a MIF file in a folder whose
     * name holds one, find their tables.
     */
    @Test
    public void tablesAreFoundBesideDottedNames() throws Exception {
        // With base name world.v2 the files are world.v2.shp and world.v2.dbf, so the table must
        // be found by dropping only the last extension.
        support.addBackgroundURL(shapefile("world.v2").toURI().toURL());
        List graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals("lake", attribute(graphics.get(0), "NAME"));
        support.removeAllBackgroundURLs();

        folder.newFolder("v1.2");
        // The MIF declares one character column and one point; the MID gives its single row as 7
        // bytes, deep in quotes followed by a newline.
        String mif = "Version 300\nColumns 1\n  Name Char(10)\nData\nPoint 5 45\n";
        File f = write("v1.2/wells.mif", mif.getBytes(), mif.length());
        write("v1.2/wells.mid", "\"deep\"\n".getBytes(), 7);
        support.addBackgroundURL(f.toURI().toURL());
        graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        // The MIF column keeps its declared name, Name, unlike the NAME field of the dBase table.
        assertEquals("deep", attribute(graphics.get(0), "Name"));
    }

    @Test
    public void shapefileLoadsOnDemandOnlyWithBothIndexFiles() throws Exception {
        File shp = shapefile("world");
        // An empty .shx on its own must not be enough for on-demand loading.
        write("world.shx", new byte[0], 0);
        IlpShapeFileBackground background = new IlpShapeFileBackground();
        background.setLoadOnDemand(true);
        support.addBackgroundURL(shp.toURI().toURL(), background);
        IlvManagerLayer layer = manager.getManagerLayer(0);
        assertTrue(!(layer instanceof IlvTiledLayer));
        support.removeAllBackgroundURLs();

        // With both index files present, even empty ones, the same background object now gives a
        // tiled layer.
        write("world.idx", new byte[0], 0);
        support.addBackgroundURL(shp.toURI().toURL(), background);
        layer = manager.getManagerLayer(0);
        assertTrue(layer instanceof IlvTiledLayer);
        // Nothing has been painted yet, so the tiled layer holds no graphics.
        assertEquals(0, layer.getCardinal());
    }

    @Test
    public void midmifCoordinateSystemGoesToTheManager() throws Exception {
        String mif = "Version 300\nCoordSys Earth Projection 1, 104\n"
            + "Columns 1\n  Name Char(10)\nData\nPoint 5 45\n";
        File f = write("wells.mif", mif.getBytes(), mif.length());
        support.addBackgroundURL(f.toURI().toURL());
        // The coordinate system is set on the manager as soon as the URL is added, with no
        // painting.
        assertNotNull(IlvCoordinateSystemProperty.GetCoordinateSystem(manager));
    }

    @Test
    public void imageTilesShowInTheirCells() throws Exception {
        for (int col = 0; col < 2; col++)
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png",
                new File(folder.getRoot(), "t0_" + col + ".png"));
        IlpImageTileBackground background = new IlpImageTileBackground();
        // The loop value fills slot {1}, so the two tiles are column 0 and column 1 of row 0.
        background.setPattern("t{0}_{1}.png");
        // With origin y -60 and tiles 5 by 20, the two tiles cover x 0..10 and y -60..-40, which
        // is inside what the view shows.
        background.setOriginY(-60);
        background.setTileWidth(5);
        background.setTileHeight(20);
        // No file named tiles is ever written; the tile files sit beside it in the temporary
        // folder.
        support.addBackgroundURL(new File(folder.getRoot(), "tiles").toURI().toURL(), background);
        List graphics = paint(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals(2, graphics.size());
        // Tile 1 sits one tile width over: x = 0 + 1 * 5 = 5, at y -60, with size 5 by 20.
        assertEquals(new IlvRect(5, -60, 5, 20), box(graphics.get(1)));
    }
}
