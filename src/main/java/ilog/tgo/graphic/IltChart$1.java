/*
 * Declares an empty package-private class with no fields or methods.
 */
package ilog.tgo.graphic;

class IltChart$1 {

	
}
