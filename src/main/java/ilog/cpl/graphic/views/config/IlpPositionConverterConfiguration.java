/*
 * Sets a view's position converter to one built by createInstance; applyNull clears it.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.IlpPositionConverter;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;

public class IlpPositionConverterConfiguration extends IlpBeanConfiguration{

    public void apply(IlpNetworkView nw){
	IlpPositionConverter converter = (IlpPositionConverter)createInstance(nw.getContext());
	// A failed creation is logged with the class name, and the current converter stays in place.
	if(converter == null){
	    logger.log(Level.WARNING, "Could not create a position converter of type {0}",
		new Object[]{classname});
	    return;
	}

	nw.setPositionConverter(converter);
    }

    public static void applyNull(IlpNetworkView nw){
	nw.setPositionConverter(null);
    }
}
