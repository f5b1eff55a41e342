/*
 * Sets a view's label layout to one built by createInstance from the view's context; applyNull
 * clears it.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;

public class IlpLabelLayoutConfiguration extends IlpBeanConfiguration{
    public void apply(IlpNetworkView nw){
	IlvLabelLayout layout = (IlvLabelLayout)createInstance(nw.getContext());
	// A failed creation is only logged, and the view keeps its label layout.
	if(layout == null){
	    logger.log(Level.WARNING, "Could not create a label layout of type {0}",
		       new Object[]{classname});
	    return;
	}

	nw.setLabelLayout(layout);
    }

    public static void applyNull(IlpNetworkView nw){
	nw.setLabelLayout(null);
    }
}
