package ilog.cpl.network.config;

import ilog.cpl.graphic.views.config.IlpBeanConfiguration;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;
import ilog.views.graphlayout.IlvGraphLayout;

/**
 * Abstracts the configuration data for link layouts.
 */
public class IlpLinkLayoutConfiguration extends IlpBeanConfiguration
{
    /**
     * Applies the expressed link layout to the network view.
     * @param view the network view
     */
    public void apply(IlpNetworkView view){
	// A configured class that is not an IlvGraphLayout fails here with a ClassCastException rather
	// than reaching the null check.
	IlvGraphLayout layout = (IlvGraphLayout)createInstance(view.getController().getContext());
	// If creation fails, the view keeps whatever link layout it had before, and only a warning is
	// logged.
	if(layout == null){
	    logger.log(Level.WARNING, "Could not create a link layout of type {0}", new Object[]{this.classname});
	    return;
	}
	view.setLinkLayout(layout);
    }

    /**
     * Removes the link layout from the view.
     */
    public static void applyNull(IlpNetworkView view)
    {
	view.setLinkLayout(null);
    }
}
