package ilog.tgo.model.attribute.mapper;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectAttribute;
import ilog.tgo.model.IltObjectSystem;
import ilog.tgo.util.Trace;

import java.util.Collection;
import java.util.Iterator;

/**
 *   The Default strategy for mapping a object's attribute to a graphic.
 *
 *   Trace is enabled by setting IltSystem.XGOVerbose=true.
 */
public class IltDefaultMapAttributeStrategy implements IltMapAttributeStrategy {
    static {
        Trace.BeginInit(IltDefaultMapAttributeStrategy.class);
        Trace.EndInit(IltDefaultMapAttributeStrategy.class);
    }

    /**
     * {@inheritDoc}
     * This version calls {@link #doMapAttribute} for all attribute name / value pair information stored in the object attribute.
     */
    public void doMap(IltObject obj, IltCompositeGraphic cg) {
        IltObjectAttribute attr = obj.getObjectAttribute();
        // An object without an object attribute is skipped entirely, including mapDirection.
        if (attr != null) {
            if (IltSystem.XGOVerbose) {
                System.out.println("Starting map attribute procedure to " + obj.getLabel());
            }
            // The direction is mapped before any attribute, so attribute mappers see it already
            // applied.
            obj.mapDirection();
            Collection attrs = attr.getAttributes();
            for (Iterator i = attrs.iterator(); i.hasNext();) {
                IlpAttribute a = (IlpAttribute) i.next();
                // The value may be null. It is passed on unchanged, and the chosen mapper decides
                // what to do with it.
                Object v = attr.getAttributeValue(a);
                doMapAttribute(obj, cg, a, v);
            }
            if (IltSystem.XGOVerbose) {
                System.out.println("Finishing map attribute procedure to " + obj.getLabel());
            }
        }
    }

    /**
     * {@inheritDoc}
     * This version calls the mapper defined in the object system if found. 
     * If the object system has no mapper for the attribute then the style text attribute mapper is used.
     */
    public void doMapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value) {
        IltObjectAttribute objAttr = obj.getObjectAttribute();
        if (objAttr == null)
            return;
        IltObjectSystem sys = objAttr.getObjectSystem();
        // The style text fallback applies only when an object system exists and has no mapper for
        // this attribute. With no object system, nothing is mapped.
        if (sys != null && !sys.mapAttribute(obj, cg, attribute, value)) {
            // Use the default style map attribute plus text mapper.
            IltStyleTextAttributeMapper.GetInstance().mapAttribute(obj, cg, attribute, value);
        }
    }
}
