// Stand-in for the thin client's pan interactor (not available here): only the members this project calls.
package ilog.views.thinclient;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/**
 * Drags the area shown in the view by the length of a mouse drag.
 */
public class IlvPanInteractor extends IlvInteractor {
    private int startX;
    private int startY;

    /** Starts the drag. */
    public void mousePressed(MouseEvent e) {
        startX = e.getX();
        startY = e.getY();
    }

    /** Ends the drag and shows the moved area. */
    public void mouseReleased(MouseEvent e) {
        IlvView view = getView();
        IlvRect bbox = view.getViewBBox();
        Dimension size = view.getSize();
        bbox.x -= (e.getX() - startX) * bbox.width / size.width;
        bbox.y -= (e.getY() - startY) * bbox.height / size.height;
        view.setViewBBox(bbox);
        view.updateImage();
    }
}
