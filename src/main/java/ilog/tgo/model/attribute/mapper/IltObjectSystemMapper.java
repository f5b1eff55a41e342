package ilog.tgo.model.attribute.mapper;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltMapper;

import java.util.Hashtable;

/**
 * The class <code>IltObjectSystemMapper</code> represents a set of mappings
 * from IlpAttributes to a set of attribute mappers. It is used
 * to map the attributes of the same name across all objects in an object system.
 */
public class IltObjectSystemMapper extends IltMapper {
    /**
     * Created lazily on the first add. While null, get returns null for every attribute.
     */
    private Hashtable mappers;

    /**
     * Constructor for IltObjectSystemMapper.
     */
    public IltObjectSystemMapper() {
    }

    /**
     * Add an attribute mapper.
     * The attributeMapper is stored in a hashtable keyed by the
     * attribute, replacing any mapper previously added for it.
     *
     * @param attribute the attribute for which the attribute mapper
     *                  is called.
     * @param attributeMapper the attribute's mapper
     */
    public void add(IlpAttribute attribute, IltAttributeMapper attributeMapper) {
        if (mappers == null) {
            mappers = new Hashtable();
        }
        // Hashtable rejects null keys and values, so both arguments must be non-null. An existing
        // entry for an equal key is replaced.
        mappers.put(attribute, attributeMapper);
    }

    /**
     * Remove an attribute mapper from the mapper list.
     * @param attribute the attribute for which the mapper is removed.
     */
    public void remove(IlpAttribute attribute) {
        if (mappers != null) {
            mappers.remove(attribute);
        }
    }

    /**
     * Retrieve the attribute mapper for the Object System.
     * @param attribute the attribute whose mapper is to be retrieved
     * @return attributeMapper the attribute's mapper
     */
    public IltAttributeMapper get(IlpAttribute attribute) {
        // Once the table exists, a null attribute throws NullPointerException here and in remove.
        return (mappers != null) ? (IltAttributeMapper) mappers.get(attribute) : null;
    }

    /**
     * Apply the attribute mapper method.
     * @return true if found and used mapper to map attribute, false if no mapper for this object system
     * @param obj the object for which the map method is called
     * @param cg the composite graphic
     * @param attribute the attribute to map
     * @param value the attribute value to map
     */
    public boolean mapAttribute(IltObject obj, IltCompositeGraphic cg, IlpAttribute attribute, Object value) {
        // True means only that a mapper was found and called, not that it added anything to the
        // graphic.
        boolean rc = false;

        // Get the attribute mapper.
        IltAttributeMapper mapper = get(attribute);
        // Map the attribute.
        if (mapper != null) {
            mapper.mapAttribute(obj, cg, attribute, value);
            rc = true;
        }
        if (IltSystem.XGOVerbose) {
            // attribute.getName() is evaluated only when verbose output is on.
            System.out.println("[" + obj.getLabel() + "] Mapping attribute " + attribute.getName() + " - Status = " + rc);
        }
        return rc;
    }
}
