// Stand-in for the graphics framework's rubber-band interactors (not available here): the shared
// part of the zoom, unzoom, make-rectangle and multiple-selection interactors.
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Drags a rectangle in view coordinates with the left button (or a press that
 * names no button, as a server replays one) and hands it
 * to fireRectangleDraggedEvent when the button is released.
 */
abstract class IlvDragRectangleInteractor extends IlvManagerViewInteractor {
    private final IlvRect rectangle = new IlvRect();
    private float startX, startY;
    private boolean dragging;
    private boolean gridMode;

    IlvDragRectangleInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Handles the press and the release that start and end the drag. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED && !dragging
	    && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 || e.getButton() == MouseEvent.NOBUTTON)) {
	    IlvPoint p = new IlvPoint(e.getX(), e.getY());
	    if (gridMode)
		getManagerView().snapToGrid(p);
	    startX = p.x;
	    startY = p.y;
	    rectangle.reshape(startX, startY, 0, 0);
	    dragging = true;
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
	    drawGhost();
	    dragging = false;
	    update(e);
	    if (rectangle.width > 0 && rectangle.height > 0)
		fireRectangleDraggedEvent(new IlvRect(rectangle), e);
	}
    }

    /** Follows the mouse while the button is down. */
    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragging) {
	    drawGhost();
	    update(e);
	    drawGhost();
	}
    }

    private void update(MouseEvent e) {
	IlvPoint p = new IlvPoint(e.getX(), e.getY());
	if (gridMode)
	    getManagerView().snapToGrid(p);
	rectangle.reshape(Math.min(p.x, startX), Math.min(p.y, startY),
			  Math.abs(p.x - startX), Math.abs(p.y - startY));
    }

    /** Tells whether the rectangle corners are snapped to the view's grid. */
    public boolean isGridMode() {
	return gridMode;
    }

    /** Sets whether the rectangle corners are snapped to the view's grid. */
    public void setGridMode(boolean grid) {
	gridMode = grid;
    }

    /** Draws the outline of the rectangle being dragged. */
    protected void drawGhost(Graphics g) {
	if (dragging)
	    g.drawRect((int) rectangle.x, (int) rectangle.y, (int) rectangle.width, (int) rectangle.height);
    }

    /** Called with the dragged rectangle, in view coordinates. */
    protected abstract void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e);

    /** Gives the view back to the previous interactor unless this one is permanent. */
    void done() {
	IlvManagerView view = getManagerView();
	if (view != null && !isPermanent())
	    view.popInteractor();
    }

    /** Forgets a drag in progress when the interactor leaves its view. */
    protected void detach() {
	dragging = false;
	super.detach();
    }
}
