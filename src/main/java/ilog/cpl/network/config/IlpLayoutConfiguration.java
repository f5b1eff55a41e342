package ilog.cpl.network.config;

import ilog.cpl.graphic.views.config.IlpLabelLayoutConfiguration;
import ilog.cpl.graphic.views.config.IlpNodeLayoutConfiguration;
import ilog.cpl.network.IlpNetworkView;

/**
 * Abstracts the configuration data of Network View Layouts.
 */
public class IlpLayoutConfiguration
{
    /**
     * Any of these may be null. For each null one, apply resets that layout on the view instead of
     * keeping the view's current one.
     */
    protected IlpNodeLayoutConfiguration nodeLayoutConfiguration;
    protected IlpLinkLayoutConfiguration linkLayoutConfiguration;
    protected IlpLabelLayoutConfiguration labelLayoutConfiguration;

    /**
     * Returns the configuration of the layout to use for the nodes.
     * @return the configuration of the layout to use for the nodes.
     */
    public IlpNodeLayoutConfiguration getNodeLayoutConfiguration(){ return nodeLayoutConfiguration; }

    /**
     * Sets the configuration of the layout to use for the nodes.
     * @param config the configuration of the node layout.
     */
    public void setNodeLayoutConfiguration(IlpNodeLayoutConfiguration config){ nodeLayoutConfiguration = config; }

    /**
     * Returns the configuration of the layout to use for the links.
     * @return the configuration of the layout to use for the links.
     */
    public IlpLinkLayoutConfiguration getLinkLayoutConfiguration(){ return linkLayoutConfiguration; }

    /**
     * Sets the configuration of the layout to use for the links.
     * @param config the configuration of the link layout.
     */
    public void setLinkLayoutConfiguration(IlpLinkLayoutConfiguration config){ linkLayoutConfiguration = config; }

    /**
     * Returns the configuration of the layout to use for the link labels.
     * @return the configuration of the layout to use for the link labels.
     */
    public IlpLabelLayoutConfiguration getLabelLayoutConfiguration(){ return labelLayoutConfiguration; }

    /**
     * Sets the configuration of the layout to use for the link labels.
     * @param config the configuration of the label layout.
     */
    public void setLabelLayoutConfiguration(IlpLabelLayoutConfiguration config){ labelLayoutConfiguration = config; }


    /**
     * Applies the configured layouts to the network view, using <code>null</code>
     * layouts where none is configured.
     * @param view the network view.
     */
    public void apply(IlpNetworkView view){
	// Each of the three layouts is handled on its own. A configured one is applied and a missing
	// one is cleared. So every call replaces all three layouts of the view, even when the
	// enclosing network configuration skips nulls.
	if(nodeLayoutConfiguration != null){
	    nodeLayoutConfiguration.apply(view);
	}else{
	    IlpNodeLayoutConfiguration.applyNull(view);
	}
	if(linkLayoutConfiguration != null){
	    linkLayoutConfiguration.apply(view);
	}else{
	    IlpLinkLayoutConfiguration.applyNull(view);
	}
	if(labelLayoutConfiguration != null){
	    labelLayoutConfiguration.apply(view);
	}else{
	    IlpLabelLayoutConfiguration.applyNull(view);
	}
    }

    /**
     * Applies <code>null</code> layouts to the network view.
     * @param view the view to which to apply the <code>null</code> layouts.
     */
    public static void applyNull(IlpNetworkView view)
    {
	// Clears node, link and label layouts in the same order apply uses. This is the reset used
	// when a network configuration has no layout element at all.
	IlpNodeLayoutConfiguration.applyNull(view);
	IlpLinkLayoutConfiguration.applyNull(view);
	IlpLabelLayoutConfiguration.applyNull(view);
    }
}
