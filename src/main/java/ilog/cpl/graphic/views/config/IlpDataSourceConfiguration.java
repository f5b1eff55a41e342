/*
 * Instantiates the configured data source class and installs it on an adapter. On failure, a
 * warning is logged and the adapter keeps its current data source.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.datasource.IlpAbstractAdapter;
import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;

/**
 * J configuration bean for a data source.
 */

public class IlpDataSourceConfiguration extends IlpBeanConfiguration {
  // apply
  public void apply(IlpContext ctx, IlpAbstractAdapter adapter) {
    IlpDataSource ds = (IlpDataSource)createInstance(ctx);
    if (ds == null) {
      logger.log(Level.WARNING, "Could not create a datasource of type {0}", 
		 new Object[] { classname });
      return;
    }
    adapter.setDataSource(ds);
  }

  /**
   * Leaves the adapter untouched.
   */
  public static void applyNull(IlpContext ctx,
			       IlpAbstractAdapter adapter) {
  }
}
