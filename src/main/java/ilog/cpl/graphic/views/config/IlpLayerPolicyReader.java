/*
 * Parses the XML form of a layer policy into configuration objects: an optional order child that
 * lists JViewsLayer and JTGOLayer elements, and an optional rules child that lists object and
 * element rules. parseLayerPolicy drives the other methods. Each of them builds one configuration
 * and returns it without touching a view. Children with unrecognised names are skipped, and both
 * lists keep document order.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpAbstractElementReader;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class IlpLayerPolicyReader extends IlpAbstractElementReader{
    
    public IlpLayerPolicyReader(IlpContext context){
	super(context);
    }

    /**
     * The name attribute is copied only when present; otherwise the configuration's name stays as
     * it was.
     */
    public void parseLayerInto(IlpLayerConfiguration config, Element e){
	Attribute name = e.getAttribute("name");
	if(name != null){
	    String n = name.getValue();
	    if(n != null)
		config.setName(n);
	}
    }

    public IlpJViewsLayerConfiguration parseJViewsLayer(Element e){
	IlpJViewsLayerConfiguration config = new IlpJViewsLayerConfiguration();
	parseLayerInto(config, e);
	return config;
    }

    public IlpJTGOLayerConfiguration parseJTGOLayer(Element e){
	IlpJTGOLayerConfiguration config = new IlpJTGOLayerConfiguration();
	parseLayerInto(config, e);
	return config;	
    }

    public IlpLayerOrderConfiguration parseLayerOrder(Element e){
	IlpLayerOrderConfiguration order = new IlpLayerOrderConfiguration();

	List children = e.getChildren();
	for (Iterator it = children.iterator(); it.hasNext(); ) {
	    Element layer = (Element)it.next();
	    // Example: children JViewsLayer, foo and JTGOLayer, in that order, give a two-entry order
	    // with the manager layer first; foo is skipped.
	    if("JViewsLayer".equals(layer.getName())){
		IlpJViewsLayerConfiguration config = parseJViewsLayer(layer);
		order.addLayerConfiguration(config);
	    } else if("JTGOLayer".equals(layer.getName())){
		IlpJTGOLayerConfiguration config = parseJTGOLayer(layer);
		order.addLayerConfiguration(config);
	    }
	}
	return order;
    }

    public IlpObjectLayerRuleConfiguration parseObjectLayerRule(Element e){
	IlpObjectLayerRuleConfiguration config = new IlpObjectLayerRuleConfiguration();

	// The class name comes from the name attribute, whereas the position reader uses a class
	// attribute.
	Attribute clazz = e.getAttribute("name");
	if(clazz != null){
	    String c = clazz.getValue();
	    if(c != null)
		config.setClassName(c);
	}

	// The whole element text becomes the layer name; an empty element gives an empty string as the
	// name.
	config.setLayerName(e.getText());
	return config;
    }

    public IlpElementLayerRuleConfiguration parseElementLayerRule(Element e){
	IlpElementLayerRuleConfiguration config = new IlpElementLayerRuleConfiguration();

	Attribute name = e.getAttribute("name");
	if(name != null){
	    String n = name.getValue();
	    if(n != null)
		config.setElementName(n);
	}

	// Element rules take their layer name from the element text, just as object rules do.
	config.setLayerName(e.getText());

	return config;
    }

    public IlpLayerRulesConfiguration parseLayerRules(Element e){
	IlpLayerRulesConfiguration rules = new IlpLayerRulesConfiguration();

	List children = e.getChildren();
	for (Iterator it = children.iterator(); it.hasNext(); ) {
	    Element rule = (Element)it.next();
	    if("object".equals(rule.getName())){
		IlpObjectLayerRuleConfiguration config = parseObjectLayerRule(rule);
		rules.addRuleConfiguration(config);
	    } else if("element".equals(rule.getName())){
		IlpElementLayerRuleConfiguration config = parseElementLayerRule(rule);
		rules.addRuleConfiguration(config);
	    }
	}	
	return rules;
    }

    public IlpLayerPolicyConfiguration parseLayerPolicy(Element e){
	IlpLayerPolicyConfiguration policy = new IlpLayerPolicyConfiguration();

	// getChild returns only the first child with that name; when order or rules is absent, the
	// matching field of the policy stays null.
	Element order = e.getChild("order");
	if(order != null){
	    IlpLayerOrderConfiguration orderconfig = parseLayerOrder(order);
	    policy.setLayerOrderConfiguration(orderconfig);
	}

	Element rules = e.getChild("rules");
	if(rules != null){
	    IlpLayerRulesConfiguration rulesconfig = parseLayerRules(rules);
	    policy.setLayerRulesConfiguration(rulesconfig);
	}

	return policy;
    }
}
