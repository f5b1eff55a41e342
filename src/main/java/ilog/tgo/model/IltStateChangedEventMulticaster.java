/*
 * Chains two listeners in a binary tree so that a single listener field can stand for many. add
 * returns the non-null argument or wraps both; remove rebuilds only the branches that changed.
 */
package ilog.tgo.model;

/**
 * A event multicaster for IltStateChangedEvent
 */
public class IltStateChangedEventMulticaster implements IltStateChangedListener {
    public IltStateChangedEventMulticaster(IltStateChangedListener one, IltStateChangedListener two) {
        a = one;
        b = two;
    }

    public void stateChanged(IltStateChangedEvent event) {
        // Delivers to a before b, so listeners receive events in the order they were added.
        a.stateChanged(event);
        b.stateChanged(event);
    }
    /**
     * Adds an IltStateChangedListener to the list of listeners.
     */
    public static IltStateChangedListener add(IltStateChangedListener a, IltStateChangedListener b) {
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        } else {
            return new IltStateChangedEventMulticaster(a, b);
        }
    }
    /**
     * Removes an IltStateChangedListener from the list of listeners.
     */
    public static IltStateChangedListener remove(IltStateChangedListener a, IltStateChangedListener b) {
        // Every branch equal by identity to b is removed. For example, removing L2 from
        // M(M(L1,L2),L3) turns the left branch into add(L1,null)=L1, which yields a new M(L1,L3).
        if (a instanceof IltStateChangedEventMulticaster) {
            IltStateChangedEventMulticaster m = (IltStateChangedEventMulticaster) a;
            IltStateChangedListener _a = remove(m.a, b);
            IltStateChangedListener _b = remove(m.b, b);
            if ((_a != m.a) || (_b != m.b)) {
                return add(_a, _b);
            }
            return a;
        } else {
            return (a == b) ? null : a;
        }
    }

    private IltStateChangedListener a, b;
}
