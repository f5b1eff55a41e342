package ilog.tgo.model.attribute.mapper;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltBaseMapper;
import ilog.tgo.model.common.mapper.IltMapping;

import java.util.Enumeration;

/**
 * The class <code>IltDefaultAttributeMapper</code> is the default
 * attribute mapper. Simply apply all mapping objects configured for
 * this mapper.
 *
 */
public class IltDefaultAttributeMapper extends IltBaseMapper implements IltAttributeMapper {
    /**
     * Apply all mappings of this mapper in turn.
     */
    public void mapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value) {
        // Ask each mapping object to map the graphic.

        for (Enumeration e = mappings(); e.hasMoreElements();) {
            // The attribute and value are not passed on. Each mapping works only from obj and cg,
            // in the order given by mappings().
            IltMapping m = (IltMapping) e.nextElement();
            m.map(obj, cg);
        }
    }
}
