package ilog.tgo.model;

/**
 * This interface defines a method to receive notification of all events related to
 * child objects.
 * 
 * @see IltChildrenModel
 * @see IltChildrenModelEvent
 * 
 *
 */
public interface IltChildrenModelListener
{
	/**
	 * Receives notification that a child has been added to the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_ADDED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	void childAdded (IltChildrenModelEvent e);
	
	/**
	 * Receives notification that a child has been removed from the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_REMOVED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	void childRemoved (IltChildrenModelEvent e);
	
	/**
	 * Receives notification that child internal properties has been changed in the event source.
	 * Sends <b>IltChildrenModelEvent.CHILD_RELATION_CHANGED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	void childRelationChanged (IltChildrenModelEvent e);
		
	/**
	 * Receives notification that all the children has been changed in the event source.
	 * Sends <b>IltChildrenModelEvent.ALL_CHILDREN_CHANGED</b> events to the
	 * children listener object.
	 * 
	 * @param e instance of IltChildrenModelEvent that holds information about event
	 * 
	 * @see IltChildrenModelEvent
	 */
	void allChildrenChanged(IltChildrenModelEvent e);
}
