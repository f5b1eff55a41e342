package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;

import java.util.Collection;

/**
 * Default factory-based implementation of the interface <CODE>IlpTableSelectionModel</CODE>. 
 * This model delegates all tasks to a selection model its class depends on the
 * current selection mode. 
 */
public class IlpDefaultTableSelectionModel implements IlpTableSelectionModel {

    /**
     * Selection support for this selection model
     * This is the object where all selection change listeners are registered
     * If will be shared with the inner selection model
     */
    protected IlpTableSelectionChangeSupport selectionChangeSupport ;

    /**
     * The current selection mode
     */
    protected IlpTableSelectionMode selectionMode;
    
    /**
     * The current inner selection model
     */
    protected IlpAbstractTableSelectionModel selectionModel;
    
    /**
     * Creates a default selection model
     * Uses multiple cells selection mode
     */
    public IlpDefaultTableSelectionModel() {
    	// The no-argument form uses multiple-cell selection as its mode.
    	this (IlpTableSelectionMode.MULTIPLE_CELLS_SELECTION);
    }
    
    /**
     * Creates a default selection model
     * @param selectionMode The selection mode to use
     */
    public IlpDefaultTableSelectionModel(IlpTableSelectionMode selectionMode) {
        // The support must exist before setSelectionMode, which hands it to the new inner model
        // and fires an event on it. Reversing these two lines would dereference a null support.
        this.selectionChangeSupport = new IlpTableSelectionChangeSupport();
        setSelectionMode(selectionMode);
    }    
    
    /**
     * Sets the selection mode
     * @param selectionMode The selection mode
     */
    public void setSelectionMode(IlpTableSelectionMode selectionMode) {
        // This check must come before the identity test. During construction this.selectionMode is
        // still null, so a null argument would otherwise return silently and leave selectionModel
        // null.
        if(selectionMode == null)
            throw new IllegalArgumentException("Trying to set selection mode to null") ;
        
        // Setting the current mode again is a no-op: no new inner model and no event. The first
        // call from the constructor always passes, because the field starts as null.
        if(this.selectionMode == selectionMode)
            return ;

        // The previous model is kept only to move its anchor and mapper across. Its selection and
        // adjusting state are not copied to the new model.
        IlpAbstractTableSelectionModel oldSelectionModel = selectionModel ;
        
        // Modes are compared by identity. The constructor is public, so a mode built outside the
        // seven constants reaches the Error branch.
        if(selectionMode == IlpTableSelectionMode.EMPTY_SELECTION)
            selectionModel = new IlpEmptyTableSelectionModel(this); 
        else if(selectionMode == IlpTableSelectionMode.SINGLE_OBJECT_SELECTION)
            selectionModel = new IlpObjectTableSelectionModel(this);
        else if(selectionMode == IlpTableSelectionMode.MULTIPLE_OBJECTS_SELECTION)
            selectionModel = new IlpObjectsTableSelectionModel(this);
        else if(selectionMode == IlpTableSelectionMode.SINGLE_ATTRIBUTE_SELECTION)
            selectionModel = new IlpAttributeTableSelectionModel(this);
        else if(selectionMode == IlpTableSelectionMode.MULTIPLE_ATTRIBUTES_SELECTION)
            selectionModel = new IlpAttributesTableSelectionModel(this);
        else if(selectionMode == IlpTableSelectionMode.SINGLE_CELL_SELECTION)
            selectionModel = new IlpCellTableSelectionModel(this);
        else if(selectionMode == IlpTableSelectionMode.MULTIPLE_CELLS_SELECTION)
            selectionModel = new IlpCellsTableSelectionModel(this);
        else
            throw new Error("Trying to set a selection mode not managed: " + selectionMode) ;

        // Sets some information from the old selection model
        if(oldSelectionModel != null) {
            // The old model is detached from the shared support before the new one is attached, so
            // the same support is never attached to two models at once.
            oldSelectionModel.setSelectionChangeSupport(null) ;
            selectionModel.setAnchor(oldSelectionModel.getAnchorObject(), oldSelectionModel.getAnchorAttribute()) ;
            selectionModel.setRepresentationObjectMapper(oldSelectionModel.getRepresentationObjectMapper()) ;
        }

        // The mode is recorded only after a matching inner model was created. A thrown Error
        // leaves both the old mode and the old model unchanged.
        this.selectionMode = selectionMode ;

        // Sets the selection change support and fires a selection change
        selectionModel.setSelectionChangeSupport(selectionChangeSupport) ;
        // Changes is passed as null here, so listeners must accept a null change collection. The
        // selection reported is the new inner model's.
        selectionChangeSupport.fireSelectionChange(this, getSelection(), null, isAdjusting()) ;
    }

    /**
     * Returns the selection mode
     * @return The selection mode
     */
    public IlpTableSelectionMode getSelectionMode() {
        return selectionMode ;        
    }
    
    /**
     * Sets the selection to the given area
     */
    public void setSelection(IlpRepresentationObject object, IlpAttribute attribute) {
        // Every selection operation forwards to the inner model installed for the current mode.
        // What an area means depends on that class.
        selectionModel.setSelection(object, attribute) ;
    }

