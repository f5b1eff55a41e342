/*
 * Installs on an adapter a filter built by the inherited createInstance; applyNull clears it.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.datasource.IlpAbstractAdapter;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.logging.Level;

public class IlpFilterConfiguration extends IlpBeanConfiguration{

    public void apply(IlpContext context, IlpAbstractAdapter adapter){
	IlpFilter filter = (IlpFilter)createInstance(context);
	// When no instance can be made, the class name is logged and the adapter keeps its current
	// filter.
	if(filter == null){
	    logger.log(Level.WARNING, "Could not create a filter of type {0}",
		       new Object[]{classname});
	    return;
	}

	adapter.setFilter(filter);
    }

    public static void applyNull(IlpContext context, IlpAbstractAdapter adapter){
	adapter.setFilter(null);
    }
}
