/*
 * Turns a background-policy XML element into a policy configuration. Each child element is parsed
 * as one background by a single shared background reader, in document order.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;

import org.jdom.Element;

/**
 * J XML configuration reader for the background policy.
 */

public class IlpBackgroundPolicyReader extends IlpAbstractElementReader {
  public IlpBackgroundPolicyReader(IlpContext ctx) {
    super(ctx);
  }

  public IlpBackgroundPolicyConfiguration parseBackgroundPolicy(Element elt) {
    IlpBackgroundPolicyConfiguration cfg = 
      new IlpBackgroundPolicyConfiguration();
    IlpBackgroundReader rd = new IlpBackgroundReader(context);
    // Children are not filtered by name, so every child element becomes a background entry.
    for (Iterator it = elt.getChildren().iterator(); it.hasNext(); ) {
      cfg.addBackgroundConfiguration(rd.parseBackground((Element)it.next()));
    }
    return cfg;
  }
}
