package ilog.cpl.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps local attribute values for one holder. A value not set locally is taken from
 * defaultHolder, and IlpAttributeValueProvider attributes are evaluated against source. Change
 * events go through the inherited change support.
 */
public class IlpAttributeValueHolderSupport
    extends IlpAttributeValueChangeSupport
    implements IlpAttributeValueHolder, AttributeValueListener {


  protected IlpAttributeValueHolder source;
  protected IlpAttributeValueHolder defaultHolder;
  protected IlpAttributeGroup model;
  /**
   * Stays null until the first value other than VALUE_NOT_SET is set. VALUE_NOT_SET is never
   * stored; setting it removes the entry.
   */
  protected Map attributeValues;
  protected Map computedAttributeValues;
  /**
   * While false, computed attributes are evaluated on every read and computedAttributeValues stays
   * null.
   */
  protected static boolean CACHE_COMPUTED = false;

  /**
   *
   * Creates a new AttributeValueHolderSupport.
   */
  public IlpAttributeValueHolderSupport(IlpAttributeValueHolder valueHolder,
                                        IlpAttributeGroup model) {
    super(valueHolder);
    this.source = valueHolder;
    this.model  = model;
    this.defaultHolder = null;
    this.attributeValues = null;
    this.computedAttributeValues = null;
  }

   /**
   * Creates a new <code>IlpAttributeValueHolderSupport</code> with a
   * default holder and a model.
   * @param valueHolder the attribute value holder.
   * @param defaultHolder the default attribute value holder.
   * @param model the model for this value holder.
   */
   public IlpAttributeValueHolderSupport(IlpAttributeValueHolder valueHolder,
                                        IlpAttributeGroup model,
                                        IlpAttributeValueHolder defaultHolder)
  {
    super(valueHolder);
    this.source = valueHolder;
    this.model  = model;
    this.defaultHolder = defaultHolder;
    this.attributeValues = null;
    this.computedAttributeValues = null;
     // The default holder is only listened to if this holder already has listeners. Otherwise
     // addAttributeValueListener starts listening when the first listener arrives.
     if (hasAttributeValueNotification()) {
       defaultHolder.addAttributeValueListener(this);
     }
  }

  // IlpAttributeValueHolder implementation
  
  /**
   * Gets the *IlpAttributeGroup* object that this value holder belongs to.
   *
   * @return The *IlpAttributeGroup* for this value holder.
   */
  public IlpAttributeGroup getAttributeGroup() {
    return model;
  }

  /**
   * Gets the value for an attribute.
   *
   * @param attribute the attribute whose value must be returned.
   * @return the attribute value which may be {@link IlpAttributeValueHolder#VALUE_NOT_SET
   * VALUE_NOT_SET}.
   */
  public Object getAttributeValue(IlpAttribute attribute) {
    Object result;

    // Provider attributes never go through attributeValues. Computed ones may be cached, and other
    // providers are read from source each time.
    if (attribute instanceof IlpAttributeValueProvider) {
      if (attribute instanceof IlpComputedAttribute)
        result = getComputedAttributeValue((IlpComputedAttribute) attribute);
      else
        result = ((IlpAttributeValueProvider) attribute).getValue(source);
    } else {
      result = getLocalAttributeValue(attribute);
    }

    return result;
  }

  /**
   * Queries whether or not a value is available (set) for an attribute.
   *
   * @param attribute the attribute whose value must be checked.
   * @return <code>true</code> if an object has its own value for
   *          <code>attribute</code>; <code>false</code> otherwise.
   */
  public boolean hasAttributeValue(IlpAttribute attribute) {
    // A value inherited from the default holder also counts as set.
    return (getAttributeGroup().hasAttribute(attribute) && 
            getAttributeValue(attribute) != VALUE_NOT_SET);
  }


  /**
   * Sets the value for an attribute that has not a computed value.
   * This method fires an event.
   *
   * @param attribute the attribute whose value must be set.
   * @param value  the new value for the attribute.
   */
  public void setAttributeValue(IlpAttribute attribute, Object value) {
    if (attribute instanceof IlpAttributeValueProvider) {
      throw new IllegalArgumentException("Attribute "+attribute.getName()+" has its own value.");
    }
    // Read before the map changes, so the comparison below sees what a reader saw, including an
    // inherited value.
    Object oldValue = getLocalAttributeValue(attribute);
    // Clearing a value on a holder with no map does nothing and fires no event.
    if (attributeValues == null) {
      if (value == VALUE_NOT_SET)
        return;
      else
        attributeValues = Collections.synchronizedMap(new HashMap());
    }
    if (value == VALUE_NOT_SET)
      attributeValues.remove(attribute);
    else
      attributeValues.put(attribute, value);

    // Values are compared with equals. Null to null counts as unchanged; null to anything else is
    // a change.
    boolean changed;
    if (value != null) {
      changed = !value.equals(oldValue);
    } else {
      changed = (oldValue != null);
    }

    if (changed) {
      fireAttributeChange(attribute);
      recomputeDependentAttributes(attribute);
    }
  }


  /**
   * AttributeValueListener implementation
   */
  public void attributeValueChange(AttributeValueEvent e) {
    // A local entry hides the default holder's value, so the default holder's changes are
    // forwarded only for attributes without one.
    IlpAttribute attribute = e.getAttribute();
    if (attributeValues != null && attributeValues.containsKey(attribute)) {
      return;
    }
    fireAttributeChange(attribute);
    recomputeDependentAttributes(e.getAttribute());
  }

  /**
   * Returns true if an attribute value notification is required for this
   * object.
   */
  protected boolean hasAttributeValueNotification()
  {
    return (listenerSupport != null && listenerSupport.hasListeners());
  }

  /**
   * Enables the attribute value notification.
   */
  public void enableAttributeValueNotification()
  {
    if (defaultHolder != null) {
      defaultHolder.addAttributeValueListener(this);
    }
  }

  /**
   * Disables the attribute value notification.
   */
  public void disableAttributeValueNotification()
  {
    if (defaultHolder != null) {
      defaultHolder.removeAttributeValueListener(this);
    }
  }

  /**
   * Adds an object as a listener.
   * @param listener the new listener.
   */
  public void addAttributeValueListener(AttributeValueListener listener)
  {
    // Special to handle the case where no listeners are installed.
    if (listener == null)
      return;
    // Taken before the listener is added, so only the step from zero listeners to one registers
    // with the default holder.
    boolean enableNotification = !hasAttributeValueNotification();
    super.addAttributeValueListener(listener);
    if (enableNotification)
      enableAttributeValueNotification();
  }

  /**
   * Removes an attribute value listener on the object.
   * @param listener the listener to be removed.
   */
  public void removeAttributeValueListener(AttributeValueListener listener)
  {
    // Special to handle the case where no listeners are installed.
    if (listener == null)
      return;
    super.removeAttributeValueListener(listener);
    // Once the last listener is gone, this holder stops listening to the default holder.
    if (!hasAttributeValueNotification())
      disableAttributeValueNotification();
  }

  //
  // Internal
  protected Object getLocalAttributeValue(IlpAttribute attribute) {
    Object result = VALUE_NOT_SET;
    // containsKey separates a stored null from a missing entry. A stored null is returned and is
    // not looked up in the default holder.
    if (attributeValues != null && attributeValues.containsKey(attribute)) {
      result = attributeValues.get(attribute);
    }
    //
    // If no result,  look in the holder from which we are derived
    if (result == VALUE_NOT_SET) {
      if (defaultHolder != null)
        result = defaultHolder.getAttributeValue(attribute);
    }
    return result;
  }


  protected Object getComputedAttributeValue(IlpComputedAttribute attribute)
  {
    if (!CACHE_COMPUTED) {
      return attribute.getValue(source);
    }
    Object result = null;
    if (computedAttributeValues == null) {
      computedAttributeValues = Collections.synchronizedMap(new HashMap());
    } else {
      result = computedAttributeValues.get(attribute);
    }
    // A null computed value is not a cache hit, so it is evaluated again on every read.
    if (result == null) {
      result = attribute.getValue(source);
      computedAttributeValues.put(attribute, result);
    }
    return result;
  }

  protected void recomputeDependentAttributes(IlpAttribute reference)
  {
    if (computedAttributeValues != null) {
      // Only cached computed attributes are dropped here and get an event. Entries are removed
      // through the iterator while walking the map.
      Iterator i = computedAttributeValues.entrySet().iterator();
      while (i.hasNext()) {
        IlpComputedAttribute key =
          (IlpComputedAttribute) ((Map.Entry) i.next()).getKey();
        if (key.isDependentOn(reference)) {
          i.remove();
          fireAttributeChange(key);
        }
      }
    }
  }

}
