// Stand-in for the graphics framework's rubber-band selection interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.event.MouseEvent;

/**
 * Pushed by a select interactor when the mouse is pressed on no object:
 * selects the objects inside the dragged rectangle, then gives the view back.
 */
public class IlvSelectInteractorMultipleSelection extends IlvDragRectangleInteractor {
    private final IlvSelectInteractor selectInteractor;

    /** Creates the rubber band of a select interactor. */
    public IlvSelectInteractorMultipleSelection(IlvSelectInteractor interactor) {
	selectInteractor = interactor;
    }

    /** Returns the select interactor that pushed this one. */
    public IlvSelectInteractor getSelectInteractor() {
	return selectInteractor;
    }

    /** Selects the selectable objects lying inside a rectangle in view coordinates. */
    protected void selectObjects(IlvRect rect) {
	final IlvManager manager = getManager();
	manager.mapInside(new IlvApplyObject() {
		public void apply(IlvGraphic obj, Object arg) {
		    if (manager.isSelectable(obj))
			selectObject(obj);
		}
	    }, null, rect, getTransformer());
    }

    /** Selects one object. */
    protected void selectObject(IlvGraphic obj) {
	getManager().setSelected(obj, true, true);
    }

    /** Selects inside the dragged rectangle and gives the view back. */
    protected void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e) {
	selectObjects(rect);
    }

    /** Gives the view back to the select interactor once the button is released. */
    protected void processMouseEvent(MouseEvent e) {
	super.processMouseEvent(e);
	IlvManagerView view = getManagerView();
	if (e.getID() == MouseEvent.MOUSE_RELEASED && view != null)
	    view.popInteractor();
    }
}
