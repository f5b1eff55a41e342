// Stand-in for the graphics framework's view interactor (not available here): only the members this project calls.
package ilog.views;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Handles the events of one manager view while it is the view's interactor.
 */
public class IlvManagerViewInteractor {
    private IlvManagerView view;
    private long eventMask;
    private boolean permanent;
    private boolean xorGhost = true;

    /** Returns the view this interactor is attached to, or null. */
    public IlvManagerView getManagerView() {
	return view;
    }

    /** Returns the manager of the attached view, or null. */
    public IlvManager getManager() {
	return view == null ? null : view.getManager();
    }

    /** Returns the transformer of the attached view, or null. */
    public IlvTransformer getTransformer() {
	return view == null ? null : view.getTransformer();
    }

    /** Called when this interactor becomes the interactor of a view. */
    protected void attach(IlvManagerView v) {
	view = v;
    }

    /** Called when this interactor stops being the interactor of its view. */
    protected void detach() {
	view = null;
    }

    /** Selects the kinds of events (AWTEvent masks) this interactor receives. */
    protected void enableEvents(long mask) {
	eventMask |= mask;
    }

    /** Tells whether the interactor stays on the view after one operation. */
    public boolean isPermanent() {
	return permanent;
    }

    /** Sets whether the interactor stays on the view after one operation. */
    public void setPermanent(boolean permanent) {
	this.permanent = permanent;
    }

    /** Tells whether ghosts are drawn in XOR mode. */
    public boolean isXORGhost() {
	return xorGhost;
    }

    /** Sets whether ghosts are drawn in XOR mode. */
    public void setXORGhost(boolean xor) {
	xorGhost = xor;
    }

    /** Dispatches an enabled event to the matching process method. */
    protected void processEvent(AWTEvent e) {
	int id = e.getID();
	if (e instanceof MouseEvent) {
	    if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED) {
		if ((eventMask & AWTEvent.MOUSE_MOTION_EVENT_MASK) != 0)
		    processMouseMotionEvent((MouseEvent) e);
	    } else if ((eventMask & AWTEvent.MOUSE_EVENT_MASK) != 0)
		processMouseEvent((MouseEvent) e);
	} else if (e instanceof KeyEvent) {
	    if ((eventMask & AWTEvent.KEY_EVENT_MASK) != 0)
		processKeyEvent((KeyEvent) e);
	} else if (e instanceof FocusEvent) {
	    if ((eventMask & AWTEvent.FOCUS_EVENT_MASK) != 0)
		processFocusEvent((FocusEvent) e);
	}
    }

    /** Processes a mouse press, release, click, enter or exit. */
    protected void processMouseEvent(MouseEvent e) {
    }

    /** Processes a mouse move or drag. */
    protected void processMouseMotionEvent(MouseEvent e) {
    }

    /** Processes a key event. */
    protected void processKeyEvent(KeyEvent e) {
    }

    /** Processes a focus event. */
    protected void processFocusEvent(FocusEvent e) {
    }

    /** Draws the ghost of the current operation in the graphics given. */
    protected void drawGhost(Graphics g) {
    }

    /** Draws (or, in XOR mode, erases) the ghost in the view. */
    protected void drawGhost() {
	if (view == null)
	    return;
	Graphics g = view.getGraphics();
	if (g == null)
	    return;
	try {
	    paintGhost(g);
	} finally {
	    g.dispose();
	}
    }

    /** Called after the view is painted to draw the ghost again. */
    protected void handleExpose(Graphics g) {
	if (view != null)
	    paintGhost(g);
    }

    private void paintGhost(Graphics g) {
	if (isXORGhost())
	    g.setXORMode(view.getDefaultXORColor());
	g.setColor(view.getDefaultGhostColor());
	drawGhost(g);
	g.setPaintMode();
    }

    /** Makes a point of the view visible, scrolling the view if needed. */
    protected void ensureVisible(IlvPoint p) {
	if (view != null)
	    view.ensureVisible(p);
    }
}