    /**
     * Sets the selection to the given area
     */
    public void setSelection(IlpArea area) {
        selectionModel.setSelection(area) ;
    }

    /**
     * Returns the current selection
     * @return The current selection
     */
    public Collection getSelection() {
        return selectionModel.getSelection() ;
    }

    /**
     * Sets the lead selection
     * This area is actually either added or removed to the current selection
     * depending on that area current selection state
     * @param area The area to modify
     */
    public void setLeadSelection(IlpArea area) {
        selectionModel.setLeadSelection(area) ;
    }

    /**
     * Returns the lead selection
     * @return The corresponding area
     */
    public IlpArea getLeadSelection() {
        return selectionModel.getLeadSelection() ;
    }
    
    /**
     * Adds the given element to the selection
     */
    public void addSelection(IlpRepresentationObject object, IlpAttribute attribute) {
        selectionModel.addSelection(object, attribute) ;
    }
    
    /**
     * Adds the given area to the selection
     */
    public void addSelection(IlpArea area) {
        selectionModel.addSelection(area) ;
    }
    
    /**
     * Removes the given element from the selection
     */
    public void removeSelection(IlpRepresentationObject object, IlpAttribute attribute) {
        selectionModel.removeSelection(object, attribute) ;
    }
    
    /**
     * Removes the given area from the selection
     */
    public void removeSelection(IlpArea area) {
        selectionModel.removeSelection(area) ;
    }
    
    /**
     * Clears the selection
     */
    public void clearSelection() {
        selectionModel.clearSelection() ;
    }
    
    /**
     * Returns true if the given element is selected
     * @param object The object
     * @param attribute The attribute
     * @return true if the corresponding area is selected, false otherwise 
     */
    public boolean isSelected(IlpRepresentationObject object, IlpAttribute attribute) {
        return selectionModel.isSelected(object, attribute) ;
    }

    /**
     * Returns true if the given area is selected
     * @param area The area to test
     * @return true if the corresponding area is selected, false otherwise 
     */
    public boolean isSelected(IlpArea area) {
        return selectionModel.isSelected(area) ;
    }

    /**
     * Sets the anchor
     */
    public void setAnchor(IlpRepresentationObject object, IlpAttribute attribute) {
        selectionModel.setAnchor(object, attribute) ;        
    }
    
    /**
     * Returns the anchor object
     * @return The anchor object
     */
    public IlpRepresentationObject getAnchorObject() {
        return selectionModel.getAnchorObject() ;
    }
    
    /**
     * Returns the anchor attribute
     * @return The anchor attribute
     */
    public IlpAttribute getAnchorAttribute() {
        return selectionModel.getAnchorAttribute() ;
    }
    
    /**
     * Returns true if the model is currently changing
     * @return true if the model is currently changing
     */
    public boolean isAdjusting() {
        // The adjusting flag lives in the inner model, so a mode change loses it.
        return selectionModel.isAdjusting() ;
    }
    
    /**
     * Sets the adjusting state of this model
     * @param adjusting The new adjusting state
     */
    public void setAdjusting(boolean adjusting) {
        selectionModel.setAdjusting(adjusting) ;
    }
    
    /**
     * Register a listener to monitor changes
     * @param listener The listener
     */
    public void addSelectionListener(TableSelectionListener listener) {
        selectionModel.addSelectionListener(listener) ;
    }
    
    /**
     * Remove a selection change listener from the model
     * @param listener The listener
     */
    public void removeSelectionListener(TableSelectionListener listener) {
        selectionModel.removeSelectionListener(listener) ;
    }
    
    /**
     * The object-level and representation-object queries forward unchanged, so their meaning
     * depends on the current mode's model.
     */
    public IlpObject getSelectedObject() {
        return selectionModel.getSelectedObject() ;
    }
    
    public Collection getSelectedObjects() {
        return selectionModel.getSelectedObjects() ;
    }
    
    public boolean isObjectSelected(IlpObject object) {
        return selectionModel.isObjectSelected(object) ;
    }

    public void addSelectionObject(IlpObject object) {
        selectionModel.addSelectionObject(object) ;
    }

    public void removeSelectionObject(IlpObject object) {
        selectionModel.removeSelectionObject(object) ;
    }

    public IlpRepresentationObject getSelectedRepresentationObject() {
        return selectionModel.getSelectedRepresentationObject() ;
    }

    public Collection getSelectedRepresentationObjects() {
        return selectionModel.getSelectedRepresentationObjects() ;
    }

    public boolean isRepresentationObjectSelected(IlpRepresentationObject object) {
        return selectionModel.isRepresentationObjectSelected(object) ;
    }

    public void addSelectionRepresentationObject(IlpRepresentationObject object) {
        selectionModel.addSelectionRepresentationObject(object) ;
    }

    public void removeSelectionRepresentationObject(IlpRepresentationObject object) {
        selectionModel.removeSelectionRepresentationObject(object) ;
    }

    /**
     * The mapper is stored on the inner model. setSelectionMode copies it to each replacement, so
     * it survives mode changes.
     */
    public void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper) {
        selectionModel.setRepresentationObjectMapper(mapper) ;
    }

    public IlpRepresentationObjectMapper getRepresentationObjectMapper() {
        return selectionModel.getRepresentationObjectMapper() ;
    }
}
