/*
 * Visible network model that can be changed. It gives each object's expansion state, starts or
 * stops listening from a root object, adds or removes single objects or arrays of visible
 * children, and fires container add or remove events that carry an expansion state.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

public interface IlpMutableNetworkVisibleModel extends IlpNetworkVisibleModel {
    public IlpExpansionState getExpansionState(IlpRepresentationObject object);

    // Listening to the network model
    public void startListening(IlpRepresentationObject root);
    public void stopListening(IlpRepresentationObject root);

    /**
     * The fireEvent flag decides whether the change also fires an event.
     */
    public void addObject(IlpRepresentationObject object,
                          boolean fireEvent);
    public void removeObject(IlpRepresentationObject object,
                             boolean fireEvent);

    public void addVisibleChildren(IlpNetworkNode[] children);
    public void removeVisibleChildren(IlpNetworkNode[] children);

    public void fireContainerAddEvent(IlpRepresentationObject object,
                                      IlpExpansionState expansionState);
    public void fireContainerRemoveEvent(IlpRepresentationObject object,
                                      IlpExpansionState expansionState);
}
