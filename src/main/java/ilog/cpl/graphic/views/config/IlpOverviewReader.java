/*
 * Reads an overview element into an IlpOverviewConfiguration, taking only its status attribute.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Attribute;
import org.jdom.Element;

public class IlpOverviewReader extends IlpAbstractElementReader{

    public IlpOverviewReader(IlpContext context){
	super(context);
    }

    public IlpOverviewConfiguration parseOverview(Element e){
	IlpOverviewConfiguration config = new IlpOverviewConfiguration();

	Attribute status = e.getAttribute("status");
	// Without the attribute, the configuration keeps its own default status; otherwise the
	// inherited toBoolean converts the text.
	if(status != null){
	    String s = status.getValue();
	    if(s != null)
		config.setStatus(toBoolean(s));
	}

	return config;
    }
}
