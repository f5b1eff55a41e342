/*
 * Network link whose end nodes can be replaced and which is also a mutable node.
 */
package ilog.cpl.network;

public interface IlpMutableNetworkLink
    extends IlpNetworkLink, IlpMutableNetworkNode {
    public void setFromNode(IlpNetworkNode newNode);
    public void setToNode(IlpNetworkNode newNode);
}
