package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvIcon;
import ilog.views.maps.IlvFeatureRenderer;
import ilog.views.maps.IlvMapFeatureIterator;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * {@link ilog.cpl.graphic.views.background.IlpBackground} handling image files.
 */
public class IlpImageBackground implements IlpBackground {

  /**
   * Creates an <code>IlvManagerLayer</code>
   * @param view the view in which the background is
   * @param url the URL of the IVL file, cpp map directory, shp file, mif file or null
   * @return the created <code>IlvManagerLayer</code>
   */
  public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
    // A null URL gives no layer. Any other URL gets a plain manager layer.
    if (url == null) {
      return null;
    }
    return new IlvManagerLayer();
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
   * Adds in the time fader layer an icon showing the image file
   * @param view the current <code>IlpViewsView</code>
   * @param url the URL of the image file
   * @param tfLayer the <code>IlvManagerLayer</code> used to add the objects
   */
  public void fillLayer(IlpViewsView view,
                                           URL url,
                                           IlvManagerLayer tfLayer)
  {
    IlvManager masterManager =
          ( (IlvManagerView) view.getManagerView()).getManager();
    Image img = Toolkit.getDefaultToolkit().createImage(url);
    Dimension dim = IlGraphicPrim.GetSize(img);
    // The icon sits at the origin with the image's own size. For example, a 640x480 image covers
    // 0,0 to 640,480 in manager coordinates.
    IlvRect region = new IlvRect(0,0,dim.width,dim.height);
    // The master manager's monitor is held for the add. The last argument asks the manager to
    // redraw the icon.
    synchronized(masterManager) {
      masterManager.addObject(
            new IlvIcon(img,region), tfLayer.getIndex(), true);
    }
  }
}
