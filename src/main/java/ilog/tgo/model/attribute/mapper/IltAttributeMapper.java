package ilog.tgo.model.attribute.mapper;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

/**
 * An attribute mapper controls the mapping from a attribute to graphic attributes.
 * The interface <code>IltAttributeMapper</code> is used in determining how an attribute maps to graphic elements,
 * for example values or labels which show on graphic elements.
 */
public interface IltAttributeMapper {
    /**
     * Map attribute data onto the graphic associated with the object.
     * @param obj the object
     * @param cg the composite graphic
     * @param attribute the attribute
     * @param value the attribute value
     */
    public void mapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value);
}
