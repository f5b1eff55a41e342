package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.util.IlpURLUtil;
import ilog.cpl.util.logging.Level;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.maps.IlvFeatureAttributeProperty;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeature;
import ilog.views.maps.IlvMapFeatureIterator;
import ilog.views.maps.IlvMapRenderException;
import ilog.views.maps.format.IlvMapTileLoader;
import ilog.views.maps.format.shapefile.IlvSHPReader;
import ilog.views.maps.format.shapefile.IlvShapeFileReader;
import ilog.views.maps.format.shapefile.IlvShapeFileTileLoader;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformation;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;
import ilog.views.maps.srs.coordtrans.IlvMapAffineTransform;
import ilog.views.tiling.IlvTiledLayer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@link IlpBackground} handling SHP files.
 * <p>
 * When load-on-demand is requested and both the <code>.shx</code> and
 * <code>.idx</code> index files exist, a tiled layer reading directly from
 * the SHP files is created.
 */
public class IlpShapeFileBackground implements IlpBackground {

  /**
   * loadOnDemand is the requested mode. useLoadOnDemand is what createLayer actually decided, and
   * fillLayer reads it.
   */
  protected boolean loadOnDemand = false;
  protected URL shpURL;
  protected URL dbfURL;
  protected URL shxURL;
  protected URL idxURL;

  protected boolean useLoadOnDemand;

  /**
   * Whether to create a tiled layer if this is possible, using a tile loader reading directly from the SHP files.
   * If the index files don't exist, this property is ignored.
   * @return whether to create a tiled layer using a tile loader
   */
  public boolean isLoadOnDemand() {
    return loadOnDemand;
  }

  /**
   * Sets whether to create a tiled layer using a tile loader, if this is possible.
   * @param loadOnDemand whether to create a tiled layer using a tile loader
   */
  public void setLoadOnDemand(boolean loadOnDemand) {
    this.loadOnDemand = loadOnDemand;
  }

  /**
   * Strips everything from the last dot in the file part. For example, "file:/maps/world.shp"
   * gives "file:/maps/world", which addExtension turns into "file:/maps/world.dbf". If the text
   * after the last dot holds a separator, the string is returned unchanged.
   */
  protected String withoutExtension(URL url)
  {
    String s = url.toString();
    String f = url.getFile();
    // the extension starts after the last '.';
    // if the rest contains a separator ('/' or the file separator),
    // it is not an extension
    int pos = f.lastIndexOf('.');
    boolean ext = pos >= 0 &&
        f.substring(pos+1).indexOf('/') < 0 &&
        (!"file".equals(url.getProtocol()) || (f.substring(pos+1).indexOf(File.separatorChar) < 0));
    if (ext) {
      int len = f.length() - pos; // length of '.' + extension
      return s.substring(0, s.length() - len);
    } else {
      return s;
    }
  }

