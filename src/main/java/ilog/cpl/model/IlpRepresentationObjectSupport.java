/*
 * Implements IlpRepresentationObject by forwarding every attribute read, write, listener and event
 * call to an IlpAttributeValueHolderSupport. The constructors build that support through
 * overridable factory methods. When an IlpObject backs this object, the attribute group is an
 * IlpExtendedAttributeGroup wrapped around the object's group, and the object itself is also
 * passed to the support. getEditor always returns null.
 */
package ilog.cpl.model;

import ilog.cpl.model.edit.IlpRepresentationObjectEditor;

public class IlpRepresentationObjectSupport implements IlpRepresentationObject {

    protected IlpObject object;
    protected IlpAttributeValueHolderSupport attributeHolder;

    public IlpRepresentationObjectSupport(IlpRepresentationObject holder,
            IlpObject object) {

        this.object = object;
        // Dereferences object without a check, so this constructor needs a non-null object, unlike
        // the next one.
        IlpExtendedAttributeGroup group = new IlpExtendedAttributeGroup(
                object.getAttributeGroup());
        this.attributeHolder = createAttributeValueHolderSupport(holder, group,
                object);
    }
    public IlpRepresentationObjectSupport(IlpRepresentationObject holder,
            IlpExtendedAttributeGroup group, IlpObject object) {
        this.object = object;
        IlpExtendedAttributeGroup apparentGroup = group;
        // A wrapping group is built only when an object is present and no group was given. With
        // both null, a null group reaches the factory.
        if (object != null && group == null)
            apparentGroup = new IlpExtendedAttributeGroup(
                    object.getAttributeGroup());
        this.attributeHolder = createAttributeValueHolderSupport(holder,
                apparentGroup, object);
    }

    /**
     * No backing object here, so object stays null and getIlpObject returns null.
     */
    public IlpRepresentationObjectSupport(IlpRepresentationObject holder,
            IlpAttributeGroup group) {
        this.attributeHolder = createAttributeValueHolderSupport(holder, group);
    }

    /**
     * The factory methods run from the constructors, so an override in a subclass executes before
     * that subclass's own fields are initialized.
     */
    protected IlpAttributeValueHolderSupport createAttributeValueHolderSupport(
            IlpRepresentationObject holder,
            IlpAttributeGroup group) {
        return new IlpAttributeValueHolderSupport(holder, group);
    }

    protected IlpAttributeValueHolderSupport createAttributeValueHolderSupport(
            IlpRepresentationObject holder,
            IlpAttributeGroup group, IlpAttributeValueHolder object) {
        return new IlpAttributeValueHolderSupport(holder, group, object);
    }

    public IlpObject getIlpObject() {
        return object;
    }

    public IlpAttributeGroup getAttributeGroup() {
        return attributeHolder.getAttributeGroup();
    }

    public Object getAttributeValue(IlpAttribute attribute) {
        return attributeHolder.getAttributeValue(attribute);
    }

    public boolean hasAttributeValue(IlpAttribute attribute) {
        return attributeHolder.hasAttributeValue(attribute);
    }

    public void setAttributeValue(IlpAttribute attribute, Object value) {
        attributeHolder.setAttributeValue(attribute, value);
    }

    public void addAttributeValueListener(AttributeValueListener listener) {
        attributeHolder.addAttributeValueListener(listener);
    }

    public void removeAttributeValueListener(
            AttributeValueListener listener) {
        attributeHolder.removeAttributeValueListener(listener);
    }

    public void fireEvent(AttributeValueEvent evt) {
        attributeHolder.fireEvent(evt);
    }

    /**
     * Throws ClassCastException when the held group is not an IlpMutableAttributeGroup.
     */
    public IlpMutableAttributeGroup getMutableAttributeGroup() {
        return (IlpMutableAttributeGroup) attributeHolder
                .getAttributeGroup();
    }

    public IlpRepresentationObjectEditor getEditor() {
        return null;
    }
}
