/*
 * Copies an element's class attribute and its property children into a bean configuration. Other
 * child elements are ignored.
 */
package ilog.cpl.graphic.views.config;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * J XML configuration reader for a JavaBean.
 */

public class IlpBeanReader {
  static public void parseInto(Element elt, 
			       IlpBeanConfiguration cfg) {
    Attribute attr = elt.getAttribute("class");
    if (attr != null) {
      String value = attr.getValue();
      if (value != null) cfg.setClassName(value);
    }
    for (Iterator it = elt.getChildren().iterator(); it.hasNext(); ) {
      Element e = (Element)it.next();
      if ("property".equals(e.getName())) {
	// Each property child's text becomes its value. Repeated names are all kept in the settings
	// list, while the lookup map keeps the last one.
	cfg.addPropertySetting(e.getAttribute("name").getValue(),
			       e.getText());
      }
    }
  }
}
