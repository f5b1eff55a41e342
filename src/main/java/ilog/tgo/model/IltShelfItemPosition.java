package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpShelfItemPosition;

/**
 * A container's item relation specifying the location of the item
 * on a shelf that consists of slots. A shelf position describes the
 * slot index in x and y direction of the layout at which the item
 * starts and how big its slot span is with respect to a default
 * size of 1x1.
 * 
 * @see ilog.cpl.graphic.views.IlpShelfItemPosition
 */
public class IltShelfItemPosition extends IlpShelfItemPosition {
	/**
	 * Fixed so that streams written earlier stay readable; changing it makes older streams fail to
	 * load.
	 */
	static final long serialVersionUID = -7177889204015059749L;

	/**
	 * Creates a new shelf item position.
	 * @param xIndex The x index of a slot that the path describing
	 * a shelf in a slot layout traverses before it enters the slot 
	 * described by this position.
	 * @param yIndex The y index of a slot that the path describing
	 * a shelf in a slot layout traverses before it enters the slot 
	 * described by this position.
	 * @param xSpan How many normal slots (the default slot's size
	 * is 1x1) in x direction of the layout this slot occupies if the
	 * item is allocated on a shelf.
	 * @param ySpan How many normal slots (the default slot's size
	 * is 1x1) in y direction of the layout this slot occupies if the
	 * item is allocated on a shelf.
	 */
	public IltShelfItemPosition(int xIndex, int yIndex, float xSpan, float ySpan) {
		// Spans are floats, so an item can cover part of a slot, e.g. a span of 1.5 covers one and
		// a half slots.
		super(xIndex, yIndex, xSpan, ySpan);
	}

	/**
	 * Copies an existing shelf item position.
	 */
	public IltShelfItemPosition(IltShelfItemPosition copy) {
		super(copy);
	}

	/**
	 * Creates a new shelf item position for a horizontal shelf.
	 * @param xIndex The x index of the start position on the shelf.
	 * @param xSpan The number of slots the item will occupy on the shelf.
	 */
	public IltShelfItemPosition(int xIndex, float xSpan) {
		// A horizontal shelf has a single row, so the y index is always 0 and the y span is always
		// 1.
		this(xIndex, 0, xSpan, 1.0f);
	} 

	/**
	 * Implements the writeObject() method of Java Serialization. 
	 */
	private void writeObject(java.io.ObjectOutputStream stream) throws java.io.IOException {
		// Format 2 writes only this version byte and no field values of its own.
		stream.writeByte(2);
	}

	/**
	 * Implements the readObject() method of Java Serialization. 
	 */
	private void readObject(java.io.ObjectInputStream stream) throws java.io.IOException, java.lang.ClassNotFoundException {

		// The leading byte chooses the layout. Format 1 carries the four values inline, format 2
		// carries none, and any other byte is rejected.
		byte version = stream.readByte();
		switch(version) {
			case 1:
				// Format 1 order is xIndex, xSpan, yIndex, ySpan. It must match the order in which
				// such streams were written.
				xIndex = stream.readInt();
				xSpan  = stream.readFloat();
				yIndex = stream.readInt();
				ySpan  = stream.readFloat();
				break;
			case 2:
				break;
			default:
				throw new ilog.util.IlInvalidSerialVersionException(this, version);
		}
	}
}
