package ilog.cpl.equipment.config;

import ilog.cpl.IlpEquipment;
import ilog.cpl.equipment.IlpEquipmentAdapter;
import ilog.cpl.graphic.views.config.IlpFilterConfiguration;

public class IlpAdapterConfiguration {

    protected IlpFilterConfiguration filter;

    
	/**
	 * Accesses the filter configuration information of the view.
     * 
	 * @return the filter configuration information
	 */    
    public IlpFilterConfiguration getFilterConfiguration() {
		return filter;
	}

    /**
     * Modifies the filter configuration of the view.     
     * 
     * @param filter the filter configuration information.
     */
    public void setFilterConfiguration(IlpFilterConfiguration filter) {
        this.filter = filter;
    }
    
    /**
     * Builds a new adapter on every call rather than reusing the equipment's adapter. Without a
     * filter, the adapter is returned unfiltered.
     */
    public IlpEquipmentAdapter apply(IlpEquipment equipment) {
        IlpEquipmentAdapter adapter = new IlpEquipmentAdapter(equipment.getContext());
        if (filter != null) {
            filter.apply(equipment.getContext(), adapter);
        }
        return adapter;
    }
    
    /**
     * Unlike apply, this resets the adapter the equipment already holds and creates none.
     */
    public static void applyNull(IlpEquipment equipment) {
        IlpEquipmentAdapter adapter = equipment.getAdapter();
        IlpFilterConfiguration.applyNull(equipment.getContext(), adapter);
    }    
}
