package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

import java.util.List;

/**
 * Configuration of one named layer of a network view.
 * @see IlpLayerOrderConfiguration
 */
public abstract class IlpLayerConfiguration{
    protected String name;

    public void setName(String name){
	this.name = name;
    }

    /**
     * Creates the layer on top of the layers of the view and adds it to the result.
     */
    public abstract void apply(IlpNetworkView view, List result);
}
