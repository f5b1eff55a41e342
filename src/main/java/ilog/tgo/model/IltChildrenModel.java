package ilog.tgo.model;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Interface that defines the model behavior of child object set.
 * The implementer class should <br><br>
 * 
 * fire various events when the list of children is changed.<br><br>
 * 
 * The model is serializable.<br><br>
 * 
 * Recommended steps of using of this class:<br>
 * 
 * <li>1. Implement Children Model class that inherits/wrap various <b>Collection</b> classes (and <b>IltChildrenModel</b> API).</li>
 * <li>2. Set the implemented Children Model to a specified container by using setDetailObjects method</li>
 * 
 *
 */
public interface IltChildrenModel extends Serializable
{	
	/**
	 * Returns the count of all elements of the resource.
	 * 
	 * @return count of elements of the specified resource.
	 */
	public int getChildCount();
	
	/**
	 * Returns the child instance that corresponds with specified integer.
	 * 
	 * @param index position of the child in the children model.
	 * 
	 * @return child that corresponds specified integer
	 */
	public IltStateHolder getChild(int index);	
	
	/**
	 * Returns an object that describe the relation of child with specified position to its parent.
	 * 
	 * @param index position of child.
	 * 
	 * @return child relation object.
	 */
	public Object getChildRelation(int index);
	
	/**
	 * Returns the index of specified child object or -1 if there is no such child in the children model.
	 * 
	 * @param child child to be searched in the children model
	 * 
	 * @return the index of the specified child in the children model
	 */
	public int getIndexOfChild(IltStateHolder child);
	
	/**
	 * Returns an enumeration of outside links for contained objects.
	 * 
	 * @return enumeration of outside links for contained objects.
	 */
	public Enumeration getOutsideLinks();
	
	/**
	 * Adds new listener to the model.
	 * 
	 * @param childrenModelListener listener to be added.
	 * 
	 * @see IltChildrenModelListener
	 */
	public void addChildrenModelListener(IltChildrenModelListener childrenModelListener);
	
	/**
	 * Removes specified listener from the model.
	 * 
	 * @param childrenModelListener listener to be removed.
	 * 
	 * @see IltChildrenModelListener
	 */
	public void removeChildrenModelListener(IltChildrenModelListener childrenModelListener);
}
