/*
 * Enumerates nothing: hasMoreElements is always false and nextElement always throws, and the
 * shared Empty instance can be reused.
 */
package ilog.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class IlEmptyEnumerator
  implements Enumeration {

    public static IlEmptyEnumerator Empty = new IlEmptyEnumerator();

    public boolean hasMoreElements() {
        return false;
    }

    public Object nextElement() {
        throw new NoSuchElementException("IlEmptyEnumerator");
    }
}
