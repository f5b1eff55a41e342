package ilog.cpl.model;

/**
 * This interface defines operations to add or remove attributes from an attribute group.
 *
 */
public interface IlpMutableAttributeGroup extends IlpAttributeGroup {

    /**
     * Adds the specified attribute to this attribute group.
     */
    public void addAttribute(IlpAttribute attribute);

    /**
     * Removes the specified attribute from this attribute group.
     */
    public void removeAttribute(IlpAttribute attribute);

}
