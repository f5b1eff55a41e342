/*
 * Iterates over primitive int values, in the manner of java.util.Enumeration.
 */
package ilog.tgo.util;

public interface IntEnumeration {

    public boolean hasMoreElements();

    public int nextElement();
}
