/*
 * Builds a background from an XML description. The parsed configuration's "url" property is
 * resolved against the XML file's URL. When neither class name nor type is given, that data URL
 * goes to the view's background support. Otherwise the named class, or one derived from the type,
 * is instantiated with the resolved URL overriding "url". If a data URL exists, the result is
 * wrapped so both layer calls receive it in place of the caller's URL, and failures are logged and
 * return null.
 */
package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.graphic.views.config.IlpBackgroundConfiguration;
import ilog.cpl.graphic.views.config.IlpBackgroundReader;
import ilog.cpl.graphic.views.config.IlpBeanConfiguration;
import ilog.cpl.util.logging.Level;
import ilog.views.IlvManagerLayer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * The default factory for XML-based <code>IlpBackground</code> objects.
 */
public class IlpXMLBackgroundFactory implements IlpBackgroundFactory {

  /**
   * Creates a background, associated a view
   * @param view the view for which the background is created
   * @param url the URL of the XML file
   * @return a <code>IlpBackground</code>
   */
  public IlpBackground createBackground(IlpViewsView view, URL url)
  {
    IlpBackgroundConfiguration bgConfig = (new IlpBackgroundReader(url, view.getController().getContext())).parse();
    if (bgConfig != null) {
      URL data = null;
      IlpBackground bg = null;
      String dataurl = bgConfig.getProperty("url");
      if (dataurl != null) {
        try {
          // Relative values resolve against the XML file, so "world.shp" beside
          // "file:/bg/world.xml" becomes "file:/bg/world.shp"; a malformed value leaves data null.
          data = new URL(url, dataurl);
        } catch (MalformedURLException e) {
          e.printStackTrace();
        }
      }
      if (bgConfig.getClassName() == null && bgConfig.getType() == null) {
        // We try to load the background using the view's background support
        IlpBackgroundSupport bs = view.getBackgroundSupport();
        if (bs != null && data != null) {
          bg = bs.createBackground(data);
        }
      } else {
        // A type of "ShapeFile" yields ilog.cpl.graphic.views.background.IlpShapeFileBackground,
        // matching the classes in this package.
        if (bgConfig.getClassName() == null) {
          // we assume that we can find a class
          // ilog.cpl.graphic.views.background.Ilp[type]Background in the
          // class path
          bgConfig.setClassName("ilog.cpl.graphic.views.background.Ilp"+bgConfig.getType()+"Background");
        }
        // The override replaces the configured "url" with its resolved absolute form, so the
        // created bean sees the same data URL the wrapper passes.
        List overrides = null;
        if (data != null) {
          overrides = Collections.singletonList(new IlpBeanConfiguration
                                                .PropertySetting(
                                                    "url",
                                                    data.toString()));
        }
        bg = (IlpBackground) bgConfig.createInstance(view.getController()
                                                     .getContext(),
                                                     overrides);
      }
      if (bg != null) {
        if (data != null) {
          final IlpBackground fbg = bg;
          final URL fdata = data;
          // The wrapper ignores its url argument and always passes fdata, because callers still
          // hold the XML file's URL.
          bg = new IlpBackground()
          {
            public IlvManagerLayer createLayer(IlpViewsView view, URL url) {
              return fbg.createLayer(view, fdata);
            }

            public void fillLayer(IlpViewsView view, URL url,
                                  IlvManagerLayer tfLayer) {
              fbg.fillLayer(view, fdata, tfLayer);
            }
          };
        }
        return bg;
      }
    }
    // Reached when parsing yields no configuration or no background could be created.
    IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.log(Level.FINE,
      "couldn't create background for {0}",
      new Object[]{ url });
    return null;
  }
}
