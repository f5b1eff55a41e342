/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package ilog.util;

class IlInt2ObjHashMap$1 {}
