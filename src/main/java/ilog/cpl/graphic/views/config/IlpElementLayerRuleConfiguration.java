/*
 * Holds a rule that maps an element name to a layer name; apply turns it into an
 * IlpDefaultLayerPolicy.ElementRule and appends it to the caller's list.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.views.IlpDefaultLayerPolicy;
import ilog.cpl.network.IlpNetworkView;

import java.util.List;

public class IlpElementLayerRuleConfiguration{
    protected String elementname;
    protected String layername;

    public String getElementName(){return elementname;}
    public void setElementName(String elementname){
	this.elementname = elementname;
    }

    public String getLayerName(){return layername;}
    public void setLayerName(String layername){
	this.layername = layername;
    }

    public void apply(IlpNetworkView nw, List result){
	// Both names are passed on as set, null included, because neither setter checks its value.
	IlpDefaultLayerPolicy.ElementRule rule = new IlpDefaultLayerPolicy.ElementRule(elementname, layername);
	result.add(rule);
    }
}
