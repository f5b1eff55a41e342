package ilog.tgo.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

/**
 * This class is a dynamic data structure for containing integer
 * values.
 */
public class
IntVector
implements Cloneable, Serializable
{
    // --------------------------------------------------------------------
    //  Creation
    // --------------------------------------------------------------------
    
    /**
     * Constructor of IntVector.
     * @param initialCapacity The initial capacity. 
     * @param capacityIncrementFactor The capacity increment factor.
     */
    public 
    IntVector(int initialCapacity, double capacityIncrementFactor) {
        // A negative initialCapacity throws NegativeArraySizeException here. A capacity of 0 is
        // allowed, and the first growth then takes exactly the requested size.
        this.elementData = new int[initialCapacity];
	this.capacityIncrementFactor = capacityIncrementFactor;
    }

    /**
     * Constructor of IntVector.
     * @param initialCapacity The initial capacity. 
     */
    public 
    IntVector(int initialCapacity) {
        // A factor of 1.0 or less is not used as a multiplier; ensureCapacity doubles instead.
        this(initialCapacity, 1.25);
    }

    /**
     * Constructor of IntVector
     */
    public 
    IntVector() {
	this(5);
    }

    // --------------------------------------------------------------------
    //  Export methods
    // --------------------------------------------------------------------

    /**
     * Copy component values of the IntVector to the argument. 
     * @param array The array to which the components of the IntVector are copied.
     */
    public final void 
    copyInto(int[] array) {
	int i = this.elementCount;
	// Copies from the last element down to the first. An array shorter than size() throws on the
	// first write, so nothing is copied. Slots past size() in the array are left untouched.
	while (i-- > 0) {
	    array[i] = this.elementData[i];
	}
    }
    
    /**
     * Trims the capacity of the vector to be the vector size.
     */
    public final void 
    trimToSize() {
	int oldCapacity = this.elementData.length;
	if (this.elementCount < oldCapacity) {
	    int[] oldData = this.elementData;
	    // An empty vector ends up with a zero-length buffer, and the next growth then uses exactly
	    // the requested capacity.
	    this.elementData = new int[this.elementCount];
	    System.arraycopy(oldData, 0, this.elementData, 0, this.elementCount);
	}
    }

    //--------------------------------------------------------------------
    // Adjust the capacity of the vector
    //--------------------------------------------------------------------

    /**
     *  Ensure that the capacity is at least newCapacity. 
     *
     *@param  newCapacity  The new capacity value.
     */
    public final void 
    ensureCapacity(int newCapacity) {
	int oldCapacity = this.elementData.length;
	if (newCapacity > oldCapacity) {
	    int[] oldData = this.elementData;
	    // For example, capacity 5 with factor 1.25 gives (int) 6.25 = 6, and with factor 1.0 it
	    // gives 10. A zero capacity gives 0 either way, so the check below takes over.
	    int newCap = (capacityIncrementFactor > 1.0) 
		? (int) (oldCapacity * capacityIncrementFactor)
		: (oldCapacity * 2);
	    // The result is never below what was asked, even when the factor adds less than one slot.
	    if (newCap < newCapacity)
	        newCap = newCapacity;
	    this.elementData = new int[newCap];
	    // Only live elements are copied. Slots from elementCount upward in the new buffer start at
	    // 0.
	    System.arraycopy(oldData, 0, this.elementData, 0, this.elementCount);
	}
    }
    
    /**
     * Set the new size.
     * @param newSize The new size.
     */
    public final void 
    setSize(int newSize) {
	// Shrinking keeps the buffer and capacity. Only the dropped slots are reset to 0.
	if (newSize <= this.elementCount) {
	    // fast trim 
	    for (int i=newSize; i<this.elementCount; i++) {
		this.elementData[i] = 0;
	    }
	} else {
	    ensureCapacity(newSize);
	    for (int i=this.elementCount; i<newSize; i++) {
		this.elementData[i] = 0;
	    }
	}
	elementCount = newSize;
    }

    /**
     * Return the capacity.
     */
    public final int 
    capacity() {
        return this.elementData.length;
    }
    
    /**
     * Return the size.
     */
    public final int 
    size() {
	return this.elementCount;
    }
    
    /**
     * Test if the vector is empty.
     */
    public final boolean 
    isEmpty() {
	return (this.elementCount == 0);
    }
    
    /**
     * To iterate on the component in the vector.
     * @return IntEnumeration An enumeration.
     */
    public final IntEnumeration 
    elements() {
	return new IntVectorEnumerator(this);
    }
    
    /**
     * Test if a value if contained in the vector.
     * @param theValue The value to be tested
     */
    public final boolean 
    contains(int theValue) {
	return this.indexOf(theValue, 0) >= 0;
    }
    
    /**
     * Return the index of the first occurrence of a value item.
     * @param theValue The value to be searched
     */
    public final int 
    indexOf(int theValue) {
	return this.indexOf(theValue, 0);
    }
    
    /**
     * Return the index of the first occurrence of a value item.
     * @param theValue The value to be searched
     * @param beginIndex The index from which the comparison begins.
     */
    public final int 
    indexOf(int theValue, int beginIndex) {
	int i = beginIndex;
	// A beginIndex at or past size() returns -1 without reading the buffer.
	for (; i < this.elementCount; i++) {
	    if (theValue == this.elementData[i]) {
	        return i;
	    }
	}
	return -1;
    }

    /**
     * Return the index of the last occurrence of a value item.
     * @param theValue The value to be searched
     */
    public final int 
    lastIndexOf(int theValue) {
	// Return the index of the last occurrence of the specified object in
	// this vector.

	return this.lastIndexOf(theValue, this.elementCount-1);
    }

    /**
     * Return the index of the last occurrence of a value item, searching
     * backwards from the specified index.
     * @param theValue The value to be searched
     * @param endIndex The index from which the backward search begins.
     */
    public final int 
    lastIndexOf(int theValue, int endIndex) {
	// An empty vector passes -1 here, so the loop never runs and -1 is returned.
	for (int i = endIndex; i >= 0; i--) {
	    if (theValue == this.elementData[i]) {
	        return i;
	    }
	}
	return -1;
    }
    
  
    /**
     * Return an item at the specified index.
     * @param pos The index.
     */
    public final int
    elementAt(int pos)
    {
	// A negative pos passes this check. The array access below then throws, and it is rethrown
	// with a "< 0" message.
	if (pos >= this.elementCount) {
	    throw new ArrayIndexOutOfBoundsException(pos + " >= " + elementCount);
	}
	
	try {
	    return this.elementData[pos];
	} catch (ArrayIndexOutOfBoundsException e) {
	    throw new ArrayIndexOutOfBoundsException(pos + " < 0");
        }
    }

    /**
     * Return the first item.
     */
    public final int
    firstElement()
    {
	if (this.elementCount == 0) {
	    throw new NoSuchElementException();
        }
        return this.elementData[0];
    }

    /**
     * Return the last item.
     */
    public final int
    lastElement()
    {
	if (this.elementCount == 0) {
	    throw new NoSuchElementException();
        }
        return this.elementData[this.elementCount - 1];
    }

    /**
     * Set an item at a position.
     * @param theValue The value
     * @param pos The position.
     */
    public final void 
    setElementAt(int theValue, int pos) {
    	if (pos >= this.elementCount) {
	    throw new ArrayIndexOutOfBoundsException(pos + " >= " + elementCount);
	}
        this.elementData[pos] = theValue;
    }

  
    /**
     * Remove an item at the specified position.
     * @param pos The position.
     */
    public final void 
    removeElementAt(int pos) {
	if (pos >= this.elementCount) {
	    throw new ArrayIndexOutOfBoundsException(pos + " >= " + elementCount);
	}
	if (pos < 0) {
	    throw new ArrayIndexOutOfBoundsException(pos);
	}
	// j counts the elements after pos. For example, size 5 and pos 1 gives j = 3, and elements
	// 2..4 move down one slot.
	int j = this.elementCount - pos - 1;
	if (j > 0) System.arraycopy(this.elementData, pos + 1, this.elementData, pos, j);
	this.elementCount--;
    }

    /**
     * Insert an item at a position.
     * @param theValue The value
     * @param pos The position.
     */
    public final void 
    insertElementAt(int theValue, int pos) {
    	// pos equal to size() appends. A larger pos throws before the vector changes.
    	if (pos >= this.elementCount+1) {
	    throw new ArrayIndexOutOfBoundsException(pos + " > " + elementCount);
	}
	// Grow before shifting, so the element pushed past the old end has a slot.
	this.ensureCapacity(this.elementCount + 1);
	// System.arraycopy treats overlapping ranges as if copied through a temporary array, so
	// shifting right within one buffer keeps every value.
	System.arraycopy(this.elementData, pos, this.elementData, pos + 1, this.elementCount - pos);
	this.elementData[pos] = theValue;
	this.elementCount++;
    }

    /**
     * Append an item at the end of the vector.
     * @param theValue The item.
     */
    public final void 
    addElement(int theValue)
    {
	this.ensureCapacity(this.elementCount + 1);
	this.elementData[this.elementCount++] = theValue;
    }
    
    /**
     * Remove an item from the vector.
     * @param theValue The value to be removed.
     */
    public final boolean 
    removeElement(int theValue)
    {
	// Only the first occurrence is removed.
	int i = this.indexOf(theValue);
	if (i >= 0) {
	    this.removeElementAt(i);
	    return true;
	} else {
	    return false;
        }
    }
    
    /**
     * Clear the vector.
     */
    public final void 
    removeAllElements() {
	// Capacity and buffer contents are kept; only the count is reset.
	this.elementCount = 0;
    }
    
    /**
     * Return a clone of the vector.
     */
    public Object 
    clone() {
	try {
	    IntVector v = (IntVector) super.clone();
	    // The copy's buffer is sized to the element count, not the capacity.
	    // capacityIncrementFactor and elementCount come across through super.clone().
	    v.elementData = new int[this.elementCount];
	    System.arraycopy(this.elementData, 0, v.elementData, 0, this.elementCount);
	    return v;
	} catch (CloneNotSupportedException e) {
	    // this shouldn't happen, since we are Cloneable
	    throw new InternalError();
	}
    }
    
    /**
     * Convert the vector to string.
     */
    public final String 
    toString() {
	// len is the last index. For an empty vector it is -1, giving "[]"; two elements give, for
	// example, "[3, 7]".
	int len = size()-1;
	StringBuffer sb = new StringBuffer();
	// Create an enumeration of the vector
	IntEnumeration en = this.elements();
	sb.append("[");
	for (int i = 0; i<=len; i++) {
	    sb.append(Integer.toString(en.nextElement()));
	    if (i < len) sb.append(", ");
	}
	sb.append("]");
	return sb.toString();
    }

    // --------------------------------------------------------------------
    //  Protected members
    // --------------------------------------------------------------------

    /**
     * The array buffer into which the components of the vector are stored.
     * @serial
     */
    protected int[] 
    elementData;

    /**
     * The number of valid components in the vector.
     * @serial
     */
    protected int 
    elementCount;

    /**
     * The amount the vector's capacity is increased when its size
     * grows.
     * @serial
     */
    protected double 
    capacityIncrementFactor;
    
    // --------------------------------------------------------------------
    //  Enumerator
    // --------------------------------------------------------------------
    
    /**
     * This class implements an enumerator on a IntVector
     * object.
     *
     */
    static final class 
    IntVectorEnumerator
    implements IntEnumeration
    {
    /**
     * Creates an enumerator starting at the first element of the vector.
     */
    
    IntVectorEnumerator(IntVector vector) {
	this.vector = vector;
	this.index = 0;
    }
    
    /**
     * hasMoreElements -
     * @return boolean - true if there is a next element
     */
    public boolean
    hasMoreElements() {
	// Reads the vector's live count, so elements added or removed after the enumerator was created
	// are seen.
	return (this.index < this.vector.elementCount);
    }
    
    /**
     * nextElement - the data
     * @return int - the element
     */
     public int 
     nextElement() {
	if (this.index < this.vector.elementCount) {
			        return this.vector.elementData[this.index++];
	}
	throw new NoSuchElementException("IntVectorEnumerator");
    }
    
    // --------------------------------------------------------------------
    //  Members
    // --------------------------------------------------------------------

    /**
     * The vector used to perform the iteration
     */
    IntVector vector;

    /**
     * The index
     */
    int index;
}
    
}
