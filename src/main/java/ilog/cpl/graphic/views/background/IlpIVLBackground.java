package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.io.IOException;
import java.net.URL;

/**
 * {@link ilog.cpl.graphic.views.background.IlpBackground} handling IVL files.
 */
public class IlpIVLBackground implements IlpBackground {

  // named properties copied from the IVL file to the master manager
  private static String[] propertyNames = new String[]{
    "__IlvCoordinateSystemProperty",
    "__IlvProjectionProperty",
    "__IlvPreferredTransformer",
  };

  /**
   * Creates an <code>IlvManagerLayer</code>
   * @param view the view in which the background is
   * @param url the URL of the IVL file, cpp map directory, shp file, mif file or null
   * @return the created <code>IlvManagerLayer</code>
   */
  public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
    if (url == null) {
      return null;
    }
    return new IlvManagerLayer();
  }

/**
 * Adds in the time fader layer the objects read from an IVL file
 * @param view the current <code>IlpViewsView</code>
 * @param url the URL of the IVL file
 * @param tfLayer the <code>IlvManagerLayer</code> used to add the objects
 */
  public void fillLayer(IlpViewsView view,
                                           URL url,
                                           IlvManagerLayer tfLayer) {
    IlvGrapher ivlGrapher = new IlvGrapher();
    try {
      // Only a path ending in ".ivl" is loaded with setFileName and has its named properties
      // copied. Any other URL is read with readCPP.
      if (url.getPath().endsWith(".ivl")) {
        ivlGrapher.setFileName(url);
        for (int i = 0; i < propertyNames.length; i++) {
          IlvNamedProperty p = ivlGrapher.getNamedProperty(propertyNames[i]);
          if (p != null) {
            // Only the listed properties that the file actually defines are copied. Properties of
            // the same name already on the master manager are replaced.
            tfLayer.getManager().setNamedProperty(p);
          }
        }
      } else {
        ivlGrapher.readCPP(url);
      }
    } catch(IOException e) {
      // A read failure is only printed. The grapher, empty or partly filled, is still wrapped and
      // added below.
      e.printStackTrace();
    } catch (IlvReadFileException e) {
      e.printStackTrace();
    }
    IlvManagerView manager_view = new IlvManagerView(ivlGrapher);
    IlpViewGraphic bg = new IlpViewGraphic(manager_view);
    IlvManager masterManager =
        ( (IlvManagerView) view.getManagerView()).getManager();
    // The add and the non-selectable flag are applied while holding the master manager's monitor.
    synchronized (masterManager) {
      masterManager.addObject(bg, tfLayer.getIndex(), true);
      masterManager.setSelectable(bg, false);
    }
  }


  /**
   * Graphic that paints a whole manager view inside another manager. Its stored transformer is
   * composed with the drawing transformer.
   */
  protected static class IlpViewGraphic extends IlvGraphic {
    private IlvManagerView managerView;
    private IlvTransformer viewTransformer;
    private IlvRect boundingBox;

    public IlpViewGraphic(IlvManagerView view) {
      super();
      managerView = view;
      managerView.setSize(1, 1);
      managerView.setTransparent(true);
      viewTransformer = managerView.getTransformer();
      // The box is cached here and recomputed only by applyTransform.
      boundingBox = managerView.computeBBox(viewTransformer);
    }

    public IlvGraphic copy() {
      return null;
    }

    public void draw(Graphics g, IlvTransformer t) {
      // The clone keeps composing with t from changing viewTransformer. Without it, every draw
      // would pile another t onto the stored transformer.
      IlvTransformer orig = (IlvTransformer) viewTransformer.clone();
      if (t != null) {
        orig.compose(t);
      }
      managerView.setTransformer(orig);
      managerView.paint(g);
    }

    public IlvRect boundingBox(IlvTransformer t) {
      // The clone keeps t.apply from changing the cached box.
      IlvRect bbox = (IlvRect) boundingBox.clone();
      if (t != null) {
        t.apply(bbox);
      }
      return bbox;
    }

    public void applyTransform(IlvTransformer tf) {
      // Transforms accumulate in viewTransformer, and the box is recomputed so it keeps matching
      // what draw paints.
      viewTransformer.compose(tf);
      boundingBox = managerView.computeBBox(viewTransformer);
    }
  }
}
