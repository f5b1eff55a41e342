package ilog.cpl.table.action;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.IlpTableController;
import ilog.cpl.table.IlpTableI18N;
import ilog.cpl.table.IlpTableView;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

/**
 * <b>Description</b>:<br>
 * This class is an action that toggles the sorting order according to the given attribute in a table view.<br>
 * <br>
 * If the default attribute is <code>null</code>, the action applies on the attribute contained in the event's targeted header context.<br>
 * 
 */
public class IlpToggleSortingCriterion extends AbstractAction {

    protected IlpTableView tableView;
    protected IlpAttribute defaultAttribute;

    /**
     * Constructs an action which will apply on the attribute contained in an {@link IlpDefaultTableHeaderActionEvent}. 
     */
    public IlpToggleSortingCriterion() {
    }

    /**
     * Constructs an action which will apply on the given attribute in the given table view.
     */
    public IlpToggleSortingCriterion(IlpTableView tableView, IlpAttribute attribute) {
        // tableView must be non-null, since the label is built from its context and column label
        // before any field is set.
        super( 
                MessageFormat.format(
                        IlpTableI18N.GetString("Name.ToggleSortingCriterion", "Toggle sort order for attribute {0}", tableView.getContext() ), //$NON-NLS-1$ //$NON-NLS-2$
                        tableView.getColumnLabel(attribute) ));
        this.tableView = tableView;
        this.defaultAttribute = attribute;
    }

    /**
     * An action event occured, toggle the sorting order according to the given attribute or the attribute given in the action event itself.
     */    
    public void actionPerformed(ActionEvent e) {
        IlpAttribute attribute = defaultAttribute;
        if (attribute == null) {
            if (!(e instanceof IlpDefaultTableHeaderActionEvent))
                throw new IllegalArgumentException("This action should receive an IlpDefaultTableHeaderActionEvent");
            IlpDefaultTableHeaderActionEvent evt = (IlpDefaultTableHeaderActionEvent)e;
            // The view from the event replaces the stored one.
            tableView = (IlpTableView)evt.getView();
            attribute = evt.getAttribute();
        }

        if (attribute != null){
            IlpTableController controller = (IlpTableController)tableView.getController();
            // Order and direction are read before any criteria are cleared, so the toggle follows
            // the state before this click. An order of 0 means the attribute is not sorted.
            int order = controller.getSortingOrder(attribute);
            boolean ascending = controller.isUsingAscendingOrder(attribute);
            // if it is not a multiple sorting action, remove all the previously sorted columns.
            if((e.getModifiers() & ActionEvent.SHIFT_MASK) == 0)
                controller.removeAllSortingCriteria();
            boolean withSubAttributes = false;
            // Holding Ctrl also sorts by the attribute's sub-attributes.
            if ((e.getModifiers() & ActionEvent.CTRL_MASK) != 0) 
                withSubAttributes = true;
            // Cycle: unsorted becomes ascending, appended after the existing criteria, e.g. third
            // with 2 sorted attributes, or first when no Shift cleared them. Ascending becomes
            // descending at the same position, and descending is removed.
            if (order == 0)
                controller.addSortingCriteria(attribute, controller.getSortedAttributesCount()+1, true, withSubAttributes);
            else if (ascending)
                controller.addSortingCriteria(attribute, order, false, withSubAttributes);
            else
                controller.removeSortingCriteria(attribute);
        }
    }

}
