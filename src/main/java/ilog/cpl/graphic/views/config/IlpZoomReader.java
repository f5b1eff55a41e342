package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Parser for the {@link IlpZoomConfiguration}
 *  from an XML file.
 */
public class IlpZoomReader extends IlpAbstractElementReader {
	/**
	 * Creates a new zoom reader.
	 * @param context the tool's context
	 */
	public IlpZoomReader(IlpContext context) {
		super(context);
	}
	
	/**
	 * Parses a zoom policy configuration from an XML element.
	 * @param element an XML element
	 * @return a zoom policy configuration
	 */
	public IlpZoomConfiguration parseZoom(Element element) {
		IlpZoomConfiguration result = new IlpZoomConfiguration();
		// The name is set before parseInto, so a name value from parseInto replaces it. The name
		// only matters when no class is configured.
		Attribute attr = element.getAttribute("name");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setName(value);
			}
		}
		IlpBeanReader.parseInto(element, result);
		return result;
	}
}
