/*
 * Combines a network node with a mutable representation node and adds no methods.
 */
package ilog.cpl.network;

import ilog.cpl.model.container.IlpMutableRepresentationNode;

public interface IlpMutableNetworkNode
    extends IlpNetworkNode, IlpMutableRepresentationNode {
}
