package ilog.cpl.table.selection;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collections;
import java.util.Iterator;

/**
 * This selection model only allows selection at the object level
 * This class extends <CODE>IlpCellsTableSelectionModel</CODE>. All 
 * documentation for that class applies to this one. 
 */
public class IlpObjectTableSelectionModel extends IlpCellsTableSelectionModel {
    
    /**
     * Constructs a default object table selection model.
     */
    public IlpObjectTableSelectionModel() {
    	super();
    }
    
    /**
     * Constructs a default object table selection model.
     * @param selectionModel The selection model managing this one
     */
    public IlpObjectTableSelectionModel(IlpTableSelectionModel selectionModel) {
    	super(selectionModel);
    }
    
    /**
     * Sets the selection to a unique object
     * If the given area contains several objects the last one is selected
     * @param area The area to select
     */
    public void setSelection(IlpArea area) {
	    // An empty area returns early, so the current selection is kept rather than cleared.
	    if(area.getRepresentationObjects().isEmpty())
	        return ;

        // The loop keeps only the last element the iterator yields. For objects a, b, c in
        // iteration order, only c becomes selected.
        Object lastObject = null ;
	    Iterator it = area.getRepresentationObjects().iterator() ;
	    while(it.hasNext()) {
	        lastObject = it.next() ;
	    }
	    
	    // The single object is wrapped with a null attribute, so the superclass receives one
	    // object-level area.
	    super.setSelection(new IlpArea((IlpRepresentationObject) lastObject, null)) ;
	}

    /**
     * Sets the lead selection
     * @param area The area to select
     */
	public void setLeadSelection(IlpArea area) {
	    // Lead selection replaces the selection instead of toggling it, which keeps at most one
	    // object selected.
	    setSelection(area) ;
	}
	
	/**
	 * Returns the lead selection
	 * @return The lead selection
	 */
	public IlpArea getLeadSelection() {
        // The first stored area is returned, or null when nothing is selected. With at most one
        // area, this is the selected object.
        return selection.isEmpty()?null:(IlpArea)selection.iterator().next() ;
	}
	
	/**
	 * Sets the selection to a unique object
	 * If the given area contains several objects the last one is selected
	 * @param area The area to select
	 */
    public void addSelection(IlpArea area) {
        // Adding replaces rather than extends, so at most one object is ever selected.
        setSelection(area) ;
	}
    
    /**
     * To unselect an object, remove all attributes
     * @param area The area to unselect
     */
    public void removeSelection(IlpArea area) {
        // The attributes are replaced by an empty set, so removal works on whole objects, matching
        // how they were selected.
        super.removeSelection(new IlpArea(area.getRepresentationObjects(), Collections.EMPTY_SET)) ;
    }
}
