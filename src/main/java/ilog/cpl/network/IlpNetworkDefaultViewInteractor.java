package ilog.cpl.network;

import ilog.cpl.graphic.views.IlpViewsViewInteractor;

/**
 * This class is just a redefinition of the {@link ilog.cpl.graphic.views.IlpViewsViewInteractor} class.
 */
public class IlpNetworkDefaultViewInteractor extends IlpViewsViewInteractor {}
