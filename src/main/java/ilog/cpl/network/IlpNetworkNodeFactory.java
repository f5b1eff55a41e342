package ilog.cpl.network;

import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpExpansionStrategy;

/**
 * A factory used to create network nodes for objects.
 */
public interface IlpNetworkNodeFactory
{   
    /**
     * Creates one network node for the given object, using the given expansion strategy.
     */
    IlpNetworkNode createNetworkNode(IlpObject object, IlpExpansionStrategy strategy);
}
