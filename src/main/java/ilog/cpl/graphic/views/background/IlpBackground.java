package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.views.IlvManagerLayer;

import java.net.URL;

/**
 * Interface for creating and managing a background layer.
 * An implementation of this interface can be returned by an
 * {@link IlpBackgroundFactory} so that it be used by an
 * {@link IlpBackgroundSupport}.
 * 
 * @see IlpBackgroundFactory
 * 
 * @see IlpBackgroundSupport
 */
public interface IlpBackground {
    /**
     * Create the background layer.
     * This method is called to enable the creation of a manager
     * layer to manage the background.
     * 
     * @param view The views view.
     * @param url The URL for which this background has been created.
     * @return An instance of IlvManagerLayer to manage the
     *         background.
     */
    public IlvManagerLayer createLayer(IlpViewsView view,
                                       URL url);

    /**
     * Fills the background layer.
     * The method is called after the layer was created by
     * createLayer.
     * 
     * @param view The views view.
     * @param url The URL for which this background has been created.
     * @param layer The layer returned by createLayer.
     */
    public void fillLayer(IlpViewsView view,
                          URL url,
                          IlvManagerLayer layer);

    // no removeLayer or unfillLayer needed

}
