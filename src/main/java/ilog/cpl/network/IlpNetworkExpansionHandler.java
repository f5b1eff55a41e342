package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

/**
 * IlpNetworkExpansionHandler is a handler that manages the expansion/collapsion of an
 * object. 
 *
 * @see ilog.cpl.network.IlpNetworkHandler
 */
public interface IlpNetworkExpansionHandler {
    /**
     * Handles the expansion of a {@link ilog.cpl.model.IlpRepresentationObject}.
     * @param collapsedRepObject the object to expand.
     */
    public void handleExpandObject(IlpRepresentationObject collapsedRepObject);

    /**
     * Handles the collapse of a {@link ilog.cpl.model.IlpRepresentationObject}.
     * @param expandedRepObject the object to collapse.
     */
    public void handleCollapseObject(IlpRepresentationObject expandedRepObject);

}
