// Stand-in for the graphics framework's move-object interactor (not available here): only the members this project calls.
package ilog.views.objectinteractor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * An object interactor that drags its graphic with the mouse, showing a
 * ghost, and moves it on release.
 */
public class IlvMoveObjectInteractor extends IlvObjectInteractor {
    private IlvPoint start;
    private float dx, dy;

    /** Handles the press, drag and release on the graphic. */
    public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
	if (!(event instanceof MouseEvent))
	    return false;
	MouseEvent e = (MouseEvent) event;
	switch (e.getID()) {
	case MouseEvent.MOUSE_PRESSED:
	    start = new IlvPoint(e.getX(), e.getY());
	    dx = dy = 0;
	    return true;
	case MouseEvent.MOUSE_DRAGGED:
	    if (start == null)
		return false;
	    drawGhost(obj, context);
	    dx = e.getX() - start.x;
	    dy = e.getY() - start.y;
	    drawGhost(obj, context);
	    return true;
	case MouseEvent.MOUSE_RELEASED:
	    if (start == null)
		return false;
	    drawGhost(obj, context);
	    start = null;
	    IlvTransformer t = context.getTransformer();
	    IlvRect r = obj.boundingBox(t);
	    IlvPoint p = new IlvPoint(r.x + dx, r.y + dy);
	    if (t != null)
		t.inverse(p);
	    performMove(obj, p, context);
	    return true;
	default:
	    return false;
	}
    }

    /** Draws (or, in XOR mode, erases) the ghost of the graphic at its moved place. */
    protected void drawGhost(IlvGraphic obj, IlvObjectInteractorContext context) {
	Graphics g = context.getGraphics();
	if (g == null)
	    return;
	try {
	    g.setXORMode(context.getDefaultXORColor());
	    g.setColor(context.getDefaultGhostColor());
	    IlvTransformer t = context.getTransformer();
	    if (t == null)
		t = new IlvTransformer();
	    t.compose(new IlvTransformer(new IlvPoint(dx, dy)));
	    obj.draw(g, t);
	} finally {
	    g.dispose();
	}
    }

    /** Moves the graphic so that its top left corner is at p, in manager coordinates. */
    protected void performMove(IlvGraphic obj, final IlvPoint p, IlvObjectInteractorContext context) {
	IlvGraphicBag bag = obj.getGraphicBag();
	IlvApplyObject move = new IlvApplyObject() {
		public void apply(IlvGraphic g, Object arg) {
		    g.move(p);
		}
	    };
	if (bag instanceof IlvManager)
	    ((IlvManager) bag).applyToObject(obj, move, null, true);
	else
	    move.apply(obj, null);
    }
}