  protected URL addExtension(String url, String ext) {
    URL res = null;
    // Returns null when the joined string is not a valid URL.
    try {
      res = new URL(url+ext);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Returns null when the URL does not point to an existing resource.
   */
  protected URL checkExists(URL url) {
    return IlpURLUtil.Exists(url) ? url : null;
  }

  /**
   * Creates the renderer that will be used to create graphic objects from the
   * map features.
   */
  protected IlvFeatureRenderer createRenderer(IlpViewsView view,
                                              URL url,
                                              IlvMapFeatureIterator reader)
  {
    return reader.getDefaultFeatureRenderer();
  }

  /**
   * Creates an <code>IlvManagerLayer</code>
   * @param view the view in which the background is
   * @param url the URL of the shp file or null
   * @return the created <code>IlvManagerLayer</code>
   */
  public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
    if (url == null) {
      return null;
    }
    // Only file URLs are accepted, because the readers and loader take plain paths.
    if (!"file".equals(url.getProtocol())) {
      return null;
    }
    // shpURL, dbfURL and useLoadOnDemand are set here and read by fillLayer, so createLayer must
    // run first on the same instance.
    shpURL = url;
    String u = withoutExtension(url);
    // The DBF file is optional. Load-on-demand needs both the ".shx" and ".idx" files.
    dbfURL = checkExists(addExtension(u, ".dbf"));
    shxURL = checkExists(addExtension(u, ".shx"));
    idxURL = checkExists(addExtension(u, ".idx"));
    // The request is honoured only when both index files exist. Otherwise a FINE message names the
    // missing file and a plain layer is used.
    if (loadOnDemand) {
      if (shxURL == null) {
        IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.log(Level.FINE,
            "cannot use load-on-demand because index file {0} doesn't exist",
            new Object[]{ addExtension(u, ".shx") });
        useLoadOnDemand = false;
      } else if (idxURL == null) {
        IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.log(Level.FINE,
            "cannot use load-on-demand because ILOG JViews index file {0} doesn't exist",
            new Object[]{ addExtension(u, ".idx") });
        useLoadOnDemand = false;
      } else {
        useLoadOnDemand = true;
      }
    } else {
      useLoadOnDemand = false;
    }
    if (useLoadOnDemand) {
      try {
        // The DBF path may be null, in which case no attribute file is passed to the loader.
        IlvShapeFileTileLoader loader = new IlvShapeFileTileLoader(
            shpURL.getPath(),
            dbfURL != null ? dbfURL.getPath() : null,
            shxURL.getPath(),
            idxURL.getPath());
        ((IlvMapTileLoader) loader).setAttachingAttributes(true);
        // The tiled layer takes its tile grid origin from the loader.
        IlvTiledLayer layer = new IlvTiledLayer(loader.getTileOrigin());
        layer.setTileLoader(loader);
        return layer;
      } catch (IOException e) {
        e.printStackTrace();
        // A loader failure yields no layer at all, with no fallback to a plain layer.
        return null;
      }
    } else {
      return new IlvManagerLayer();
    }
  }

  /**
   * Adds in the time fader layer the objects read from the SHP file,
   * unless load-on-demand is used
   */
  public void fillLayer(IlpViewsView view, URL url, IlvManagerLayer tfLayer)
  {
    // With a tiled layer the loader supplies the objects, so nothing is added here.
    if (!useLoadOnDemand) {
      IlvManager masterManager =
          ( (IlvManagerView) view.getManagerView()).getManager();
      IlvMapFeatureIterator reader;
      try {
        // With a DBF file, features carry attributes. Without one, only geometry is read.
        if (dbfURL != null) {
          reader = new IlvShapeFileReader(shpURL.getPath(), dbfURL.getPath());
        } else {
          reader = new IlvSHPReader(shpURL.getPath());
        }
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
      IlvFeatureRenderer renderer = createRenderer(view, url, reader);
      // No coordinate systems are given, only a default-constructed affine transform. The
      // manager's coordinate system is not consulted here.
      IlvCoordinateTransformation ctr = new IlvCoordinateTransformation(null, null, (new IlvMapAffineTransform()));
      try {
        for (IlvMapFeature feature = reader.getNextFeature();
            feature != null;
            feature = reader.getNextFeature()) {
          // A feature that fails to transform or render is skipped silently, and reading goes on.
          try {
            IlvGraphic g =
                renderer.makeGraphic(feature,
                    ctr);
            if (g != null) {
              IlvFeatureAttributeProperty data =
                  feature.getAttributes();
              if (data != null) {
                // The graphic gets data.copy(), not the feature's own attribute property.
                g.setNamedProperty(data.copy());
              }
              synchronized (masterManager) {
                // Each object is added without a redraw, and only its own region is invalidated,
                // all while holding the master manager's monitor.
                masterManager.addObject(g, tfLayer.getIndex(), false);
                masterManager.invalidateRegion(g);
              }
            }
          } catch (IlvCoordinateTransformationException ex) {
          } catch (IlvMapRenderException ex) {
          }
        }
      } catch (IOException e) {
        // An I/O error ends the reading. Objects already added stay in the layer.
        e.printStackTrace();
      }
    }
  }
}
