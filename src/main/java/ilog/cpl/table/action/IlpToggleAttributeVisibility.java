package ilog.cpl.table.action;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.IlpTableI18N;
import ilog.cpl.table.IlpTableView;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;

/**
 * <b>Description</b>:<br>
 * This class is an action that toggles the visibility of an attribute column in a table view.<br>
 * It can be used for instance in a right-click menu on the header to make the clicked attribute visible/invisible.<br>
 * 
 */
public class IlpToggleAttributeVisibility extends AbstractAction {

    protected boolean visible;
    protected IlpTableView tableView;
    protected IlpAttribute defaultAttribute;

    /**
     * Constructs an action which will apply on the attribute contained in an {@link IlpDefaultTableHeaderActionEvent}. 
     */
    public IlpToggleAttributeVisibility() {
    }

    /**
     * Constructs an action which will apply on the given attribute in the given table view.
     */    
    public IlpToggleAttributeVisibility(IlpTableView tableView, IlpAttribute attribute) {
        this.tableView = tableView;
        this.defaultAttribute = attribute;
        // Visibility is captured once here, so both the label and the direction of the toggle
        // reflect the column state when the action was built.
        visible = tableView.isColumnVisible(attribute);
        if (visible)
            putValue(NAME, MessageFormat.format(IlpTableI18N.GetString("Name.MakeAttributeInvisible", "Hide attribute {0}", tableView.getContext() ), //$NON-NLS-1$ //$NON-NLS-2$
                    tableView.getColumnLabel(attribute)));
        else
            putValue(NAME, MessageFormat.format(IlpTableI18N.GetString("Name.MakeAttributeVisible", "{0}", tableView.getContext() ), //$NON-NLS-1$ //$NON-NLS-2$
                    tableView.getColumnLabel(attribute)));
        // DEFAULT gets the same label as NAME.
        putValue(DEFAULT, getValue(NAME));
    }

    /**
     * An action event occured, toggle the visibility of the given attribute or the attribute given in the action event itself.
     */
    public void actionPerformed(ActionEvent e) {
        // With no fixed attribute, the view, attribute and current visibility are taken from each
        // header event, overwriting the fields.
        IlpAttribute attribute = defaultAttribute;
        if (attribute == null) {
            // Any other event type is rejected because it carries no attribute to act on.
            if (!(e instanceof IlpDefaultTableHeaderActionEvent))
                throw new IllegalArgumentException("This action should receive an IlpDefaultTableHeaderActionEvent");
            IlpDefaultTableHeaderActionEvent evt = (IlpDefaultTableHeaderActionEvent)e;
            tableView = (IlpTableView)evt.getView();
            attribute = evt.getAttribute();
            visible = tableView.isColumnVisible(attribute);
        }
        // A header event may carry a null attribute; then nothing changes.
        if (attribute != null)
            tableView.setColumnVisible(attribute, !visible);
    }

}
