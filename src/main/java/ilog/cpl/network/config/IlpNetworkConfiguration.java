package ilog.cpl.network.config;

import ilog.cpl.IlpNetwork;
import ilog.cpl.graphic.views.config.IlpBackgroundPolicyConfiguration;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorConfiguration;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorNameConfiguration;
import ilog.cpl.graphic.views.config.IlpLayerPolicyConfiguration;
import ilog.cpl.graphic.views.config.IlpOverviewConfiguration;
import ilog.cpl.graphic.views.config.IlpPositionPolicyConfiguration;
import ilog.cpl.graphic.views.config.IlpToolBarConfiguration;
import ilog.cpl.graphic.views.config.IlpViewConfiguration;
import ilog.cpl.graphic.views.config.IlpViewInteractorConfiguration;
import ilog.cpl.graphic.views.config.IlpZoomConfiguration;
import ilog.cpl.network.IlpNetworkAdapter;

/**
 * This class abstracts the configuration about the different elements of the graphic view and its behavior.
 */
public class IlpNetworkConfiguration
{

    /**
     * Every field may be null. The skipNulls flag of apply decides whether a null field resets its
     * element on the view or leaves it unchanged.
     */
    protected IlpToolBarConfiguration toolbar;
    protected IlpViewConfiguration view;
    protected IlpOverviewConfiguration overview;
    protected IlpDefaultViewInteractorNameConfiguration defaultviewinteractorname;
    protected IlpViewInteractorConfiguration viewinteractor;
    protected IlpDefaultViewInteractorConfiguration defaultviewinteractor;
    protected IlpZoomConfiguration zoom;
    protected IlpLayoutConfiguration layout;
    protected IlpBackgroundPolicyConfiguration backgroundPolicy;
    protected IlpPositionPolicyConfiguration positionPolicy;
    protected IlpLayerPolicyConfiguration layerPolicy;

    /**
     * Returns the configuration of the toolbar.
     * @return the configuration of the toolbar.
     */
    public IlpToolBarConfiguration getToolBarConfiguration(){ return toolbar; }

    /**
     * Sets the configuration of the toolbar.
     * @param config
     * 		the configuration of the toolbar
     */
    public void setToolBarConfiguration(IlpToolBarConfiguration config){ toolbar = config; }

    /**
     * Returns the configuration of the view.
     * @return the configuration of the view.
     */
    public IlpViewConfiguration getViewConfiguration(){ return view; }

    /**
     * Sets the configuration of the view.
     * @param config
     * 		the configuration of the view
     */
    public void setViewConfiguration(IlpViewConfiguration config){ view = config; }

    /**
     * Returns the configuration of the overview.
     * @return the configuration of the overview.
     */
    public IlpOverviewConfiguration getOverviewConfiguration(){ return overview; }

    /**
     * Sets the configuration of the overview.
     * @param config
     * 		the configuration of the overview
     */
    public void setOverviewConfiguration(IlpOverviewConfiguration config){ overview = config; }

    /**
     * Returns the name of the default view interactor.
     * @return the name of the default view interactor.
     */
    public IlpDefaultViewInteractorNameConfiguration getDefaultViewInteractorNameConfiguration(){ return defaultviewinteractorname; }

    /**
     * Sets the name of the default view interactor.
     * @param name
     * 		the name of the default view interactor.
     */
    public void setDefaultViewInteractorNameConfiguration(IlpDefaultViewInteractorNameConfiguration name){ defaultviewinteractorname = name; }

    /**
     * Returns the configuration of the view interactor.
     * @return the configuration of the view interactor.
     */
    public IlpViewInteractorConfiguration getViewInteractorConfiguration(){ return viewinteractor; }

    /**
     * Sets the configuration of the view interactor.
     * @param config the configuration of the view interactor.
     */
    public void setViewInteractorConfiguration(IlpViewInteractorConfiguration config){ viewinteractor = config; }

    /**
     * Configuration of the default view interactor itself, applied after the interactor name.
     */
    public IlpDefaultViewInteractorConfiguration getDefaultViewInteractorConfiguration(){ return defaultviewinteractor; }

    public void setDefaultViewInteractorConfiguration(IlpDefaultViewInteractorConfiguration config){ defaultviewinteractor = config; }

    /**
     * Returns the configuration of the zoom.
     * @return the configuration of the zoom.
     */
    public IlpZoomConfiguration getZoomConfiguration(){ return zoom; }

    /**
     * Sets the configuration of the zoom.
     * @param config the configuration of the zoom.
     */
    public void setZoomConfiguration(IlpZoomConfiguration config){ zoom = config; }

    /**
     * Returns the configuration of the layout.
     * @return the configuration of the layout.
     */
    public IlpLayoutConfiguration getLayoutConfiguration(){ return layout; }

