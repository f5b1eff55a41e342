package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.EventListener;

/**
 * The NetworkModelObserveListener interface must be implemented in order
 * to be notified when the observed nodes of a NetworkModel change.
 * 
 * @see NetworkModelEvent
 */
public interface NetworkModelObserveListener
    extends EventListener
{
    /**
     * Notifies the listener that the node is observed.
     */
    void addObserve(IlpRepresentationObject object);

    /**
     * Notifies the listener that the observed node is no more observed by the listener
     */
    void removeObserve(IlpRepresentationObject object);
}
