/*
 * Network model that can be changed: root objects added or removed, everything cleared, with start
 * and end calls around a group of changes.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

public interface IlpMutableNetworkModel
    extends IlpNetworkModel {

    // Updating the network model
    public void addRootObject(IlpRepresentationObject object);
    public void removeRootObject(IlpRepresentationObject object);

    public void startChangingNetworkModel();
    public void endChangingNetworkModel();

    public void clear();
}
