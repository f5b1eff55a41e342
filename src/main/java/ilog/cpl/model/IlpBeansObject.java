package ilog.cpl.model;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * An {@link IlpObject IlpObject} that is backed by a JavaBean.
 * This implementation allows reflection of the attributes of a java bean.
 * An *IlpBeansObject* also supports getting and setting value attributes
 * described by the property descriptors of this bean. Change notification
 * is forwarded from the bean when it supports property change listeners.
 * <p>
 * This class is intended to be created using the {@link IlpBeansClass}.
 * 
 */
public class IlpBeansObject implements IlpObject, PropertyChangeListener
{

  protected Object bean;
  protected IlpObjectSupport support;
  protected static Logger ilog_cpl_model_IlpBeansObject =
    IlpLogger.CreateLogger("ilog.cpl.model.IlpBeansObject");

  /**
   * Constructs an IlpBeansObject for a given bean and an IlpBeansClass
   * corresponding to its definition.
   * @param bean the instance whose JavaBean is reflected
   * @param model the corresponding IlpClass
   * @param identifier the unique identifier of this bean
   * @see IlpBeansClass
   * @see IlpObject
   */
  public IlpBeansObject(Object bean,
                        IlpClass model,
                        Object identifier)
  {
    this.bean = bean;
    // Must come before getIlpBeansClass, which reads the class through support.
    this.support = new IlpObjectSupport(this, model, model, identifier);

    // Enable Change Notification -- If it can be supported
    IlpBeansClass beanModel = getIlpBeansClass();
    // The class chain must contain an IlpBeansClass. It supplies the listener methods used here.
    if (beanModel == null) {
      throw new IllegalArgumentException("Class "+model.getName() +
                                         " is not an IlpBeansClass or a subclass of an IlpBeansClass");
    }
    Method method = beanModel.getAddPropertyChangeListenerMethod();
    // Without an add method, only setAttributeValue on unbound properties produces events for bean
    // attributes.
    if (method != null) {
      Object[] params = new Object[1];
      params[0] = this;
      try {
        // A failed registration is printed and construction goes on, but then changes made on the
        // bean itself are not forwarded.
        method.invoke(bean, params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Gets the {@link Object backing instance} to this IlpBeansObject
   * @return the {@link Object backing instance} to this IlpBeansObject
   */
   public Object getBean()
   {
     return bean;
   }

  /**
   * Returns the *IlpBeansClass* that defines this *IlpClass* or a
   * superclass of this *IlpClass*.
   * @return the *IlpBeansClass* that defines this *IlpClass* or a
   * superclass of this *IlpClass*.
   */
  public IlpBeansClass getIlpBeansClass()
  {
    IlpClass beanModel = getIlpClass();
    IlpBeansClass result = null;
    // Walks up the superclass chain and stops at the nearest IlpBeansClass. Returns null if none
    // is found.
    while (result == null && beanModel != null) {
      if (beanModel instanceof IlpBeansClass) {
        result = (IlpBeansClass) beanModel;
      }
      beanModel = beanModel.getSuperClass();
    }
    return result;
  }

  // ---------------------------------------------------------------
  // -- Property Change Support
  // -- Handle Property Change Events from the bean object
  //
  /**
   * Handle Property Change Events from the bean object.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // This method needs to route the property change event as an
    // AttributeValueEvent
    String propertyName = evt.getPropertyName();
    IlpClass model = getIlpClass();
    // The bean's event is re-fired through support, so it reaches the listeners registered on this
    // object.
    IlpAttribute attribute = model.getAttribute(propertyName);
    support.fireAttributeChange(attribute);
    }

  // -------------------------------------------------------------
  // --- IlpObject Implementation
  //

  /**
   * Gets the unique identifier.
   * @return the unique ID of the object.
   *
   */
  public Object getIdentifier() {
    return support.getIdentifier();
  }

  /**
   * Gets the class of this object.
   * @return the class of the object.
   */
  public IlpClass getIlpClass() {
    return support.getIlpClass();
  }

  /**
   * Returns the attribute group used to construct the attributes of this
   * IlpAttributeValueHolder.
   * @return the attribute group.
   */
  public IlpAttributeGroup getAttributeGroup() {
    return getIlpClass();
  }

  /**
   * Gets the value for an attribute.
   *
   * @param attribute the attribute whose value must be returned.
   * @return the attribute value which may be {@link IlpAttributeValueHolder#VALUE_NOT_SET
   * VALUE_NOT_SET}.
   */

  public Object getAttributeValue(IlpAttribute attribute)
  {
    Object result = null;

    // Bean attributes are not stored. Each read calls the property getter on the bean.
    if (attribute instanceof IlpBeansAttribute) {


      IlpBeansAttribute beansAttribute = (IlpBeansAttribute) attribute;
      PropertyDescriptor pd = beansAttribute.getPropertyDescriptor();

      Method method = pd.getReadMethod();

      try {
        // Locks the bean, as setAttributeValue does, so a read cannot interleave with a write plus
        // its event.
        synchronized (bean) {
          // Any failure, including a property with no read method, is printed and yields
          // VALUE_NOT_SET rather than null.
          result = method.invoke(bean, null);
        }

      } catch (Exception e) {
        e.printStackTrace();
        result = IlpAttributeValueHolder.VALUE_NOT_SET;
      }
    } else { // Default IlpAttribute -- Not a Beans Attribute
      if (attribute != null) {
        result = support.getAttributeValue(attribute);
      } else {
        ilog_cpl_model_IlpBeansObject.log(Level.FINEST, "Attribute is invalid");
        // A null attribute yields VALUE_NOT_SET, not null.
        result = IlpAttributeValueHolder.VALUE_NOT_SET;
      }
    }
    return result;
  }
  /**
   * Queries whether a value is available for an attribute.
   * @param attribute the attribute whose value must be checked.
   * @return <code>true</code> if an object has its own value for
   *          <code>attribute</code>; <code>false</code> otherwise.
   */
  public boolean hasAttributeValue(IlpAttribute attribute) {
    if (attribute instanceof IlpBeansAttribute) {
      // There is always a value for every attribute of the model
      IlpClass model = getIlpClass();
      // Every bean attribute of the class counts as set, even when its getter returns null.
      return model.hasAttribute(attribute);
    } else { // Unsupported IlpAttribute
      return support.hasAttributeValue(attribute);
    }
  }

  /**
   * Sets the value for an attribute.
   * This method fires an event.
   *
   * @param attribute the attribute whose value must be modified.
   * @param value  the new value for the attribute.
   */
  public void setAttributeValue(IlpAttribute attribute, Object value)
  {
    if (attribute instanceof IlpBeansAttribute) {
      IlpBeansAttribute beansAttribute = (IlpBeansAttribute) attribute;
      PropertyDescriptor pd = beansAttribute.getPropertyDescriptor();
      Method method = pd.getWriteMethod();
      if (method != null) {
        try {
          synchronized (bean) {
            Object oldValue = null;
            // A bound property makes the bean fire its own event, which comes back through
            // propertyChange. The pseudo event is raised only for unbound properties, so each
            // change is reported once.
            if (!pd.isBound()) {
              // No notification of attribute value changes
              // - So Fire an attributeValue Change Event using
              //   the traditional object support.
              // If the bean is Bound, then the bean notifies and change event
              oldValue = getAttributeValue(attribute);
            }
            Object[] params = new Object[1];
            params[0] =value;
            method.invoke(bean, params);
            // Fired after every write to an unbound property, even if the new value equals the old
            // one.
            if (!pd.isBound()) {
              // Generate the pseudo event
              support.fireAttributeChange(attribute);
            }
            // IlpComputed Attributes for the BeansObject only will be updated
            // after the bean has been updated.
            support.recomputeDependentAttributes(attribute);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // A read-only property is left untouched and no event is fired.
        ilog_cpl_model_IlpBeansObject.log(Level.FINE,"Attribute {0} is read-only for the bean object",
                   new Object[] {attribute.getName()});
      }
    } else { // Default IlpAttribute -- Not a Beans Attribute
      if (attribute != null) {
        support.setAttributeValue(attribute, value);
      } else {
        ilog_cpl_model_IlpBeansObject.log(Level.FINEST, "Attribute is invalid");
      }
    }
  }

  /**
   * Adds an object as a listener.
   * @param listener the new listener.
   */
  public void addAttributeValueListener(AttributeValueListener listener)
  {
    support.addAttributeValueListener(listener);
  }

  /**
   * Removes an attribute value listener on the object.
   * @param listener the listener to be removed.
   */
  public void removeAttributeValueListener(AttributeValueListener listener)
  {
    support.removeAttributeValueListener(listener);
  }

  /**
  * Send an event to the registered listeners.
  */
  public void fireEvent(AttributeValueEvent event) {
    support.fireEvent(event);
  }

  /**
   * Initialize default values.
   * IlpBeansObjects get their initial values from the
   * Java bean itself.
   */
  public void initializeDefaultValues()
  {
    // Nothing to do here
  }

  public String toString()
  {
    // getIdentifier must not return null here.
    return getClass().getName() + " " + getIdentifier().toString();
  }
}
