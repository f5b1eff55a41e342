package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * This interface is a general interface to create and update graphics.
 */
public interface IlpNetworkRenderer
{
    /**
     * Builds a new graphic for a model object in the given view.
     */
    public IlpGraphic createGraphic(IlpNetworkView view,
            	                    IlpRepresentationObject nwmObj,
	                                IlpGraphicRendererContext context);

    /**
     * Refreshes a graphic that already exists rather than creating another one.
     */
    public void updateGraphic(IlpGraphic graph, IlpGraphicRendererContext context);
}
