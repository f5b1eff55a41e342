package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * The <code>IlpGraphicRenderer</code> is responsible for creating and updating the <a
 * href="IlpGraphic.html"><code>IlpGraphic</code></a> of representation objects.
 *
 * @see IlpRepresentationObject
 * @see IlpGraphicRendererContext
 */
public interface IlpGraphicRenderer {

    /**
     * Creates a new graphic.
     * @param view the graphic view in which the graphic is displayed
     * @param representationObject the model object for which a graphic is requested
     * @param attribute the attribute for this graphic
     * @param state context in which this renderer is invoked
     */
    public IlpGraphic createGraphic (IlpGraphicView view,
                                            IlpRepresentationObject representationObject,
                                            IlpAttribute attribute,
                                            IlpGraphicRendererContext state);

    /**
     * Updates an existing graphic.
     * @param state context in which this renderer is invoked
     */
    public void updateGraphic (IlpGraphic graphic,
                                       IlpGraphicRendererContext state);

}
