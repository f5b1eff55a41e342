package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Parser for the {@link IlpViewConfiguration}
 *  from an XML file.
 */
public class IlpViewReader extends IlpAbstractElementReader {
	/**
	 * Creates a new view reader.
	 * @param context the tool's context
	 */
	public IlpViewReader(IlpContext context) {
		super(context);
	}
	
	/**
	 * Parses a scroll bar configuration from an XML element.
	 * @param element an XML element
	 * @return a scroll bar configuration
	 */
	public IlpScrollBarConfiguration parseScrollbar(Element element) {
		IlpScrollBarConfiguration result = new IlpScrollBarConfiguration();
		Attribute attr;
		attr = element.getAttribute("direction");
		if(attr != null) {
			String value = attr.getValue();
			// Only "horizontal" and "vertical" are recognised, mapping to 0 and 1 as
			// IlpViewConfiguration.apply expects. A missing attribute or any other value leaves
			// the direction as the new configuration had it.
			if("horizontal".equals(value))
				result.setDirection(0);
			else if("vertical".equals(value))
				result.setDirection(1);
		}
		attr = element.getAttribute("status");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setStatus(toBoolean(value));
			}
		}
		return result;
	}
	
	/**
	 * Parses a view configuration from an XML element.
	 * @param element an XML element
	 * @return a view configuration
	 */
	public IlpViewConfiguration parseView(Element element) {
		IlpViewConfiguration result = new IlpViewConfiguration();
		for(Iterator iter = element.getChildren().iterator() ; iter.hasNext() ; ) {
			Element child = (Element)iter.next();
			// Every child is parsed as a scroll bar whatever its tag name.
			result.addScrollBarConfiguration(parseScrollbar(child));
		}
		return result;
	}
}
