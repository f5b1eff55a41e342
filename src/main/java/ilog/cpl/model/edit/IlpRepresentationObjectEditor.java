package ilog.cpl.model.edit;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Collection;

/**
 * An editor for representation objects and their attributes.
 * 
 * IlpRepresentationObjectEditor contains a representation object,
 * flags for editing, modification, and validation mode, and a
 * list of modified attributes.
 * 
 */
public interface IlpRepresentationObjectEditor {
	
	/**
	 * This editor is not editable.
	 */
	static public final int NOT_EDITABLE = 0;

	/**
	 * This editor is editable.
	 */
	static public final int EDITABLE = 1;

	/**
	 * This editor is in update.
	 */
	static public final int IN_UPDATE = 3;

	/**
	 * This editor is pending an update.
	 */
	static public final int UPDATE_PENDING = 5;

	/**
	 * The represented object is not modified.
	 */
	static public final int NOT_MODIFIED = 0;

	/**
	 * The represented object is modified.
	 */
	static public final int MODIFIED = 10;

	/**
	 * The represented object is new.
	 */
	static public final int NEW = 20;

	/**
	 * The represented object is new and modified.
	 */
	static public final int NEW_MODIFIED = 30;	

	/**
	 * Returns the edited Representation Object.
	 */
	public IlpRepresentationObject getRepresentationObject();

	/**
	 * Returns the state of this editor.
	 * This state can be EDITABLE, NOT_EDITABLE, IN_UPDATE or UPDATE_PENDING.
	 */
	public int getEditMode();

	/**
	 * Returns the modification state of this editor.
	 * This state can be NOT_MODIFIED, MODIFIED, NEW or NEW_MODIFIED.
	 */
	public int getModificationState();

	/**
	 * Returns the modification state of the attribute.
	 */
	public int getAttributeModificationState(IlpAttribute attribute);

	/**
	 * Returns the collection of invalid attributes.
	 */
	public Collection getInvalidAttributes();

	/**
	 * Indicates whether all the modifications done during the update are valid.
	 */
	public boolean isValid();

	/**
	 * Returns the validation state associated with an attribute.
	 */
	public IlpValidationState getValidationState(IlpAttribute attribute);

	/**
	 * Indicates whether an attribute is valid.
	 */
	public boolean isValid(IlpAttribute attribute);

	/**
	 * Sets the validation state for an attribute.
	 */
	public void setValidationState(IlpAttribute attribute, IlpValidationState validationState);

	/**
	 * Sets editable or not the editor.
	 */
	public void setEditable(boolean b);

	/**
	 * Registers an editor listener.
	 */
	public void addEditorListener(RepresentationObjectEditorListener listener);

	/**
	 * Removes an editor listener already registered with this editor.
	 */
	public void removeEditorListener(RepresentationObjectEditorListener listener);

	/**
	 * Registers a listener for attribute modification and validation states.
	 */
	public void addAttributeStateListener(AttributeStateListener listener);

	/**
	 * Removes an attribute state listener from this editor.
	 */
	public void removeAttributeStateListener(AttributeStateListener listener);

	/**
	 * Begins the update process for this editor.
	 */
	public void startUpdate();

	/**
	 * Commits the modifications.
	 */
	public void commitUpdate();

	/**
	 * Sets the edit mode to UPDATE_PENDING.
	 * 
	 * The method can be called for an external request of update.
	 */
	public void setUpdatePending();

	/**
	 * Sets the edit mode to IN_UPDATE.
	 */
	public void setUpdateAccepted();

	/**
	 * Cancels the current modifications.
	 */
	public void cancelUpdate();

	/**
	 * Reverts all current modifications.
	 */
	public void revert();

	/**
	 * Reverts all current modifications made to an attribute.
	 */
	public void revert(IlpAttribute attribute);
	
	/**
	 * Refresh the editor using the attributes contained in the editor.
	 */
	public void refresh();

	/**
	 * Returns the original value of the attribute.
	 */
	public Object getOriginalAttributeValue(IlpAttribute attribute);

	/**
	 * Returns the value of the attribute.
	 */
	public Object getAttributeValue(IlpAttribute attribute);

	/**
	 * Sets the value for this editor and modifies the validity state of the attribute.
	 */
	public void setAttributeValue(IlpAttribute attribute, Object value);

	/**
	 * Returns the modified attributes.
	 */
	public Collection getModifiedAttributes();

	/**
	 * Returns the validator of this editor.
	 */
	public IlpValidator getValidator();

	/**
	 * Associates a new validator to this editor.
	 */
	public void setValidator(IlpValidator validator);

}
