package ilog.cpl.table;

import ilog.cpl.interactor.IlpAbstractPopupMenuFactory;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.action.IlpToggleAttributeVisibility;
import ilog.cpl.table.action.IlpToggleSortingCriterion;
import ilog.cpl.table.interactor.IlpTableHeaderInteractionContext;
import ilog.cpl.util.selection.IlpObjectSelectionModel;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An implementation of default popup menu factory for interactors interacting
 * with {@link ilog.cpl.table.IlpTableView}.
 */

public class IlpDefaultTableHeaderMenuFactory
extends IlpAbstractPopupMenuFactory
{

    /** The table view this menu factory is providing menu for. */
    protected IlpTableView tableView;

    /**
     * Sole constructor.
     */
    public IlpDefaultTableHeaderMenuFactory()
    {
    }

    /**
     * Returns a popup menu.
     * It basically invokes <code>createPopupMenu</code>
     * with the <code>IlpTableHeaderInteractionContext</code>
     * and its <code>IlpAttribute</code>.
     * @param selection current selection (not used
     * in this implementation)
     */
    public JPopupMenu createPopupMenu(IlpObjectSelectionModel selection)
    {
        // Null means no popup is shown outside a table header context.
        if (! (getInteractionContext() instanceof
               IlpTableHeaderInteractionContext))
            return null;
        IlpTableHeaderInteractionContext ctx
        = (IlpTableHeaderInteractionContext)
          getInteractionContext();
        return createPopupMenu(ctx, ctx.getAttribute(), selection);
    }

    /**
     * Returns a popup menu to perform action on column identified by
     * <code>attribute</code>.
     * @param context the table header interaction context
     * @param attribute attribute of the column this popup menu will
     * operate on.
     * @param selection current selection (not used
     * in this implementation)
     */
    public JPopupMenu createPopupMenu(IlpTableHeaderInteractionContext context,
                                      IlpAttribute attribute,
                                      IlpObjectSelectionModel selection)
    {
        JPopupMenu menu = new JPopupMenu();
        // tableView is replaced on each call with the view of the current context.
        tableView = (IlpTableView)context.getView();
        if (attribute != null)
        {
            menu.add(new JMenuItem(new IlpToggleSortingCriterion(tableView, attribute)));
            // Fixed columns cannot be hidden, so the visibility toggle is only offered for columns
            // that are not fixed.
            if (!tableView.isColumnFixed(attribute))
            {
                menu.addSeparator();
                menu.add(new JMenuItem(new IlpToggleAttributeVisibility(tableView, attribute)));
            }
        }
        {
            JMenu subMenu = new JMenu(IlpTableI18N.GetString("MenuTitle.ShowAttributes",
                                      "Show Attributes", tableView.getContext()));
            IlpTableModel model = tableView.getModel();
            // The submenu lists the hidden, non-fixed columns; each item toggles that column back
            // to visible.
            for (int i = 0; i < model.getColumnCount(); i++)
            {
                IlpAttribute attr = model.getColumn(i);
                if ( !tableView.isColumnFixed(attr) &&
                        ! tableView.isColumnVisible(attr))
                    subMenu.add(new JMenuItem(new IlpToggleAttributeVisibility(tableView, attr)));
            }
            if (subMenu.getItemCount() != 0)
                menu.add(subMenu);
        }

        // The menu can be empty when there is no attribute and no hidden column; null then
        // suppresses the popup.
        if (menu.getComponentCount() == 0)
            return null;
        else return menu;
    }
}
