package ilog.cpl.table.selection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class manages listeners and selection change notification
 */
public class IlpTableSelectionChangeSupport {

	/**
	 * The list of listeners
	 */
    protected List listeners ;
    
    /**
     * Constructs a table selection change support
     */
    public IlpTableSelectionChangeSupport() {
        listeners = new ArrayList() ;
    }
    
    /**
     * Adds a selection listener
     * @param listener The listener to register 
     */
    public void addSelectionListener(TableSelectionListener listener) {
        // There is no duplicate check. A listener added twice is notified twice per event.
        listeners.add(listener) ;
    }
    
    /**
     * Removes the given table selection listener from the list of listeners 
     * @param listener The listener to remove
     */
    public void removeSelectionListener(TableSelectionListener listener) {
        // The scan runs backwards so that a removal does not skip the element shifting into index
        // i. Every entry identical to the listener by == is removed, not by equals.
        int i = listeners.size() - 1 ;
        while(i >= 0) {
            if(listeners.get(i) == listener)
                listeners.remove(i) ;            
            i-- ;
        }
    }

    /**
     * Fires a selection change event to all registered listeners
     * @param model The model which calls this method
     * @param selection The current selection
     * @param changes A collection of changes done on the selection
     * @param adjusting The model adjusting status
     */
    protected void fireSelectionChange(IlpTableSelectionModel model, Collection selection, Collection changes, boolean adjusting) {
        TableSelectionEvent event = null ;
        // Listeners are notified from the most recently added to the first. One event is built
        // lazily, only if a listener exists, and the same instance is shared by all listeners.
        int i = listeners.size() - 1 ;
        while(i >= 0) {
            if(event == null)
                event = new TableSelectionEvent(model, selection, changes, adjusting) ;
            ((TableSelectionListener)listeners.get(i)).selectionChange(event) ;
            i-- ;
        }
    }
}
