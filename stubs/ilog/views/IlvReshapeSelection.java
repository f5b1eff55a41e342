// Stand-in for the graphics framework's reshape interactor (not available here): only the members this project calls.
package ilog.views;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * The object interactor of a rectangle selection: dragging one of its
 * handles reshapes the selected object when the button is released.
 */
public class IlvReshapeSelection extends IlvObjectInteractor {
    private int handle = -1;

    /**
     * Creates the interactor.
     */
    public IlvReshapeSelection() {
    }

    /**
     * Starts a reshape on a press on a handle and ends it on the release.
     */
    public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
        if (!(obj instanceof IlvDrawSelection) || !(event instanceof MouseEvent))
            return false;
        IlvDrawSelection sel = (IlvDrawSelection)obj;
        MouseEvent e = (MouseEvent)event;
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            handle = sel.getHandleAt(new IlvPoint(e.getX(), e.getY()), context.getTransformer());
            return handle >= 0;
        case MouseEvent.MOUSE_DRAGGED:
            return handle >= 0;
        case MouseEvent.MOUSE_RELEASED:
            return handleButtonUp(sel, e, context);
        default:
            return false;
        }
    }

    /**
     * Called when the button is released. Moves the dragged handle of sel to
     * the mouse and reshapes the object. Returns true if the object changed.
     */
    protected boolean handleButtonUp(IlvDrawSelection sel, MouseEvent e, IlvObjectInteractorContext c) {
        int h = handle;
        handle = -1;
        if (h < 0)
            return false;
        IlvTransformer t = c.getTransformer();
        IlvGraphic obj = sel.getObject();
        IlvRect r = obj.boundingBox(t);
        float x1 = r.x, y1 = r.y, x2 = r.x + r.width, y2 = r.y + r.height;
        float x = e.getX(), y = e.getY();
        if (h == 0 || h == 3 || h == 7) x1 = x;
        if (h == 1 || h == 2 || h == 5) x2 = x;
        if (h == 0 || h == 1 || h == 4) y1 = y;
        if (h == 2 || h == 3 || h == 6) y2 = y;
        IlvRect n = new IlvRect(Math.min(x1, x2), Math.min(y1, y2),
                                Math.abs(x2 - x1), Math.abs(y2 - y1));
        IlvGraphicBag bag = obj.getGraphicBag();
        if (n.equals(r) || (bag instanceof IlvManager && !((IlvManager)bag).isEditable(obj)))
            return false;
        if (t != null)
            t.inverse(n);
        if (bag != null)
            bag.reshapeObject(obj, n, true);
        else
            obj.moveResize(n);
        return true;
    }
}
