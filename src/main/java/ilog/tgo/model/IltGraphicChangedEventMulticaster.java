package ilog.tgo.model;

/**
 * An object that implements the IltGraphicChangedListener interface,
 * and forwards the messages it receives to two other IltGraphicChangedListeners.  This class is
 * designed for use in constructing such chains, using listener-like
 * methods for adding and removing pairs of IltGraphicChangedListeners.
 *
 * @see IltGraphicChangedListener
 */

public class IltGraphicChangedEventMulticaster
	implements IltGraphicChangedListener {


	/**
	 * Either argument may itself be a multicaster, so listeners form a binary tree. Events reach
	 * first, then second, which means listeners run in the order they were added. Nulls are not
	 * checked here, so build chains through add.
	 */
	public IltGraphicChangedEventMulticaster(IltGraphicChangedListener a, IltGraphicChangedListener b) {
	    first = a;
	    second = b;
	}
	
	
	/**
	 * Handles the graphicChanged event by invoking the graphicChanged
	 * methods on listener-a and listener-b.
	 * @param e the event
	 */
	public void graphicChanged(IltGraphicChangedEvent e) {
	    first.graphicChanged(e);
	    second.graphicChanged(e);
	}
	
	/**
	 * Handles the allGraphicChanged event by invoking the allGraphicChanged
	 * methods on listener-a and listener-b.
	 * @param e the event
	 */
	public void allGraphicChanged(IltGraphicChangedEvent e) {
	    first.allGraphicChanged(e);
	    second.allGraphicChanged(e);
	}
	/**
	 * Adds GraphicChanged-listener-a with GraphicChanged-listener-b and
	 * returns the resulting multicast listener.
	 * @param a GraphicChanged-listener-a
	 * @param b GraphicChanged-listener-b
	 */
	public static IltGraphicChangedListener add(IltGraphicChangedListener a, IltGraphicChangedListener b) {
	    // If one side is null, the other is returned without creating a node, and add(null, null)
	    // returns null. Duplicates are not filtered, so a listener added twice is called twice.
	    if (a == null)  return b;
	    if (b == null)  return a;
	    return new IltGraphicChangedEventMulticaster(a, b);
	}
	/**
	 * Removes the old GraphicChanged-listener from GraphicChanged-listener-l and
	 * returns the resulting multicast listener.
	 * @param l GraphicChanged-listener-l
	 * @param oldl the GraphicChanged-listener being removed
	 */
	public static IltGraphicChangedListener remove(IltGraphicChangedListener l, IltGraphicChangedListener oldl) {
	    // Removal recurses into both branches, so every occurrence of oldl goes, duplicates
	    // included.
	    if (l instanceof IltGraphicChangedEventMulticaster) {
	        IltGraphicChangedEventMulticaster l2 = (IltGraphicChangedEventMulticaster)l;
	        IltGraphicChangedListener newa = remove(l2.first, oldl);
	        IltGraphicChangedListener newb = remove(l2.second, oldl);
	        // Only a changed branch is rebuilt through add, so an emptied side collapses. Example:
	        // removing A from (A,B) gives add(null,B), which is B. An untouched tree keeps its
	        // identity.
	        if (newa != l2.first || newb != l2.second) {
	            return IltGraphicChangedEventMulticaster.add(newa, newb);
	        } else {
	            return l2;
	        }
	    } else if (l == oldl) {
			return null;
	    } else {
	        // When oldl is not found, l is returned unchanged.
	        return l;  // it's not here
	    }
	}

	private IltGraphicChangedListener first;
	private IltGraphicChangedListener second;
}
