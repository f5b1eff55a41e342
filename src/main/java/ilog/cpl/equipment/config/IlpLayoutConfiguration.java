package ilog.cpl.equipment.config;

import ilog.cpl.equipment.IlpEquipmentView;
import ilog.cpl.graphic.views.config.IlpLabelLayoutConfiguration;
import ilog.cpl.graphic.views.config.IlpNodeLayoutConfiguration;

/**
 * Groups the node and label layout settings of an equipment view.
 */
public class IlpLayoutConfiguration  {

    protected IlpNodeLayoutConfiguration nodeLayoutConfiguration;
    protected IlpLabelLayoutConfiguration labelLayoutConfiguration;

	/**
	 * Accesses the node layout configuration of the view.
     * 
	 * @return the node layout configuration
	 */    
    public IlpNodeLayoutConfiguration getNodeLayoutConfiguration() {
		return nodeLayoutConfiguration;
	}

    /**
     * Modifies the node layout of the view.
     * 
     * @param nodeLayoutConfiguration the node layout.
     */
    public void setNodeLayoutConfiguration(IlpNodeLayoutConfiguration nodeLayoutConfiguration) {
        this.nodeLayoutConfiguration = nodeLayoutConfiguration;
    }

	/**
	 * Accesses the label layout configuration of the view.
     * 
	 * @return the label layout configuration
	 */    
    public IlpLabelLayoutConfiguration getLabelLayoutConfiguration() {
		return labelLayoutConfiguration;
	}

    /**
     * Modifies the label layout of the view.
     * 
     * @param labelLayoutConfiguration the label layout.
     */
    public void setLabelLayoutConfiguration(IlpLabelLayoutConfiguration labelLayoutConfiguration) {
        this.labelLayoutConfiguration = labelLayoutConfiguration;
    }

    
    /**
     * Unlike IlpEquipmentConfiguration.apply, this has no skip option. A null part is always reset
     * to its defaults rather than left as it is on the view.
     */
    public void apply(IlpEquipmentView view) {
        if (nodeLayoutConfiguration != null) {
            nodeLayoutConfiguration.apply(view);
        }
        else {
            IlpNodeLayoutConfiguration.applyNull(view);
        }
        if (labelLayoutConfiguration != null) {
            labelLayoutConfiguration.apply(view);
        }
        else {
            IlpLabelLayoutConfiguration.applyNull(view);
        }
    }
    
    /**
     * Clears both layouts. IlpEquipmentConfiguration uses this when no layout element was read.
     */
    public static void applyNull(IlpEquipmentView view) {
        IlpNodeLayoutConfiguration.applyNull(view);
        IlpLabelLayoutConfiguration.applyNull(view);
    }
}
