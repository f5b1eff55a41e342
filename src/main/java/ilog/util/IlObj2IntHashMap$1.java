/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package ilog.util;

class IlObj2IntHashMap$1 {}
