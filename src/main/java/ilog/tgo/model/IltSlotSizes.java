package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpSlotSizes;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * a helper class to store slot size values
 */
public class IltSlotSizes extends IlpSlotSizes implements Cloneable, Serializable {

    /**
     * Set the slot thickness.
     * @param st the slot thickness
     */
    public void setSlotThickness(int st) {
        _slotThickness = st;
    }

    /**
     * Get the slot thickness.
     * @return the slot thickness
     */
    public int getSlotThickness() {
        return _slotThickness;
    }

    /**
     * Set the slot separator size.
     * @param sss the slot separator size
     */
    public void setSlotSepSize(int sss) {
        _slotSepSize = sss;
    }

    /**
     * Get the slot separator size.
     * @return the slot separator size
     */
    public int getSlotSepSize() {
        return _slotSepSize;
    }

    /**
     * Construct an empty slot size set 
     */
    public IltSlotSizes() {
        _slotWidth = null; 
        _slotHeight = null;
    }

    /**
     * Construct a slot size set.
     * @param slotWidth the horizontal slots
     * @param slotHeight the vertical slots
     */
    public IltSlotSizes(int[] slotWidth, int[] slotHeight) {
        super(slotWidth, slotHeight);
    }

    /**
     * Construct a slot size set.
     * @param slotXCount the number of horizontal slots
     * @param slotXSize the size of all horizontal slots
     * @param slotYCount the number of vertical slots
     * @param slotYSize the size of all vertical slots
     */
    public IltSlotSizes(int slotXCount, int slotXSize, int slotYCount, int slotYSize) {
        setSlotSizes(slotXCount, slotXSize, slotYCount, slotYSize);
    }

    /**
     * for Serialization
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Version 3 stores only the two ints declared in this class. readObject must read them
        // back in the same order.
        stream.writeByte(3);
        stream.writeInt(_slotThickness);
        stream.writeInt(_slotSepSize);
    }

    /**
     * for Serialization
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Versions 1 and 2 also carried slot arrays in this stream. Each branch must read fields
        // in exactly the order that version wrote them.
        byte version = stream.readByte();
        if (version == 1) {
            _slotWidth = (int[]) stream.readObject();
            // Versions 1 and 2 hold a single vertical size, restored as a one-element array.
            _slotHeight = new int[] { stream.readInt() };
            _slotThickness = stream.readInt();
            _slotSepSize = stream.readInt();
        } else if (version == 2) {
            // Version 2 writes the width array as its length followed by each element.
            _slotWidth = new int[stream.readInt()];
            for (int i = 0; i < _slotWidth.length; i++) {
                _slotWidth[i] = stream.readInt();
            }
            _slotHeight = new int[] { stream.readInt() };
            _slotThickness = stream.readInt();
            _slotSepSize = stream.readInt();            
        } else if (version == 3) {
            _slotThickness = stream.readInt();
            _slotSepSize = stream.readInt();        
        } else
            throw new IlInvalidSerialVersionException(this, version);
    }

    /**
     * Deep clone.
     * Calls <code>new IltSlotSizes()</code> and copies the slot arrays of this
     * IltSlotSizes instance with {@link #setSlotXSizes(int[]) setSlotXSizes}
     * and {@link #setSlotYSizes(int[]) setSlotYSizes}.
     *  
     * @return A clone of this IltSlotSizes instance.
     */
    @Override
    public Object clone() {
        // The no-arg constructor leaves both arrays null. setSlotXSizes and setSlotYSizes copy, so
        // the clone never shares an array with this instance.
        IltSlotSizes slotSizes = new IltSlotSizes();
        slotSizes._slotThickness = _slotThickness;
        slotSizes._slotSepSize = _slotSepSize;
        // The setters read the array length, so a null array must be skipped here.
        if (_slotWidth != null) {
            slotSizes.setSlotXSizes(_slotWidth);
        }
        if (_slotHeight != null) {
            slotSizes.setSlotYSizes(_slotHeight);
        }
        return slotSizes;
    }

    /**
     * Set the slot sizes for both x and y.
     * @param slotXSizes the horizontal slots
     * @param slotYSizes the vertical slots
     */
    public void setSlotSizes(int[] slotXSizes, int[] slotYSizes) {
        // Both arrays are copied, so later changes to the caller's arrays do not affect this
        // object. A null argument throws NullPointerException.
        setSlotXSizes(slotXSizes);
        setSlotYSizes(slotYSizes);
    }

