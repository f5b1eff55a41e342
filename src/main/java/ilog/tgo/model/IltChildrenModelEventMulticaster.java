package ilog.tgo.model;

/**
 * An event multicaster that forwards children model events 
 * to two <b>IltChildrenModelListener</b> objects.
 * 
 *
 */
public class IltChildrenModelEventMulticaster implements IltChildrenModelListener 
{
	/**
	 * Creates an event multicaster instance. 
	 * 
	 * Events are forwarded first to listener a, then to listener b.
	 * 
	 * @param a one of the event listeners for this event source.
	 * 
	 * @param b one of the event listeners for this event source.
	 */
	public IltChildrenModelEventMulticaster(IltChildrenModelListener a, IltChildrenModelListener b) 
	{
		// Either argument may itself be a multicaster. add nests them so that older listeners are
		// called first.
		first = a;
		second = b;
	}

	/**
	 * Receives notification that a child has been added to the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_ADDED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	public void childAdded(IltChildrenModelEvent e)
	{
		// The order is fixed: first, then second. An exception from first keeps second from being
		// called.
		first.childAdded(e);
		second.childAdded(e);
	}

	/**
	 * Receives notification that a child has been removed from the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_REMOVED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	public void childRemoved(IltChildrenModelEvent e)
	{
		first.childRemoved(e);
		second.childRemoved(e);
	}
	
	/**
	 * Receives notification that child internal properties has been changed in the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_RELATION_CHANGED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	public void childRelationChanged(IltChildrenModelEvent e)
	{
		first.childRelationChanged(e);
		second.childRelationChanged(e);
	}
	
	/**
	 * Receives notification that all the children has been changed in the event source.
	 * Sends <b>IltChildrenModelEvent.ALL_CHILDREN_CHANGED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	public void allChildrenChanged(IltChildrenModelEvent e)
	{
		first.allChildrenChanged(e);
		second.allChildrenChanged(e);
	}
	
	/**
	 * Combines two listeners.<br><br>
	 * If oldChildListener is <b>null</b>, addChildListener is returned,
	 * If addChildListener is <b>null</b>, oldChildListener is returned,
	 * Otherwise a new IltChildrenModelEventMulticaster forwarding to both listeners is returned.
	 * 
	 * @param addChildListener event listener to be added.
	 * 
	 * @param oldChildListener old listener.
	 * 
	 * @see IltChildrenModelEventMulticaster#remove
	 */
	public static IltChildrenModelListener add(IltChildrenModelListener oldChildListener, IltChildrenModelListener addChildListener) 
	{ 
		// Adding the same listener twice gives two calls per event, since nothing checks for
		// duplicates.
		if (oldChildListener == null)
			return addChildListener;
        else if (addChildListener == null)
            return oldChildListener;
        else
		    return new IltChildrenModelEventMulticaster(oldChildListener, addChildListener);
	}
	
	/** 
	 * Removes existing listener from the multicasted oldChildListener.<br><br>
	 * If oldChildListener is a multicaster, the listener is removed from both of its listeners and the rest is combined again,
	 * If oldChildListener is the listener to remove, null is returned,
	 * Otherwise oldChildListener is returned unchanged.
	 * 
	 * @param oldChildListener the listener or multicaster to remove from.
	 * 
	 * @param removeChildListener the listener to be removed.
	 * 
	 * @see IltChildrenModelEventMulticaster#add
	 */
	public static IltChildrenModelListener remove(IltChildrenModelListener oldChildListener, IltChildrenModelListener removeChildListener) 
	{
		// Recurses into both branches, so every occurrence of the listener is removed, compared by
		// identity.
		if (oldChildListener instanceof IltChildrenModelEventMulticaster)
        {
            IltChildrenModelEventMulticaster clieventMc = (IltChildrenModelEventMulticaster)oldChildListener;
            IltChildrenModelListener a = remove(clieventMc.first,removeChildListener);
            IltChildrenModelListener b = remove(clieventMc.second,removeChildListener);
            // Rebuilt only when a branch changed; otherwise the same instance is returned, so
            // callers can detect a change by identity. add drops a branch that became null.
            if (a != clieventMc.first || b != clieventMc.second)
                return add(a,b);
            else
                return oldChildListener;
            
		}
		else if (oldChildListener == removeChildListener)
			return null;
		else
			return oldChildListener;
	}
	
	private IltChildrenModelListener first = null;
	private IltChildrenModelListener second = null;
}
