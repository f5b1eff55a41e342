package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.util.IlpURLUtil;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.maps.IlvCoordinateSystemProperty;
import ilog.views.maps.IlvFeatureAttributeProperty;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeature;
import ilog.views.maps.IlvMapFeatureIterator;
import ilog.views.maps.IlvMapRenderException;
import ilog.views.maps.format.midmif.IlvMIDMIFReader;
import ilog.views.maps.srs.coordsys.IlvCoordinateSystem;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformation;
import ilog.views.maps.srs.coordtrans.IlvCoordinateTransformationException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * {@link IlpBackground} handling MIF/MID files.
 */
public class IlpMIDMIFBackground implements IlpBackground
{
  protected URL mifURL;
  protected URL midURL;
  protected IlvFeatureRenderer renderer;

  /**
   * Strips everything from the last dot in the file part. For example, "file:/data/v1.2/roads.mif"
   * gives "file:/data/v1.2/roads". For "file:/data/v1.2/roads" the text after the last dot holds a
   * '/', so the string is returned unchanged.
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

  /**
   * Returns null when the joined string is not a valid URL.
   */
  protected URL addExtension(String url, String ext) {
    URL res = null;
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
   * @param url the URL of the mif file or null
   * @return the created <code>IlvManagerLayer</code>
   */
  public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
    if (url == null) {
      return null;
    }
    // Only file URLs are accepted, because the reader takes plain paths.
    if (!"file".equals(url.getProtocol())) {
      return null;
    }
    // fillLayer reads mifURL and midURL, so createLayer must run first on the same instance.
    mifURL = url;
    String u = withoutExtension(url);
    // The MID file is optional. When no sibling ".mid" exists, the reader gets null.
    midURL = checkExists(addExtension(u, ".mid"));
    return new IlvManagerLayer();
  }

  /**
   * Adds in the time fader layer the objects read from the MIF/MID files
   */
  public void fillLayer(IlpViewsView view, URL url, IlvManagerLayer tfLayer)
  {
    IlvManager masterManager =
          ( (IlvManagerView) view.getManagerView()).getManager();
    IlvMapFeatureIterator reader;
    try {
      reader = new IlvMIDMIFReader(mifURL.getPath(), midURL != null ? midURL.getPath() : null);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }
    renderer = createRenderer(view, url, reader);
    IlvCoordinateSystem mgrCS = IlvCoordinateSystemProperty.GetCoordinateSystem(masterManager);
    IlvCoordinateSystem mifCS = reader.getCoordinateSystem();
    // The file's coordinate system is adopted only when the manager has none. mgrCS is not re-read
    // afterwards, so the transformation below is built from its earlier value.
    if (mgrCS == null && mifCS != null) {
      ((IlvGraphic)masterManager).setNamedProperty(new IlvCoordinateSystemProperty(mifCS));
    }
    IlvCoordinateTransformation ctr =
        IlvCoordinateTransformation.CreateTransformation(mifCS, mgrCS);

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
              // Each object is added without a redraw, and only its own region is invalidated, all
              // while holding the master manager's monitor.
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
