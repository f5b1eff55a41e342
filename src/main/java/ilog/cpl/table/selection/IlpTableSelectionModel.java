package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.util.Collection;

/**
 * Table selection models manage selection on tables. These models have the
 * following requirements:
 * <ul>
 *  <li> Allow selection of areas of a table (table subsets)
 *  <li> Manage selection events
 *  <li> Manage an anchor object                                                         
 *  <li> Manage adjusting mode: mode to know if current modifications are a part of a
 *       single action that should only generate a single event when completed
 *  <li> Manage whether selection is contiguous, simple (one area selected at most)... 
 * </ul>
 * 
 * An area represent a set of selected cells, they can be non contiguous if it is allowed
 * by the selection model and are defined by two properties:
 * <ul>
 *  <li> The first one if the set of concerned elements: 
 *       either a set of attributes for columns or a set of objects for rows
 *       or a Cartesian product on the two previous elements to define cell ranges
 *  <li> The second one is also a set of elements: either a set of objects for columns or
 *       a set of attributes for rows that represent anchors to determine attributes for columns
 *       or objects for rows. For cell selection the representation object is unique and the
 *       column anchors are attributes only for columns.
 * </ul>
 * For example: <code>(attributes, objects)</code> or <code>(objects, attributes)</code>.                                               
 * In the first example, attributes are explicitly set and objects are only "anchors" to build real attributes and so cells
 * In the second example, objects are explicitly set and attributes represent anchors to determine real objects depending on the row shown.
 * In case a real attribute represents different objects, objects are sorted as others elements: depending on the anchor position.
 * <br>
 */
public interface IlpTableSelectionModel extends IlpRepresentationObjectSelectionModel, IlpObjectSelectionModel {
    
    /**
     * Sets the selection to the given area
     * Manages selection modes.
     * @param object The main object
     * @param attribute The anchor attribute
     */
    public void setSelection(IlpRepresentationObject object, IlpAttribute attribute) ;
    
    /**
     * Sets the selection to the given area
     * Manages selection modes.
     * @param area The area to select
     */
    public void setSelection(IlpArea area) ;
    
    /**
     * Returns the current selection
     * @return The current selection
     */
    public Collection getSelection() ;
    
    /**
     * Sets the lead selection
     * This area is actually either added or removed to the current selection
     * depending on that area current selection state.
     * Manages selection modes.
     * @param area The area to modify
     */
    public void setLeadSelection(IlpArea area) ;
    
    /**
     * Returns the lead selection
     * @return The corresponding area
     */
    public IlpArea getLeadSelection() ;
    
    /**
     * Adds the given element to the selection
     * @param object The object to add
     * @param attribute The anchor attribute to add
     */
    public void addSelection(IlpRepresentationObject object, IlpAttribute attribute) ;
    
    /**
     * Adds the given area to the selection
     * Manages selection modes.
     * @param area The area to select
     */
    public void addSelection(IlpArea area) ;
    
    /**
     * Removes the given element from the selection
     * Manages selection modes.
     * @param object The object to remove
     * @param attribute The anchor attribute to remove
     */
    public void removeSelection(IlpRepresentationObject object, IlpAttribute attribute) ;
    
    /**
     * Removes the given area from the selection
     * Manages selection modes.
     * @param area The area to unselect
     */
    public void removeSelection(IlpArea area) ;
    
    /**
     * Clears the selection
     */
    public void clearSelection() ;
    
    /**
     * Returns true if the given element is selected
     * Manages selection modes.
     * @param object The object
     * @param attribute The anchor attribute
     * @return true if the corresponding area is selected, false otherwise 
     */
    public boolean isSelected(IlpRepresentationObject object, IlpAttribute attribute) ;
    
    /**
     * Returns true if the given area is selected
     * Manages selection modes.
     * @param area The area to test
     * @return true if the corresponding area is selected, false otherwise 
     */
    public boolean isSelected(IlpArea area) ;
    
    /**
     * Sets the anchor
     * @param object The object
     * @param attribute The anchor attribute
     */
    public void setAnchor(IlpRepresentationObject object, IlpAttribute attribute) ;
    
    /**
     * Returns the anchor object
     * @return The anchor object
     */
    public IlpRepresentationObject getAnchorObject() ;
    
    /**
     * Returns the anchor attribute
     * @return The anchor attribute
     */
    public IlpAttribute getAnchorAttribute() ;
    
    /**
     * Returns true if the model is currently changing
     * @return true if the model is currently changing
     */
    public boolean isAdjusting() ;
    
    /**
     * Sets the adjusting state of this model
     * @param adjusting The new adjusting state
     */
    public void setAdjusting(boolean adjusting) ;
    
    /**
     * Register a listener to monitor changes
     * @param listener The listener
     */
    public void addSelectionListener(TableSelectionListener listener) ;
    
    /**
     * Remove a selection change listener from the model
     * @param listener The listener
     */
    public void removeSelectionListener(TableSelectionListener listener) ;

    /**
     * Sets the representation object mapper
     * @param mapper The mapper
     */
	public void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper);
	
	/**
	 * Returns the representation object mapper
	 * @return The mapper
	 */
	public IlpRepresentationObjectMapper getRepresentationObjectMapper();

}
