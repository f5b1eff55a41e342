/*
 * Creates the configured view interactor and makes it the default interactor of the view's
 * controller. applyNull clears that default instead.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;

/**
 * J configuration bean for the default view interactor.
 */

public class IlpDefaultViewInteractorConfiguration 
  extends IlpViewInteractorConfiguration {
  public void apply(IlpNetworkView view) {
    IlpViewInteractor interactor = createInteractor(view);
    // A creation failure logs a warning and leaves the controller's current default interactor in
    // place.
    if (interactor == null) {
      logger.log(Level.WARNING, 
		 "Could not create an interactor of type {0}", 
		 new Object[] { classname });
      return;
    }
    ((IlpAbstractGraphicController)view.getController()).
      setDefaultViewInteractor(interactor);
  }

  public static void applyNull(IlpNetworkView view) {
    ((IlpAbstractGraphicController)view.getController()).
      setDefaultViewInteractor(null);
  }
}
