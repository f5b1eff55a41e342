package ilog.cpl.model;

import java.beans.PropertyDescriptor;

/**
 * An attribute that stands for a property of a JavaBean. Its name and its
 * value class are those of the property; {@link IlpBeansObject} reads and
 * writes its value through the accessors of the property descriptor.
 *
 * @see IlpBeansClass
 * @see IlpBeansObject
 */
public class IlpBeansAttribute extends IlpDefaultAttribute {

  protected transient PropertyDescriptor propertyDescriptor;

  /**
   * Constructs an attribute for a bean property.
   * @param propertyDescriptor the descriptor of the property.
   * @param beansClass the class to which this attribute belongs.
   */
  public IlpBeansAttribute(PropertyDescriptor propertyDescriptor,
                           IlpBeansClass beansClass)
  {
    super(propertyDescriptor.getName(), propertyDescriptor.getPropertyType());
    this.propertyDescriptor = propertyDescriptor;
    this.group = beansClass;
  }

  /**
   * Returns the descriptor of the bean property of this attribute.
   */
  public PropertyDescriptor getPropertyDescriptor()
  {
    return propertyDescriptor;
  }
}
