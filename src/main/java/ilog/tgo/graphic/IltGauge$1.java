/*
 * Declares an empty package-private class in the gauge graphics package.
 */
package ilog.tgo.graphic;

class IltGauge$1 {}
