// Stand-in for the graphics framework's AWT image button (not available here): only the members this project calls.
package ilog.views.ui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;

/**
 * An AWT button showing an image, drawn raised, or sunk while pressed or,
 * for a toggle button, while its state is on.
 */
public class IlvImageButton extends Canvas {
    private Image image;
    private boolean toggle;
    private boolean state;
    private boolean pressed;
    private ActionListener actionListener;

    /** Creates a button showing the image at url, or none when url is null. */
    public IlvImageButton(URL url) {
	if (url != null)
	    image = Toolkit.getDefaultToolkit().getImage(url);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Returns the image shown. */
    public Image getImage() {
	return image;
    }

    /** Sets the image shown. */
    public void setImage(Image image) {
	this.image = image;
	repaint();
    }

    /** Sets whether a click switches the state on and off. */
    public void setToggle(boolean toggle) {
	this.toggle = toggle;
    }

    /** Returns the state of a toggle button. */
    public boolean getState() {
	return state;
    }

    /** Sets the state of a toggle button. */
    public void setState(boolean state) {
	this.state = state;
	repaint();
    }

    /** Adds a listener told of clicks. */
    public void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    /** Tells whether the button is drawn sunk: while pressed or, for a toggle button, while on. */
    protected boolean isDown() {
	return pressed || (toggle && state);
    }

    /** Draws the image centred in a raised or sunk frame. */
    public void paint(Graphics g) {
	Dimension d = getSize();
	boolean down = isDown();
	g.setColor(getBackground());
	g.fill3DRect(0, 0, d.width, d.height, !down);
	if (image != null) {
	    int w = image.getWidth(this), h = image.getHeight(this);
	    if (w > 0 && h > 0)
		g.drawImage(image, (d.width - w) / 2 + (down ? 1 : 0), (d.height - h) / 2 + (down ? 1 : 0), this);
	}
    }

    /** Sinks the button on press; a release on it switches the state and tells the listeners. */
    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    pressed = true;
	    repaint();
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && pressed) {
	    pressed = false;
	    if (contains(e.getPoint())) {
		if (toggle)
		    state = !state;
		if (actionListener != null)
		    actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
	    }
	    repaint();
	}
	super.processMouseEvent(e);
    }
}
