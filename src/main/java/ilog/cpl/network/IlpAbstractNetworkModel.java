package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * Abstract base class for network models, managing the listeners
 * and the bufferization of the fired events.
 * 
 * The following events are associated with the network model:
 * <ul>
 *   <li>{@link NetworkModelEvent} events on the network structure,</li>
 *   <li>{@link ilog.cpl.model.AttributeValueEvent} changed attribute values for the objects of the network.</li>
 * </ul>
 * 
 */
public abstract class IlpAbstractNetworkModel implements IlpNetworkModel {

	protected IlEventListenerSupport listenerSupport;
	/**
	 * Nesting depth of start/end change calls; it must be balanced. Only the 0→1 start begins
	 * buffering, and only the 1→0 end releases events. Unbalanced calls leave the depth off zero,
	 * and buffering then no longer starts or ends at the expected calls.
	 */
	protected int blockingDepth;

	/**
	 * Starts bufferizing the fired events.
	 */
	public void startChangingNetworkModel() {
		// Post-increment tests the old value, so nested starts only count.
		if (blockingDepth++ == 0)
			if (listenerSupport != null) {
				listenerSupport.startBufferization();
			}
	}

	/**
	 * Ends the bufferization.
	 * When the outermost change ends, the buffered events are released
	 * to the listeners in the order they were fired, between a
	 * SERIES_BEGIN and a SERIES_END notification.
	 */
	public void endChangingNetworkModel() {
		if (--blockingDepth == 0)
			if (listenerSupport != null) {
				IlAVector avector = listenerSupport.endBufferization();
				// If nothing was buffered or nobody listens, nothing is sent, not even the series
				// markers.
				if ((avector != null) && avector.size() > 0 && listenerSupport.hasListeners()) {
					listenerSupport.notify(NetworkModelEvent.Type.SERIES_BEGIN, null);
					try {
						for (Enumeration the_events = avector.keysInOrder(); the_events.hasMoreElements();) {
							Object value = the_events.nextElement();
							if (value instanceof NetworkModelEvent) {
								NetworkModelEvent event = (NetworkModelEvent) value;
								event.setInSeries(true);
								IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, ">> release event {0}", new Object[] { event });
								listenerSupport.notify(event.getType(), event);
								IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, "<< release event {0}", new Object[] { event });
							}
							else {
								// Any buffered value that is not a NetworkModelEvent is assumed to
								// be an AttributeValueEvent; other types throw ClassCastException.
								AttributeValueEvent event = (AttributeValueEvent) value;
								IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, ">> release event {0}", new Object[] { event });
								listenerSupport.notify(event.getType(), event);
								IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, "<< release event {0}", new Object[] { event });
							}
						}
					} finally {
						// In finally so SERIES_END always closes the series, even when a listener
						// throws. Events after the throwing one are not delivered.
						listenerSupport.notify(NetworkModelEvent.Type.SERIES_END, null);
					}
				}
			}
	}

	/**
	 * Fires the network model event <code>event</code>.
	 * This method should be called by a network model subclass only.
	 */
	public void fireNetworkModelEvent(NetworkModelEvent event) {
		IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, (blockingDepth > 0) ? ">> on-hold event {0}" : ">> event {0}", new Object[] { event });
		// With no listener support yet, the event is only logged and is not kept for listeners
		// added later.
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
		IlpNetworkLoggers.ilog_cpl_network_event_model.log(Level.FINE, (blockingDepth > 0) ? "<< on-hold event {0}" : "<< event {0}", new Object[] { event });
	}

	/**
	 * Fires the attribute value event <code>event</code>.
	 * This method should be called by a network model subclass only.
	 */
	public void fireAttributeValueEvent(AttributeValueEvent event) {
		IlpNetworkLoggers.ilog_cpl_network_event_attribute.log(Level.FINE, (blockingDepth > 0) ? ">> on-hold event {0}" : ">> event {0}", new Object[] { event });
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
		IlpNetworkLoggers.ilog_cpl_network_event_attribute.log(Level.FINE, (blockingDepth > 0) ? "<< on-hold event {0}" : "<< event {0}", new Object[] { event });
	}

	/**
	 * Adds the specified <code>NetworkModelListener</code> <code>listener</code> to this <code>NetworkModel</code>.
	 */
	public void addNetworkModelListener(NetworkModelListener listener) {
		if (listenerSupport != null) {
		} else {
			listenerSupport = new IlEventListenerSupport();
			// If support is created inside a change block, it must start buffering too. Otherwise
			// events fired later in the block would go out at once instead of at the outermost
			// end.
			if (blockingDepth > 0)
				listenerSupport.startBufferization();
		}
		listenerSupport.addListener(listener);
	}

	/**
	 * Removes the specified <code>Listener</code> <code>listener</code> from this <code>NetworkModel</code>.
	 */
	public void removeNetworkModelListener(NetworkModelListener listener) {
		if (listenerSupport != null) {
			listenerSupport.removeListener(listener);
		}
	}

	public abstract Collection getRootObjects();

	public abstract IlpRepresentationObject getTo(IlpRepresentationObject obj);

	public abstract IlpRepresentationObject getFrom(IlpRepresentationObject obj);

	public abstract boolean isLink(IlpRepresentationObject obj);

	public abstract boolean isNode(IlpRepresentationObject obj);

	public abstract List getChildren(IlpRepresentationObject obj);

	public abstract IlpNetworkNode getParent(IlpRepresentationObject obj);

    public abstract boolean isLeaf(IlpRepresentationObject obj);

}
