package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Parser for the {@link IlpViewInteractorConfiguration}
 *  from an XML file.
 */
public class IlpViewInteractorReader extends IlpAbstractElementReader {
	/**
	 * Creates a new view interactor reader.
	 * @param context the tool's context
	 */
	public IlpViewInteractorReader(IlpContext context) {
		super(context);
	}

	/**
	 * Parses a view interator from an XML element.
	 * @param element an XML element
	 * @return an interactor configuration
	 */
	public IlpViewInteractorConfiguration parseViewInteractor(Element element) {
		IlpViewInteractorConfiguration result = new IlpViewInteractorConfiguration();
		// The name is set before parseInto runs, unlike in the toolbar button reader. Any name
		// value parseInto assigns therefore replaces this one.
		Attribute attr = element.getAttribute("name");
		if(attr != null) {
			String value = attr.getValue();
			if(value != null) {
				result.setName(value);
			}
		}
		IlpBeanReader.parseInto(element, result);
		IlpActionReader reader = new IlpActionReader(context);
		for(Iterator iter = element.getChildren().iterator() ; iter.hasNext() ; ) {
			Element child = (Element)iter.next();
			// Only children named "action" become actions; other child elements are ignored.
			if("action".equals(child.getName())) {
				result.addAction(reader.parseAction(child));
			}
		}
		return result;
	}
}
