// Stand-in for the graphics framework's unzoom interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Zooms the view out so that what it showed fits in the rectangle dragged
 * with the mouse.
 */
public class IlvUnZoomViewInteractor extends IlvDragRectangleInteractor {
    /** Unzooms into the dragged rectangle, keeping the aspect ratio. */
    protected void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e) {
	IlvManagerView view = getManagerView();
	Dimension size = view.getSize();
	if (size.width > 0 && size.height > 0)
	    view.addTransformer(IlvZoomViewInteractor.Fit(new IlvRect(0, 0, size.width, size.height), rect));
	done();
    }
}
