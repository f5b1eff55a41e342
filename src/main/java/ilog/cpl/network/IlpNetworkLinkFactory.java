/*
 * Builds a network link for a business object under an expansion strategy.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

public interface IlpNetworkLinkFactory {
	
	IlpNetworkLink createNetworkLink(IlpObject from, IlpExpansionStrategy strategy);
}
