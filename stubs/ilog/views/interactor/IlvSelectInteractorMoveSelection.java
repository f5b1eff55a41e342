// Stand-in for the graphics framework's move-selection interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Graphics;

/**
 * Pushed by a select interactor when the mouse is pressed on a selected
 * object: drags the selection and moves it on release.
 */
public class IlvSelectInteractorMoveSelection extends IlvMoveRectangleInteractor {
    private final IlvSelectInteractor selectInteractor;
    private IlvRect box = new IlvRect();

    /** Creates the move interactor of a select interactor. */
    public IlvSelectInteractorMoveSelection(IlvSelectInteractor interactor) {
	selectInteractor = interactor;
    }

    /** Returns the select interactor that pushed this one. */
    public IlvSelectInteractor getSelectInteractor() {
	return selectInteractor;
    }

    /** Takes the bounding box of the selection, in view coordinates, as the rectangle to move. */
    protected void attach(IlvManagerView view) {
	super.attach(view);
	box = null;
	IlvGraphicEnumeration e = getManager().getSelectedObjects(true);
	while (e.hasMoreElements()) {
	    IlvRect r = boundingBox(e.nextElement());
	    if (box == null)
		box = r;
	    else
		box.add(r);
	}
	if (box == null)
	    box = new IlvRect();
	setRectangle(box);
    }

    private IlvRect boundingBox(IlvGraphic obj) {
	return obj.boundingBox(getManager().getDrawingTransformer(getManagerView()));
    }

    /** Draws each selected object, or its box, where the move puts it. */
    protected void drawGhost(Graphics g) {
	if (!isDragging() || selectInteractor.isOpaqueMove())
	    return;
	IlvRect moved = getRectangle();
	IlvGraphicEnumeration e = getManager().getSelectedObjects(true);
	while (e.hasMoreElements()) {
	    IlvGraphic obj = e.nextElement();
	    IlvRect r = boundingBox(obj);
	    r.move(r.x + moved.x - box.x, r.y + moved.y - box.y);
	    selectInteractor.drawGhostMove(g, obj, r);
	}
    }

    /** Moves the selection unless the move stays under the select interactor's threshold. */
    protected boolean trigger(AWTEvent event, float dx, float dy) {
	int threshold = selectInteractor.getMoveThreshold();
	if (selectInteractor.isOpaqueMove() || (Math.abs(dx) < threshold && Math.abs(dy) < threshold))
	    return false;
	translateSelections(dx, dy);
	return true;
    }

    /** With an opaque move, moves the selection along and starts again from the mouse. */
    protected void rectangleDragged(AWTEvent event, float dx, float dy) {
	if (selectInteractor.isOpaqueMove()) {
	    translateSelections(dx, dy);
	    attach(getManagerView());
	}
    }

    /** Translates the moveable selected objects by a distance in view coordinates. */
    protected void translateSelections(float dx, float dy) {
	IlvManager manager = getManager();
	IlvTransformer t = manager.getDrawingTransformer(getManagerView());
	final IlvPoint d = new IlvPoint(dx, dy);
	if (t != null) {
	    IlvPoint o = new IlvPoint(0, 0);
	    t.inverse(o);
	    t.inverse(d);
	    d.move(d.x - o.x, d.y - o.y);
	}
	manager.initReDraws();
	try {
	    IlvGraphicEnumeration e = manager.getSelectedObjects();
	    while (e.hasMoreElements()) {
		IlvGraphic obj = e.nextElement();
		if (manager.isMoveable(obj))
		    manager.applyToObject(obj, new IlvApplyObject() {
			    public void apply(IlvGraphic g, Object arg) {
				g.translate(d.x, d.y);
			    }
			}, null, true);
	    }
	} finally {
	    manager.reDrawViews();
	}
    }
}
