/*
 * Keeps, for one decoration, the numeric display kind in use (Gauge by default) and one mapping
 * per kind (gauge, chart, counter or icon) in a table keyed by decoration type. A getter returns
 * null for a kind never set.
 */
package ilog.tgo.graphic;

import java.util.Hashtable;

/**
 * This class contains all description of the numeric mapping of a decoration.
 */
public class IltNumericStateMapping {

    private IltDecorationType type = IltDecorationType.Gauge;
    /**
     * Each type has one slot; setting a mapping again replaces the old one, and a null mapping
     * throws NullPointerException because Hashtable rejects null values.
     */
    private Hashtable mappings = new Hashtable(3);

    public void setType(IltDecorationType type) {
        this.type = type;
    }

    public void setGaugeMapping(IltGaugeMapping mapping) {
        mappings.put(IltDecorationType.Gauge,mapping);
    }

    public void setChartMapping(IltChartMapping mapping) {
        mappings.put(IltDecorationType.Chart, mapping);
    }

    public void setCounterMapping(IltCounterMapping mapping) {
        mappings.put(IltDecorationType.Counter, mapping);
        // Setting a counter mapping also registers its legend keys.
        mapping.registerLegendKeys();
    }

    public void setIconMapping(IltIconMapping mapping) {
        mappings.put(IltDecorationType.Icon,mapping);
    }

    public IltDecorationType getType() {
        return type;
    }

    public IltGaugeMapping getGaugeMapping() {
        return (IltGaugeMapping) mappings.get(IltDecorationType.Gauge);
    }

    public IltChartMapping getChartMapping() {
        return (IltChartMapping) mappings.get(IltDecorationType.Chart);
    }

    public IltCounterMapping getCounterMapping() {
        return (IltCounterMapping) mappings.get(IltDecorationType.Counter);
    }

    public IltIconMapping getIconMapping() {
        return (IltIconMapping) mappings.get(IltDecorationType.Icon);
    }

}
