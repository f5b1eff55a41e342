// Stand-in for the graphics framework's select interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Selects the object clicked (with shift, adds to the selection), hands the
 * events on a selection to that selection's object interactor (handles),
 * drags the selection to move it, and drags a rubber band on empty space to
 * select the objects inside.
 */
public class IlvSelectInteractor extends IlvManagerViewInteractor {
    private int moveThreshold;
    private boolean showingMovingObject = true;
    private boolean editionAllowed = true;
    private boolean moveAllowed = true;
    private boolean dragAllowed = true;
    private boolean multipleSelectionMode = true;
    private boolean opaqueMove;
    private boolean opaqueDragSelection;
    private boolean opaqueResize;
    private boolean opaquePolyPointsEdition;
    private int selectionModifier;
    private int multipleSelectionModifier = InputEvent.SHIFT_MASK;
    private IlvSelection editedSelection;

    /** Creates a select interactor. */
    public IlvSelectInteractor() {
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		     | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

    /** Returns the distance, in pixels, under which a drag moves nothing. */
    public int getMoveThreshold() {
	return moveThreshold;
    }

    /** Sets the distance, in pixels, under which a drag moves nothing. */
    public void setMoveThreshold(int threshold) {
	moveThreshold = threshold;
    }

    /** Tells whether the objects themselves, rather than their boxes, are drawn while moved. */
    public boolean isShowingMovingObject() {
	return showingMovingObject;
    }

    /** Sets whether the objects themselves, rather than their boxes, are drawn while moved. */
    public void setShowingMovingObject(boolean showing) {
	showingMovingObject = showing;
    }

    /** Tells whether the selection can be moved. */
    public boolean isMoveAllowed() {
	return moveAllowed;
    }

    /** Sets whether the selection can be moved. */
    public void setMoveAllowed(boolean allowed) {
	moveAllowed = allowed;
    }

    /** Tells whether a rubber band can be dragged to select. */
    public boolean isDragAllowed() {
	return dragAllowed;
    }

    /** Sets whether a rubber band can be dragged to select. */
    public void setDragAllowed(boolean allowed) {
	dragAllowed = allowed;
    }

    /** Tells whether objects can be moved and reshaped. */
    public boolean isEditionAllowed() {
	return editionAllowed;
    }

    /** Sets whether objects can be moved and reshaped. */
    public void setEditionAllowed(boolean allowed) {
	editionAllowed = allowed;
    }

    /** Tells whether clicks with the multiple selection modifier add to the selection. */
    public boolean isMultipleSelectionMode() {
	return multipleSelectionMode;
    }

    /** Sets whether clicks with the multiple selection modifier add to the selection. */
    public void setMultipleSelectionMode(boolean mode) {
	multipleSelectionMode = mode;
    }

    /** Returns the modifier mask that makes a click add to the selection. */
    public int getMultipleSelectionModifier() {
	return multipleSelectionModifier;
    }

    /** Sets the modifier mask that makes a click add to the selection. */
    public void setMultipleSelectionModifier(int modifiers) {
	multipleSelectionModifier = modifiers;
    }

    /** Returns the modifier mask a press needs to be handled. */
    public int getSelectionModifier() {
	return selectionModifier;
    }

    /** Sets the modifier mask a press needs to be handled. */
    public void setSelectionModifier(int modifiers) {
	selectionModifier = modifiers;
    }

    /** Tells whether moved objects follow the mouse rather than move on release. */
    public boolean isOpaqueMove() {
	return opaqueMove;
    }

    /** Sets whether moved objects follow the mouse rather than move on release. */
    public void setOpaqueMove(boolean opaque) {
	opaqueMove = opaque;
    }

    /** Tells whether the rubber band is drawn opaque; a setting for the reshaping interactors. */
    public boolean isOpaqueDragSelection() {
	return opaqueDragSelection;
    }

    /** Sets whether the rubber band is drawn opaque. */
    public void setOpaqueDragSelection(boolean opaque) {
	opaqueDragSelection = opaque;
    }

    /** Tells whether resized objects follow the mouse; a setting for the reshaping interactors. */
    public boolean isOpaqueResize() {
	return opaqueResize;
    }

    /** Sets whether resized objects follow the mouse. */
    public void setOpaqueResize(boolean opaque) {
	opaqueResize = opaque;
    }

    /** Tells whether edited points follow the mouse; a setting for the reshaping interactors. */
    public boolean isOpaquePolyPointsEdition() {
	return opaquePolyPointsEdition;
    }

    /** Sets whether edited points follow the mouse. */
    public void setOpaquePolyPointsEdition(boolean opaque) {
	opaquePolyPointsEdition = opaque;
    }

    /** Returns the manager whose selection is moved. */
    public IlvManager getMoveSelectionManager() {
	return getManager();
    }

    /** Returns the interactor pushed to move the selection. */
    protected IlvManagerViewInteractor getMoveSelectionInteractor() {
	return new IlvSelectInteractorMoveSelection(this);
    }

    /** Returns the interactor pushed to select with a rubber band. */
    protected IlvManagerViewInteractor getMultipleSelectionInteractor() {
	return new IlvSelectInteractorMultipleSelection(this);
    }

    /** Draws a moved object, or its box, at a place given in view coordinates. */
    public void drawGhostMove(Graphics g, IlvGraphic selected, IlvRect bbox) {
	if (!showingMovingObject) {
	    g.drawRect((int) bbox.x, (int) bbox.y, (int) bbox.width, (int) bbox.height);
	    return;
	}
	IlvTransformer t = getManager().getDrawingTransformer(getManagerView());
	IlvRect r = selected.boundingBox(t);
	if (t == null)
	    t = new IlvTransformer();
	t.compose(new IlvTransformer(new IlvPoint(bbox.x - r.x, bbox.y - r.y)));
	selected.draw(g, t);
    }

    /** Hands the event to the selection being edited, if any, or processes it. */
    public void processEvent(AWTEvent e) {
	if (editedSelection != null && e instanceof MouseEvent) {
	    IlvSelection s = editedSelection;
	    if (e.getID() == MouseEvent.MOUSE_RELEASED)
		editedSelection = null;
	    s.getObjectInteractor().processEvent(s, e, getManagerView());
	    return;
	}
	super.processEvent(e);
    }

    /** Starts a selection, a move or a rubber band on a left press. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() != MouseEvent.MOUSE_PRESSED
	    || (e.getModifiers() & InputEvent.BUTTON1_MASK) == 0
	    || (e.getModifiers() & selectionModifier) != selectionModifier)
	    return;
	if (multipleSelectionMode && multipleSelectionModifier != 0
	    && (e.getModifiers() & multipleSelectionModifier) == multipleSelectionModifier)
	    mouseDownMultipleSelection(e);
	else
	    mouseDown(e);
    }

    /**
     * Handles a press: on a selection with an object interactor, hands it
     * the events; on an object, selects it alone and starts moving it; on
     * nothing, deselects all and starts a rubber band. Returns true when an
     * object or a selection was hit.
     */
    protected boolean mouseDown(MouseEvent e) {
	IlvManager manager = getManager();
	IlvManagerView view = getManagerView();
	IlvPoint p = new IlvPoint(e.getX(), e.getY());
	if (editionAllowed) {
	    IlvTransformer t = getTransformer();
	    IlvPoint mp = new IlvPoint(p);
	    t.inverse(mp);
	    IlvGraphicEnumeration sel = manager.getSelectedObjects();
	    while (sel.hasMoreElements()) {
		IlvSelection s = manager.getSelection(sel.nextElement());
		if (s != null && s.getObjectInteractor() != null && s.contains(mp, p, t)) {
		    editedSelection = s;
		    s.getObjectInteractor().processEvent(s, e, view);
		    return true;
		}
	    }
	}
	IlvGraphic obj = manager.getObject(p, view);
	if (obj != null)
	    manager = (IlvManager) obj.getGraphicBag();
	if (obj == null || !manager.isSelectable(obj)) {
	    deselectAll();
	    if (dragAllowed)
		push(getMultipleSelectionInteractor(), e);
	    return false;
	}
	if (!manager.isSelected(obj)) {
	    deselectAll();
	    manager.setSelected(obj, true, true);
	}
	if (moveAllowed && manager.isMoveable(obj))
	    push(getMoveSelectionInteractor(), e);
	return true;
    }

    /** Handles a shift press: toggles the object hit, or starts a rubber band. */
    protected void mouseDownMultipleSelection(MouseEvent e) {
	IlvManager manager = getManager();
	IlvGraphic obj = manager.getObject(new IlvPoint(e.getX(), e.getY()), getManagerView());
	if (obj != null)
	    manager = (IlvManager) obj.getGraphicBag();
	if (obj == null || !manager.isSelectable(obj)) {
	    if (dragAllowed)
		push(getMultipleSelectionInteractor(), e);
	} else
	    manager.setSelected(obj, !manager.isSelected(obj), true);
    }

    private void deselectAll() {
	Vector selected = new Vector();
	for (IlvGraphicEnumeration e = getManager().getSelectedObjects(true); e.hasMoreElements();)
	    selected.addElement(e.nextElement());
	for (int i = 0; i < selected.size(); i++) {
	    IlvGraphic obj = (IlvGraphic) selected.elementAt(i);
	    ((IlvManager) obj.getGraphicBag()).setSelected(obj, false, true);
	}
    }

    private void push(IlvManagerViewInteractor inter, MouseEvent press) {
	getManagerView().pushInteractor(inter);
	if (inter instanceof IlvMoveRectangleInteractor)
	    ((IlvMoveRectangleInteractor) inter).processMouseEvent(press);
	else if (inter instanceof IlvDragRectangleInteractor)
	    ((IlvDragRectangleInteractor) inter).processMouseEvent(press);
    }
}
