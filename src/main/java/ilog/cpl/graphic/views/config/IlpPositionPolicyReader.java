/*
 * Parses a position policy element with an optional position child, whose class attribute names a
 * class, and an optional converter child that IlpBeanReader.parseInto fills; parsePositionPolicy
 * combines the two.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import org.jdom.Attribute;
import org.jdom.Element;

public class IlpPositionPolicyReader extends IlpAbstractElementReader{

    public IlpPositionPolicyReader(IlpContext context){
	super(context);
    }

    public IlpPositionConfiguration parsePosition(Element e){
	IlpPositionConfiguration config = new IlpPositionConfiguration();
	// When the attribute is absent, the class name stays null.
	Attribute clazz = e.getAttribute("class");
	if(clazz != null){
	    String c = clazz.getValue();
	    if(c != null)
		config.setClassName(c);
	}
	return config;
    }

    public IlpPositionConverterConfiguration parsePositionConverter(Element e){
	IlpPositionConverterConfiguration config = new IlpPositionConverterConfiguration();
	IlpBeanReader.parseInto(e, config);
	return config;
    }

    public IlpPositionPolicyConfiguration parsePositionPolicy(Element e){
	IlpPositionPolicyConfiguration policy = new IlpPositionPolicyConfiguration();

	// Only the first child with each name is read; if the converter child is missing, apply later
	// clears the view's converter.
	Element position = e.getChild("position");
	if(position != null){
	    IlpPositionConfiguration positionconfig = parsePosition(position);
	    policy.setPositionConfiguration(positionconfig);
	}

	Element converter = e.getChild("converter");
	if(converter != null){
	    IlpPositionConverterConfiguration converterconfig = parsePositionConverter(converter);
	    policy.setPositionConverterConfiguration(converterconfig);
	}

	return policy;
    }

}
