package ilog.cpl.network.config;

import ilog.cpl.IlpNetwork;
import ilog.cpl.graphic.views.config.IlpFilterConfiguration;
import ilog.cpl.network.IlpNetworkAdapter;

/**
 * Abstracts the configuration data of a Network Adapter.
 */
public class IlpAdapterConfiguration
{
    /**
     * The filter configuration
     */
    protected IlpFilterConfiguration filter;

    /**
     * Returns the configuration of the filter.
     * @return the configuration of the filter.
     */
    public IlpFilterConfiguration getFilterConfiguration(){
	return filter;
    }

    /**
     * Sets the configuration of the filter.
     * @param config the configuration of the filter.
     */
    public void setFilterConfiguration(IlpFilterConfiguration config){
	filter = config;
    }

    /**
     * Creates a {@link IlpNetworkAdapter} for the context of the network and applies
     * the filter configuration, if any, to it.
     * @param network {@link IlpNetwork} whose context is used
     * @return the created adapter.
     */
    public IlpNetworkAdapter apply(IlpNetwork network){
	// A new adapter is built on the network's context on every call. It is only returned, not
	// installed on the network, so the caller decides where it goes.
	IlpNetworkAdapter adapter = new IlpNetworkAdapter(network.getContext());
	// Without a filter configuration the adapter comes back unfiltered. No null filter is applied
	// here, unlike applyNull.
	if(filter != null){
	    filter.apply(network.getContext(), adapter);
	}
	return adapter;
    }

    /**
     * Applies a <code>null</code> filter to the adapter of the network
     * @param network the network.
     */
    public static void applyNull(IlpNetwork network)
    {
	// Acts on the adapter the network already holds, not on one created by apply.
	IlpNetworkAdapter adapter = network.getAdapter();
	IlpFilterConfiguration.applyNull(network.getContext(), adapter);
    }

}