    /**
     * Sets the configuration of the layout.
     * @param config the configuration of the layout.
     */
    public void setLayoutConfiguration(IlpLayoutConfiguration config){ layout = config; }

    /**
     * Returns the configuration of the view background policy.
     * @return the configuration of the view background policy.
     */
    public IlpBackgroundPolicyConfiguration getBackgroundPolicyConfiguration(){ return backgroundPolicy;}

    /**
     * Sets the configuration of the view background policy.
     * @param config
     * 		the configuration of the view background policy.
     */
    public void setBackgroundPolicyConfiguration(IlpBackgroundPolicyConfiguration config){ backgroundPolicy = config;}

    /**
     * Returns the configuration of the view position policy.
     * @return the configuration of the view position policy.
     */
    public IlpPositionPolicyConfiguration getPositionPolicyConfiguration(){ return positionPolicy; }

    /**
     * Sets the configuration of the view position policy.
     * @param config
     * 		the configuration of the view position policy.
     */
    public void setPositionPolicyConfiguration(IlpPositionPolicyConfiguration config){ positionPolicy = config; }

    /**
     * Sets the configuration of the view layer policy.
     * @param config
     * 		the configuration of the view layer policy.
     */
    public void setLayerPolicyConfiguration(IlpLayerPolicyConfiguration config){ layerPolicy = config; }

    /**
     * Applies the configured elements to the view of the network.
     * @param network the network whose view is configured
     * @param withViewInteractor whether the view interactor configuration is applied
     * @param skipNulls if <code>true</code>, elements without configuration are left unchanged
     * 		instead of being reset
     * @return the adapter of the network.
     */
    public IlpNetworkAdapter apply(IlpNetwork network, boolean withViewInteractor, boolean skipNulls)
    {
	// Elements are applied in a fixed order: toolbar, view, overview, default interactor name,
	// default interactor, view interactor, zoom, layout, background policy, position policy. Keep
	// this order when adding elements, because later ones act on a view already shaped by earlier
	// ones.
	// The layer policy, read after them, is applied last.
	if(this.toolbar!=null){
	    this.toolbar.apply(network.getView());
	}else if(!skipNulls){
	    IlpToolBarConfiguration.applyNull(network.getView());
	}
	if(this.view!=null){
	    this.view.apply(network.getView());
	}else if(!skipNulls){
	    IlpViewConfiguration.applyNull(network.getView());
	}
	if(this.overview!=null){
	    this.overview.apply(network.getView());
	}else if(!skipNulls){
	    IlpOverviewConfiguration.applyNull(network.getView());
	}
	// The default interactor name is applied before the default interactor configuration. Both are
	// reset independently when missing and skipNulls is false.
	if(this.defaultviewinteractorname!=null){
	    this.defaultviewinteractorname.apply(network.getView());
	}else if(!skipNulls){
	    IlpDefaultViewInteractorNameConfiguration.applyNull(network.getView());
	}
	if(this.defaultviewinteractor!=null){
	    this.defaultviewinteractor.apply(network.getView());
	}else if(!skipNulls){
	    IlpDefaultViewInteractorConfiguration.applyNull(network.getView());
	}

	// The view interactor is never reset. When withViewInteractor is false or no configuration
	// exists, the view keeps its current interactor whatever skipNulls says.
	if(withViewInteractor && this.viewinteractor!=null){
	    this.viewinteractor.apply(network.getView());
	}
	if(this.zoom!=null){
	    this.zoom.apply(network.getView());
	}else if(!skipNulls){
	    IlpZoomConfiguration.applyNull(network.getView());
	}
	// A present layout configuration resets any node, link or label layout it lacks, even when
	// skipNulls is true. Its apply has no skip option. Only a wholly missing layout obeys
	// skipNulls.
	if(this.layout!=null){
	    this.layout.apply(network.getView());
	}else if(!skipNulls){
	    IlpLayoutConfiguration.applyNull(network.getView());
	}
	if(this.backgroundPolicy != null)
	{
	    this.backgroundPolicy.apply(network.getView());
	}else if(!skipNulls){
	    IlpBackgroundPolicyConfiguration.applyNull(network.getView());
	}
	if(this.positionPolicy != null)
	{
	    this.positionPolicy.apply(network.getView());
	}else if(!skipNulls){
	    IlpPositionPolicyConfiguration.applyNull(network.getView());
	}
	if(this.layerPolicy != null)
	{
	    this.layerPolicy.apply(network.getView());
	}else if(!skipNulls){
	    IlpLayerPolicyConfiguration.applyNull(network.getView());
	}
	// Returns the adapter the network already has. This method never creates or configures an
	// adapter.
	return network.getAdapter();
    }

}
