package ilog.cpl.network;

/**
 * IlpNetworkHandler is a handler that combines all of the
 * {@link ilog.cpl.network.IlpNetworkController} handler services: editing
 * (see {@link ilog.cpl.network.IlpNetworkEditingHandler}), expansion
 * (see {@link ilog.cpl.network.IlpNetworkExpansionHandler}) and load
 * (see {@link ilog.cpl.network.IlpNetworkLoadHandler}).
 *
 * <p>The {@link ilog.cpl.network.IlpNetworkController} uses
 * {@link ilog.cpl.network.IlpNetworkHandlerWithoutDataSource} as its default
 * handler.
 *
 * @see ilog.cpl.network.IlpNetworkHandlerWithoutDataSource
 */
public interface IlpNetworkHandler extends IlpNetworkEditingHandler, IlpNetworkExpansionHandler, IlpNetworkLoadHandler {}
