/*
 * Parses a data-source XML element into a configuration, using only the shared bean reader for its
 * class attribute and property children.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Element;

/**
 * J XML configuration reader for a data source.
 */

public class IlpDataSourceReader extends IlpAbstractElementReader {
  public IlpDataSourceReader(IlpContext ctx) {
    super(ctx);
  }

  public IlpDataSourceConfiguration parseDataSource(Element elt) {
    IlpDataSourceConfiguration cfg = new IlpDataSourceConfiguration();
    IlpBeanReader.parseInto(elt, cfg);
    return cfg;
  }
}
