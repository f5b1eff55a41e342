package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;

import java.net.URL;

/**
 * The default factory for <code>IlpImageBackground</code> objects
 */
public class IlpImageBackgroundFactory implements IlpBackgroundFactory {

  /**
   * Creates the background object
   */
  public IlpBackground createBackground(IlpViewsView view, URL url)
  {
    return new IlpImageBackground();
  }
}
