package ilog.cpl.network;

import ilog.cpl.model.container.IlpRepresentationNode;

/**
 * A node of a network model.
 */
public interface IlpNetworkNode extends IlpRepresentationNode
{
}
