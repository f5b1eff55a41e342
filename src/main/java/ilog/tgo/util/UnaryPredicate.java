/*
 * Single test applied to one object, answering true or false.
 */
package ilog.tgo.util;

public interface UnaryPredicate {
    abstract public boolean apply(Object obj);
}
