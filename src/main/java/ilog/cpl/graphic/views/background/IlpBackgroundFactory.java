package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;

import java.net.URL;

/**
 * Factory interface for creating an {@link IlpBackground}.
 * This factory can be "registered" so that an
 * {@link IlpBackgroundSupport} can create a background for the
 * new views that can be added
 * 
 * @see IlpBackground
 * 
 * @see IlpBackgroundSupport
 */
public interface IlpBackgroundFactory {
    /**
     * Create an IlpBackground for the given URL.
     * 
     * @param view The views view where the background will be
     *        inserted.
     * @param url The URL for which a background has to be created.
     * @return A non-initialized instance of background. That is an
     *         instance for which no layer has been created and no
     *         method has been called. May return null if no background
     *         was created.
     */
    public IlpBackground createBackground(IlpViewsView view,
                                          URL url);

}
