/*
 * Builds an action configuration from an XML element. The shared bean reader fills in the class
 * name and property settings, then the optional key and gesture attributes are copied on top.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * J XML configuration reader for an action.
 */

public class IlpActionReader extends IlpAbstractElementReader {
  public IlpActionReader(IlpContext ctx) {
    super(ctx);
  }

  public IlpActionConfiguration parseAction(Element elt) {
    IlpActionConfiguration cfg = new IlpActionConfiguration();
    IlpBeanReader.parseInto(elt, cfg);
    // A missing key attribute leaves the key null, so apply binds no key stroke.
    Attribute attr = elt.getAttribute("key");
    if (attr != null) {
      String value = attr.getValue();
      if (value != null) cfg.setKey(value);
    }
    attr = elt.getAttribute("gesture");
    if (attr != null) {
      String value = attr.getValue();
      if (value != null) cfg.setGesture(value);
    }
    return cfg;
  }
}
