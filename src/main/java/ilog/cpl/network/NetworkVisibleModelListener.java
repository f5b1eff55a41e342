package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;

import java.util.EventListener;

/******************************************************************************
 * <P>
 * This interface defines the callbacks to be implemented to process the various
 * modifications happening in {@link IlpNetworkVisibleModel} objects. The
 * structural callbacks receive a {@link NetworkVisibleModelEvent} describing
 * the modification.
 *
 ******************************************************************************/

public interface NetworkVisibleModelListener
    extends EventListener, AttributeValueListener {

    /**
     * Notifies a listener that an object has been added to the model.
     * @param e the event describing the structural modification
     * @see IlpNetworkVisibleModel#addObject
     */
    void objectAdded(NetworkVisibleModelEvent e);

    /**
     * Notifies a listener that an object container has been created in the model.
     * @param e the event describing the structural modification
     * @see IlpNetworkVisibleModel#expandObject
     */
    void containerAdd(NetworkVisibleModelEvent e);

    /**
     * Notifies a listener that an object container has been removed from the model.
     * @param e the event describing the structural modification
     * @see IlpNetworkVisibleModel#collapseObject
     */
    void containerRemove(NetworkVisibleModelEvent e);

    /**
     * Notifies a listener that an object has been removed from the model.
     * @param e the event describing the structural modification
     */
    void objectRemoved(NetworkVisibleModelEvent e);

    /**
     * Notifies a listener that the link ends of a link have been changed.
     * @param e the event describing the structural modification
     * @see IlpNetworkVisibleModel#expandObject
     * @see IlpNetworkVisibleModel#collapseObject
     * 
     */
    void linkEndChanged(NetworkVisibleModelEvent e);

    /**
     * Notifies a listener that a series of events is beginning.
     * This method provides easy grouping of all modifications done.
     */
    void eventSeriesBegin();

    /**
     * Notifies a listener that a series of events is ending.
     * This method provides easy grouping of all modifications done.
     */
    void eventSeriesEnd();

    /**
     * Notifies a listener that some attribute values in the model have changed.
     * @param e The event describing the values that have changed.
     */
    void attributeValueChange(AttributeValueEvent e);
    
} // interface NetworkVisibleModelListener
