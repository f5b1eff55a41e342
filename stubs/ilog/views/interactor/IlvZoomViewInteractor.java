// Stand-in for the graphics framework's zoom interactor (not available here): only the members this project calls.
package ilog.views.interactor;

import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Zooms the view so that the rectangle dragged with the mouse fills it.
 */
public class IlvZoomViewInteractor extends IlvDragRectangleInteractor {
    /** Zooms on the dragged rectangle, keeping the aspect ratio. */
    protected void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e) {
	IlvManagerView view = getManagerView();
	Dimension size = view.getSize();
	if (rect.width > 0 && rect.height > 0)
	    view.addTransformer(Fit(rect, new IlvRect(0, 0, size.width, size.height)));
	done();
    }

    /** Returns the uniform transformer that centres <code>from</code> in <code>to</code>. */
    static IlvTransformer Fit(IlvRect from, IlvRect to) {
	double s = Math.min(to.width / from.width, to.height / from.height);
	return new IlvTransformer(s, 0, 0, s,
				  to.x + (to.width - s * from.width) / 2 - s * from.x,
				  to.y + (to.height - s * from.height) / 2 - s * from.y);
    }
}
