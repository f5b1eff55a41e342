package ilog.tgo.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerLayer;

/**
 * Receives debugging events about the spatial search structure of a
 * manager by implementing this interface.
 */
public interface IltDebugManager {
	/**
	 * See quadtreeRemove.
	 * 
	 * @see #quadtreeRemoveBegin
	 * @see #quadtreeRemoveEnd
	 */
	public void quadtreeAdd(IlvGraphic object, IlvManagerLayer layer);

	/**
	 * Called when a block of graphics are going to be removed.
	 * 
	 * @see #quadtreeAdd
	 * @see #quadtreeRemove
	 */
	public void quadtreeRemoveBegin();

	/**
	 * See quadtreeAdd.
	 * 
	 * @see #quadtreeRemoveBegin
	 * @see #quadtreeRemoveEnd
	 */
	public void quadtreeRemove(IlvGraphic object, IlvManagerLayer layer);

	/**
	 * Called when a block of graphics have been removed.
	 * 
	 * @see #quadtreeAdd
	 * @see #quadtreeRemove
	 */
	public void quadtreeRemoveEnd();
}
