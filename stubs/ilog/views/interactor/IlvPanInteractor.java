// Stand-in for the graphics framework's pan interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Translates the view by the distance the mouse is dragged: while dragging
 * when the move is opaque, otherwise on release after showing the outline
 * of the view where it goes.
 */
public class IlvPanInteractor extends IlvManagerViewInteractor {
    private boolean opaqueMove;
    private boolean dragging;
    private int lastX, lastY, dx, dy;

    /** Creates a pan interactor. */
    public IlvPanInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Tells whether the view follows the mouse during the drag. */
    public boolean isOpaqueMove() {
	return opaqueMove;
    }

    /** Sets whether the view follows the mouse during the drag. */
    public void setOpaqueMove(boolean opaque) {
	opaqueMove = opaque;
    }

    /** Starts and ends the drag. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED && !dragging) {
	    dragging = true;
	    lastX = e.getX();
	    lastY = e.getY();
	    dx = dy = 0;
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
	    drawGhost();
	    dragging = false;
	    IlvManagerView view = getManagerView();
	    view.translate(e.getX() - lastX + (opaqueMove ? 0 : dx), e.getY() - lastY + (opaqueMove ? 0 : dy), true);
	    if (!isPermanent())
		view.popInteractor();
	}
    }

    /** Follows the drag. */
    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() != MouseEvent.MOUSE_DRAGGED || !dragging)
	    return;
	if (opaqueMove) {
	    getManagerView().translate(e.getX() - lastX, e.getY() - lastY, true);
	} else {
	    drawGhost();
	    dx += e.getX() - lastX;
	    dy += e.getY() - lastY;
	    drawGhost();
	}
	lastX = e.getX();
	lastY = e.getY();
    }

    /** Draws the outline of the view at its new place. */
    protected void drawGhost(Graphics g) {
	if (dragging && !opaqueMove) {
	    Dimension size = getManagerView().getSize();
	    g.drawRect(dx, dy, size.width - 1, size.height - 1);
	}
    }
}
