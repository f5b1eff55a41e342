package ilog.cpl.datasource;

import ilog.cpl.model.IlpObject;

import java.util.List;

/**
 * A very partial interface for a mutable data source.
 */
public interface IlpMutableDataSource extends IlpDataSource {
	
    /**
     * Adds an object to this data source.
     * @param object the object to add.
     */
	void addObject(IlpObject object);
	
	/**
	 * Adds objects to this data source.
	 * @param objects A list of {@link IlpObject}
	 */
	void addObjects(List objects);
	
	/**
	 * Removes an object from this data source.
	 * @param identifier The object identifier.
	 * @param recursive If <code>true</code> all objects
	 *   that are under the scope of the specified object
	 *   are removed as well.
	 * @return the removed object.
	 */
	IlpObject removeObject(Object identifier, boolean recursive);
	
	/**
	 * Removes a set of objects.
	 * <p>Same as calling {@link IlpMutableDataSource#removeObjects(List, List)} with
	 * a list of <code>recursive</code> with the same value as the second parameter.</p>
	 * @param identifiers A list with objects to be removed.
	 * @param recursive If <code>true</code> all objects
	 *   that are under the scope of the specified object
	 *   are removed as well.
	 * 
	 * @return a list of objects which have been removed.
	 * @see IlpMutableDataSource#removeObjects(List, List)
	 * @see IlpMutableDataSource#removeObject(Object, boolean)
	 */
	List removeObjects(List identifiers, boolean recursive);
	
	/**
	 * Removes a set of objects.
	 * <p>Same as calling {@link IlpMutableDataSource#removeObject(Object, boolean)} for each
	 * object with the corresponding boolean.</p>
	 * @param identifiers A list with identifiers of objects to be removed.
	 * @param recursive A list of {@link Boolean} that represent the hierarchical status for the
	 *                  object. Both lists must contain an item at the same index.
	 * 
	 * @return a list of objects which have been removed.
	 * @see IlpMutableDataSource#removeObject(Object, boolean)
	 */
	List removeObjects(List identifiers, List recursive);
	
    /**
     * Clears this data source.
     */
	void clear();

	/**
	 * Sets the extremities of a link.
	 * @param linkIdentifier the link identifier.
	 * @param extremity1Identifier the first extremity. Can be <code>null</code>.
	 * @param extremity2Identifier the second extremity. Can be <code>null</code>.
	 * @see IlpDataSource#getLinkInterface(Object)
	 */
	void setLink(Object linkIdentifier, Object extremity1Identifier, Object extremity2Identifier);

	/**
	 * Sets the parent of an object in its hierarchy.
	 * @param childIdentifier an identifier of the child, must not be <code>null</code>.
	 * @param parentIdentifier an identifier of the parent, <code>null</code> means the removal of any parent.
	 * @see IlpDataSource#getChildInterface(Object)
	 */
	void setParent(Object childIdentifier, Object parentIdentifier);

	/**
	 * Sets the children of an object in its hierarchy.
	 * @param parentIdentifier an identifier of the parent, must not be <code>null</code>.
	 * @param childrenIdentifier an ordered list of {@link Object} with identifiers of the children, in their hierarchy order. <code>null</code> means the removal of any child.
	 * @see IlpDataSource#getContainerInterface(Object)
	 */
	void setChildren(Object parentIdentifier, List childrenIdentifier);
}
