/*
 * Keeps layer configurations in insertion order; apply has each one create its layer in the view
 * and returns the layers in that order.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IlpLayerOrderConfiguration{
    protected List layerconfigs = new ArrayList();

    public List getLayerConfigurations(){return layerconfigs;}
    public void addLayerConfiguration(IlpLayerConfiguration config){
	layerconfigs.add(config);
    }

    public List apply(IlpNetworkView view){
	// The list is new on each call, and it is empty when no configurations were added.
	List result = new ArrayList();
	for(Iterator it = layerconfigs.iterator(); it.hasNext(); ){
	    IlpLayerConfiguration config = (IlpLayerConfiguration)it.next();
	    config.apply(view, result);
	}
	return result;
    }
}
