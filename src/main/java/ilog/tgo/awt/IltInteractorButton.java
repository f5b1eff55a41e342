package ilog.tgo.awt;

import ilog.tgo.IltSystem;
import ilog.tgo.util.IltDelegateInteractorButton;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;
import ilog.views.ui.IlvImageButton;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

/**
 *  A utility class for creating and using a specialized {@link
 *  ilog.views.ui.IlvImageButton IlvImageButton} that is suitable for
 *  configuring JavaBeans environments.
 * <p>
 *
 * The button toggles an interactor on its associated view.
 *
 */

public class IltInteractorButton extends IlvImageButton {

    private static final boolean unusedFlag=false;
    /**
     * The margin is in pixels on each side and is added twice to each size dimension.
     */
    private int   marginWidth  = 3,
        	  marginHeight = 3;
    private final static int    DEFAULT_WIDTH  = 16,
        			DEFAULT_HEIGHT = 16;
    /**
     * The last image taken from the delegate, kept so it can be told apart from an image set by
     * the user.
     */
    private Image icon;

    private IltDelegateInteractorButton delegate;

    public IltInteractorButton() {
	// Starts without an image. The cast selects the URL constructor.
	super((URL)null);

	// Runs before the delegate is built, so the system is initialized first.
	IltSystem.BeanInit(this, false);

	setToggle(true);
	delegate = new IltDelegateInteractorButton(this,
                new InteractorListener() {
		    public void interactorChanged(InteractorChangedEvent event) {
			// Keeps the toggle state in step when the view's interactor changes by any means, not
			// just by this button.
			setState(event.getNewValue() == getInteractor());
		    }
		});
	addActionListener(delegate.getActionListener());
    }

    /**
     * Gets the minimum size of this button.
     */
    public Dimension getMinimumSize() {
	final Image icon = getImage();
	// prepareImage is true only once the image is loaded. Until then the width and height are
	// unknown, so the current size is used.
	if (icon != null && prepareImage(icon, this))
	    return new Dimension(icon.getWidth(this)+2*marginWidth,
				 icon.getHeight(this)+2*marginHeight);
	return this.getSize();
    }

    public Dimension getPreferredSize() {
	final Image icon = getImage();
	// Example: with no loaded image and margins of 3, the size is 16+6 by 16+6, or 22 by 22.
	if (icon != null &&  prepareImage(icon, this))
	    return new Dimension(icon.getWidth(this)+2*marginWidth,
				 icon.getHeight(this)+2*marginHeight);
	else return new Dimension(DEFAULT_WIDTH +2*marginWidth,
				  DEFAULT_HEIGHT+2*marginHeight);
    }

    /**
     * Sets the margin width for this button.
     * @param w  The margin width to use between the border edges and
     * the icon/text.
     */
    public void setMarginWidth(int w) {
        marginWidth = w;
    }

    /**
     * Returns the margin width used between the border edges and the icon/text.
     */
    public int getMarginWidth() {
        return marginWidth;
    }

    /**
     * Sets the margin height for this button.
     * @param h  The margin height to use between the border edges and
     * the icon/text.
     */
    public void setMarginHeight(int h) {
        marginHeight = h;
    }

    /**
     * Returns the margin height used between the border edges and the icon/text.
     */
    public int getMarginHeight() {
        return marginHeight;
    }

    /**
     * Gets the view that this button is associated with.
     */
    public IlvManagerView getView() {
	return delegate.getView();
    }

    /**
     * Sets the view that this button is associated with.
     */
    public void setView(IlvManagerView view) {
	delegate.setView(view);
    }

    /**
     * Gets the interactor that this button is associated with.
     */
    public IlvManagerViewInteractor getInteractor() {
	return delegate.getInteractor();
    }

    /**
     * Sets the interactor that this button is associated with.
     * <p>
     * If the interactor is accepted, the button image is replaced by the
     * icon retrieved from the delegate, unless a different image was set
     * by the user.
     */
    public void setInteractor(IlvManagerViewInteractor interactor) {
	// If the delegate rejects the interactor, the image is left untouched.
	if (!delegate.setInteractor(interactor)) return;

	// The image is replaced only when there is none or it is the icon set earlier by this method.
	// An image set by the user is kept.
	if (getImage()==null || getImage()==icon) {
	    final Image image = delegate.retrieveIcon();
	    setImage(image);
	    icon = image;
	}
    }
}
