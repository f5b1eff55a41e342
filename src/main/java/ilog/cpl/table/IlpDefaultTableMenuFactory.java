package ilog.cpl.table;

import ilog.cpl.interactor.IlpAbstractPopupMenuFactory;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.action.IlpToggleAttributeVisibility;
import ilog.cpl.table.interactor.IlpTableViewInteractionContext;
import ilog.cpl.util.selection.IlpObjectSelectionModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An implementation of default popup menu factory for interactors interacting
 * with {@link ilog.cpl.table.IlpTableView}.
 */

public class IlpDefaultTableMenuFactory
extends IlpAbstractPopupMenuFactory
{

    /** The table view this menu factory is providing menu for. */
    protected IlpTableView tableView;

    /**
     * Sole constructor.
     */
    public IlpDefaultTableMenuFactory()
    {
    }

    /**
     * Returns a popup menu with an item fixing the columns before the
     * focused cell and a submenu showing the hidden attributes, or
     * <code>null</code> if the interaction context is not a table view one.
     * @param selection current selection (not used
     * in this implementation)
     */
    public JPopupMenu createPopupMenu(IlpObjectSelectionModel selection)
    {
        // Null means no popup is shown outside a table view context.
        if (! (getInteractionContext() instanceof IlpTableViewInteractionContext))
            return null;
        tableView
        = (IlpTableView)
          ( (IlpTableViewInteractionContext)getInteractionContext())
          .getView();
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem("Fix columns before the focused cell");
        menu.add(item);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                IlpCellCoordinates coordinates  =
                tableView
                .getAnchorCoordinates();
                // With no anchor (-1), no columns are fixed. An anchor in column 3 fixes columns 0
                // to 2.
                int ci = (coordinates.getColumnIndex() >= 0)
                         ? coordinates.getColumnIndex()
                         : 0;
                tableView.setFixedColumnCount(ci);
            }
        });

        {
            JMenu subMenu = new JMenu(IlpTableI18N.GetString("MenuTitle.ShowAttributes",
                                      "Show Attributes", tableView.getContext()));
            IlpTableModel model = tableView.getModel();
            for (int i = 0; i < model.getColumnCount(); i++)
            {
                IlpAttribute attr = model.getColumn(i);
                if ( !tableView.isColumnFixed(attr) && ! tableView.isColumnVisible(attr))
                    subMenu.add(new JMenuItem(new IlpToggleAttributeVisibility(tableView, attr)));
            }
            // The separator is added only together with the submenu. The fix item is always
            // present, so this menu is never null past the context check.
            if (subMenu.getItemCount() != 0)
            {
                menu.addSeparator();
                menu.add(subMenu);
            }
        }

        return menu;
    }
}