    /**
     * Set the slot sizes for both x and y.
     * @param slotXCount the number of horizontal slots
     * @param slotXSize the size of all horizontal slots
     * @param slotYCount the number of vertical slots
     * @param slotYSize the size of all vertical slots
     */
    public void setSlotSizes(int slotXCount, int slotXSize, int slotYCount, int slotYSize) {
        // Both arrays are replaced by uniform ones. For example, (3, 20, 2, 10) gives widths {20,
        // 20, 20} and heights {10, 10}.
        _slotWidth = setSlotSizes(slotXCount, slotXSize);
        _slotHeight = setSlotSizes(slotYCount, slotYSize);
    }

    /**
     * Set the horizontal slots.
     */
    protected void setSlotXSizes(int[] slotXSizes) {
        int size = slotXSizes.length;
        _slotWidth = new int[size];
        System.arraycopy(slotXSizes, 0, _slotWidth, 0, size);
    }

    /**
     * Set the vertical slots.
     */
    protected void setSlotYSizes(int[] slotYSizes) {
        int size = slotYSizes.length;
        _slotHeight = new int[size];
        System.arraycopy(slotYSizes, 0, _slotHeight, 0, size);
    }

    /**
     * Set the slot sizes.
     * @param slotCount the number of slots
     * @param slotSize the size of all slots
     * @return int[] the set slots
     */
    protected int[] setSlotSizes(int slotCount, int slotSize) {
        // A count of 0 gives an empty array. A negative count throws NegativeArraySizeException.
        int[] slots = new int[slotCount];
        for (int i = 0; i < slotCount; i++)
            slots[i] = slotSize;
        return slots;
    }

    /**
     * Get the size of the slots.
     * @param slots the slots
     * @return int the size in pixels
     */
    protected int calcSize(int[] slots) {
        // Only positive slots count. Each one adds a separator unless it sits at the last index.
        // For example, {10, 0, 20, 5} with separator 2 gives 10+2+20+2+5 = 39.
        int size = 0;
        int len = slots.length;

        for (int i = 0; i < len; i++) {
            if (slots[i] > 0) {
                size += slots[i];
                if (i < (len - 1))
                    size += _slotSepSize;
            }
        }
        return size;
    }

