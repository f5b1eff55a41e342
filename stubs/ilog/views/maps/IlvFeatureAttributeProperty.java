// Stand-in for the map framework's feature attributes (not available here): only the members this project calls.
package ilog.views.maps;

import ilog.views.IlvNamedProperty;

/**
 * The attribute values of a map feature, stored on the graphic made from
 * it.
 */
public class IlvFeatureAttributeProperty extends IlvNamedProperty {
    /** The name the property is stored under. */
    public static final String NAME = "FeatureAttributes";

    private final String[] names;
    private final Object[] values;

    /**
     * Creates the property of the given attribute names and values.
     */
    public IlvFeatureAttributeProperty(String[] names, Object[] values) {
        super(NAME);
        this.names = names;
        this.values = values;
    }

    /**
     * Returns the value of the named attribute, or null.
     */
    public Object getValue(String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(name))
                return values[i];
        return null;
    }

    public IlvNamedProperty copy() {
        return new IlvFeatureAttributeProperty(names.clone(), values.clone());
    }
}
