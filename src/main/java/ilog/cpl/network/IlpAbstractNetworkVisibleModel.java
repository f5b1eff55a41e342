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
 * This class provides a basic implementation
 * of an {@link IlpNetworkVisibleModel} for network view-based components.
 *
 */
public abstract class IlpAbstractNetworkVisibleModel implements IlpNetworkVisibleModel {
    
    /** EventListeners (i.e regular listeners) */
	protected IlEventListenerSupport listenerSupport;
	/**
	 * Counts nested startChangingNetworkVisibleModel calls; each must be matched by one end call.
	 * Buffering starts only when the count leaves 0 and events are released only when it returns
	 * to 0.
	 */
	protected int blockingDepth;

	/**
	 * Starts bufferizing the fired events.
	 */
	public void startChangingNetworkVisibleModel() {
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
	public void endChangingNetworkVisibleModel() {
		if (--blockingDepth == 0)
			if (listenerSupport != null) {
				IlAVector avector = listenerSupport.endBufferization();
				// Skips the whole release, including SERIES_BEGIN and SERIES_END, when no event
				// was buffered or no listener remains.
				if ((avector != null) && avector.size() > 0 && listenerSupport.hasListeners()) {
					listenerSupport.notify(NetworkVisibleModelEvent.Type.SERIES_BEGIN, null);
					try {
						for (Enumeration the_events = avector.keysInOrder(); the_events.hasMoreElements();) {
							Object value = the_events.nextElement();
							if (value instanceof NetworkVisibleModelEvent) {
								NetworkVisibleModelEvent event = (NetworkVisibleModelEvent) value;
								event.setInSeries(true);
								IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, ">> release event {0}", new Object[] { event });
								listenerSupport.notify(event.getType(), event);
								IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, "<< release event {0}", new Object[] { event });
							}
							else {
								// Values that are not NetworkVisibleModelEvent are cast to
								// AttributeValueEvent; any other buffered type throws
								// ClassCastException.
								AttributeValueEvent event = (AttributeValueEvent) value;
								IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, ">> release event {0}", new Object[] { event });
								listenerSupport.notify(event.getType(), event);
								IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, "<< release event {0}", new Object[] { event });
							}
						}
					} finally {
						// Sent from finally so listeners always see the series closed, even if one
						// of them throws. The rest of the buffered events are then not delivered.
						listenerSupport.notify(NetworkVisibleModelEvent.Type.SERIES_END, null);
					}
				}
			}
	}
	
	/**
	 * Fires the network visible model event <code>event</code>.
	 * This method should be called by a network visible model subclass only.
	 */
	public void fireNetworkVisibleModelEvent(NetworkVisibleModelEvent event) {
		IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, (blockingDepth > 0) ? ">> on-hold event {0}" : ">> event {0}", new Object[] { event });
		// Without listener support the event is dropped after logging; later listeners never
		// receive it.
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
		IlpNetworkLoggers.ilog_cpl_network_event_visiblemodel.log(Level.FINE, (blockingDepth > 0) ? "<< on-hold event {0}" : "<< event {0}", new Object[] { event });
	}

	/**
	 * Fires the attribute value event <code>event</code>.
	 * This method should be called by a network visible model subclass only.
	 */
	public void fireAttributeValueEvent(AttributeValueEvent event) {
		IlpNetworkLoggers.ilog_cpl_network_event_attribute.log(Level.FINE, (blockingDepth > 0) ? ">> on-hold event {0}" : ">> event {0}", new Object[] { event });
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
		IlpNetworkLoggers.ilog_cpl_network_event_attribute.log(Level.FINE, (blockingDepth > 0) ? "<< on-hold event {0}" : "<< event {0}", new Object[] { event });
	}
	
	/**
	 * Adds the specified <code>NetworkVisibleModelListener</code> <code>listener</code> to this <code>NetworkVisibleModel</code>.
	 */
	public void addNetworkVisibleModelListener(NetworkVisibleModelListener listener) {
		if (listenerSupport != null) {
		} else {
			listenerSupport = new IlEventListenerSupport();
			// Support created during an open change block must buffer as well, so its events wait
			// for the outermost end like the rest.
			if (blockingDepth > 0) {
				listenerSupport.startBufferization();
			}
		}
		listenerSupport.addListener(listener);
	}

	/**
	 * Removes the specified <code>Listener</code> <code>listener</code> from this <code>NetworkVisibleModel</code>.
	 */	
	public void removeNetworkVisibleModelListener(NetworkVisibleModelListener listener) {
		if (listenerSupport != null) {
		    listenerSupport.removeListener(listener);
		}
	}
	
    public abstract Collection getObjects();

    public abstract Collection getConnectedLinks(IlpRepresentationObject object);

    public abstract IlpRepresentationObject getTo(IlpRepresentationObject link);

    public abstract IlpRepresentationObject getFrom(IlpRepresentationObject object);
	
	public abstract boolean isLink(IlpRepresentationObject object);

    public abstract boolean isNode(IlpRepresentationObject object);

    public abstract List getChildren(IlpRepresentationObject node);

    public abstract IlpNetworkNode getParent(IlpRepresentationObject node);
   
    public abstract boolean isLeaf(IlpRepresentationObject node);
}
