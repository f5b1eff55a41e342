/*
 * A toggle button tied to an interactor and a manager view through an IltDelegateInteractorButton.
 * Clicks go to the delegate's action listener. The listener handed to the delegate keeps the
 * selected state equal to whether the new interactor is this button's interactor. Setting an
 * interactor also refreshes the icon and tooltip from the delegate, but only where the caller has
 * not set its own.
 */
package ilog.tgo.swing;

import ilog.tgo.IltSystem;
import ilog.tgo.util.IltDelegateInteractorButton;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * <B>Component managing an {@link IlvManagerViewInteractor}.</B>
 * <P>
 */
public class IltJInteractorButton extends JToggleButton {

    private static final boolean DEBUG = false;

    /**
     * Icon built by this button from the delegate's image; it is compared by reference with
     * getIcon() so an icon set by the caller is left alone.
     */
    private ImageIcon interactorIcon;
    
    private IltDelegateInteractorButton delegate;
    
    /**
     * Tooltip last derived from bean info; a current tooltip equal to it counts as not set by the
     * caller and may be replaced.
     */
    private String defaultToolTip;
    
    /**
     * Creates a new default instance of <code>IltJInteractorButton</code>.
     */
    public IltJInteractorButton() {
        IltSystem.BeanInit(this, DEBUG);
        setMargin(new Insets(2, 2, 2, 2));
        delegate = new IltDelegateInteractorButton(this, new InteractorListener() {
            public void interactorChanged(InteractorChangedEvent e) {
                // Compared by reference, so only the very same interactor instance selects the
                // button.
                setSelected(e.getNewValue() == getInteractor());
            }
        });
        addActionListener(delegate.getActionListener());
    }
    
    /**
     * Overrides to be compatible with tool bars and unadorned buttons.
     */
    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        if ((getText() == null) || getText().equals("")) {
            if ((getIcon() != null) &&
                (getIcon().getIconHeight() == 16) &&
                (getMargin().equals(new Insets(2, 2, 2, 2)))) {
                // Example: an icon-only button with a 16-pixel icon and 2-pixel margins gets
                // height 26 whatever the superclass computed; the width is kept.
                pref.height = 26;
            }
        }
        return pref;
    }

    /**
     * @see ilog.tgo.util.IltDelegateInteractorButton#getView()
     */
    public IlvManagerView getView() {
        return delegate.getView();
    }

    /**
     * @see ilog.tgo.util.IltDelegateInteractorButton#setView(IlvManagerView)
     */
    public void setView(IlvManagerView view) {
        delegate.setView(view);
    }

    /**
     * @see ilog.tgo.util.IltDelegateInteractorButton#getInteractor()
     */
    public IlvManagerViewInteractor getInteractor() {
        return delegate.getInteractor();
    }
    
    /**
     * @see ilog.tgo.util.IltDelegateInteractorButton#setInteractor(IlvManagerViewInteractor)
     */
    public void setInteractor(IlvManagerViewInteractor interactor) {
        // When the delegate reports no change, icon and tooltip are not recomputed.
        if (!delegate.setInteractor(interactor))
            return;
        
        // Both start as null, so the first image is installed; later images are swapped into the
        // same ImageIcon.
        if (getIcon() == interactorIcon) {
            Image image = delegate.retrieveIcon();
            if (image != null) {
                if (interactorIcon == null) {
                    interactorIcon = new ImageIcon();
                    setIcon(interactorIcon);
                }
                interactorIcon.setImage(image);
            }
            else {
                // Dropping the generated icon keeps the identity check true, so a later interactor
                // can install an image again.
                interactorIcon = null;
                setIcon(null);
            }
        }

        if ((getToolTipText() == null) ||
            (getToolTipText().equals(defaultToolTip))) {
            // The callback yields the bean descriptor's short description, or null when the bean
            // info or descriptor is missing or the text is empty.
            defaultToolTip = (String)delegate.parseBeanInfos(new IltDelegateInteractorButton.GetObject() {
                public Object getObject(BeanInfo beaninfo) {
                    if (beaninfo == null)
                        return null;
                    FeatureDescriptor descriptor = beaninfo.getBeanDescriptor();
                    if (descriptor == null)
                        return null;
                    String s = descriptor.getShortDescription();
                    if ((s != null) && !s.equals(""))
                        return s;                
                    return null;
                }
            });
            // A null result clears the tooltip and is stored as the new default.
            setToolTipText(defaultToolTip);
        }

    }

}
