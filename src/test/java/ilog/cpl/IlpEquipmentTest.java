package ilog.cpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.equipment.IlpDefaultEquipmentModel;
import ilog.cpl.equipment.interactor.IlpEditEquipmentObjectInteractor;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.IltSystem;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItemPosition;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.xml.sax.InputSource;

/**
 * An equipment component shows the objects of its data source.
 */
public class IlpEquipmentTest {

    @Rule
    public final TestRule swingThread = IlpNetworkTest.onSwingThread();

    @BeforeClass
    public static void init() {
        IltSystem.Init();
    }

    IltShelf shelf;
    IltCard card;
    IlpDefaultDataSource dataSource;

    /**
     * An equipment of a shelf of three slots of two rows at (20, 20), 20 x 30 each, with a card two
     * rows high in the second slot.
     */
    IlpEquipment equipment() throws Exception {
        shelf = new IltShelf("Shelf");
        shelf.setPosition(new IlpPoint(20, 20));
        shelf.setSlotSizes(3, 20, 2, 30);
        card = new IltCard("Card");
        card.setPosition(new IltShelfItemPosition(1, 0, 1, 2));
        dataSource = new IlpDefaultDataSource();
        dataSource.addObjects(Arrays.asList(new Object[] { shelf, card }));
        dataSource.setParent("Card", "Shelf");

        IlpEquipment equipment = new IlpEquipment();
        equipment.setDataSource(dataSource);
        IlpNetworkTest.flush();
        return equipment;
    }

    @Test
    public void showsTheObjectsOfItsDataSource() throws Exception {
        IlpEquipment equipment = equipment();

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

    /**
     * A model set after the data source is filled by the adapter and shown by the view.
     */
    @Test
    public void aModelSetLaterShowsTheObjectsOfTheDataSource() throws Exception {
        IlpEquipment equipment = equipment();
        IlpDefaultEquipmentModel model = new IlpDefaultEquipmentModel();
        equipment.setModel(model);
        IlpNetworkTest.flush();

        assertEquals(Collections.singletonList(equipment.getAdapter().getRepresentationObject(shelf)),
            new ArrayList(model.getRootObjects()));
        assertEquals(model, equipment.getView().getEquipmentModel());
    }

    /**
     * A card written to a file by the data source is read back in its slot.
     */
    @Test
    public void aWrittenCardIsReadBackInItsSlot() throws Exception {
        equipment();
        StringWriter written = new StringWriter();
        dataSource.output(written);
        IlpDefaultDataSource copy = new IlpDefaultDataSource();
        copy.parse(new InputSource(new StringReader(written.toString())));
        assertEquals(new IlpShelfItemPosition(1, 0, 1, 2), ((IltCard) copy.getObject("Card")).getPosition());
    }

    /**
     * A configuration file that can't be read leaves the equipment as it was.
     */
    @Test
    public void missingConfigurationFileChangesNothing() throws Exception {
        IlpEquipment equipment = equipment();
        String loaded = equipment.getConfigurationFileName();
        equipment.loadConfiguration("no/such/configuration.xml");
        assertEquals(loaded, equipment.getConfigurationFileName());
    }

    /**
     * Selects the object at (x0, y0) and drags it to (x1, y1).
     */
    static void drag(Component view, int x0, int y0, int x1, int y1) {
        IlpNetworkTest.click(view, x0, y0);
        IlpNetworkTest.drag(view, x0, y0, x1, y1);
    }

    /**
     * With the Reshape object interactor, a card dragged to another slot keeps that slot and its
     * spans in the data source, inside the shelf when dragged by its lower row, is refused where
     * its spans would cover another card, and a card dropped out of its shelf leaves it, with the
     * rectangle it was dropped on.
     */
    @Test
    public void draggedCardsAreWrittenToTheDataSource() throws Exception {
        IlpEquipment equipment = equipment();
        equipment.setViewInteractor(new IlpEditEquipmentObjectInteractor());
        Component view = (Component) equipment.getManagerView();
        view.setSize(200, 200);

        drag(view, 50, 50, 70, 50);
        IlpNetworkTest.flush();
        assertEquals(new IlpShelfItemPosition(2, 0, 1, 2), card.getPosition());
        assertEquals(shelf.getIdentifier(), dataSource.getChildInterface(card).getParent(card));

        drag(view, 70, 65, 30, 65);
        IlpNetworkTest.flush();
        assertEquals(new IlpShelfItemPosition(0, 0, 1, 2), card.getPosition());

        IltCard other = new IltCard("Other");
        other.setPosition(new IltShelfItemPosition(1, 1, 1, 1));
        dataSource.addObject(other);
        dataSource.setParent("Other", "Shelf");
        IlpNetworkTest.flush();
        drag(view, 30, 35, 50, 35);
        IlpNetworkTest.flush();
        assertEquals(new IlpShelfItemPosition(0, 0, 1, 2), card.getPosition());
        assertEquals(other, equipment.getView().wrapGraphic(equipment.getView().getGraphic(new IlpPoint(50, 65)))
            .getRepresentationObject().getIlpObject());

        drag(view, 30, 50, 150, 150);
        IlpNetworkTest.flush();
        assertEquals(new IlpRect(140, 120, 20, 60), card.getPosition());
        IlpChild child = dataSource.getChildInterface(card);
        assertTrue(child == null || child.getParent(card) == null);
    }
}
