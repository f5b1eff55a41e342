package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.tgo.util.OrderedHashset;
import ilog.tgo.util.Trace;
import ilog.util.IlEmptyEnumerator;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class is used to model the allocation slots of a compound 
 * object.
 * A slot array is a two-dimensional array of slots, each slot accepting
 * an object.
 */
public class IltSlotArray implements Cloneable, java.io.Serializable {

	/**
	 * The slot array.
	 */
	protected IltSlot _slots [] [];

	/**
	 * All items, i.e. all objects on the slot array, keyed by
	 * their slot position.
	 */
	protected TreeMap _allItems;
	/**
	 * Fixed so that streams written earlier stay readable.
	 */
	static final long serialVersionUID = -1653713132043292439L;

	static {
		Trace.BeginInit(IltSlotArray.class);
		Trace.EndInit(IltSlotArray.class);
	}
		
	/**
	 * Creates a new slot array. If for both, the x as well as the y size,
	 * zero is specified, then no slots are created.
	 * @param xSlotCount The number of slots in x direction.
	 * @param ySlotCount The number of slots in y direction.
	 */
	public IltSlotArray(int xSlotCount, int ySlotCount) {
		transientInit();
		setSlotCount(xSlotCount, ySlotCount);
	}
	
	/**
	 * Used by clone. The new array holds the same IltSlot objects, so a change to a slot's
	 * contents shows in both arrays. When slots is not null, it must have at least one column.
	 */
	private IltSlotArray(IltSlot [] [] slots) {
		transientInit();
		if (slots != null) {
			int xSlotCount = slots.length;
			int ySlotCount = slots [0].length;
			_slots = new IltSlot [xSlotCount] [ySlotCount];
			for (int x = 0; x < xSlotCount; ++x) {
				for (int y = 0; y < ySlotCount; ++y) {
					_slots [x] [y] = slots [x] [y];
					if (_slots [x] [y]._object != null) {
						// Items are keyed as x * ySlotCount + y. For example, with 5 slots in y, slot
						// (2,3) gets key 13. The sorted map returns items in key order.
						_allItems.put(new Integer(x * ySlotCount + y), _slots [x] [y]._object);
					}
				}
			}
		} else {
			_slots = null;
			// A null grid means the array has no slots at all.
			_allItems.clear();
		}
	}

/*----------------------------------------------------------
// Transient Structure 
//---------------------------------------------------------*/

	/**
	 * Initializes the transient fields of this object.
	 */
	protected void transientInit() {
		// sort the item list by slot key
		_allItems = new TreeMap(new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				if (o1 instanceof Integer &&
				    o2 instanceof Integer) {
					return compare((Integer)o1, (Integer)o2);
				} else {
					return 1;
				}
			}

			/**
			 * Compares the slot keys of two items.
			 */
			public int compare(Integer o1, Integer o2) {
				// Orders keys by ascending integer value, so items come out in slot order.
				return o1.intValue() - o2.intValue();
			}
		}
		);
	}

		
