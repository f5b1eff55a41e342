package ilog.cpl.table.selection;

import java.util.Collections;

/**
 * This selection model only allows selection at the object level.
 * This class extends <CODE>IlpCellsTableSelectionModel</CODE>. All 
 * documentation for that class applies to this one. 
 */
public class IlpObjectsTableSelectionModel extends IlpCellsTableSelectionModel {
    
    /**
     * Constructs a default objects table selection model.
     */
    public IlpObjectsTableSelectionModel() {
    	super();
    }
    
    /**
     * Constructs a default objects table selection model.
     * @param selectionModel The selection model managing this one
     */
    public IlpObjectsTableSelectionModel(IlpTableSelectionModel selectionModel) {
    	super(selectionModel);
    }
    
    /**
     * Modifies the area to build a valid for objects selection table area
     * @param area The area to build
     * @return A valid objects area
     */
    private IlpArea buildObjectsArea(IlpArea area) {
        // Only the objects are kept, and the attributes become an empty set. For example, objects
        // {a, b} with attributes {x, y} become {a, b} with none. Every entry point below funnels
        // through here, so the superclass only ever sees object-level areas.
        return new IlpArea(area.getRepresentationObjects(), Collections.EMPTY_SET) ;
    }
    
	/**
	 * Sets the selection to the given area
	 * Actually builds an object area from the given one
	 * @param area The area to select
	 */
    public void setSelection(IlpArea area) {
        super.setSelection(buildObjectsArea(area)) ;
	}

    /**
     * Set the lead selection
     * Actually builds an object area from the given one
     * @param area The area to select
     */
	public void setLeadSelection(IlpArea area) {
	    super.setLeadSelection(buildObjectsArea(area)) ;
	}
	
	/**
	 * Adds the given area to the selection
     * Actually builds an object area from the given one
	 * @param area The area to add to the selection
	 */
    public void addSelection(IlpArea area) {
        super.addSelection(buildObjectsArea(area)) ;
	}

	/**
	 * Removes the given area from the selection
     * Actually builds an object area from the given one
	 */
    public void removeSelection(IlpArea area) {
        super.removeSelection(buildObjectsArea(area)) ;
	}
}
