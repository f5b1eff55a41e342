package ilog.cpl.model.container;

/**
 * Represents a node in a tree, with mutable children.
 * 
 * The changes methods are suitable for both single change (for remove and add) and
 * group change (for removeAll and addAll).
 * 
 */
public interface IlpMutableRepresentationNode extends IlpRepresentationNode {

	/**
	 * Appends the specified representation object to the current list of children.
	 * 
	 * The method fires an CHILDREN_ADDED event.
	 */
	public void addChild(IlpRepresentationNode child);

	/**
	 * Inserts all the specified children at the specified indices.
	 * 
	 * The method fires an CHILDREN_ADDED event.
	 */
	public void addChildren(int[] children_indices, IlpRepresentationNode[] children);

	/**
	 * Inserts all children from the list in the order they are present.
	 * 
	 * The method fires an CHILDREN_ADDED event.
	 */
	public void addChildren(IlpRepresentationNode[] children);

	/**
	 * Removes all specified children from their respective indices.
	 * 
	 * The method fires an CHILDREN_REMOVED event.
	 */
	public void removeChildren(int[] children_indices, IlpRepresentationNode[] children);

	/**
	 * Removes children at specified indices
	 * 
	 * The method fires an CHILDREN_REMOVED event.
	 */
	public void removeChildren(int[] children_indices);

	/**
	 * Removes specified children from the list.
	 * 
	 * The method fires an CHILDREN_REMOVED event.
	 */
	public void removeChildren(IlpRepresentationNode[] children);

	/**
	 * Removes the specified child from the list.
	 * 
	 * The method fires an CHILDREN_REMOVED event.
	 */
	public void removeChild(IlpRepresentationNode child);
}
