/*
 * Adds a named manager layer to the view and appends it to the result list.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;

import java.util.List;

public class IlpJViewsLayerConfiguration extends IlpLayerConfiguration{
    public void apply(IlpNetworkView view, List result){
	IlvManager manager = view.getCompositeGrapher().getManager();

	IlvManagerLayer layer = new IlvManagerLayer();
	layer.setName(name);
	
	synchronized(manager){
	    // An index equal to the layer count puts the new layer on top; the manager lock keeps the
	    // count and the insert together.
	    manager.addLayer(layer, manager.getLayersCount());
	}

	result.add(layer);
    }
}
