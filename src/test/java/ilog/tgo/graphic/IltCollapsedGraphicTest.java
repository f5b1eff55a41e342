package ilog.tgo.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvIcon;
import ilog.views.graphic.IlvLabel;

import java.io.File;

import org.junit.Test;

/**
 * A collapsed graphic is saved with its manager and read back with its
 * object and its plus graphic.
 */
public class IltCollapsedGraphicTest {

    @Test
    public void collapsedGraphicIsWrittenAndReadBackInItsLayer() throws Exception {
        IlvManager manager = new IlvManager(2);
        IltCollapsedGraphic g = new IltCollapsedGraphic(
            new IlvLabel(new IlvPoint(50, 60), "node"),
            new IlvIcon("plus.png", new IlvRect(0, 0, 8, 8)));
        manager.addObject(g, 1, false);
        File file = File.createTempFile("collapsed", ".ivl");
        file.deleteOnExit();
        manager.write(file.getPath());

        IlvManager read = new IlvManager(2);
        read.read(file.toURI().toURL());
        IlvGraphicEnumeration e = read.getManagerLayer(1).getElements();
        IlvGraphic copy = e.nextElement();
        assertTrue(copy instanceof IltCollapsedGraphic);
        assertEquals(g.boundingBox(null), copy.boundingBox(null));
        assertEquals(g.getPlusGraphic().boundingBox(null),
                     ((IltCollapsedGraphic)copy).getPlusGraphic().boundingBox(null));
    }
}
