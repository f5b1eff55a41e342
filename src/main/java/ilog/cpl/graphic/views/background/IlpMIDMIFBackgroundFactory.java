package ilog.cpl.graphic.views.background;

import ilog.cpl.graphic.views.IlpViewsView;

import java.net.URL;

/**
 * The default factory for <code>IlpMIDMIFBackground</code> objects
 */
public class IlpMIDMIFBackgroundFactory implements IlpBackgroundFactory {

  /**
   * Creates the background object
   */
  public IlpBackground createBackground(IlpViewsView view, URL url)
  {
    // View and url are ignored. Each call returns a new background.
    return new IlpMIDMIFBackground();
  }
}
