package ilog.cpl.model;

/**
 * *IlpAttributeValueProvider* is the interface to implement if you want
 * to specify your own code for a computed {@link IlpAttribute}.
 * By using such an attribute, the value of a computed attribute is given by a
 * method that you have overridden.
 * @see IlpAttribute
 * @see IlpComputedAttribute
 * @see IlpAttributeValueHolder#getAttributeValue(IlpAttribute)
 * @see IlpAttributeValueHolder#hasAttributeValue(IlpAttribute)
 * @see IlpAttributeValueHolder#setAttributeValue(IlpAttribute, Object)
 */
public interface IlpAttributeValueProvider {

    /**
    * Returns the value of this attribute for a given value holder.
    * @param valueHolder the target value holder.
    */
    public Object getValue(IlpAttributeValueHolder valueHolder);

    /**
      * Queries whether a dependency between this attribute and another
      * attribute.
      * @see #getValue(IlpAttributeValueHolder)
      * @param attribute the attribute of interest.
      * @return <code>true</code> if this attribute is dependent of the
      * <code>attribute</code> value.
      */
    public boolean isDependentOn(IlpAttribute attribute);
}
