/*
 * Holds object and element layer rule configurations in insertion order; apply converts each one
 * into an IlpDefaultLayerPolicy rule and collects them in a new list.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.IlpGraphicLoggers;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IlpLayerRulesConfiguration{    

    protected List ruleconfigs = new ArrayList();

    public List getRuleConfigurations(){return ruleconfigs;}
    /**
     * These overloads admit only the two rule kinds that apply dispatches on.
     */
    public void addRuleConfiguration(IlpObjectLayerRuleConfiguration config){
	ruleconfigs.add(config);
    }
    public void addRuleConfiguration(IlpElementLayerRuleConfiguration config){
	ruleconfigs.add(config);
    }

    public List apply(IlpNetworkView nw){
	List result = new ArrayList();
	for(Iterator it = ruleconfigs.iterator(); it.hasNext(); ){
	    Object config = it.next();
	    // Other entries are logged at FINE and skipped, and an object rule whose class fails to
	    // load adds nothing, so the result can be shorter than the list.
	    if(config instanceof IlpObjectLayerRuleConfiguration){
		((IlpObjectLayerRuleConfiguration)config).apply(nw, result);
	    } else if(config instanceof IlpElementLayerRuleConfiguration){
		((IlpElementLayerRuleConfiguration)config).apply(nw, result);		
	    } else
		IlpGraphicLoggers.ilog_cpl_graphic_IlpGraphicViewStyleManager.log(Level.FINE, "unknown rule config: {0}", new Object[]{config});
	}
	return result;
    }
}
