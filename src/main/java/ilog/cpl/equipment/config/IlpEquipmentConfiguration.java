package ilog.cpl.equipment.config;

import ilog.cpl.IlpEquipment;
import ilog.cpl.equipment.IlpEquipmentAdapter;
import ilog.cpl.graphic.views.config.IlpBackgroundPolicyConfiguration;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorConfiguration;
import ilog.cpl.graphic.views.config.IlpDefaultViewInteractorNameConfiguration;
import ilog.cpl.graphic.views.config.IlpOverviewConfiguration;
import ilog.cpl.graphic.views.config.IlpPositionPolicyConfiguration;
import ilog.cpl.graphic.views.config.IlpToolBarConfiguration;
import ilog.cpl.graphic.views.config.IlpViewConfiguration;
import ilog.cpl.graphic.views.config.IlpViewInteractorConfiguration;
import ilog.cpl.graphic.views.config.IlpZoomConfiguration;

/**
 * Per-aspect view settings, usually filled by IlpEquipmentReader. A null field means that element
 * was absent from the XML.
 */
public class IlpEquipmentConfiguration  {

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

	/**
	 * Accesses the toolbar configuration information of the view.
     * 
	 * @return the toolbar configuration information
	 */    
    public IlpToolBarConfiguration getToolBarConfiguration() {
		return toolbar;
	}

    /**
     * Modifies the toolbar configuration of the view.     
     * 
     * @param toolbar the toolbar configuration information.
     */
    public void setToolBarConfiguration(IlpToolBarConfiguration toolbar) {
        this.toolbar = toolbar;
    }

	/**
	 * Accesses the view configuration information of the view.
     * 
	 * @return the view configuration information
	 */    
    public IlpViewConfiguration getViewConfiguration() {
		return view;
	}

    /**
     * Modifies the view configuration of the view.     
     * 
     * @param view the view configuration information.
     */
    public void setViewConfiguration(IlpViewConfiguration view) {
        this.view = view;
    }

	/**
	 * Accesses the overview configuration information of the view.
     * 
	 * @return the overview configuration information
	 */    
    public IlpOverviewConfiguration getOverviewConfiguration() {
		return overview;
	}

    /**
     * Modifies the overview configuration of the view.     
     * 
     * @param overview the overview configuration information.
     */
    public void setOverviewConfiguration(IlpOverviewConfiguration overview) {
        this.overview = overview;
    }

	/**
	 * Accesses the default view interactor name configuration information of the view.
     * 
	 * @return the default view interactor name configuration information
	 */    
    public IlpDefaultViewInteractorNameConfiguration getDefaultViewInteractorNameConfiguration() {
		return defaultviewinteractorname;
	}

    /**
     * Modifies the default view interactor name configuration of the view.     
     * 
     * @param defaultviewinteractorname the default view interactor name configuration information.
     */
    public void setDefaultViewInteractorNameConfiguration(IlpDefaultViewInteractorNameConfiguration defaultviewinteractorname) {
        this.defaultviewinteractorname = defaultviewinteractorname;
    }

	/**
	 * Accesses the viewInteractor configuration information of the view.
     * 
	 * @return the viewInteractor configuration information
	 */    
    public IlpViewInteractorConfiguration getViewInteractorConfiguration() {
		return viewinteractor;
	}

    /**
     * Modifies the viewInteractor configuration of the view.     
     * 
     * @param viewinteractor the viewInteractor configuration information.
     */
    public void setViewInteractorConfiguration(IlpViewInteractorConfiguration viewinteractor) {
        this.viewinteractor = viewinteractor;
    }

	/**
	 * Accesses the default view interactor configuration information of the view.
     * 
	 * @return the default view interactor configuration information
	 */    
    public IlpDefaultViewInteractorConfiguration getDefaultViewInteractorConfiguration() {
		return defaultviewinteractor;
	}

    /**
     * Modifies the default view interactor configuration of the view.     
     * 
     * @param defaultviewinteractor the default view interactor configuration information.
     */
    public void setDefaultViewInteractorConfiguration(IlpDefaultViewInteractorConfiguration defaultviewinteractor) {
        this.defaultviewinteractor = defaultviewinteractor;
    }

