/*
 * Turns a filter element into an IlpFilterConfiguration whose properties IlpBeanReader.parseInto
 * fills; the filter itself is created only when apply runs.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Element;

public class IlpFilterReader extends IlpAbstractElementReader{

    public IlpFilterReader(IlpContext context){
	super(context);
    }

    public IlpFilterConfiguration parseFilter(Element e){
	IlpFilterConfiguration config = new IlpFilterConfiguration();
	IlpBeanReader.parseInto(e, config);
	return config;
    }
}
