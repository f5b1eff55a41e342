package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.util.logging.Level;
import ilog.tgo.composite.IltZoomPolicy;

/**
 * Configuration for the network view zoom policy.
 * This is the IltZoomPolicy of the view.
 *
 */
public class IlpZoomConfiguration extends IlpBeanConfiguration {
	protected String name;
	
	/**
	 * Creates a zoom-policy configuration.
	 * The policy class is
	 * <code>ilog.tgo.composite.Ilt</code>
	 * +name+<code>ZoomPolicy</code>
	 * when the class is set to <code>null</code>
	 * and a name is set.
	 */
	public IlpZoomConfiguration() {
	}
	
	/**
	 * Returns the name of this policy.
	 * This name is used to generate 
	 * the default policy class.
	 * @return a policy name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of this policy.
	 * This name is used to generate 
	 * the default policy class.
	 * @param name a policy name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Creates a zoom policy from this configuration
	 * wehn the class is set to <code>null</code>
	 * and a name is set.
	 * @param view a network view
	 * @return a zoom policy
	 */
	public IltZoomPolicy createZoomPolicy(IlpNetworkView view) {
		if(classname == null) {
			// With neither a class nor a name, null is returned and apply logs a warning instead
			// of changing the view.
			if(name == null) return null;
			// For example, the name "Fisheye" gives "ilog.tgo.composite.IltFisheyeZoomPolicy". The
			// derived name is stored in classname, so it sticks for later calls even if the name
			// changes.
			classname = "ilog.tgo.composite.Ilt"+name+"ZoomPolicy";
		}
		// A created object that is not an IltZoomPolicy fails this cast with a ClassCastException.
		// The instance is created with the controller's context.
		return (IltZoomPolicy)createInstance(view.getController().getContext());
	}
	
	/**
	 * Applies this policy configuration to a network view.
	 * This sets the newly created policy as the view zoom policy.
	 * @param view a network view
	 */
	public void apply(IlpNetworkView view) {
		IltZoomPolicy policy = createZoomPolicy(view);
		if(policy == null) {
			logger.log(Level.WARNING, "Could not create a zoom policy of type {0}", 
			                          new Object[]{classname});
			return;
		}
		// Replaces the view's current zoom policy.
		view.setZoomPolicy(policy);
	}
	
	/**
	 * Sets a <code>null</code> policy for the
	 * specified view. In practice, this sets
	 * a <code>null</code> IltZoomPolicy on the view.
	 * @param view a network view
	 */
	public static void applyNull(IlpNetworkView view) {
		view.setZoomPolicy(null);
	}
}
