package ilog.cpl.style;

/**
  The helper class for multicasting dependence events.
  It implements the <code>IlpStyleDependenceListener</code> and forwards
  the incoming events to two style dependence listeners.

  @see IlpStyleDependenceListener
  @see IlpStyleDependenceEvent
 */
public class IlpStyleDependenceEventMulticaster implements IlpStyleDependenceListener {
    private IlpStyleDependenceListener first, second;

    /**
     * Constructs a multicaster.
     * @param first the first style dependence listener.
     * @param second the second style dependence listener.
     */
    public IlpStyleDependenceEventMulticaster(IlpStyleDependenceListener first, IlpStyleDependenceListener second) {
	this.first = first;
	this.second = second;
    }

    /**
     * Broadcasts the event to the two style dependence listeners.
     */
    public void dependenceChanged(IlpStyleDependenceEvent e) {
	// first is always notified before second. An exception from first keeps second from being
	// notified.
	first.dependenceChanged(e);
	second.dependenceChanged(e);
    }

    /**
     * Adds two style dependence listeners.
     * @param a the first listener (can be <b>null</b>).
     * @param b the second listener (can be <b>null</b>).
     */
    public static IlpStyleDependenceListener add(IlpStyleDependenceListener a, IlpStyleDependenceListener b) {
	// With one side null, the other listener is returned as is, so a single listener is never
	// wrapped.
	if (a == null)
	    return b;
	if (b == null)
	    return a;
	return new IlpStyleDependenceEventMulticaster(a, b);
    }

    /**
     * Removes a style dependence listener.
     * @param a the <code>IlpStyleDependenceListener</code> originator.
     * @param b the <code>IlpStyleDependenceListener</code> to be deleted.
     */
    public static IlpStyleDependenceListener remove(IlpStyleDependenceListener a, IlpStyleDependenceListener b) {
	// b is removed from both branches recursively, compared by identity, so every occurrence goes.
	// A new multicaster is built only when a branch changed; otherwise m is returned unchanged.
	if (a instanceof IlpStyleDependenceEventMulticaster) {
	    IlpStyleDependenceEventMulticaster m = (IlpStyleDependenceEventMulticaster)a;
	    IlpStyleDependenceListener a2 = remove(m.first, b);
	    IlpStyleDependenceListener b2 = remove(m.second, b);
	    if ((a2 != m.first) || (b2 != m.second))
		return add(a2, b2);
	    return m;
	} else if(a == b) { return null; }
	return a;
    }
}
