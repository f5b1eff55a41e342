/*
 * Reads background configurations from XML, either from an element handed in or from the root of a
 * document that a storage adapter loads at construction.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractReader;
import ilog.cpl.storage.IlpDefaultStorageAdapter;
import ilog.cpl.storage.IlpStorageAdapter;

import java.io.IOException;
import java.net.URL;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * J XML configuration reader for a background.
 */

public class IlpBackgroundReader extends IlpAbstractReader {
  public IlpBackgroundReader(IlpContext ctx) {
    super(ctx);
  }

  /**
   * The type attribute is read before the bean reader runs. createBackground later uses the type
   * only when no class attribute was given.
   */
  static public void parseInto(IlpBackgroundConfiguration cfg, 
                               Element elt) {
    Attribute attr = elt.getAttribute("type");
    if (attr != null) {
      String value = attr.getValue();
      if (value != null) cfg.setType(value);
    }
    IlpBeanReader.parseInto(elt, cfg);
  }

  public IlpBackgroundConfiguration parseBackground(Element elt) {
    IlpBackgroundConfiguration cfg = new IlpBackgroundConfiguration();
    parseInto(cfg, elt);
    return cfg;
  }

  public IlpBackgroundReader(URL xmlurl,
			     IlpContext ctx) {
    this(new IlpDefaultStorageAdapter(xmlurl), ctx);
  }

  public IlpBackgroundReader(IlpStorageAdapter adapter,
                             IlpContext ctx) {
    super(ctx);
    setAdapter(adapter);
    // If loading fails, the stack trace is printed and document stays null, so parse then returns
    // null instead of throwing.
    try {
      document = createDocument();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  public IlpBackgroundConfiguration parse() {
    if (document == null) return null;
    return parseBackground(document.getRootElement());
  }
}
