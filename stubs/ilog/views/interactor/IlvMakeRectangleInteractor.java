// Stand-in for the graphics framework's make-rectangle interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvRectangle;

import java.awt.event.MouseEvent;

/**
 * Lets the user drag a rectangle and adds the graphic that makeObject
 * builds from it to the manager.
 */
public class IlvMakeRectangleInteractor extends IlvDragRectangleInteractor {
    /** Builds the graphic for a rectangle in manager coordinates, added to the top layer; null adds nothing. */
    protected IlvGraphic makeObject(IlvRect rect) {
	return new IlvRectangle(rect);
    }

    /** Converts the dragged rectangle to manager coordinates and adds the graphic made from it. */
    protected void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e) {
	IlvTransformer t = getTransformer();
	if (t != null)
	    t.inverse(rect);
	IlvManager manager = getManager();
	IlvGraphic g = makeObject(rect);
	if (g != null)
	    manager.addObject(g, Math.max(0, manager.getLayersCount() - 1), true);
	done();
    }
}
