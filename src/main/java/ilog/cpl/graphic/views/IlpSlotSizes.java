package ilog.cpl.graphic.views;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * This class stores the row heights and the column widths for an object position.
 */
public class IlpSlotSizes implements Cloneable, Serializable {

    /**
     * Every constructor and readObject leave both arrays non-null. writeObject still writes a
     * count of 0 for a null array.
     */
    protected int[] _slotWidth = null;
    protected int[] _slotHeight = null;

    /**
     * Default Constructor.
     */
    public IlpSlotSizes() {
	_slotWidth = new int[0];
	_slotHeight = new int[0];
    }

    /**
     * Creates an <code>IlpSlotSizes</code> with two set of data.
     *
     * @param arrayWidthSlots the widths, copied.
     * @param arrayHeightSlots the heights, copied.
     */
    public IlpSlotSizes(int[] arrayWidthSlots, int[] arrayHeightSlots) {
	if (arrayWidthSlots == null || arrayHeightSlots == null) {
	    throw new IllegalArgumentException(
		"No null parameters are allowed for the constructor.");
	}
	// Both arrays are copied, so later changes to the caller's arrays do not affect this object.
	_slotWidth = new int[arrayWidthSlots.length];
	_slotHeight = new int[arrayHeightSlots.length];

	System.arraycopy(arrayWidthSlots, 0, _slotWidth, 0, arrayWidthSlots.length);
	System.arraycopy(arrayHeightSlots, 0, _slotHeight, 0, arrayHeightSlots.length);
    }

    /**
     * Creates an <code>IlpSlotSizes</code> with two set of data.
     *
     * @param nbRows the number of width slots.
     * @param nbCols the number of height slots.
     * @param rowHeight the size of each width slot.
     * @param colWidth the size of each height slot.
     */
    public IlpSlotSizes(int nbRows, int nbCols, int rowHeight, int colWidth) {
	// Zero counts are allowed and give empty arrays. The first count sizes the width array, which
	// is filled with the third argument. The second count sizes the height array, which is filled
	// with the fourth. For example, (3, 2, 20, 40) gives widths {20, 20, 20} and heights {40, 40}.
	if (nbRows < 0 || nbCols < 0 || rowHeight < 0 || colWidth < 0) {
	    throw new IllegalArgumentException("Invalid parameters, " +
					       "negative values are not accepted.");
	}
	_slotWidth = new int[nbRows];
	_slotHeight = new int[nbCols];
	for (int i = 0; i < _slotWidth.length; i++) {
	    _slotWidth[i] = rowHeight;
	}
	for (int i = 0; i < _slotHeight.length; i++) {
	    _slotHeight[i] = colWidth;
	}
    }

    /**
     * @param i The index.
     * @return The Width for this column.
     */
    public int getWidthSize(int i) {
	// There is no bounds check. An index outside the array throws ArrayIndexOutOfBoundsException.
	return _slotWidth[i];
    }

    /**
     * @param i The index.
     * @return The Height for this row.
     */
    public int getHeightSize(int i) {
	return _slotHeight[i];
    }

    /**
     * @return The full list of the widths.
     */
    public int[] getWidths() {
	// A copy is returned, so callers cannot alter the stored sizes.
	int[] result = new int[_slotWidth.length];
	System.arraycopy(_slotWidth, 0, result, 0, _slotWidth.length);
	return result;
    }

    /**
     * @return The full list of the heights.
     */
    public int[] getHeights() {
	int[] result = new int[_slotHeight.length];
	System.arraycopy(_slotHeight, 0, result, 0, _slotHeight.length);
	return result;
    }

    // PRIVATE
    /**
     * Writes this object's content.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	// The layout is version byte 1, then the width count and its values, then the height count and
	// its values. readObject depends on this order.
	out.writeByte(1);
	if (_slotWidth != null) {
	    out.writeInt(_slotWidth.length);
	    for (int i = 0; i < _slotWidth.length; i++) {
		out.writeInt(_slotWidth[i]);
	    }
	}
	else {
	    out.writeInt(0);
	}
	if (_slotHeight != null) {
	    out.writeInt(_slotHeight.length);
	    for (int i = 0; i < _slotHeight.length; i++) {
		out.writeInt(_slotHeight[i]);
	    }
	}
	else {
	    out.writeInt(0);
	}
    }

    /**
     * Reads this object's content.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	// Only version 1 is understood. Any other version throws IlInvalidSerialVersionException.
	byte v = in.readByte();
	if (v==1) {
	    _slotWidth = new int[in.readInt()];
	    for (int i = 0; i < _slotWidth.length; i++) {
		_slotWidth[i] = in.readInt();
	    }
	    _slotHeight = new int[in.readInt()];
	    for (int i = 0; i < _slotHeight.length; i++) {
		_slotHeight[i] = in.readInt();
	    }
	}
	else {
	    throw new IlInvalidSerialVersionException(this,v);
	}
    }

    // PUBLIC BEHAVIOR
    /**
     * Clones an <code>IlpSlotSizes</code>.
     *
     * @return A clone of this object.
     */
    public Object clone() {
	// The clone goes through the copying constructor, so it shares no array with this object.
	return new IlpSlotSizes(_slotWidth, _slotHeight);
    }

    /**
     * Tests the equality of two <code>IlpSlotSizes</code>.
     *
     * @param ob the other <code>IlpSlotSizes</code>.
     * @return <code>true</code> if the two objects have same sizes.
     */
    public boolean equals(Object ob) {
	if (ob instanceof IlpSlotSizes) {
	    int[] widths = ((IlpSlotSizes) ob).getWidths();
	    int[] heights = ((IlpSlotSizes) ob).getHeights();

	    // Equality compares both arrays element by element and in order, using the copies returned
	    // by the getters.
	    return Arrays.equals(_slotWidth, ((IlpSlotSizes) ob).getWidths())
		&& Arrays.equals(_slotHeight, ((IlpSlotSizes) ob).getHeights());
	}
	else {
	    return this == ob;
	}
    }

    static final long serialVersionUID = -8387132998054597363L;

}
