package ilog.tgo.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import org.junit.Test;

/**
 * A pin lives in a manager: it is hit through the view's transformer and
 * moved through its manager.
 */
public class IltPinTest {

    @Test
    public void pinIsHitThroughTheViewTransformer() {
        IlvManager manager = new IlvManager(2);
        IltPin pin = new IltPin(new IlvPoint(10, 20), 1);
        manager.addObject(pin, 1, false);
        IlvManagerView view = new IlvManagerView(manager);
        view.setTransformer(new IlvTransformer(2, 0, 0, 2, 5, 0));
        // (10, 20) in the manager is (25, 40) in the view.
        assertSame(pin, manager.getObject(new IlvPoint(25, 40), view));
        assertNull(manager.getObject(new IlvPoint(10, 20), view));
    }

    @Test
    public void moveObjectMovesThePin() {
        IlvManager manager = new IlvManager();
        IltPin pin = new IltPin(new IlvPoint(10, 20), 4);
        manager.addObject(pin, false);
        IlvRect before = pin.boundingBox(null);
        manager.moveObject(pin, 30, -5, true);
        IlvRect after = pin.boundingBox(null);
        assertEquals(before.x + 30, after.x, 0);
        assertEquals(before.y - 5, after.y, 0);
    }
}
