// Stand-in for the graphics framework's layout vector (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil;

import java.util.Vector;

/**
 * The growable array that the layouts use.
 */
public class IlvUnsyncVector extends Vector {
    /** Creates an empty vector. */
    public IlvUnsyncVector() {
        super();
    }

    /** Creates an empty vector of the given capacity. */
    public IlvUnsyncVector(int capacity) {
        super(capacity);
    }

    /** Creates an empty vector of the given capacity and growth step. */
    public IlvUnsyncVector(int capacity, int increment) {
        super(capacity, increment);
    }
}
