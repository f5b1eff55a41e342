package ilog.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class defines an enumerator that delivers a single object.
 * <p>
 * It implements the Enumeration interface.
 **/
public class IlSingletonEnumerator implements Enumeration {

    /**
     * Constructs an enumerator that will deliver the given element.
     **/
    public IlSingletonEnumerator(Object aElement) {
        element = aElement;
    }

    /**
     * Returns true if the receiver still has elements to enumerate.
     **/
    public boolean hasMoreElements() {
        return element != null;
    }

    /**
     * Returns the next element of the enumeration.
     * @exception NoSuchElementException no more elements to enumerate.
     **/
    public Object nextElement() {
        Object result = element;
        if (result != null) {
            element = null;
            return result;
        } else
            throw new NoSuchElementException("SingletonEnumerator");
    }

    Object element;
}
