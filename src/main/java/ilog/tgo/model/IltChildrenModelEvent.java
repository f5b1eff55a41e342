package ilog.tgo.model;

import java.util.EventObject;

/**
 * This class represents an event source of Model. 
 * A <b>IltChildrenModelEvent</b> is passed to every <b>IltChildrenModelListener</b> 
 * object when the model changes.<br>
 * 
 * @see IltChildrenModel
 * @see IltChildrenModelListener 
 *
 */
public class IltChildrenModelEvent extends EventObject
{
	/**
	 * Identifies the new child is added in to model.
	 */
	public static final int CHILD_ADDED = 1;
	
	/**
	 * Identifies that child is removed from the model.
	 */
	public static final int CHILD_REMOVED = 2;
	
	/**
	 * Identifies that the relation of a child in the model has changed.
	 */
	public static final int CHILD_RELATION_CHANGED = 3;
	
	/**
	 * Identifies that all the children in the model are changed.
	 */
	public static final int ALL_CHILDREN_CHANGED = 4;
	
	/**
	 * Creates a IltChildrenModelEvent object. 
	 * 
	 * @param source The IltChildrenModel object that originated the event
	 * 
	 * @param id one of the the identifier provided within this class.
	 * 
	 * @param childIndex index of the child in children collection - -1 if there are not associated child.
	 * 
	 * @param child object associated with the event - null if there are not associated child.
	 */
	public IltChildrenModelEvent(IltChildrenModel source, int id, int childIndex, IltStateHolder child)
	{
		// childIndex is -1 and child is null when the event concerns no single child.
		super(source);

		// Kept with its own type so getChildrenModel needs no cast of getSource.
		childrenModel = source;
		this.id = id; 
		this.childIndex = childIndex; 
		childObject = child; 
	}
	
	/**
	 * Creates a IltChildrenModelEvent object. 
	 * 
	 * @param source the IltChildrenModel object that originated the event
	 * 
	 * @param id one of the the identifier provided within this class.
	 * 
	 * @param childIndex index of the child in children collection - -1 if there are not associated child.
	 * 
	 * @param child object associated with the event - null if there are not associated child.
	 * 
	 * @param oldProps old relation of the child
	 * 
	 * @param newProps new relation of the child
	 */
	public IltChildrenModelEvent(IltChildrenModel source, int id, int childIndex, 
														IltStateHolder child, Object oldProps, Object newProps) 
	{
		// Only this constructor sets the relations. With the other constructors both relation
		// getters return null.
		this(source, id, childIndex, child);
		oldChildRelation = oldProps;
		newChildRelation = newProps;
	 }

	/**
	 * Creates a IltChildrenModelEvent object. 
	 * 
	 * @param source the IltChildrenModel object that originated the event
	 * 
	 * @param id one of the the identifier provided within this class.
	 */
	public IltChildrenModelEvent(IltChildrenModel source, int id)
	{
		// For whole-model events such as ALL_CHILDREN_CHANGED, which carry no child and index -1.
		this(source, id, -1, null);
	}
	
	/**
	 * Returns the children model associated with the change.
	 */
	public IltChildrenModel getChildrenModel()
	{
		return childrenModel;
	}
	
	/**
	 * Returns the identifier associated with this notification.
	 */
	public int getID()
	{
		return id;
	}
	
	/**
	 * Returns the index of the child associated with the event.
	 */
	public int getChildIndex()
	{
		return childIndex;
	}
	
	/**
	 * Returns the IltStateHolder object associated associated with the event.
	 */
	public IltStateHolder getChildObject()
	{
		return childObject;
	}
	
	/**
	 * Returns object that contains the old relation propoerties 
	 * of the event
	 */
	public Object getOldChildRelation()
	{
		return oldChildRelation;
	}

	/**
	 * Returns object that contains the new relation propoerties 
	 * of the event
	 */
	public Object getNewChildRelation()
	{
		return newChildRelation;
	}
	
	private IltChildrenModel childrenModel = null;
	private int id = -1;
	private int childIndex = -1;
	private IltStateHolder childObject = null;	
	private Object oldChildRelation = null;
	private Object newChildRelation = null;
}
