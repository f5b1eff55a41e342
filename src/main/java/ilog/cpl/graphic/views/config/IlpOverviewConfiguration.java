package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

/**
 * Configuration of the overview of a network view: whether it is shown.
 */
public class IlpOverviewConfiguration{
    protected boolean status = false;

    public void setStatus(boolean status){
	this.status = status;
    }

    /**
     * Shows or hides the overview of the view.
     */
    public void apply(IlpNetworkView view){
	view.setOverviewVisible(status);
    }

    /**
     * Hides the overview of the view.
     */
    public static void applyNull(IlpNetworkView view){
	view.setOverviewVisible(false);
    }
}
