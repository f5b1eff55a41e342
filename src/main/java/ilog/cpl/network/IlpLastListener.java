/*
 * Marker interface that declares no methods.
 */
package ilog.cpl.network;

public interface IlpLastListener {
}
