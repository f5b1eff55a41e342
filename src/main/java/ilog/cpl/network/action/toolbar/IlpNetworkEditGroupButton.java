/*
 * Toggle button driven by an IlpNetworkEditGroupAction; it uses the empty superclass constructor
 * and copies the action's icon and name into its own icon and tooltip.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;

import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class IlpNetworkEditGroupButton extends IlpNetworkInteractorButton
{
    public IlpNetworkEditGroupButton(IlpViewsView view){
        // Passing this lets the action's listener set this button's selected state.
        setAction(new IlpNetworkEditGroupAction(view, this));
        // setAction copied the action's NAME into the text; clearing it leaves an icon-only
        // button.
        setText(null);
        setIcon((ImageIcon) getAction().getValue(AbstractAction.SMALL_ICON));
        setToolTipText((String) getAction().getValue(AbstractAction.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("EditGroup");
    }
}
