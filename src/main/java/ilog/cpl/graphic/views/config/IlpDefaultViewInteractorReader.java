/*
 * Builds a default view interactor configuration from an XML element in three steps: the name
 * attribute, then bean properties through IlpBeanReader, then one action configuration for each
 * child named action, kept in document order.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class IlpDefaultViewInteractorReader extends IlpAbstractElementReader{
    public IlpDefaultViewInteractorReader(IlpContext context){
	super(context);
    }

    public IlpDefaultViewInteractorConfiguration parseDefaultViewInteractor(Element e){
	IlpDefaultViewInteractorConfiguration config = new IlpDefaultViewInteractorConfiguration();

	Attribute name = e.getAttribute("name");
	if(name != null){
	    String n = name.getValue();
	    if(n != null)
		config.setName(n);
	}

	IlpBeanReader.parseInto(e, config);

	IlpActionReader reader = new IlpActionReader(context);
	List children = e.getChildren();
	// Children with any other name are skipped, and all actions of this element share one
	// IlpActionReader.
	for (Iterator it = children.iterator(); it.hasNext(); ) {
	    Element action = (Element)it.next();
	    if("action".equals(action.getName())){
		IlpActionConfiguration actionconfig = reader.parseAction(action);
		config.addAction(actionconfig);
	    }
	}

	return config;
    }
}
