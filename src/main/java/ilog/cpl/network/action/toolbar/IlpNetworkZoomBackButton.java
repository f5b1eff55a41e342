package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * An JButton that restores the views layered pane's transformer when pressed
 * by taking back the last series of zoom operation carried out.
 **/
public class IlpNetworkZoomBackButton
    extends JButton
{
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkZoomBackButton(IlpViewsView view) {
        super();
        // Each button owns its own action. The verbose accessors cast getAction() back to
        // IlpNetworkZoomBackAction, so installing another action type makes them throw.
        setAction(new IlpNetworkZoomBackAction(view));
        // This removes the action name that setAction put in the text; the name is shown as the
        // tooltip instead.
        setText(null);
        setIcon((ImageIcon) getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String) getAction().getValue(Action.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("ZoomBack");
    }

    public boolean isVerbose() {
        return ((IlpNetworkZoomBackAction) getAction()).isVerbose();
    }

    public void setVerbose(boolean v) {
        ((IlpNetworkZoomBackAction) getAction()).setVerbose(v);
    }
}
