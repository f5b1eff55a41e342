package ilog.tgo.interactor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import org.junit.Test;

/**
 * A pin lives in a manager: it is hit through the view's transformer.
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
}
