package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An JButton that restores the views layered pane's original transformer when pressed.
 **/
public class IlpNetworkZoomResetButton
    extends JButton
{
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkZoomResetButton(IlpViewsView view) {
        super();
        // The accessors below cast getAction() to IlpNetworkZoomResetAction, so they fail if a
        // different action is installed later.
        setAction(new IlpNetworkZoomResetAction(view));
        // The text is cleared so only the icon shows; the action name becomes the tooltip.
        setText(null);
        setIcon((ImageIcon) getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String) getAction().getValue(Action.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("ZoomReset");
    }

    public boolean isVerbose() {
        return ((IlpNetworkZoomResetAction) getAction()).isVerbose();
    }

    public void setVerbose(boolean v) {
        ((IlpNetworkZoomResetAction) getAction()).setVerbose(v);
    }
}
