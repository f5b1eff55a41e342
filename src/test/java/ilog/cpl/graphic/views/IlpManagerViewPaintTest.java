package ilog.cpl.graphic.views;

import static org.junit.Assert.assertEquals;

import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvFilledRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The manager view paints the graphics of its visible layers where its
 * transformer puts them.
 */
public class IlpManagerViewPaintTest {

    IlvManager manager;
    IlpManagerView view;

    @Before
    public void setUp() {
	manager = new IlvManager(2);
	IlvFilledRectangle red = new IlvFilledRectangle(new IlvRect(10, 10, 20, 20));
	red.setForeground(Color.red);
	manager.addObject(red, 0, false);
	IlvFilledRectangle blue = new IlvFilledRectangle(new IlvRect(60, 10, 20, 20));
	blue.setForeground(Color.blue);
	manager.addObject(blue, 1, false);
	view = new IlpManagerView(null, manager, new IlvTransformer(2, 0, 0, 2, 5, 5));
	view.setSize(200, 100);
    }

    int pixel(int x, int y) {
	BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	view.paint(g);
	g.dispose();
	return image.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void paintsThroughTheTransformer() {
	// red spans 25..65 on both axes, blue 125..165 across
	assertEquals(0xff0000, pixel(45, 45));
	assertEquals(0x0000ff, pixel(145, 45));
	assertEquals(0xffffff, pixel(20, 20));
	assertEquals(0xffffff, pixel(45, 80));
    }

    @Test
    public void hiddenLayerIsNotPainted() {
	manager.setVisible(1, false, false);
	assertEquals(0xffffff, pixel(145, 45));
	assertEquals(0xff0000, pixel(45, 45));
    }

    @Test
    public void fitsTheContentsToTheView() {
	view.setKeepingAspectRatio(true);
	view.fitTransformerToContent();
	// the contents (10..80 by 10..30) is scaled by 200/70 and centred vertically
	assertEquals(0xff0000, pixel(2, 50));
	assertEquals(0x0000ff, pixel(197, 50));
	assertEquals(0xffffff, pixel(100, 50));
    }
}
