package ilog.cpl.table.selection;

import java.util.EventListener;

/**
 * A selection listener is an object listening to changes done in a selection model
 */
public interface TableSelectionListener extends EventListener {
    
    /**
     * Notifies the listener of a change in the selection
     * @param event The corresponding event
     */
    public void selectionChange(TableSelectionEvent event) ;
}
