package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.graphic.views.background.IlpBackground;
import ilog.cpl.graphic.views.background.IlpBackgroundSupport;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * J configuration bean for a background.
 */
public class IlpBackgroundConfiguration extends IlpBeanConfiguration {
  protected String type;

  /**
   * Gets the type property of the background.
   * @return The type property of the background
   */
  public String getType() {
    return type;
  }

  /**
   * Sets the type property of the background.
   * @param type The type property of the background
   */
  public void setType(String type) {
    this.type = type;
  }

  // createBackground
  public IlpBackground createBackground(IlpViewsView view) {
    IlpContext ctx = view.getContext();
    // With neither a class nor a type, the only background possible is one the view's background
    // support builds from the "url" property. Without one, this returns null.
    if (classname == null && type == null) {
      // check for a nonparameterized URL-based config
      IlpBackgroundSupport bksup = view.getBackgroundSupport();
      if (bksup != null) {
        String urlStr = getProperty("url");
        if (urlStr != null) {
          URL url = ctx.getURLAccessService().getFileLocation(urlStr);
          if (url != null) 
            return bksup.createBackground(url);
        }
      }
      return null;
    }

    // A type alone maps to a class name; type "Image" gives
    // ilog.cpl.graphic.views.background.IlpImageBackground. The name is stored in classname, so
    // later calls reuse it.
    if (classname == null) 
      classname = 
	new StringBuffer().
	append("ilog.cpl.graphic.views.background.Ilp").
	append(type).
	append("Background").toString();
    IlpBackground bg = (IlpBackground)createInstance(ctx);
    if (bg == null)
      logger.log(Level.WARNING, 
		 "Could not instantiate a background of type {0}", 
		 new Object[] { classname });
    return bg;
  }

  // apply
  public void apply(IlpViewsView view) {
    IlpBackground bg = createBackground(view);
    if (bg != null) {
      URL url = null;
      String urlStr = getProperty("url");
      if (urlStr != null) {
        url = 
          view.getContext().getURLAccessService().getFileLocation(urlStr);
        // A "url" that cannot be located drops the whole background with a warning, instead of
        // falling back to a generated key.
        if (url == null) {
          logger.log(Level.WARNING,
                     "Could not locate a file at URL ''{0}''", 
                     new Object[] { urlStr });
          return;
        } 
      }
      // construct a dummy URL for those background types that are not linked
      // to documents
      if (url == null) {
        try {
          url = new URL("file:dummy"+Integer.toString(++dummyUrlCounter));
        } catch (MalformedURLException e) {
          throw new InternalError("wrong dummy URL construction");
        }
      }
      view.getBackgroundSupport().addBackgroundURL(url, bg);
    }
  }


  private static int dummyUrlCounter = 0;
}
