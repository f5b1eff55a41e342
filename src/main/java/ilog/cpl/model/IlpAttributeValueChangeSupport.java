package ilog.cpl.model;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlEventListenerSupport;

/**
 * Defines a class that supports attribute value change management. 
 * An instance of an IlpAttributeValueChangeSupport can be used to fire attribute value
 * change events within a model class. In this case, it is generally used to fire
 * an event when an attribute value is modified.
 * 
 *@see #fireAttributeChange
 *@see #fireEvent
 */
public class IlpAttributeValueChangeSupport {
	/**
	 * Shared by all instances. Each fired change is logged at FINE.
	 */
	protected static Logger logger = IlpLogger.CreateLogger("ilog.cpl.model.IlpAttributeValueChangeSupport"); //$NON-NLS-1$
	/**
	 * Stays null until the first listener is added, so a holder with no listeners allocates
	 * nothing.
	 */
	protected IlEventListenerSupport listenerSupport;

	/**
	 * Used as the source of every event built by fireAttributeChange.
	 */
	protected IlpAttributeValueHolder eventSource;

	public IlpAttributeValueChangeSupport(IlpAttributeValueHolder eventSource) {
		this.eventSource = eventSource;
	}

	public void addAttributeValueListener(AttributeValueListener listener) {
		if (listenerSupport == null)
			listenerSupport = new IlEventListenerSupport();
		listenerSupport.addListener(listener);
	}
	
	public void removeAttributeValueListener(AttributeValueListener listener) {
		// Removing before any add does nothing.
		if (listenerSupport != null)
			listenerSupport.removeListener(listener);
	}
	
	/**
	 * Fires the specified event to all registered listeners.
	 * @param event the event to be fired.
	 */
	public void fireEvent(AttributeValueEvent event) {
		// Nothing is dispatched if no listener was ever added. Dispatch goes through the event's
		// own type.
		if (listenerSupport != null)
			listenerSupport.notify(event.getType(), event);
	}

	/**
	 * Fires the specified attribute info value change notification to all registered listeners.
	 * A new AttributeValueEvent instance is created as follows:
	 * <code>new AttributeValueEvent(eventSource, attribute)</code>
	 * @param attribute The attribute whose value was changed.
	 */
	public void fireAttributeChange(IlpAttribute attribute) {
		// Logging happens even when no listener is registered.
		logger.log(Level.FINE, "fireAttributeChange holder = {0}, attribute = {1}", new Object[]{eventSource, attribute}); //$NON-NLS-1$
		AttributeValueEvent event = new AttributeValueEvent(eventSource, attribute);
		fireEvent(event);
	}
}
