package ilog.cpl.model;

/**
 * Holds attribute values and notifies AttributeValueListeners when they change.
 */
public interface IlpAttributeValueHolder {

/**
 * A constant to be used with getAttributeValue(...) methods when IlpAttributeValueHolder
 * has no value of the specified attribute 
 */
public static final Object VALUE_NOT_SET = new IlpAttributeValueNotSet();

/**
 * Returns the attribute group corresponding to holder.
 * @return the attribute group of the holder.
 */
public IlpAttributeGroup getAttributeGroup();

/**
 * Returns the value of specified attribute, or if the attribute set for this holder does not have this attribute, returns the default value of the attribute.
 * @param attribute the specified attribute.
 * @return the value of specified attribute, or the default value of specified attribute if
 * the attribute group of this holder does not contain specified attribute;
 * returns {@link #VALUE_NOT_SET} if the attribute is not set and no default value has been specified
 * @see #setAttributeValue
 * @see #hasAttributeValue
 */
public Object getAttributeValue(IlpAttribute attribute);

/**
 * Return true if the attribute provider has a value for the specified attribute, false otherwise.
 * @return true if the attribute provider has a value for the specified attribute, false otherwise.
 * @see #setAttributeValue
 * @see #getAttributeValue
 */
public boolean hasAttributeValue(IlpAttribute attribute);

/**
 * Sets the value for the specified attribute.
 *@param attribute the specified attribute.
 *@param value the value.
 *@see #getAttributeValue
 */
public void setAttributeValue(IlpAttribute attribute, Object value);

/**
 * Adds specified listener for this value holder.
 * A listener is notified of modifications of attributes values of this holder.
 * @param listener the specified listener to be added
 * @see #removeAttributeValueListener
 */
void addAttributeValueListener(AttributeValueListener listener);

/**
 * Removes specified listener for this value holder.
 * @param listener the specified listener to be removed
 * @see #addAttributeValueListener
 */
void removeAttributeValueListener(AttributeValueListener listener);

/**
 * Fires the specified value holder event.
 * All registered listeners are notified of this change.
 * @param event the event to be fired.
 * @see #addAttributeValueListener
 * @see #removeAttributeValueListener
 */
void fireEvent(AttributeValueEvent event);

}
