package ilog.cpl.graphic.views.config;

import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;
import ilog.views.IlvManagerViewInteractor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration for a view interactor. This
 * configuration is composed of a list of 
 * action configurations. 
 */
public class IlpViewInteractorConfiguration extends IlpBeanConfiguration {
	protected String name;
	/**
	 * Action configurations, applied in list order to each interactor this configuration creates.
	 */
	protected List actions = new ArrayList();
	
	/**
	 * Constructs a view interactor configuration.
	 */
	public IlpViewInteractorConfiguration() {
	}

	/**
	 * Returns this interactor name.
	 * @return a bean name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets this interactor name.
	 * @param name a name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns the list of action configurations that
	 * are applied to the interactor's actions.
	 * @return a list of {@link ilog.cpl.graphic.views.config.IlpActionConfiguration}
	 */
	public List getActions() {
		return actions;
	}
	
	/**
	 * Adds an action configuration.
	 * @param action an action configuration
	 */
	public void addAction(IlpActionConfiguration action) {
		actions.add(action);
	}	

	/**
	 * Creates an interactor instance from this
	 * configuration and applies the configuration
	 * on the instance.
	 * @param view a network view
	 * @return a view interactor
	 */
	public IlpViewInteractor createInteractor(IlpNetworkView view) {
		if(classname == null) {
			// With neither a class nor a name there is nothing to instantiate. The null result
			// makes apply log a warning and leave the view unchanged.
			if(name == null) return null;
			// For example, the name "Select" gives "ilog.tgo.interactor.IltSelectInteractor". The
			// derived name is stored in classname, so later calls reuse it even if the name
			// changes.
			classname = "ilog.tgo.interactor.Ilt"+name+"Interactor";
		}
		Object obj = createInstance(view.getContext());
		IlpViewInteractor vi = null;
		if(obj instanceof IlpViewInteractor) {
			vi = (IlpViewInteractor)obj;
		} else {
			// Any instance that is not an IlpViewInteractor is cast to IlvManagerViewInteractor
			// and wrapped. An object of another type fails here with a ClassCastException.
			vi = new IlpViewsViewInteractor((IlvManagerViewInteractor)obj);
		}

		for(Iterator iter = actions.iterator() ; iter.hasNext() ; ) {
			IlpActionConfiguration config = (IlpActionConfiguration)iter.next();
			// Actions are applied after wrapping, so they act on the interactor that is returned.
			config.apply(view, vi);
		}
		return vi;
	}

	/**
	 * Applies this configuration to a view.
	 * Setting this view interactor on the view
	 * controller.
	 * @param view a network view
	 */
	public void apply(IlpNetworkView view) {
		IlpViewInteractor vi = createInteractor(view);
		if(vi == null) {
			// classname is null in this message when neither a class nor a name was given.
			logger.log(Level.WARNING, "Could not create an interactor of type {0}", 
			                          new Object[]{classname});
			return;
		}
		// Replaces whatever interactor the controller held before.
		view.getController().setViewInteractor(vi);
	}

	/**
	 * Restores the default view interactor 
	 * configurations of a view. In practice
	 * this sets a <code>null</code> 
	 * interactor in the view controller.
	 * @param view a network view
	 */
	public static void applyNull(IlpNetworkView view) {
		view.getController().setViewInteractor(null);
	}
}
