package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.EventListener;

/**
 * The NetworkModelListener interface must be implemented in order
 * to be notified by changes occuring in Network models.
 * 
 * @see NetworkModelEvent
 * @see IlpNetworkModel
 */
public interface NetworkModelListener
	extends EventListener,
		AttributeValueListener
{
	/** 
	 * Tells whether the given object is observed by this listener.
	 *
	 * @param object the representation object for which the
	 * questions is asked
	 */
	boolean isObserved(IlpRepresentationObject object);

	/**
	 * Registers a NetworkModelObserveListener on this NetworkModelListener.
	 * 
	 * @param l the listener that is to be notified when the observe
	 * state changes
	 */
	void addNetworkModelObserveListener(NetworkModelObserveListener l);

	/**
	 * Removes a NetworkModelObserveListener from this NetworkModelListener.
	 * 
	 * @param l the listener to remove
	 */
	void removeNetworkModelObserveListener(NetworkModelObserveListener l);

	// NetworkModel

	void rootObjectAdded(NetworkModelEvent e);
	/**
	 * Each method here is reached only through the notify of the matching NetworkModelEvent type.
	 */
	void rootObjectRemoved(NetworkModelEvent e);
	void childrenAdded(NetworkModelEvent e);
	void childrenRemoved(NetworkModelEvent e);
	void linkEndChanged(NetworkModelEvent e);
	/**
	 * The series bracket methods carry no event; they are called only from the SERIES_BEGIN and
	 * SERIES_END types.
	 */
	void eventSeriesBegin();
	void eventSeriesEnd();

	// AttributeValue

	void attributeValueChange(final AttributeValueEvent e);
}
