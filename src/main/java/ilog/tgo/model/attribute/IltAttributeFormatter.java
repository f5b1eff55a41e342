package ilog.tgo.model.attribute;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;

/**
 * Interface which allows users to change formatting of data for display.
 */
public interface IltAttributeFormatter {
    /**
     * Invoked to format attribute values.
     * @param obj the object for which the format method is called
     * @param cg the composite graphic of the object
     * @param attribute the attribute
     * @param value the attribute value
     * @return the formatted string representation of the attribute and value
     */
    public String format(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value);

}
