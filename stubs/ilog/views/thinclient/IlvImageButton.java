// Stand-in for the thin client's image button (not available here): only the members this project calls.
// The framework's image button stand-in does the clicks, state and listeners.
package ilog.views.thinclient;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/**
 * A button that shows an image, another one while selected. A toggle button stays selected
 * from one click to the next.
 */
public class IlvImageButton extends ilog.views.ui.IlvImageButton {
    private Image selectedImage;
    private boolean paintingBorder = true;

    /**
     * Creates a button with no image.
     */
    public IlvImageButton() {
        super((URL) null);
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
        setToggle(toggleButton);
    }

    /**
     * Returns the size of the image, with room for the border; 0 by 0 with no image.
     */
    public Dimension getPreferredSize() {
        Image image = getImage();
        if (image == null)
            return new Dimension(0, 0);
        int b = paintingBorder ? 4 : 0;
        return new Dimension(image.getWidth(this) + b, image.getHeight(this) + b);
    }

    /** Draws the image, and the border raised or sunk. */
    public void paint(Graphics g) {
        boolean down = isDown();
        Image shown = down && selectedImage != null ? selectedImage : getImage();
        int b = paintingBorder ? 2 : 0;
        if (shown != null)
            g.drawImage(shown, b, b, this);
        if (paintingBorder) {
            g.setColor(getBackground() != null ? getBackground() : java.awt.Color.lightGray);
            g.draw3DRect(0, 0, getWidth() - 1, getHeight() - 1, !down);
        }
    }
}