/*----------------------------------------------------------
// Java Serialization
//---------------------------------------------------------*/

	/**
	 * Implements the <code>writeObject()</code> method of Java Serialization. 
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
		// Format 3 writes x count, y count, and then the slots in x-major order. An empty array
		// writes only a single 0 and no y count.
		stream.writeByte(3);

		if (_slots != null) {
			int xSlotCount = _slots.length;
			int ySlotCount = _slots [0].length;
			stream.writeInt(xSlotCount);
			stream.writeInt(ySlotCount);
			for (int x = 0; x < xSlotCount; ++x) {
				for (int y = 0; y < ySlotCount; ++y) {
					stream.writeObject(_slots [x] [y]);
				}
			}
		} else {
			stream.writeInt(0);
		}
	}

	/**
	 * Implements the <code>readObject()</code> method of Java Serialization. 
	 */
	private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, java.lang.ClassNotFoundException {
		// _allItems is not written to the stream, so it is rebuilt here from the slots as they are
		// read.
		transientInit();

		byte version = stream.readByte();
		switch (version) {
		case 1:
			{
				// Format 1 holds a one-dimensional slot array. It becomes a single row along x
				// with y size 1.
				IltSlot slots [] = (IltSlot [])stream.readObject();
				_slots = new IltSlot [slots.length] [1];
				for (int i = 0; i < _slots.length; ++i) {
					_slots [i] [0] = slots [i];
					if (_slots [i] [0]._object != null) {
						_allItems.put(new Integer(i), _slots [i] [0]._object);
					}
				}
				break;
			}
		case 2:
			{
				// Format 2 holds an x count followed by that many slots, again as one row along x.
				int xSlotCount = stream.readInt();
				_slots = new IltSlot [xSlotCount] [1];
				for (int i = 0; i < _slots.length; ++i) {
					_slots [i] [0] = (IltSlot)stream.readObject();
					if (_slots [i] [0]._object != null) {
						_allItems.put(new Integer(i), _slots [i] [0]._object);
					}
				}
				break;
			}
		case 3:
			{
				int xSlotCount = stream.readInt();
				// An x count of 0 means no slots, and then no y count follows.
				if (xSlotCount != 0) {
					_slots = new IltSlot [xSlotCount] [stream.readInt()];
					for (int x = 0; x < _slots.length; ++x) {
						for (int y = 0; y < _slots [0].length; ++y) {
							_slots [x] [y] = (IltSlot)stream.readObject();
							if (_slots [x] [y]._object != null) {
								_allItems.put(new Integer(x * _slots [0].length + y), _slots [x] [y]._object);
							}
						}
					}
				} else {
					_slots = null;
				}
				break;
			}
		default:
			throw new ilog.util.IlInvalidSerialVersionException(this, version);
		}
	}

/*----------------------------------------------------------
//  Clone Support
//---------------------------------------------------------*/

	/**
	 * Returns a shallow copy of this object.
	 */
	public Object clone() {
		// The new array shares its slot objects with this one.
		return new IltSlotArray(_slots);
	}

/*----------------------------------------------------------
// Slot Queries
//---------------------------------------------------------*/

	/**
	 * Resets the slot count to xSlotCount, ySlotCount. If for both, the x as 
	 * well as the y size, zero is specified, then all slots will be deleted. 
	 * Slots within the new bounds keep their allocation.
	 */
	public void setSlotCount(int xSlotCount, int ySlotCount) {
		// Only when both counts are 0 is the grid dropped. If just one count is 0, that dimension
		// is raised to 1 by Math.max.
		if ((xSlotCount == 0) && (ySlotCount == 0)) {
			_slots = null;
			_allItems.clear();
			return;
		}
		xSlotCount = Math.max(1, xSlotCount);
		ySlotCount = Math.max(1, ySlotCount);
		IltSlot newSlots [] [] = new IltSlot [xSlotCount] [ySlotCount];
		if (_slots != null) {
			_allItems.clear();
			// Slots inside both the old and the new bounds are kept. New positions get empty
			// slots.
			int oldXSlotCount = Math.min(xSlotCount, _slots.length);
			int oldYSlotCount = Math.min(ySlotCount, _slots [0].length);
			for (int x = 0; x < oldXSlotCount; ++x) {
				for (int y = 0; y < oldYSlotCount; ++y) {
					newSlots [x] [y] = _slots [x] [y];
					if (newSlots [x] [y]._object != null) {
						// Kept items are registered again under their position key.
						_allItems.put(new Integer(x * ySlotCount + y), newSlots [x] [y]._object);
					}
				}
				for (int y = oldYSlotCount; y < ySlotCount; ++y) {
					newSlots [x] [y] = new IltSlot();
				}
			}
			for (int x = oldXSlotCount; x < xSlotCount; ++x) {
				for (int y = 0; y < ySlotCount; ++ y) {
					newSlots [x] [y] = new IltSlot();
				}
			}
		} else {
			for (int x = 0; x < newSlots.length; ++x) {
				for (int y = 0; y < newSlots [0].length; ++y) {
					newSlots [x] [y] = new IltSlot();
				}
			}
		}
		_slots = newSlots;
	}

	/**
	 * Returns the number of slots in x direction.
	 * @return The x size of the array.
	 */
	public int getSlotCountX() {
		// An array built with 0x0 reports 0 in both directions.
		return (_slots == null) ? 0 : _slots.length;
	}

	/**
	 * Returns the number of slots in y direction.
	 * @return The y size of the array.
	 */
	public int getSlotCountY() {
		return (_slots == null) ? 0 : _slots [0].length;
	}

	/**
	 * Returns whether or not object is allocated on the array.
	 * @param object The item that is inquired.
	 * @return true if object is allocated on the array, 
	 * false otherwise.
	 */
	public boolean contains(IltObject object) {
		// Because the lookup is by value, it scans the whole item table.
		return (_allItems.containsValue(object));
	}

