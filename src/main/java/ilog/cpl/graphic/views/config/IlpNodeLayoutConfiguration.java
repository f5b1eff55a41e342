package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;
import ilog.views.graphlayout.IlvGraphLayout;

public class IlpNodeLayoutConfiguration extends IlpBeanConfiguration{
    /**
     * configures a node layout for the given view based on this configuration.
     * if a node layout cannot be instanciated based on its name
     * and this configuration, it is not applied.
     */
    public void apply(IlpNetworkView nw){
	// the cast throws ClassCastException if the created instance is not an IlvGraphLayout.
	IlvGraphLayout layout = (IlvGraphLayout)createInstance(nw.getContext());
	if(layout == null){
	    logger.log(Level.WARNING, "Could not create a node layout of type {0}",
		       new Object[]{classname});
	    return;
	}

	nw.setNodeLayout(layout);
    }

    /**
     * uninstalls a node layout in the given view
     */
    public static void applyNull(IlpNetworkView nw){
	nw.setNodeLayout(null);
    }
}
