package ilog.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.IltSystem;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItemPosition;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An equipment component shows the objects of its data source.
 */
public class IlpEquipmentTest {

    @BeforeClass
    public static void init() {
        IltSystem.Init();
    }

    @Test
    public void showsTheObjectsOfItsDataSource() throws Exception {
        IltShelf shelf = new IltShelf("Shelf");
        shelf.setPosition(new IlpPoint(20, 20));
        shelf.setSlotSizes(3, 20, 1, 60);
        IltCard card = new IltCard("Card");
        card.setPosition(new IltShelfItemPosition(1, 1));
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { shelf, card }));
        dataSource.setParent("Card", "Shelf");

        IlpEquipment equipment = new IlpEquipment();
        equipment.setDataSource(dataSource);
        IlpNetworkTest.flush();

        IlpRepresentationObject shelfNode = equipment.getAdapter().getRepresentationObject(shelf);
        assertEquals(Collections.singletonList(shelfNode), new ArrayList(equipment.getModel().getRootObjects()));
        assertEquals(Collections.singletonList(equipment.getAdapter().getRepresentationObject(card)),
            equipment.getModel().getChildren(shelfNode));

        equipment.getManagerView().setSize(200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        equipment.getManagerView().paint(g);
        g.dispose();
        assertTrue((image.getRGB(50, 50) & 0xffffff) != 0xffffff);
        assertEquals(0xffffff, image.getRGB(100, 50) & 0xffffff);

        // the card in the second slot of the shelf
        IlvManager manager = equipment.getManagerView().getManager();
        IlvGraphic inSlot = manager.getObject(new IlvPoint(50, 50), equipment.getManagerView());
        assertEquals(new IlvRect(40, 20, 20, 60), inSlot.boundingBox(null));
        manager.setSelected(inSlot, true, false);
        IlpNetworkTest.flush();
        assertEquals(Collections.singletonList(card), new ArrayList(equipment.getSelectedObjects()));
    }
}
