package ilog.cpl.datasource;

import java.util.EventListener;

/**
 * This interface is used to listen the representation modifications on an adapter.
 */
public interface AdapterListener extends EventListener {

    /**
     * This method is called when objects are added to the representation.
     * @param event AdapterEvent the event that initiated the call.
     */
    public void representationObjectsAdded(AdapterEvent event);
    /**
     * This method is called when objects are removed from the representation.
     * @param event AdapterEvent the event that initiated the call.
     */
    public void representationObjectsRemoved(AdapterEvent event);

}
