package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Parser for the {@link IlpToolBarConfiguration}
 *  from an XML file.
 */
public class IlpToolBarReader extends IlpAbstractElementReader {
	/**
	 * Creates a new toolbar reader.
	 * @param context the tool's context
	 */
	public IlpToolBarReader(IlpContext context) {
		super(context);
	}
	
	/**
	 * Parses a toolbar button from an XML tag.
	 * @param element the XML tag
	 * @return a button configuration
	 */
	public IlpButtonConfiguration parseButton(Element element) {
		IlpButtonConfiguration result = new IlpButtonConfiguration();
		// Bean attributes are parsed first. The "action", "permanent" and "name" attributes below
		// are set afterwards, so they replace any value parseInto gave those properties.
		IlpBeanReader.parseInto(element, result);
		Attribute attr;
		attr = element.getAttribute("action");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setAction(value);
			}
		}
		attr = element.getAttribute("permanent");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setPermanent(toBoolean(value));
			}
		}
		attr = element.getAttribute("name");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setName(value);
			}
		}		
		// One action reader is shared by all "action" children of this button.
		IlpActionReader reader = new IlpActionReader(context);
		for(Iterator iter = element.getChildren().iterator() ; iter.hasNext() ; ) {
			Element child = (Element)iter.next();
			// Only children named "action" become actions; any other child element is ignored.
			if("action".equals(child.getName())) {
				result.addAction(reader.parseAction(child));
			}
		}		
		return result;
	}
	
	/**
	 * Parses a toolbar configuration from an XML file
	 * @param element the XML tag
	 * @return a toolbar configuration
	 */
	public IlpToolBarConfiguration parseToolBar(Element element) {
		IlpToolBarConfiguration result = new IlpToolBarConfiguration();
		Attribute attr;
		attr = element.getAttribute("status");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setStatus(toBoolean(value));
			}
		}
		attr = element.getAttribute("external");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setExternal(toBoolean(value));
			}
		}
		for(Iterator iter = element.getChildren().iterator() ; iter.hasNext() ; ) {
			Element child = (Element)iter.next();
			// Every child is parsed as a button whatever its tag name, so each child element adds
			// one button configuration.
			result.addButtonConfiguration(parseButton(child));
		}
		return result;
	}
}
