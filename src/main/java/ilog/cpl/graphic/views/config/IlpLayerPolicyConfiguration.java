/*
 * Installs a layer order plus a set of layer rules on a view as one IlpDefaultLayerPolicy;
 * applyNull removes the policy.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.views.IlpDefaultLayerPolicy;
import ilog.cpl.network.IlpNetworkView;

public class IlpLayerPolicyConfiguration{

    protected IlpLayerOrderConfiguration order;

    protected IlpLayerRulesConfiguration rules;

    public IlpLayerOrderConfiguration getLayerOrderConfiguration(){
	return order;
    }

    public void setLayerOrderConfiguration(IlpLayerOrderConfiguration order){
	this.order = order;
    }

    public IlpLayerRulesConfiguration getLayerRulesConfiguration(){
	return rules;
    }
    public void setLayerRulesConfiguration(IlpLayerRulesConfiguration rules){
	this.rules = rules;
    }

    public void apply(IlpNetworkView nw){
	// apply dereferences both order and rules, so both must be set first; Java evaluates the
	// arguments left to right, so the layers exist before the rules are built.
	IlpDefaultLayerPolicy policy = new IlpDefaultLayerPolicy(order.apply(nw), rules.apply(nw));
	nw.setLayerPolicy(policy);
    }

    public static void applyNull(IlpNetworkView nw){
	nw.setLayerPolicy(null);
    }
}
