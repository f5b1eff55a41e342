/*
 * Reads the default view interactor's name from an element's text content into a name
 * configuration. No attributes or children are consulted.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Element;

/**
 * J XML configuration reader for the name of the default view interactor.
 */

public class IlpDefaultViewInteractorNameReader 
  extends IlpAbstractElementReader {
  public IlpDefaultViewInteractorNameReader(IlpContext ctx) {
    super(ctx);
  }

  public IlpDefaultViewInteractorNameConfiguration 
  parseDefaultViewInteractorName(Element elt) {
    IlpDefaultViewInteractorNameConfiguration cfg = 
      new IlpDefaultViewInteractorNameConfiguration();
    // getText returns the raw text, so any surrounding whitespace in the XML stays in the name.
    cfg.setName(elt.getText());
    return cfg;
  }
}
