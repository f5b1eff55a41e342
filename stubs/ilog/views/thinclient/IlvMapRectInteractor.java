// Stand-in for the thin client's rectangle interactor (not available here): only the members this project calls.
package ilog.views.thinclient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Drags a rectangle and sends it to the server as the action
 * <code>name(x,y,width,height,corner)</code>, in manager coordinates. The corner the drag
 * started from is 0 top left, 1 bottom left, 2 bottom right, 3 top right. A click sends an
 * empty rectangle at its point.
 */
public class IlvMapRectInteractor extends IlvInteractor {
    private String actionName;
    private String message;
    private Point start;
    private Point current;

    /**
     * Sets the name of the action sent.
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Sets the message that tells the user what this interactor does.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Starts the rectangle. */
    public void mousePressed(MouseEvent e) {
        start = e.getPoint();
        current = start;
    }

    /** Stretches the rectangle. */
    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            current = e.getPoint();
            getView().repaint();
        }
    }

    /** Ends the rectangle and sends it. */
    public void mouseReleased(MouseEvent e) {
        if (start == null)
            return;
        current = e.getPoint();
        Rectangle r = getDragRect();
        int corner = start.y > current.y ? (start.x > current.x ? 2 : 1)
            : (start.x > current.x ? 3 : 0);
        start = null;
        IlvView view = getView();
        view.repaint();
        IlvRect bbox = view.getViewBBox();
        Dimension size = view.getSize();
        float sx = bbox.width / size.width, sy = bbox.height / size.height;
        performAction(new IlvRect(bbox.x + r.x * sx, bbox.y + r.y * sy, r.width * sx, r.height * sy),
                      corner);
    }

    /**
     * Sends the rectangle, in manager coordinates, as this interactor's action and shows the image
     * answered.
     */
    protected void performAction(IlvRect rect, int corner) {
        IlvView view = getView();
        view.setAdditionalParameters("action", actionName + "(" + rect.x + "," + rect.y + ","
                                     + rect.width + "," + rect.height + "," + corner + ")");
        view.updateImage();
        view.setAdditionalParameters("action", null);
    }

    /** Draws the rectangle being dragged. */
    public void paint(Graphics g) {
        if (start != null) {
            Rectangle r = getDragRect();
            g.setColor(Color.black);
            g.drawRect(r.x, r.y, r.width, r.height);
        }
    }

    private Rectangle getDragRect() {
        return new Rectangle(Math.min(start.x, current.x), Math.min(start.y, current.y),
                             Math.abs(current.x - start.x), Math.abs(current.y - start.y));
    }
}
