package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphicManager;
import ilog.views.IlvRect;

import java.util.Enumeration;

/**
 * The interface <code>IltShelfItemContainer</code> defines the API for container managers used by <i>Shelf</i>.
 * The <i>container</i> belonging to the shelf manages the storage of other <code>IltObjects</code>.
 * Therefore, <code>IltShelfItemContainer</code> lets you, for example, know how many items are on the shelf,
 * add or remove items, etc.
 *
 * @see ilog.tgo.model.IltShelfDrawerFactory
 */
public interface IltShelfItemContainer
{
	/**
	 * @see #setItem(int , IltObject , float)
	 */
	public void setItem( int slot, IltObject item );
	/**
	 * Inserts <code>item</code> in the slot <code>slot</code> with a specified size.
	 * If <code>item</code> is <code>null</code>, then <code>slot</code> is emptied of its object but
	 * the slot is not removed.
	 *
	 * @param slot the number of the slot where the item should be placed. The first slot is 0.
	 * @param item the item to insert
	 * @param span the size of the slot
	 */
	public void setItem( int slot, IltObject item, float span );
	/**
	 * Returns the item stored at a specified slot.
	 */
	public IltObject getItem( int slot );
	/**
	 * Returns the enumeration on the ordered items stored in the slots.
	 * The first item returned by the <code>Enumeration</code> belongs to slot 0.
	 */
	public Enumeration getItems( );
	/**
	 * Removes all the items stored in this shelf.
	 */
	public void removeAllItems( );
	/**
	 * Retrieves the item slots of this shelf, along with their associated span.
	 * If a slot does not contain an object, the corresponding <code>IltObject</code> is <code>null</code>.
	 * The order of these elements is the order of the indices for each slot.
	 */
	public Enumeration getItems( int firstSlot, float firstSpan );
	/**
	 * Returns the position of the slot whose <code>IltObject</code> instance is equal to
	 * the one specified as an argument.<br>
	 * Returns <code>-1</code> if <code>item</code> is not found.
	 */
	public int findItem( IltObject item );
	/**
	 * Removes the <code>item</code> specified in the argument from the slot where it is located.
	 * Returns <code>true</code> if the specified element could be deleted and
	 * <code>false</code> if <code>item</code> does not belong to the shelf.
	 * @see #setItem( int, IltObject )
	 */
	public boolean removeItem( IltObject item );
	/**
	 * Returns the span of the slot located at the <code>slot</code> row in this shelf.
	 */
	public float getItemSpan( int slot );
	/**
	 * Returns the number of slots currently contained in this shelf.
	 */
	public int getSlotCount( );
	/**
	 * Returns the bounds of the item, taking into account the current transformation.
	 * If the item is not on the shelf, returns <code>null</code>.
	 *
	 * @param manager the graphic manager displaying the shelf
	 * @param item the item to find its bounds
	 * @return Returns an <code>IlvRect</code> when the <code>item</code> is contained in this shelf
	 */
	public IlvRect getItemRect( IltGraphicManager manager, IltObject item );
	/**
	 * Sets the direction of this shelf.
	 * @see ilog.tgo.graphic.IltShelfDrawer#setDirection
	 */
	void setDirection( int direction );
	/**
	 * Sets the direction of one slot.
	 * @see ilog.tgo.graphic.IltShelfDrawer#setDirection
	 */
	void setDirection( int direction, int slot );
}
