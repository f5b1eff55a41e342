package ilog.cpl.network;

/**
 * IlpNetworkEditingHandler is the superinterface that handles all editing aspects of
 * the network : add/remove/update objects, changes relationship, move objects, clone objects...
 *
 * @see ilog.cpl.network.IlpNetworkHandler
 */
public interface IlpNetworkEditingHandler extends IlpNetworkObjectHandler, IlpNetworkPositionHandler {}
