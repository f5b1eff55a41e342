/*
 * Icon-only JButton that wraps an IlpNetworkZoomInAction with factor 2.0, so each press doubles
 * the scale about the view centre; it also exposes the action's verbose flag.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An JButton that triggers zoom-in when pressed
 **/
public class IlpNetworkZoomInButton
    extends JButton {
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkZoomInButton(IlpViewsView view) {
        super();
        setAction(new IlpNetworkZoomInAction(view, 2.0));
        // Clears the text that setAction copied from the action, so only the icon shows and the
        // name serves as the tooltip.
        setText(null);
        setIcon((ImageIcon) getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String) getAction().getValue(Action.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("ZoomIn");
    }

    public boolean isVerbose() {
        return ((IlpNetworkZoomInAction) getAction()).isVerbose();
    }

    public void setVerbose(boolean v) {
        ((IlpNetworkZoomInAction) getAction()).setVerbose(v);
    }

}
