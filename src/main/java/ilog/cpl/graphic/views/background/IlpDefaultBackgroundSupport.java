/*
 * Keeps a registry from URL file-name extensions to background factories and, for the view set by
 * attach, turns each added URL into one unselectable manager layer placed just above the other
 * background layers. addBackgroundURL(url) goes through createBackground (factory lookup by
 * extension), then the background's createLayer and fillLayer, and records the background and
 * layer in the backgrounds map only when filling succeeds. Removal, visibility, reload and the
 * backgroundURLs view all read that map. Methods that reach the manager need attach to have been
 * called, and they change layers while holding the manager's monitor, between initReDraws and
 * reDrawViews.
 */
package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.util.logging.Level;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default implementation for the background support.
 * @see IlpBackgroundFactory
 */
public class IlpDefaultBackgroundSupport
    implements IlpBackgroundSupport {

    public IlpViewsView getView() {
        return view;
    }
    
    public IlvManager getManager() {
        // Goes through the attached view, so calling it before attach or after detach fails on the
        // null view.
        return ((IlvManagerView) view.getManagerView()).getManager();
    }

    public IlvManagerView getManagerView() {
	return view.getManagerView();
    }

    /**
     * Register a given IlpBackgroundFactory for a URL's file name extension.
     * Once a factory is registered, any addBackgroundURL with a URL that have
     * the given extension will use the factory.
     * @param extension An extension, without the dot (".") (Must not be null).
     * @param factory The factory corresponding to the given extension. Must not
     *        be null.
     */
    public void registerBackgroundType(String extension,
                                       IlpBackgroundFactory factory) {
        // A second registration for the same extension replaces the first factory; keys are
        // matched case-sensitively, so "png" and "PNG" are separate entries.
        extensionMap.put(extension, factory);
    }

    /**
     * @see #registerBackgroundType(String,IlpBackgroundFactory)
     */
    public void unregisterBackgroundType(String extension,
                                         IlpBackgroundFactory factory) {
        IlpBackgroundFactory oldFactory = (IlpBackgroundFactory) extensionMap.
            get(extension);
        // Removes only when the given factory is the very instance now registered, compared by
        // identity; a different factory or an unregistered extension leaves the map unchanged.
        if (oldFactory != factory) {
            return; // not same factory
        }
        //else remove
        extensionMap.remove(extension);
    }

    public void attach(IlpViewsView view) {
        // Re-attaching the same view is a no-op; a different view detaches the old one first, and
        // since detach only clears the reference, recorded backgrounds and their layers stay in
        // the map.
        if (this.view == view) {
            return;
        }
        if (this.view != null) {
            detach();
        }
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public IlpBackground createBackground(URL url) {
        // The extension is the text after the last dot of the URL path, e.g. "/maps/world.PNG"
        // gives "PNG"; a path with no dot gives a null type and therefore no factory.
        String path = url.getPath();
        int lastdot = path.lastIndexOf('.');
        String type = null;
        if (lastdot >= 0) {
            type = path.substring(lastdot + 1);
        }
        IlpBackgroundFactory factory = null;
        if (type != null) {
            factory = (IlpBackgroundFactory) extensionMap.get(type);
        }
        if (factory != null) {
            // The factory may itself return null, which callers treat the same as having no
            // factory.
            return factory.createBackground(view, url);
        }
        // Only logged at FINE; addBackgroundURL(URL) then returns quietly on the null result.
        IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.
            log(Level.FINE, "no IlpBackgroundFactory is registered for " +
                "extension {0} of \"{1}\"", new Object[] { type, url });
        return null;
    }

    public void addBackgroundURL(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        // A URL already recorded is left alone, so adding it twice never creates a second layer.
        BackgroundAndLayer bl = (BackgroundAndLayer) backgrounds.get(url);
        if (bl != null)
         {
            return;
        } // nothing to do, already exists
        IlpBackground background = createBackground(url);
        if (background == null)
         {
            return;
        } // no such background factory
        addBackgroundURL(url, background);
    }

    public void addBackgroundURL(URL url,
                                 IlpBackground background) {
        // Both arguments are checked before any layer is made.
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        if (background == null) {
            throw new IllegalArgumentException("null background");
        }

        // create layer
        IlvManagerLayer layer = background.createLayer(view, url);
        // A null layer is logged and nothing is recorded, before the manager is touched at all.
        if (layer == null) {
            IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.
                log(Level.WARNING, "Could not load background with URL {0} " +
                    "using {1}", new Object[] { url, background });
            return;
        }

        // fill layer
        IlvManager manager = getManager();
        // Layer changes happen while holding the manager's monitor; setContentsAdjusting and the
        // redraw batch are both ended in finally, even if addLayer or removeLayer throws.
        synchronized (manager) {
            boolean success = true;
            manager.initReDraws();
            manager.setContentsAdjusting(true);
            try {
                // add a new layer just above all background layers
                int li = 0;
                // li ends one above the highest index among recorded background layers, or 0 if
                // none: with backgrounds at indices 0 and 2, li becomes 3.
                Iterator/* <BackgroundAndLayer> */ iter =
                    backgrounds.values().iterator();
                while (iter.hasNext()) {
                    BackgroundAndLayer bl = (BackgroundAndLayer) iter.next();
                    IlvManagerLayer l = bl.layer;
                    if (li <= l.getIndex()) {
                        li = l.getIndex() + 1; // 1 above the layer
                    }
                }
                manager.addLayer(layer, li);
                // Background layers are made unselectable, so their objects cannot be selected in
                // the view.
                manager.setSelectable(li, false);
                try {
                    background.fillLayer(view, url, layer);
                }
                catch (RuntimeException e) {
                    // A RuntimeException from fillLayer is printed and logged, the half-filled
                    // layer at li is removed, and success stays false so the URL is not recorded.
                    e.printStackTrace();
                    IlpGraphicLoggers.
                        ilog_cpl_graphic_IlpGraphicViewStyleManager.
                        log(Level.WARNING, "Could not load background with " +
                            "URL {0} using {1}", new Object[] { url,
                                                                background });
                    success = false;
                    // an error occurred, so let's clean
                    manager.removeLayer(li, true);
                }
            }
            finally {
                manager.setContentsAdjusting(false);
                manager.reDrawViews();
            }

            // record the layer
            if (success) {
                // Recording happens only after a successful fill, so a failed fill leaves no map
                // entry and no layer behind.
                backgrounds.put(url, new BackgroundAndLayer(background, layer));
            }
        }
    }

    /**
     * Shared removal step for removeBackgroundURL and removeAllBackgroundURLs; it removes by the
     * layer's index read at call time rather than one stored when it was added.
     */
    protected void removeBackgroundLayerInternal(URL url, IlvManagerLayer layer){
        IlvManager manager = getManager();
        synchronized (manager) {
            manager.removeLayer(layer.getIndex(), true);
        }
    }

    public void removeBackgroundURL(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        BackgroundAndLayer bl = (BackgroundAndLayer) backgrounds.get(url);
        if (bl == null) {
            return;
        } // not found
        // The layer is removed before the map entry, so if removal throws the URL stays recorded.
        removeBackgroundLayerInternal(url, bl.layer);
        backgrounds.remove(url);
    }

    public void removeAllBackgroundURLs() {
        IlvManager manager = getManager();
        synchronized (manager) {
            manager.initReDraws();
            try {
                // Entries are dropped through the key iterator's remove, which lets the HashMap be
                // changed while it is being iterated.
                Iterator ui = backgrounds.keySet().iterator();
                while (ui.hasNext()) {
                    URL url = (URL) ui.next();
                    BackgroundAndLayer bl =
                        (BackgroundAndLayer) backgrounds.get(url);
                    removeBackgroundLayerInternal(url, bl.layer);
                    ui.remove();
                }
            }
            finally {
                manager.reDrawViews();
            }
        }
    }

    public Collection/* <URL> */ getBackgroundURLs() {
        // Read-only live view of the map's keys: it reflects later adds and removes, and its order
        // is HashMap order, not layer order.
        return backgroundURLs;
    }

    public void setBackgroundURLs(URL[] urls) {
        IlvManager manager = getManager();
        // The monitor is reentrant, so the nested calls that lock the same manager do not block;
        // this outer redraw batch wraps the whole replacement. URLs with no factory are skipped,
        // duplicates are added once, and a null element throws after the old backgrounds are
        // already gone.
        synchronized (manager) {
            manager.initReDraws();
            try {
                removeAllBackgroundURLs();
                for (int i = 0; i < urls.length; i++) {
                    addBackgroundURL(urls[i]);
                }
            }
            finally {
                manager.reDrawViews();
            }
        }
    }

    public IlvManagerLayer getBackgroundLayer(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        BackgroundAndLayer bl = (BackgroundAndLayer) backgrounds.get(url);
        if (bl != null) {
            return bl.layer;
        }
        // An unrecorded URL throws here rather than returning null, and isVisible and setVisible
        // inherit that behaviour.
        throw new IllegalArgumentException("no such background exists: " + url);
    }

    public boolean isVisible(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        IlvManagerLayer l = getBackgroundLayer(url);
        IlvManager manager = getManager();
        synchronized (manager) {
            // Visibility is read from the manager using the layer's current index.
            return manager.isVisible(l.getIndex());
        }
    }

    public void setVisible(URL url, boolean visible) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        IlvManagerLayer l = getBackgroundLayer(url);
        IlvManager manager = getManager();
        synchronized (manager) {
            // Looks the layer up first, so an unknown URL throws before the manager is locked.
            manager.setVisible(l.getIndex(), visible, true);
        }
    }

    public void reload(URL url) {
        if (url == null) {
            throw new IllegalArgumentException("null URL");
        }
        BackgroundAndLayer bl = (BackgroundAndLayer) backgrounds.get(url);
        if (bl == null) {
            throw new IllegalArgumentException("no such background exists: " +
                                               url);
        }
        IlvManagerLayer ol = bl.layer;
        IlvManager manager = getManager();
        synchronized (manager) {
            boolean success = true;
            manager.initReDraws();
            IlvManagerLayer nl;
            try {
                int li = ol.getIndex();
                // The old layer is removed and the new one inserted at the same index li, so a
                // background at index 2 is rebuilt at index 2 and keeps its place among the other
                // layers.
                manager.removeLayer(li, true);
                nl = bl.background.createLayer(view, url);
                // A background that creates no layer fails the reload, as an error does.
                if (nl == null)
                    success = false;
                else try {
                    manager.addLayer(nl, li);
                    manager.setSelectable(li, false);
                    bl.background.fillLayer(view, url, nl);
                }
                catch (RuntimeException e) {
                    // A fill failure removes the new layer; together with a null new layer, this
                    // leaves the URL with no layer, so it is dropped from the map below.
                    e.printStackTrace();
                    success = false;
                    // an error occurred, so let's clean
                    manager.removeLayer(li, true);
                }
            }
            finally {
                manager.reDrawViews();
            }

            if (!success) {
                IlpGraphicLoggers.
                    ilog_cpl_graphic_IlpGraphicViewStyleManager.
                    log(Level.WARNING, "Could not reload background " +
                        "with URL {0} using {1}", new Object[] { url, bl.background });
                backgrounds.remove(url);
            }
            else {
                // On success the existing entry is updated in place, so the map needs no new put.
                bl.layer = nl;
            }
        }
    }

    public void reloadAllBackgrounds() {
        IlvManager manager = getManager();
        synchronized (manager) {
            manager.initReDraws();
            try {
                // iterate over a copy, since a failed reload removes its URL
                Iterator ui = new ArrayList(backgroundURLs).iterator();
                while (ui.hasNext()) {
                    URL url = (URL) ui.next();
                    // Each reload locks the same manager again, reentrantly, and runs inside this
                    // single redraw batch.
                    reload(url);
                }
            }
            finally {
                manager.reDrawViews();
            }
        }
    }

    /**
     * Null until attach and again after detach.
     */
    protected IlpViewsView view;

    // dynamic relation between an extension (String) and a factory
    // (IlpBackgroundFactory)
    protected Map/* <String, IlpBackgroundFactory> */ extensionMap =
        new HashMap/* <String, IlpBackgroundFactory> */();

    // relation between an URL and its IlpBackground and IlvManagerLayer
    protected final Map/* <URL, BackgroundAndLayer> */ backgrounds;
    /**
     * Set once in the constructor as an unmodifiable view over the keys of backgrounds.
     */
    protected final Collection/* <URL> */ backgroundURLs;

    /**
     * Pairs the background, which can rebuild its layer on reload, with the layer now in the
     * manager; layer is left non-final so reload can swap it.
     */
    protected static class BackgroundAndLayer {
        public IlpBackground background;
        public IlvManagerLayer layer;
        
        public BackgroundAndLayer(IlpBackground background,
                                  IlvManagerLayer layer) {
            this.background = background;
            this.layer = layer;
        }
    }

    /**
     * Constructs a DefaultBackgroundSupport instance. By default, the
     * background supports XML, IVL, ILV, JPG, JPEG, GIF, PNG, SHP and MIF
     * background types. To add a new background type, use
     * registerBackgroundType.
     */
    public IlpDefaultBackgroundSupport() {
        {   // for XML
            // Field initializers run before this body, so extensionMap already exists for these
            // calls; each factory instance is shared by all its extensions, and both letter cases
            // are registered because lookup is case-sensitive, so a mixed case such as "Jpg"
            // matches nothing.
            IlpXMLBackgroundFactory factory = new IlpXMLBackgroundFactory();
            registerBackgroundType("xml", factory);
            registerBackgroundType("XML", factory);
        }
        {   // for IVL
            IlpIVLBackgroundFactory factory = new IlpIVLBackgroundFactory();
            registerBackgroundType("ivl", factory);
            registerBackgroundType("IVL", factory);
            // Both "ivl" and "ilv" map to the same IVL factory.
            registerBackgroundType("ilv", factory);
            registerBackgroundType("ILV", factory);
        }
        {   // for images
            IlpImageBackgroundFactory factory = new IlpImageBackgroundFactory();
            registerBackgroundType("jpg", factory);
            registerBackgroundType("JPG", factory);
            registerBackgroundType("jpeg", factory);
            registerBackgroundType("JPEG", factory);
            registerBackgroundType("png", factory);
            registerBackgroundType("PNG", factory);
            registerBackgroundType("gif", factory);
            registerBackgroundType("GIF", factory);
        }
        {   // for shapefiles
            IlpShapeFileBackgroundFactory factory =
                new IlpShapeFileBackgroundFactory();
            registerBackgroundType("shp", factory);
            registerBackgroundType("SHP", factory);
        }
        {   // for MIF files
            IlpMIDMIFBackgroundFactory factory =
                new IlpMIDMIFBackgroundFactory();
            registerBackgroundType("mif", factory);
            registerBackgroundType("MIF", factory);
        }

        // Assigned after the registrations, which touch only extensionMap; backgroundURLs must
        // wrap this same map so that it stays live.
        backgrounds = new HashMap/* <URL, BackgroundAndLayer> */();
        backgroundURLs = Collections.
            unmodifiableCollection(backgrounds.keySet());
    }

}
