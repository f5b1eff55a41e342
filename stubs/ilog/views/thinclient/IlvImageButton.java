// Stand-in for the thin client's image button (not available here): only the members this project calls.
package ilog.views.thinclient;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * A button that shows an image, another one while selected. A toggle button stays selected
 * from one click to the next.
 */
public class IlvImageButton extends Component {
    private Image image;
    private Image selectedImage;
    private boolean paintingBorder = true;
    private boolean toggleButton;
    private boolean state;
    private boolean pressed;
    private ActionListener actionListener;

    /**
     * Creates a button with no image.
     */
    public IlvImageButton() {
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Sets the image shown. */
    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    /** Sets the image shown while the button is selected. */
    public void setSelectedImage(Image image) {
        this.selectedImage = image;
        repaint();
    }

    /** Sets whether a border is drawn around the image. */
    public void setPaintingBorder(boolean paintingBorder) {
        this.paintingBorder = paintingBorder;
        repaint();
    }

    /** Sets whether a click toggles the state of the button. */
    public void setToggleButton(boolean toggleButton) {
        this.toggleButton = toggleButton;
    }

    /** Returns whether a toggle button is selected. */
    public boolean getState() {
        return state;
    }

    /** Selects or deselects a toggle button. */
    public void setState(boolean state) {
        this.state = state;
        repaint();
    }

    /** Adds a listener told of each click. */
    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /**
     * Returns the size of the image, with room for the border; 0 by 0 with no image.
     */
    public Dimension getPreferredSize() {
        if (image == null)
            return new Dimension(0, 0);
        int b = paintingBorder ? 4 : 0;
        return new Dimension(image.getWidth(this) + b, image.getHeight(this) + b);
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            pressed = true;
            repaint();
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
            pressed = false;
            if (contains(e.getX(), e.getY())) {
                if (toggleButton)
                    state = !state;
                if (actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED, null));
            }
            repaint();
        }
        super.processMouseEvent(e);
    }

    /** Draws the image, and the border raised or sunk. */
    public void paint(Graphics g) {
        boolean down = pressed || state;
        Image shown = down && selectedImage != null ? selectedImage : image;
        int b = paintingBorder ? 2 : 0;
        if (shown != null)
            g.drawImage(shown, b, b, this);
        if (paintingBorder) {
            g.setColor(getBackground() != null ? getBackground() : java.awt.Color.lightGray);
            g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, !down);
        }
    }
}
