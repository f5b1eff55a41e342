package ilog.tgo.util;

import java.util.Enumeration;

/**
 * This class implements Enumerations that make the union of two enumerations.
 * The first enumeration is enumerated first, and then the second.
 */
public class UnionEnumerator implements Enumeration {
    private Enumeration first;      // first enumeration to enumerate
    private Enumeration second;     // second enumeration to enumerates after
    /**
     * peeked only records that first.hasMoreElements() returned true. No element is taken early.
     */
    private boolean peeked;          // True when we have a next element already
                                    // on hand.

    /**
     * Check if there are remaining elements in the union.
     */
    public boolean hasMoreElements() {
        if(first != null) {
            if(peeked) return true; // we have a next element
                                    // on hand
            if(first.hasMoreElements()) {
                peeked = true;
                return true;        // found a next element
            } else {
                // Once first runs out it is dropped for good and never asked again.
                first = null;       // did not find a next element in the
                                    // first enumeration, switch to the
                                    // second one instead
            }
        }
        return second.hasMoreElements();
    }

    /**
     * Returns the next element in the union.
     */
    public Object nextElement() {
        if(first != null) {
            if(peeked || first.hasMoreElements()) {
                peeked = false; // we've got the element on hand
                return first.nextElement();
            } else {
                first = null;   // we moved to the second
                                // enumeration already
            }
        }
        // Past the end of both enumerations, the behaviour is that of second.nextElement().
        return second.nextElement();
    }
    
    /**
     * Construct an union enumerator.
     *
     * @param first enumeration to enumerate first
     * @param second enumeration to enumerate second
     */
    public UnionEnumerator(Enumeration first, Enumeration second) {
        // first may be null, in which case only second is enumerated. second is always
        // dereferenced.
        this.first = first;
        this.second = second;
        peeked = false;
    }
}
