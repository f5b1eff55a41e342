package ilog.cpl.graphic.views.config;

import ilog.cpl.network.IlpNetworkView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Configuration for the network view. These are the
 * scroll bars.
 *
 */
public class IlpViewConfiguration {
	/**
	 * Scroll bar configurations in insertion order. getScrollBarConfigurations returns this same
	 * list, so changes made through it affect apply.
	 */
	protected List scrollbars = new ArrayList();
	
	/**
	 * Constructs a scroll bar configuration list.
	 */
	public IlpViewConfiguration() {
	}

	/**
	 * Returns the scroll bar configurations.
	 * @return a list of scroll bar configurations
	 */
	public List getScrollBarConfigurations() {
		return scrollbars;
	}
	
	/**
	 * Adds a scroll bar configuration.
	 * @param config a scroll bar configuration
	 */
	public void addScrollBarConfiguration(IlpScrollBarConfiguration config) {
		scrollbars.add(config);
	}

	/**
	 * Applies this scrollbar configuration to a network view.
	 * If scroll bar configurations are not defined for
	 * the horizontal (vertical) configurations,
	 * then the corresponding default configurations are
	 * applied.
	 * @param view a network view
	 * @see IlpScrollBarConfiguration#applyNull
	 */
	public void apply(IlpNetworkView view) {
		// These record whether any configuration covered direction 0 or 1. A configuration with
		// another direction is still applied but counts for neither.
		boolean h = false;
		boolean v = false;
		// direction 0 is horizontal, 1 is vertical
		for(Iterator iter = scrollbars.iterator() ; iter.hasNext() ; ) {
			IlpScrollBarConfiguration config = 
				(IlpScrollBarConfiguration)iter.next();
			// Configurations are applied in list order. With two for the same direction, the later
			// one is applied last.
			config.apply(view);
			if(config.getDirection() == 0) {
				h = true;
			} else if(config.getDirection() == 1) {
				v = true;
			}
		}
		// A direction with no configuration gets its default, so an empty list resets both scroll
		// bars.
		if(!h) {
			IlpScrollBarConfiguration.applyNull(view, 0);
		}
		if(!v) {
			IlpScrollBarConfiguration.applyNull(view, 1);
		}
	}
	
	/**
	 * Restores default scroll bar configurations for a view,
	 * both horizontal and vertical.
	 * @param view a network view
	 */
	public static void applyNull(IlpNetworkView view) {
		IlpScrollBarConfiguration.applyNull(view, 0);
		IlpScrollBarConfiguration.applyNull(view, 1);
	}
}
