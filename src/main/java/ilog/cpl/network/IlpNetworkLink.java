/*
 * Network node joining a from node to a to node, with listeners for link changes.
 */
package ilog.cpl.network;

public interface IlpNetworkLink extends IlpNetworkNode {

	public IlpNetworkNode getFromNode();

	public IlpNetworkNode getToNode();

	public abstract void addNetworkLinkListener(NetworkLinkListener listener);

	public abstract void removeNetworkLinkListener(NetworkLinkListener listener);
}