	/**
	 * Accesses the zoom configuration information of the view.
     * 
	 * @return the zoom configuration information
	 */    
    public IlpZoomConfiguration getZoomConfiguration() {
		return zoom;
	}

    /**
     * Modifies the zoom configuration of the view.     
     * 
     * @param zoom the zoom configuration information.
     */
    public void setZoomConfiguration(IlpZoomConfiguration zoom) {
        this.zoom = zoom;
    }

	/**
	 * Accesses the layout configuration information of the view.
     * 
	 * @return the layout configuration information
	 */    
    public IlpLayoutConfiguration getLayoutConfiguration() {
		return layout;
	}

    /**
     * Modifies the layout configuration of the view.     
     * 
     * @param layout the layout configuration information.
     */
    public void setLayoutConfiguration(IlpLayoutConfiguration layout) {
        this.layout = layout;
    }    

	/**
	 * Accesses the backgroundPolicy configuration information of the view.
     * 
	 * @return the backgroundPolicy configuration information
	 */    
    public IlpBackgroundPolicyConfiguration getBackgroundPolicyConfiguration() {
		return backgroundPolicy;
	}

    /**
     * Modifies the backgroundPolicy configuration of the view.     
     * 
     * @param backgroundPolicy the backgroundPolicy configuration information.
     */
    public void setBackgroundPolicyConfiguration(IlpBackgroundPolicyConfiguration backgroundPolicy) {
        this.backgroundPolicy = backgroundPolicy;
    }

	/**
	 * Accesses the positionPolicy configuration information of the view.
     * 
	 * @return the positionPolicy configuration information
	 */    
    public IlpPositionPolicyConfiguration getPositionPolicyConfiguration() {
		return positionPolicy;
	}

    /**
     * Modifies the positionPolicy configuration of the view.     
     * 
     * @param positionPolicy the positionPolicy configuration information.
     */
    public void setPositionPolicyConfiguration(IlpPositionPolicyConfiguration positionPolicy) {
        this.positionPolicy = positionPolicy;
    }

    /**
     * Pushes each setting onto the equipment's view in the fixed order of the branches below.
     * Moving a branch changes which setting reaches the view last. For a null field, skipNull true
     * leaves the view's current state untouched. skipNull false resets that aspect through the
     * matching static applyNull. The view interactor is set only when applyInteractor is true.
     * This method creates no adapter; it returns the equipment's existing one.
     */
    public IlpEquipmentAdapter apply(IlpEquipment equipment, boolean applyInteractor, boolean skipNull) {
        if (toolbar != null) {
            toolbar.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpToolBarConfiguration.applyNull(equipment.getView());
        }

        if (view != null) {
            view.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpViewConfiguration.applyNull(equipment.getView());
        }

        if (overview != null) {
            overview.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpOverviewConfiguration.applyNull(equipment.getView());
        }

        if (defaultviewinteractorname != null) {
            defaultviewinteractorname.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpDefaultViewInteractorNameConfiguration.applyNull(equipment.getView());
        }

        // The default interactor name and the default interactor are both applied before the view
        // interactor.
        if (defaultviewinteractor != null) {
            defaultviewinteractor.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpDefaultViewInteractorConfiguration.applyNull(equipment.getView());
        }

        // This aspect has no reset branch. A null viewinteractor leaves the view's interactor as
        // it is, whatever skipNull says.
        if (applyInteractor) {
            if (viewinteractor != null) {
                viewinteractor.apply(equipment.getView());
            }
        }

        if (zoom != null) {
            zoom.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpZoomConfiguration.applyNull(equipment.getView());
        }

        // Resetting the layout clears both the node layout and the label layout.
        if (layout != null) {
            layout.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpLayoutConfiguration.applyNull(equipment.getView());
        }

        if (backgroundPolicy != null) {
            backgroundPolicy.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpBackgroundPolicyConfiguration.applyNull(equipment.getView());
        }

        if (positionPolicy != null) {
            positionPolicy.apply(equipment.getView());
        }
        else {
            if (!skipNull)
                IlpPositionPolicyConfiguration.applyNull(equipment.getView());
        }

        return equipment.getAdapter();

    }

}