/*----------------------------------------------------------
// Item Management
//---------------------------------------------------------*/

	/**
	 * Allocates an item on the slot array at the specified slot location.
	 * @see #setItem(int, float, int, float, IltObject)
	 */
	public void setItem(int xSlotPos, int ySlotPos, IltObject object) {
		// Occupies exactly one slot.
		setItem(xSlotPos, 1.0f, ySlotPos, 1.0f, object);
	}

	/**
	 * Allocates an item on the slot array at the specified slot location.
	 * The item occupies xSpan slots in x direction beginning from xSlotPos
	 * and ySpan slots in y direction beginning from ySlotPos. A fractional
	 * remainder of a span is stored as the span of the last slot.
	 */
	public void setItem(int xSlotPos, float xSpan, int ySlotPos, float ySpan, IltObject object) {
		try {
			float ySpan2 = ySpan;
			float xSlotSpan;
			// The number of columns is the span rounded up. For example, xSpan 2.5 uses 3 columns:
			// x, x+1 and x+2.
			int maxXSlotPos = xSlotPos + Math.round((float)Math.ceil(xSpan));
			int maxYSlotPos = ySlotPos + Math.round((float)Math.ceil(ySpan));
			if (maxXSlotPos > xSlotPos && maxYSlotPos > ySlotPos &&
			    (xSlotPos < 0 || ySlotPos < 0 ||
			     maxXSlotPos > getSlotCountX() || maxYSlotPos > getSlotCountY())) {
				throw new IltSlotOutOfBoundsException();
			}
			for (int x = xSlotPos; x < maxXSlotPos; ++x) {
				for (int y = ySlotPos; y < maxYSlotPos; ++y) {
					// Every covered slot stores the same object and its own key in _allItems.
					_slots [x] [y]._object = object;
					if (_slots [x] [y] != null) {
						_allItems.put(new Integer(x * _slots [0].length + y), _slots [x] [y]._object);
						if (xSpan >= 1.0f) {
							xSlotSpan = 1.0f;
						}
						else {
							// Only the last column gets the fractional part. For xSpan 2.5, the
							// columns get 1.0, 1.0 and 0.5.
							xSlotSpan = xSpan;
						}
						if (ySpan2 >= 1.0f) {
							ySpan2 = ySpan2 - 1.0f;
							_slots [x] [y]._slotYSpan = 1.0f;
						} else {
							// Likewise in y, the last row gets the remainder. For ySpan 1.5, the
							// rows get 1.0 and 0.5.
							_slots [x] [y]._slotYSpan = ySpan2;
						}
						_slots [x] [y]._slotXSpan = xSlotSpan;
					}
				}
				xSpan = xSpan - 1.0f;
				// The y remainder restarts for each column, so every column gets the same y spans.
				ySpan2 = ySpan;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// A raw array index error is rethrown as the slot exception.
			throw new IltSlotOutOfBoundsException();
		}
	}

	/**
	 * Returns the item that resides at xSlotPos in the x direction of
	 * the slot array and ySlotPos in the y direction of the slot array. 
	 * @param xSlotPos The x index on the array.
	 * @param ySlotPos The y index on the array.
	 * @return The item allocated at the given slot position.
	 * A null value means that there is no object allocated at
	 * the requested position.
	 */
	public IltObject getItem(int xSlotPos, int ySlotPos) {
		try {
			return _slots [xSlotPos] [ySlotPos]._object;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IltSlotOutOfBoundsException();
		}
	}

	/**
	 * Returns all allocated items on the array, one entry per
	 * occupied slot.
	 * @return An enumeration of <code>IltObject</code>
	 * containing all items that are allocated on the slot array.
	 * The order of the items is given by the allocation slot
	 * positions: slot (0,0), slot (0,1), ... slot (1,0), slot (1,1), ... .
	 */
	public Enumeration getItems() {
		// Returns one entry per occupied slot in key order, so an item that covers three slots
		// appears three times.
		return new Vector(_allItems.values()).elements();	
	}

	/**
	 * Returns all objects residing on the enclosed slot area. 
	 * If the same object is allocated more than once, it will 
	 * only be returned once.
	 * @param xSlotPos The x index on the array.
	 * @param xSpan The offset from the starting x index. If -1, the 
	 * width of the slot array will be taken as the span.
	 * @param ySlotPos The y index on the array.
	 * @param ySpan The offset from the starting y index. If -1, the 
	 * height of the slot array will be taken as the span.
	 * @return An enumeration containing all (different) IltObject's
	 * that occupy the enclosed slot area.
	 */
	public Enumeration getItems(int xSlotPos, float xSpan, int ySlotPos, float ySpan) {

		OrderedHashset allObjects = new OrderedHashset();

		try {
			// A span of -1 means "up to the end of the array". Other spans are rounded up and
			// clipped to the array size.
			int maxXSlotPos = xSpan == -1.0f ? 
							  getSlotCountX() :
							  Math.min(xSlotPos + Math.round((float)Math.ceil(xSpan)), getSlotCountX());
			int maxYSlotPos = ySpan == -1.0f ? 
							  getSlotCountY() :
							  Math.min(ySlotPos + Math.round((float)Math.ceil(ySpan)), getSlotCountY());
			IltObject current;

			for (int x = xSlotPos; x < maxXSlotPos; ++x) {
				for (int y = ySlotPos; y < maxYSlotPos; ++y) {
					// OrderedHashset keeps only the first occurrence of each object, so an item
					// spanning several slots is returned once.
					if ((current = _slots [x] [y]._object) != null) {
						allObjects.addElement(current);
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		// An index outside the array ends the scan without throwing. Only the items found before
		// that point are returned.
		return allObjects.elements();
	}

	/**
	 * Returns all unique objects residing on the slot array. 
	 * If the same object is allocated more than once, it will 
	 * only be returned once.
	 * @return An enumeration containing all (different) IltObject's
	 * that occupy the slot array.
	 */
	public Enumeration getSingleItems() {

		Collection items = _allItems.values();
		if (!items.isEmpty()) {
			OrderedHashset allObjects = new OrderedHashset();
			Iterator elements = items.iterator();
			Object current;

			while (elements.hasNext()) {
				current = elements.next();

				allObjects.addElement(current);
			}
			return allObjects.elements();
		}
		// Returns the shared empty enumerator when there are no items.
		return IlEmptyEnumerator.Empty;
	}

	/**
	 * Returns all objects residing outside of the enclosed slot area. 
	 * If the same object is allocated more than once, it will 
	 * only be returned once.
	 * @param xSlotPos The x index on the array.
	 * @param ySlotPos The y index on the array.
	 * @return An enumeration containing all (different) IltObject's
	 * that occupy the slot area inverse to the one defined by the 
	 * values.
	 */
	public Enumeration getInverseItems(int xSlotPos, int ySlotPos) {

		OrderedHashset allObjects = new OrderedHashset();

		try {
			int slotCountX = getSlotCountX(), slotCountY = getSlotCountY();
			// The excluded area is x < xSlotPos and y < ySlotPos. For a 3x3 array and (1,1), only
			// slot (0,0) is skipped.
			int least1 = Math.min(xSlotPos, slotCountX);
			int least2 = Math.min(ySlotPos, slotCountY);

			for (int x = 0; x < least1; ++x) {
				for (int y = least2; y < slotCountY; ++y) {
					if (null != _slots [x] [y]._object) {
						allObjects.addElement(_slots [x] [y]._object);
					}
				}
			}
			for (int x = least1; x < slotCountX; ++x) {
				for (int y = 0; y < slotCountY; ++y) {
					if (null != _slots [x] [y]._object) {
						allObjects.addElement(_slots [x] [y]._object);
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return allObjects.elements();
	}

	/**
	 * Removes the specified object from all of its occupied slot
	 * locations.
	 * @param remove The item that has to be removed from the array.
	 * @return true, if the object could be found and removed.
	 * <code>false</code> if <code>remove</code> is null or not an item
	 * on the slot array.
	 */
	public boolean removeItem(IltObject remove) {

		// Returns at once when the object is not in the table, so the grid is scanned only when
		// the object is present.
		if (remove == null || !_allItems.containsValue(remove)) {
			return false;
		}

		int x = 0;
		int y = 0;
		int xSlotCount = getSlotCountX(), ySlotCount = getSlotCountY();

		do {
			// The first match in x-major order is the item's lowest corner.
			if (_slots [x] [y]._object == remove) {
				int firstX = x;
				int firstY = y;
				while (++x < xSlotCount && _slots [x] [y]._object == remove);
				while (++y < ySlotCount && _slots [firstX] [y]._object == remove);
				// The block's extent is measured along row firstY and column firstX. The block
				// must be a rectangle, as setItem creates it. Only this first block is cleared.
				clearSlots(firstX, firstY, x, y, remove);
				return true;
			} else {
				++y;
				if (y == ySlotCount) {
					y = 0;
					++x;
				}
			}
		} while (x != xSlotCount);

		return false;
	}

	/**
	 * Resets the slots between (x,y) and (xIndex, yIndex). The object
	 * and its corresponding table entry in _allItems will also be cleared.
	 * @param x The x index at which to start.
	 * @param y The y index at which to start.
	 * @param xIndex The x index at which to end.
	 * @param yIndex The y index at which to end.
	 * @param remove The object that is to be removed.
	 */
	private void clearSlots(int x, int y, int xIndex, int yIndex, IltObject remove) {
		for (int i = x; i < xIndex; ++i) {
			for (int j = y; j < yIndex; ++j) {
				_slots [i] [j]._object = null;
				// Spans go back to 1.0, the same as a new empty IltSlot.
				_slots [i] [j]._slotXSpan = 1.0f;
				_slots [i] [j]._slotYSpan = 1.0f;
				// Uses the same x * ySlotCount + y key that was used when the item was stored.
				_allItems.remove(new Integer(i * _slots [0].length + j));
			}
		}
	}	

	/**
	 * Returns the span in x direction of the item residing on the slot
	 * array at slotXPos and slotYPos.
	 * @param slotXPos The x index on the array.
	 * @param slotYPos The y index on the array.
	 * @return The span of the item in x direction (may be non-integral).
	 * @exception IltSlotOutOfBoundsException Thrown if the given position is not
	 * within the area of the slot array.
	 */
	public float getSlotSpanX(int slotXPos, int slotYPos) {
		try {
			float result = 0.0f;
			// For an empty slot, current is null, so the result counts the run of adjacent empty
			// slots.
			IltObject current = _slots [slotXPos] [slotYPos]._object;
			int length = _slots.length;

			for (int x = slotXPos; x < length && 
				 _slots [x] [slotYPos]._object == current; ++x) {
				// The forward part sums stored spans, so a fractional last column counts as its
				// fraction.
				result += _slots [x] [slotYPos]._slotXSpan;
			}
			for (int x = slotXPos; x > 0 &&
				 _slots [x - 1] [slotYPos]._object == current; --x) {
				// Every earlier column of the same item counts as a full 1.0. For an item at x
				// 1..3 with span 2.5, querying at x=2 gives 1.0 + 0.5 + 1.0 = 2.5.
				result += 1.0f;
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IltSlotOutOfBoundsException();
		}
	}

	/**
	 * Returns the span in y direction of the item residing on the slot
	 * array at slotXPos and slotYPos.
	 * @param slotXPos The x index on the array.
	 * @param slotYPos The y index on the array.
	 * @return The span of the item in y direction (may be non-integral).
	 * @exception IltSlotOutOfBoundsException Thrown if the given position is not
	 * within the area of the slot array.
	 */
	public float getSlotSpanY(int slotXPos, int slotYPos) {
		try {
			float result = 0.0f;
			IltObject current = _slots [slotXPos] [slotYPos]._object;
			int length = _slots [slotXPos].length;
			for (int y = slotYPos; y < length &&
				 _slots [slotXPos] [y]._object == current; ++y) {
				// Same rule as getSlotSpanX, applied in y: the forward part sums stored spans, and
				// every earlier row counts as 1.0.
				result += _slots [slotXPos] [y]._slotYSpan;
			}
			for (int y = slotYPos; y > 0 &&
				 _slots [slotXPos] [y - 1]._object == current; --y) {
				result += 1.0f;
			}

			return result;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IltSlotOutOfBoundsException();
		}
	}

/*----------------------------------------------------------
// Utilities
//---------------------------------------------------------*/

	/**
	 * Useful for debugging to get Information about occupied slots.
	 * @return The content of the array as a String, including
	 * its dimensions and the number of entries in the item table.
	 * Then the index positions and the string representation of the
	 * array's slots are added.
	 */
	public String toString() {
		// Printing the grid requires at least one column whenever _slots is not null.
		String result = "_slots: " + ((_slots == null) ? "null" : 
									  (_slots.length + "x" + _slots [0].length)) + "\n" +
						"_allItems: " +
						_allItems.size() + "\n";
		if (_slots != null) {
			for (int y = 0; y < _slots [0].length; ++y) {
				for (int x = 0; x < _slots.length; ++x) {
					result += x + "x" + y + "\n" + _slots [x] [y].toString() + "\n";
				}
			}
		}

		return result;
	}

	/**
	 * Creates a child model corresponding to the slot array. The relation
	 * will point to the objects residing in the respective slot locations.
	 * An item that occupies six slots (three slots in <code>x</code> 
	 * and two slots in <code>y</code> direction, for example) yields relation 
	 * entries for <code>x</code>, <code>y</code>, <code>3.0f</code>, and 
	 * <code>2.0f</code>.
	 * <p>
	 * Important: the model is not updated when the slot array is changed. 
	 */
	public IltChildrenModel createChildrenModel() {
		IltDefaultChildrenModel result = new IltDefaultChildrenModel();
		
		HashSet knownItems = new HashSet();
		IltObject current;
		int xSlotCount = getSlotCountX(), ySlotCount = getSlotCountY();
		float xSpan, ySpan;

		for (int x = 0; x < xSlotCount; ++x) {
			for (int y = 0; y < ySlotCount; ++y) {
				current = _slots [x] [y]._object;
				// The first slot met in x-major order is the item's corner. The backward sums in
				// the span queries are 0 there, so the spans measure the whole item.
				if (current != null && !knownItems.contains(current)) {
					xSpan = getSlotSpanX(x, y);
					ySpan = getSlotSpanY(x, y);
					result.addChild(current);
					// The relation records the item's corner and its total spans. For example, an
					// item covering a 3x2 block at (x,y) yields (x, y, 3.0, 2.0).
					result.setChildRelation(current, new IlpShelfItemPosition(x, y, xSpan, ySpan));
					knownItems.add(current);
				}
			}
		}
		
		knownItems.clear();
		knownItems = null;
		current = null;

		return result;
	}
	
/*----------------------------------------------------------
// Internal class for using slot information
//---------------------------------------------------------*/

	/**
	 * This class is used to hold the slot map. Each slot holds
	 * the object residing on it along with its span.
	 */
	static class IltSlot implements java.io.Serializable {

		/**
		 * The object residing on this slot.
		 */
		public IltObject _object;
		/**
		 * The normal slot span in x direction.
		 */
		public float _slotXSpan;
		/**
		 * The normal slot span in y direction.
		 */
		public float _slotYSpan;
		static final long serialVersionUID = -6326158676074710169L;

		public IltSlot() {
			_object = null;
			_slotXSpan = 1.0f;
			_slotYSpan = 1.0f;
		}

		public IltSlot(IltObject item, float xSpan, float ySpan) {
			this._object = item;
			this._slotXSpan = xSpan;
			this._slotYSpan = ySpan;
		}

		/**
		 * Implements the <code>writeObject()</code> method of Java Serialization. 
		 */
		private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
			// Format 3 writes the object, then the x span, then the y span.
			stream.writeByte(3);
			stream.writeObject(_object);
			stream.writeFloat(_slotXSpan);
			stream.writeFloat(_slotYSpan);
		}

		/**
		 * Implements the <code>readObject()</code> method of Java Serialization. 
		 */
		private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, java.lang.ClassNotFoundException {
			byte version = stream.readByte();
			switch (version) {
				case 1:
				// Formats 1 and 2 have no y span stored, so it defaults to 1.0.
				case 2:
					_object = (IltObject)stream.readObject();
					_slotXSpan = stream.readFloat();
					_slotYSpan = 1.0f;
					break;
				case 3:
					_object = (IltObject)stream.readObject();
					_slotXSpan = stream.readFloat();
					_slotYSpan = stream.readFloat();
					break;
				default:
					throw new ilog.util.IlInvalidSerialVersionException(this, version); 
			}
		}

		public String toString() {
			return "_object: " + ((_object == null) ? "null" : _object.toString()) + "\n" +
					   "_slotXSpan: " + _slotXSpan + "\n" +
					   "_slotYSpan: " + _slotYSpan;
		}
	}
}
