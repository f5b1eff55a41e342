package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Element;

/**
 * factory to create node layout configurations from their XML form
 */
public class IlpNodeLayoutReader extends IlpAbstractElementReader{

    public IlpNodeLayoutReader(IlpContext context){
	super(context);
    }

    /**
     * creates a node layout configuration for the given element
     */
    public IlpNodeLayoutConfiguration parseNodeLayout(Element e){
	IlpNodeLayoutConfiguration config = new IlpNodeLayoutConfiguration();
	// all settings of the node layout are read from the element by IlpBeanReader; nothing else is
	// read here.
	IlpBeanReader.parseInto(e, config);
	return config;
    }
}
