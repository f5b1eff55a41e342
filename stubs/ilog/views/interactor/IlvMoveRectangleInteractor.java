// Stand-in for the graphics framework's move-rectangle interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvRect;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Moves a rectangle in view coordinates with the mouse: rectangleDragged
 * follows the drag and trigger receives the whole move when the button is
 * released; then the view is given back unless the interactor is permanent.
 */
public class IlvMoveRectangleInteractor extends IlvManagerViewInteractor {
    private IlvRect rectangle = new IlvRect();
    private float startX, startY, lastX, lastY;
    private boolean dragging;

    /** Creates the interactor. */
    public IlvMoveRectangleInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Returns the rectangle at its current place, in view coordinates. */
    public IlvRect getRectangle() {
	IlvRect r = new IlvRect(rectangle);
	if (dragging)
	    r.move(r.x + lastX - startX, r.y + lastY - startY);
	return r;
    }

    /** Sets the rectangle to move, in view coordinates. */
    void setRectangle(IlvRect rect) {
	rectangle = new IlvRect(rect);
    }

    /** Restarts the move from the current mouse position. */
    protected void attach(IlvManagerView view) {
	super.attach(view);
	startX = lastX;
	startY = lastY;
    }

    /** Called during the drag with the move so far. */
    protected void rectangleDragged(AWTEvent event, float dx, float dy) {
    }

    /** Called on release with the whole move; returns whether it was done. */
    protected boolean trigger(AWTEvent event, float dx, float dy) {
	return true;
    }

    /** Handles the press that starts and the release that ends the move. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED && !dragging) {
	    startX = lastX = e.getX();
	    startY = lastY = e.getY();
	    dragging = true;
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
	    drawGhost();
	    lastX = e.getX();
	    lastY = e.getY();
	    dragging = false;
	    IlvManagerView view = getManagerView();
	    trigger(e, lastX - startX, lastY - startY);
	    if (view != null && !isPermanent() && view.getInteractor() == this)
		view.popInteractor();
	}
    }

    /** Moves the ghost with the mouse. */
    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragging) {
	    drawGhost();
	    lastX = e.getX();
	    lastY = e.getY();
	    drawGhost();
	    rectangleDragged(e, lastX - startX, lastY - startY);
	}
    }

    /** Draws the outline of the rectangle at its current place. */
    protected void drawGhost(Graphics g) {
	if (dragging) {
	    IlvRect r = getRectangle();
	    g.drawRect((int) r.x, (int) r.y, (int) r.width, (int) r.height);
	}
    }

    /** Tells whether a move is in progress. */
    boolean isDragging() {
	return dragging;
    }
}
