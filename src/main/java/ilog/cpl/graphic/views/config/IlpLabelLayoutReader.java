/*
 * Reads a label layout element into an IlpLabelLayoutConfiguration whose bean settings
 * IlpBeanReader.parseInto fills; the layout object is created later, when the configuration is
 * applied.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Element;

public class IlpLabelLayoutReader extends IlpAbstractElementReader{

    public IlpLabelLayoutReader(IlpContext context){
	super(context);
    }

    public IlpLabelLayoutConfiguration parseLabelLayout(Element e){
	IlpLabelLayoutConfiguration config = new IlpLabelLayoutConfiguration();
	IlpBeanReader.parseInto(e, config);
	return config;
    }
}
