/*
 * Maps a Java class, given by name, to a layer name and turns the pair into an
 * IlpDefaultLayerPolicy.ObjectRule.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.views.IlpDefaultLayerPolicy;
import ilog.cpl.network.IlpNetworkView;

import java.util.List;

public class IlpObjectLayerRuleConfiguration{
    protected String classname;
    protected String layername;

    public String getClassName(){return classname;}
    public void setClassName(String classname){
	this.classname = classname;
    }

    public String getLayerName(){return layername;}
    public void setLayerName(String layername){
	this.layername = layername;
    }

    public void apply(IlpNetworkView nw, List result){
	try{
	    // Class.forName resolves the name; on ClassNotFoundException the stack trace is printed
	    // and result gets no rule.
	    Class clazz = Class.forName(classname);
	    IlpDefaultLayerPolicy.ObjectRule rule = new IlpDefaultLayerPolicy.ObjectRule(clazz, layername);
	    result.add(rule);
	}catch(ClassNotFoundException e){
	    e.printStackTrace();
	}
    }
}
