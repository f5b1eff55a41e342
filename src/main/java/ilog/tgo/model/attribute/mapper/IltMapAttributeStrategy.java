package ilog.tgo.model.attribute.mapper;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltMapStrategy;

/**
 * Interface for class which implements strategy for mapping
 * a object's attributes to the graphic.
 */
public interface IltMapAttributeStrategy extends IltMapStrategy {
    /**
     * Map a single attribute name and value from the object's {@link ilog.tgo.model.IltObjectAttribute} to the graphic.
     * @param obj the information object
     * @param cg the composite graphic
     * @param attribute the attribute to map
     * @param value the attribute value to map
     */
    public void doMapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value);
}