    /**
     * Get the size of all slots starting at a certain slot up to span.
     * @param slots the slots
     * @param slot the first slot
     * @param span the number of slots (1.5 means one slot and half the size of the next)
     * @return int the size in pixels
     */
    protected int getSlotSize(int[] slots, int slot, float span) {
        // A whole span unit adds the slot plus a separator. A fractional remainder adds a
        // truncated share of the slot and no separator. A non-positive slot adds only the
        // separator. For example, {10, 20, 30} with separator 2, slot 0 and span 1.5 gives 12 + 10
        // = 22. A span of 0 or less gives 0.
        int size = 0;
        int i = 0;
        try {
            while (span > 0) {
                if (slots[slot + i] > 0) {
                    if (span >= 1) {
                        size += slots[slot + i] + _slotSepSize;
                        span -= 1;
                    } else {
                        size += (int) (slots[slot + i] * span);
                        span = 0;
                    }
                } else { // zero slot size
                    size += _slotSepSize;
                    span -= 1;
                }
                i++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // The span in this message is the part still remaining, not the value passed in.
            throw new IltSlotOutOfBoundsException("slot number " + slot + " with span " + span + " too large, array size = " + slots.length);
        }
        return size;
    }

    /**
     * Get the offset of a slot.
     * @param slots the slots
     * @return int the offset in pixels
     */
    protected int getSlotDec(int[] slots, int slot) {
        try {
            // The offset sums each positive slot before this one plus a separator. For example,
            // {10, 0, 20} with separator 2 gives 12 for slot 2. Slot 0 or a negative slot gives 0.
            int dec = 0;
            for (int i = 0; i < slot; i++) {
                if (slots[i] > 0)
                    dec += slots[i] + _slotSepSize;
            }
            return dec;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IltSlotOutOfBoundsException();
        }
    }

    /**
     * Get index of first sized slot.
     * @param slots the slots
     * @return int the index.
     */
    protected int getFirstSizedSlot(int[] slots) {
        // Any nonzero size counts here, negative ones included, unlike calcSize. Returns -1 for an
        // empty or all-zero array.
        int len = slots.length;
        for (int i = 0; i < len; i++) {
            if (slots[i] != 0)
                return i;
        }
        return -1;
    }

    /**
     * Get index of last sized slot.
     * @param slots the slots
     * @return int the index.
     */
    protected int getLastSizedSlot(int[] slots) {
        // Same rule as getFirstSizedSlot, searched from the end.
        int i = slots.length - 1;
        for (; i >= 0; i--) {
            if (slots[i] != 0)
                return i;
        }
        return -1;
    }

    /**
     * @return int[] the horizontal slot sizes
     */
    public int[] getSlotXSizes() {
        // This returns the stored array itself, so callers that modify it change this object.
        return _slotWidth;
    }

    /**
     * @return int[] the vertical slot sizes
     */
    public int[] getSlotYSizes() {
        return _slotHeight;
    }

    /**
     * Calculate the width of the matrix.
     * @return int the slot width in pixels
     */
    public int calcSizeX() {
        // After the no-arg constructor the arrays are null, and this throws NullPointerException.
        return calcSize(_slotWidth);
    }

    /**
     * Calculate the height of the matrix.
     * @return int the slot height in pixels
     */
    public int calcSizeY() {
        return calcSize(_slotHeight);
    }

    /**
     * Get the size of one (or more) horizontal slots.
     * @param slot the slot
     * @param slotXSpan the number of slots (1.5 means one slot and half the size of the next)
     * @return int the size in pixels
     */
    public int getSlotXSize(int slot, float slotXSpan) {
        return getSlotSize(_slotWidth, slot, slotXSpan);
    }

    /**
     * Get the size of one (or more) vertical slots.
     * @param slot the slot
     * @param slotYSpan the number of slots (1.5 means one slot and half the size of the next)
     * @return int the size in pixels
     */
    public int getSlotYSize(int slot, float slotYSpan) {
        return getSlotSize(_slotHeight, slot, slotYSpan);
    }

    /**
     * Get the size of one horizontal slot.
     * @param slot the slot
     * @return int the size in pixels
     */
    public int getSlotXSize(int slot) {
        return getSlotSize(_slotWidth, slot, 1);
    }

    /**
     * Get the size of one vertical slot.
     * @param slot the slot
     * @return int the size in pixels
     */
    public int getSlotYSize(int slot) {
        return getSlotSize(_slotHeight, slot, 1);
    }

    /**
     * Get the offset of a horizontal slot.
     * @param slot the slot
     * @return int the offset in pixels
     */
    public int getSlotXDec(int slot) {
        return getSlotDec(_slotWidth, slot);
    }

    /**
     * Get the offset of a vertical slot.
     * @param slot the slot
     * @return int the offset in pixels
     */
    public int getSlotYDec(int slot) {
        return getSlotDec(_slotHeight, slot);
    }

    /**
     * Get index of first sized slot.
     * @return int the rel. index.
     */
    public int getFirstSizedSlotX() {
        return getFirstSizedSlot(_slotWidth);
    }

    /**
     * Get index of first sized slot.
     * @return int the rel. index.
     */
    public int getFirstSizedSlotY() {
        return getFirstSizedSlot(_slotHeight);
    }

    /**
     * Get index of last sized slot.
     * @return int the rel. index.
     */
    public int getLastSizedSlotX() {
        return getLastSizedSlot(_slotWidth);
    }

    /**
     * Get index of last sized slot.
     * @return int the rel. index.
     */
    public int getLastSizedSlotY() {
        return getLastSizedSlot(_slotHeight);
    }

    /**
     * @return boolean true iff the size sets are identical 
     */
    public boolean equals(Object obj) {
        // The slot thickness and separator size must match in addition to the superclass
        // comparison. Any object that is not an IltSlotSizes compares unequal.
        if (obj instanceof IltSlotSizes)
            return _slotThickness == ((IltSlotSizes) obj).getSlotThickness() 
                    && _slotSepSize == ((IltSlotSizes) obj).getSlotSepSize() && super.equals(obj);
        else
            return this == obj;
    }

    /**
     * Defaults are a thickness of 1 and no separator between slots.
     */
    protected int _slotThickness = 1;
    protected int _slotSepSize = 0;

    static final long serialVersionUID = 7522721604514733722L;

    static Class ownClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltSlotSizes") : ownClass);
        Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltSlotSizes") : ownClass);
    }
}
