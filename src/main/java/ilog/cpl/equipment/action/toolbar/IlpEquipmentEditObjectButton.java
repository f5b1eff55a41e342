/*
 * Toolbar button for the reshape action: it shows only the action's icon, uses the action's name
 * as its tooltip, and has no margin.
 */
package ilog.cpl.equipment.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.action.toolbar.IlpNetworkInteractorButton;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class IlpEquipmentEditObjectButton extends IlpNetworkInteractorButton {

    public IlpEquipmentEditObjectButton(IlpViewsView view) {
        super();
        setAction(new IlpEquipmentEditObjectAction(view, this));
        // setAction copied the NAME text onto the button; clearing it here leaves an icon-only
        // button.
        setText(null);
        setIcon((ImageIcon)getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String)getAction().getValue(Action.NAME));
        setMargin(new Insets(0, 0, 0, 0));
        setName("Reshape Object");
    }
}
