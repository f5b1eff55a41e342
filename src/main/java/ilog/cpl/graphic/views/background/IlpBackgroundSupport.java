package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.views.IlvManagerLayer;

import java.net.URL;
import java.util.Collection;

/**
 * Interface for all background support.
 * An object that implements this interface will be added to an
 * {@link IlpViewsView} and will be able to add a background for an
 * {@link java.net.URL}.
 */
public interface IlpBackgroundSupport {
    /**
     * Attach this background support to a views view. This enables access to
     * the view and its manager.
     * 
     * @param view The new views view.
     */
    public void attach(IlpViewsView view);

    /**
     * Detach this background from a views view. The view parameter will be the
     * same as the last one given to attach. The implementation may choose to
     * delay detaching. However, no other method will be called after calling
     * detach and before calling attach.
     */
    public void detach();

    /**
     * Create an instance of IlpBackground that can be used to create a
     * background for the given URL. This method checks the extension of the
     * URL against the registered backgrounds and returns an instance of
     * IlpBackground if there is an
     * {@link IlpDefaultBackgroundSupport#registerBackgroundType(String,IlpBackgroundFactory)
     * available factory} for the URL.
     * @param url The URL for which we want to add a background.
     * @return An instance of background or null if there is no corresponding
     *         factory.
     */
    public IlpBackground createBackground(URL url);

    /**
     * Add a background for the given URL. By default, this
     * method will call
     * {@link #createBackground(URL) createBackground}. Then, if the
     * background is not null, it will call
     * {@link #addBackgroundURL(URL,IlpBackground)
     * addBackgroundURL(url,background)}. If the background is null, this
     * method will do nothing. For example:
     * 
     * <pre><code>
     * public void addBackgroundURL(URL url) {
     * 	if (url == null)
     *      throw new IllegalArgumentException(&quot;null URL&quot;);
     * 	if (backgrounds.get(url) != null)
     * 	    return; // nothing to do
     * 	IlpBackground background = createBackground(url);
     * 	if (background == null)
     * 	    return;
     * 	addBackgroundURL(url, background);
     * }
     * </code></pre>
     * 
     * @param url The URL for which we want to add a background.
     * @see #removeBackgroundURL(URL)
     * @see #getBackgroundURLs()
     * @see #setBackgroundURLs(URL[])
     */
    public void addBackgroundURL(URL url);

    /**
     * Add a background for the given URL using the given instance of
     * background. The layer created by the background is added above the
     * other background layers, made not selectable and filled by the
     * background. If filling the layer fails, the layer is removed again and
     * the URL is not recorded.
     * 
     * @param url The URL for which we want to add a background. Must not be
     *        null.
     * @param background An instance of background that will be used to add
     *        drawables to the URL, must not be null.
     * @see #addBackgroundURL(URL)
     */
    public void addBackgroundURL(URL url,
				 IlpBackground background);

    /**
     * Remove the background for the given URL. If a layer was found for the
     * given URL, it is removed.
     * 
     * @param url The URL to be removed, must not be null.
     */
    public void removeBackgroundURL(URL url);

    /**
     * Remove all background URLs. This call is equivalent to remove each URL
     * from the background support.
     * 
     * @see #addBackgroundURL(URL,IlpBackground)
     */
    public void removeAllBackgroundURLs();

    /**
     * Get an unmodifiable collection of the URLs of the backgrounds already
     * added.
     * @see #addBackgroundURL(URL)
     * @see #removeBackgroundURL(URL)
     */
    public Collection/* <URL> */ getBackgroundURLs();

    /**
     * Set the URLs for all backgrounds. Remove all previously added
     * backgrounds. This call is equivalent to (but is more efficient than):
     * 
     * <pre><code>
     * this.removeAllBackgroundURLs();
     * for (int i = 0; i &lt; urls.length; i++) {
     *     this.addBackgroundURL(urls[i]);
     * }
     * </code></pre>
     * @param urls An array of URLs. Must not be null. Further modifications to
     *        the given array are ignored.
     */
    public void setBackgroundURLs(URL[] urls);

    /**
     * Get the layer that corresponds to the given URL.
     * 
     * @param url The URL for which we want to retrieve the associated layer.
     * @return The matching IlvManagerLayer.
     */
    public IlvManagerLayer getBackgroundLayer(URL url);

    /**
     * Returns whether the background for the given URL is visible.
     * 
     * @param url The URL, must not be null.
     * @return <code>true</code> if the background is visible.
     * @see #setVisible(URL,boolean)
     */
    public boolean isVisible(URL url);

    /**
     * Change the visibility of the background for the given URL.
     * 
     * @param url The URL for which we want to change the background's
     *        visibility, must not be null.
     * @param visible The new visibility of the URL's background.
     * @see #isVisible(URL)
     */
    public void setVisible(URL url,
		    boolean visible);

    /**
     * Reload the background for the given URL. The layer of the URL is
     * removed, and a new layer is created by the background, inserted at the
     * same index and filled again. If filling the new layer fails, the layer
     * is removed and the URL is dropped from this background support.
     * 
     * @param url The URL, must not be null.
     */
    public void reload(URL url);

    /**
     * Reload all backgrounds. This is an equivalent to calling
     * {@link #reload(URL)} for each URL of {@link #getBackgroundURLs()}.
     */
    public void reloadAllBackgrounds();

}
