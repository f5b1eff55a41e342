/*
 * Push button for IlpNetworkScrollToContentsAction that shows only the action's icon, with its
 * name as tooltip and no margin.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class IlpNetworkScrollToContentsButton extends JButton {
    public IlpNetworkScrollToContentsButton(IlpViewsView view){
        setAction(new IlpNetworkScrollToContentsAction(view));
        // Clears the text that setAction copied from the action's NAME, leaving an icon-only
        // button.
        setText(null);
        setIcon((ImageIcon) getAction().getValue(AbstractAction.SMALL_ICON));
        setToolTipText((String) getAction().getValue(AbstractAction.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("ScrollToContents");
    }
}
