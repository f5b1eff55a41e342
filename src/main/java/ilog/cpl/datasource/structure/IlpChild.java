package ilog.cpl.datasource.structure;

import ilog.cpl.model.IlpObject;

/**
 * This interface represents an item in a tree structure or hierarchy. It is
 * recommended that implementations of this interface also implement the
 * {@linkplain ilog.cpl.datasource.structure.IlpContainer IlpContainer}
 * interface.
 * <p>
 * Implementations of
 * {@linkplain ilog.cpl.model.IlpAttributeValueBroadcaster IlpAttributeValueBroadcaster}
 * are required to broadcast changes to this object's tree-parent and
 * tree-children in tandem with {@linkplain IlpChild} events emitted by their
 * <b>shared data source</b>.
 * </p>
 * 
 * @see ilog.cpl.datasource.structure.IlpContainer IlpContainer
 */
public interface IlpChild {

	/**
	 * Returns the tree-parent of a given {@linkplain IlpObject}.
	 * 
	 * @param object
	 *            the {@linkplain IlpObject}.
	 * @return The tree-parent of the given object, or null if no such parent
	 *         exists.
	 */
	Object getParent(IlpObject object);

}
