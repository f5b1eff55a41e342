package ilog.cpl.model.edit;

import java.util.EventListener;

/** 
 * The listener interface to be notified of changing attribute state.
 * Attribute states are validation state or modification state.
 */
public interface AttributeStateListener extends EventListener {
	/**
	 * Fired when the validation state of an attribute has changed.
	 */
	public void attributeValidationStateChange(AttributeStateEvent event);
	/**
	 * Fired when the modification state of an attribute has changed.
	 */
	public void attributeModificationStateChange(AttributeStateEvent event);
}
