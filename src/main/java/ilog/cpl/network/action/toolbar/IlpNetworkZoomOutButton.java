/*
 * Icon-only JButton around an IlpNetworkZoomOutAction that exposes that action's verbose flag.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An JButton that triggers zoom-out when pressed
 **/
public class IlpNetworkZoomOutButton
    extends JButton
{
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkZoomOutButton(IlpViewsView view) {
        super();
        // The zoom-out action stores 1 / 2.0 = 0.5, so each press halves the scale about the view
        // centre.
        setAction(new IlpNetworkZoomOutAction(view, 2.0));
        setText(null);
        setIcon((ImageIcon) getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String) getAction().getValue(Action.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("ZoomOut");
    }

    public boolean isVerbose() {
        // The cast holds because the constructor installs this action; if setAction later installs
        // another type, these accessors throw ClassCastException.
        return ((IlpNetworkZoomOutAction) getAction()).isVerbose();
    }

    public void setVerbose(boolean v) {
        ((IlpNetworkZoomOutAction) getAction()).setVerbose(v);
    }
}
