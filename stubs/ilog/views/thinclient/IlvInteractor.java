// Stand-in for the thin client's interactor class (not available here): only the members this project calls.
package ilog.views.thinclient;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Handles the mouse events of the view it is set on. A subclass that is also a
 * KeyListener gets the key events of the view too.
 */
public class IlvInteractor implements MouseListener, MouseMotionListener {
    private IlvView view;

    /**
     * Returns the view this interactor is set on, or null.
     */
    public IlvView getView() {
        return view;
    }

    void setView(IlvView view) {
        this.view = view;
    }

    /**
     * Draws the feedback of this interactor over the image of the view.
     */
    public void paint(Graphics g) {
    }

    /** Does nothing. */
    public void mouseClicked(MouseEvent e) {
    }

    /** Does nothing. */
    public void mousePressed(MouseEvent e) {
    }

    /** Does nothing. */
    public void mouseReleased(MouseEvent e) {
    }

    /** Does nothing. */
    public void mouseEntered(MouseEvent e) {
    }

    /** Does nothing. */
    public void mouseExited(MouseEvent e) {
    }

    /** Does nothing. */
    public void mouseDragged(MouseEvent e) {
    }

    /** Does nothing. */
    public void mouseMoved(MouseEvent e) {
    }
}
