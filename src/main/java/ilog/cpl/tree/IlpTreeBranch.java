package ilog.cpl.tree;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * A representation object that exposes the attributes of an IlpObject as branches of a tree.
 */
public interface IlpTreeBranch extends IlpRepresentationObject {

    /**
     * Return the IlpObject of this branch.
     */
    public IlpObject getIlpObject();

    /**
     * Return the attribute group associated with this branch.
     */
    public IlpAttributeGroup getAttributeGroup();

    /**
     * Return the value of the given attribute.
     */
    public Object getAttributeValue(IlpAttribute attribute);

    /**
     * Set the value of the given attribute.
     */
    public void setAttributeValue(IlpAttribute attribute, Object value);

    /**
     * Add this listener to attribute value changes.
     */
    public void addAttributeValueListener(AttributeValueListener listener);

    /**
     * Remove this listener from the attribute value change listeners.
     */
    public void removeAttributeValueListener(AttributeValueListener listener);

    /**
     * Notify all registered listener of an new event.
     */
    public void fireEvent(AttributeValueEvent event);

}
