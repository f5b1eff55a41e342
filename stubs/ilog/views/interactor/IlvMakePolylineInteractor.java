// Stand-in for the graphics framework's make-polyline interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolyline;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Each click adds a point; a double click ends the shape, whose points, in
 * manager coordinates, go to makePolyPoint, and the graphic it returns is
 * added to the manager.
 */
public class IlvMakePolylineInteractor extends IlvManagerViewInteractor {
    private final Vector points = new Vector();
    private int mouseX, mouseY;
    private boolean gridMode;

    /** Creates the interactor. */
    public IlvMakePolylineInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /** Builds the graphic for the points; null adds nothing. */
    protected IlvGraphic makePolyPoint(IlvPoint[] points) {
	return new IlvPolyline(points);
    }

    /** Tells whether the points are snapped to the view's grid. */
    public boolean isGridMode() {
	return gridMode;
    }

    /** Sets whether the points are snapped to the view's grid. */
    public void setGridMode(boolean grid) {
	gridMode = grid;
    }

    /** The fewest points the shape needs. */
    int minimumPoints() {
	return 2;
    }

    /** Adds a point on each press and ends the shape on a double click. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() != MouseEvent.MOUSE_PRESSED)
	    return;
	drawGhost();
	if (e.getClickCount() < 2) {
	    IlvPoint p = new IlvPoint(e.getX(), e.getY());
	    if (gridMode)
		getManagerView().snapToGrid(p);
	    IlvTransformer t = getTransformer();
	    if (t != null)
		t.inverse(p);
	    points.addElement(p);
	    mouseX = e.getX();
	    mouseY = e.getY();
	    drawGhost();
	    return;
	}
	IlvPoint[] data = new IlvPoint[points.size()];
	points.copyInto(data);
	points.removeAllElements();
	if (data.length >= minimumPoints()) {
	    IlvGraphic g = makePolyPoint(data);
	    if (g != null)
		getManager().addObject(g, Math.max(0, getManager().getLayersCount() - 1), true);
	}
	IlvManagerView view = getManagerView();
	if (!isPermanent())
	    view.popInteractor();
    }

    /** Moves the last segment of the ghost with the mouse. */
    protected void processMouseMotionEvent(MouseEvent e) {
	if (points.isEmpty())
	    return;
	drawGhost();
	mouseX = e.getX();
	mouseY = e.getY();
	drawGhost();
    }

    /** Draws the segments so far and the one to the mouse. */
    protected void drawGhost(Graphics g) {
	int n = points.size();
	if (n == 0)
	    return;
	int[] xs = new int[n + 1], ys = new int[n + 1];
	IlvTransformer t = getTransformer();
	for (int i = 0; i < n; i++) {
	    IlvPoint p = new IlvPoint((IlvPoint) points.elementAt(i));
	    if (t != null)
		t.apply(p);
	    xs[i] = (int) p.x;
	    ys[i] = (int) p.y;
	}
	xs[n] = mouseX;
	ys[n] = mouseY;
	drawGhostShape(g, xs, ys);
    }

    /** Draws the ghost through the given view points. */
    void drawGhostShape(Graphics g, int[] xs, int[] ys) {
	g.drawPolyline(xs, ys, xs.length);
    }

    /** Forgets the points of an unfinished shape. */
    protected void detach() {
	points.removeAllElements();
	super.detach();
    }
}
