package ilog.cpl.network;

import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEventListenerSupport;

import java.util.Collection;

/**
 * Abstract base class for {@link IlpNetworkSelectionModel} implementations,
 * managing the selection listeners.
 *
 */
public abstract class IlpAbstractNetworkSelectionModel implements IlpNetworkSelectionModel {
    
	/** Listener supports: regular listeners first, then instances of IlpLastListener. */
    protected IlEventListenerSupport[] listenerSupport = new IlEventListenerSupport[2];

	/**
	 * Fires the network selection event <code>event</code>.
	 * This method should be called by a network selection model subclass only.
	 */
	public void fireNetworkSelectionEvent(NetworkSelectionEvent event) {
		IlpNetworkLoggers.ilog_cpl_network_event_selection.log(Level.FINE, ">> event {0}", new Object[] {event});
		// Slot 0 is notified before slot 1, so every regular listener sees the event before any
		// IlpLastListener does. There is no buffering here: selection events are delivered at
		// once.
		for (int i = 0; i < 2; i++)
			if (listenerSupport[i] != null) {
				listenerSupport[i].notify(event.getType(), event);
			}
		IlpNetworkLoggers.ilog_cpl_network_event_selection.log(Level.FINE, "<< event {0}", new Object[] {event});
	}

	/**
	 * Adds the specified <code>NetworkSelectionListener</code> <code>listener</code> to this <code>NetworkSelectionModel</code>.
	 */
	public void addNetworkSelectionListener(NetworkSelectionListener listener) {
		// Add and remove use the same instanceof test, so a listener is always looked up in the
		// slot where it was added.
		int index = (listener instanceof IlpLastListener) ? 1 : 0;
		// Each slot's support is created on first use and is never cleared, even when its last
		// listener is removed.
		if (listenerSupport[index] == null) {
			listenerSupport[index] = new IlEventListenerSupport();
		}
		listenerSupport[index].addListener(listener);
	}
		
	/**
	 * Removes the specified <code>Listener</code> <code>listener</code> from this <code>NetworkSelectionModel</code>.
	 */	
	public void removeNetworkSelectionListener(NetworkSelectionListener listener) {
		int index = (listener instanceof IlpLastListener) ? 1 : 0;
		if (listenerSupport[index] != null) {
			listenerSupport[index].removeListener(listener);
		}
	}

	
	    /**
	     * Sets the representation object mapper used by this model.
	     */
	    public abstract void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper);

	    /**
	     * Gets the representation object mapper used by this model.
	     */
	    public abstract IlpRepresentationObjectMapper getRepresentationObjectMapper();
    
	    /**
	     * Clears the selection.
	     */
		public abstract void clearSelection();

		/**
		 * Removes the <code>obj</code> object from the list of selected object of this model.
		 */
	    public abstract void removeSelectionRepresentationObject(IlpRepresentationObject obj);
	    
	    /**
	     * Adds the <code>obj</code> object to the list of selected object of this model.
	     */
	    public abstract void addSelectionRepresentationObject(IlpRepresentationObject obj);

	    /**
	     * Indicates whether the <code>obj</code> object is selected.
	     */
	    public abstract boolean isRepresentationObjectSelected(IlpRepresentationObject obj);

	    /**
	     * Returns the list of selected representation objects.
	     */
	    public abstract Collection getSelectedRepresentationObjects();

	    /**
	     * Returns the selected representation object.
	     */
		public abstract IlpRepresentationObject getSelectedRepresentationObject();

		/**
		 * Removes the <code>obj</code> object from the list of selected object of this model.
		 */
	    public abstract void removeSelectionObject(IlpObject obj);
	    
	    /**
	     * Adds the <code>obj</code> object to the list of selected object of this model.
	     */
	    public abstract void addSelectionObject(IlpObject obj);

	    /**
	     * Indicates whether the <code>obj</code> object is selected.
	     */
	    public abstract boolean isObjectSelected(IlpObject obj);

	    /**
	     * Returns the list of selected objects.
	     */
	    public abstract Collection getSelectedObjects();

	    /**
	     * Returns the selected object.
	     */
		public abstract IlpObject getSelectedObject();
}
