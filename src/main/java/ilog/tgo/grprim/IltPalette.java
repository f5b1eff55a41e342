/*
 * Declares IltPalette as an empty interface that adds no methods.
 */
package ilog.tgo.grprim;

public interface IltPalette {}
