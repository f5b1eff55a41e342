package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

/**
 * Configuration of the name of the default view interactor, that is the
 * name of the toolbar button whose interactor is active by default.
 */
public class IlpDefaultViewInteractorNameConfiguration{
    protected String name;

    public void setName(String name){
	this.name = name;
    }

    /**
     * Sets the default view interactor name of the view.
     */
    public void apply(IlpNetworkView view){
	view.setDefaultViewInteractorName(name);
    }

    /**
     * Removes the default view interactor name of the view.
     */
    public static void applyNull(IlpNetworkView view){
	view.setDefaultViewInteractorName(null);
    }
}
