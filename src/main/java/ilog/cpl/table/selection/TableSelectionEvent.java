package ilog.cpl.table.selection;

import java.util.Collection;
import java.util.EventObject;

/**
 * This event class is used to notify listeners of a change that occurred in a selection model
 */
public class TableSelectionEvent extends EventObject {
    
    /**
     * Current selection
     */
    protected Collection selection;
    
    /**
     * List of areas that changed in current propagation and that must me manager by listeners
     */
    protected Collection changes;
    
    /**
     * Changing status
     */
    protected boolean adjusting;

    /**
     * Constructs a new event for the selection 
     * @param obj The object sending the event
     * @param selection The current selection
     * @param changes A collection of changes done on the selection
     * @param adjusting The model adjusting status
     */
    public TableSelectionEvent(Object obj, Collection selection, Collection changes, boolean adjusting) {
		super(obj);
		// The collections are stored as given, not copied. Because one event is shared by all
		// listeners, every listener sees the same instances.
		this.selection = selection;
		this.adjusting = adjusting;
		this.changes = changes;
	}

    /**
     * Returns the current selection
     * This collection contains elements of type IlpArea
     * @return The current selection in this selection model
     */
    public Collection getSelection() {
        return selection ;
    }

    /**
     * Returns true if the model is currently changing
     * @return true if the model is currently changing
     */
    public boolean isAdjusting() {
        return adjusting ;
    }

    /**
     * Returns a collection of changes done on the selection
     * @return A collection of changes done on the selection
     */
    public Collection getChanges() {
        // This can be null. The event fired when the selection mode changes passes no change
        // collection.
        return changes ;
    }
}
