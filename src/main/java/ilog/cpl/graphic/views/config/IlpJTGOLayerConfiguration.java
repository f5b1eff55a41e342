/*
 * Adds a named composite layer on top of the view's grapher and appends that layer to the result
 * list.
 */
package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;
import ilog.tgo.composite.IltcLayer;

import java.util.List;

public class IlpJTGOLayerConfiguration extends IlpLayerConfiguration{
    public void apply(IlpNetworkView view, List result){
	IltcLayer layer = view.getCompositeGrapher().addLayerOnTop();
	layer.setName(name);
	result.add(layer);
    }
}
