/*
 * Holds an ordered list of background configurations and applies them to a network view after
 * clearing every background URL the view already has.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * J configuration bean for the background policy.
 */

public class IlpBackgroundPolicyConfiguration {
  protected List backgrounds;
  
  public IlpBackgroundPolicyConfiguration() {
    backgrounds = new ArrayList();
  }
  
  public List getBackgroundConfigurations() {
    return backgrounds;
  }

  public void addBackgroundConfiguration(IlpBackgroundConfiguration cfg) {
    backgrounds.add(cfg);
  }

  public void apply(IlpNetworkView view) {
    // reset the backgrounds
    view.removeAllBackgroundURLs();
    // Configurations are applied in insertion order. One that cannot create its background or
    // locate its URL only logs a warning, and the loop goes on.
    for (Iterator it = backgrounds.iterator(); it.hasNext(); ) {
      IlpBackgroundConfiguration bgcfg = (IlpBackgroundConfiguration)it.next();
      bgcfg.apply(view);
    }
  }

  public static void applyNull(IlpNetworkView view) {
    // reset the backgrounds
    view.removeAllBackgroundURLs();
  }
}
