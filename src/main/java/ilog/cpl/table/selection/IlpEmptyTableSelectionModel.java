package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Vector;

/**
 * The default selection model used when selection mode is set to EMPTY_SELECTION
 * It contains the default behavior of the setAnchor method
 */
public class IlpEmptyTableSelectionModel extends IlpAbstractTableSelectionModel {
    
    /**
     * Constructs a default table selection model.
     */
    public IlpEmptyTableSelectionModel() {
    	super();
    }
    
    /**
     * Constructs a default table selection model.
     * @param selectionModel The selection model managing this one
     */
    public IlpEmptyTableSelectionModel(IlpTableSelectionModel selectionModel) {
    	super(selectionModel);
    }
    
	/**
	 * Sets the selection to the given area
	 * Ignored by the empty selection model
	 */
    public void setSelection(IlpArea area) {
	}

	/**
	 * Sets the lead selection
	 * This area is actually either added or removed to the current selection
	 * depending on that area current selection state
	 * Ignored by the empty selection model
	 * @param area The area to modify
	 */
	public void setLeadSelection(IlpArea area) {
	}
	
	/**
	 * Adds the given area to the selection
	 * Ignored by the empty selection model
	 */
    public void addSelection(IlpArea area) {
	}

	/**
	 * Ignored by the empty selection model
	 */
	protected void fireSelectionChange() {
	}
    
    /**
     * Sets the anchor and notifies listeners of the old and new anchor areas.
     */
    public void setAnchor(IlpRepresentationObject object, IlpAttribute attribute) {
        // Build the list of all removed & changed elements for selection change event
        Vector changes = new Vector(2) ;
        // The old anchor must be read before super.setAnchor replaces it. Reading it afterwards
        // would report the new anchor twice. The changes hold the old area first, then the new
        // one.
        changes.add(new IlpArea(getAnchorObject(), getAnchorAttribute())) ;
        changes.add(new IlpArea(object, attribute)) ;

        super.setAnchor(object, attribute) ;

        // This calls the superclass overload that takes changes. The no-argument
        // fireSelectionChange above is empty, so the anchor move is announced through this call.
        super.fireSelectionChange(changes) ;
    }
}
