/*
 * A growable list of primitive floats backed by an array. elementData holds the values, and only
 * the first elementCount slots are live. Every method that adds an element calls ensureCapacity
 * before writing, and that method grows the array by capacityIncrementFactor. The enumerator
 * returned by elements() reads the vector's fields on each call instead of taking a snapshot, so
 * changes made while enumerating show through. clone copies only the live part of the array.
 */
package ilog.tgo.util;

import java.io.Serializable;
import java.util.NoSuchElementException;

public class FloatVector implements Cloneable, Serializable {
    /**
     * Backing store; slots at index elementCount and above are not part of the contents.
     */
    protected float elementData[];
    protected int elementCount;
    /**
     * Growth multiplier used by ensureCapacity; any value at or below 1.0 means the array doubles
     * instead.
     */
    protected double capacityIncrementFactor;

    /**
     * i is the initial array length; a negative value throws NegativeArraySizeException when the
     * array is created.
     */
    public FloatVector(int i, double d) {
        elementData = new float[i];
        capacityIncrementFactor = d;
    }

    public FloatVector(int i) {
        this(i, 1.25D);
    }

    public FloatVector() {
        this(5);
    }

    /**
     * Copies the live elements only, so array must hold at least size() slots.
     */
    public final void copyInto(float array[]) {
        // Walks from the last live index down to 0; an empty vector copies nothing.
        int i = elementCount;
        for (; --i >= 0;)
            array[i] = elementData[i];
    }

    /**
     * Shrinks the array to exactly elementCount slots, so the next add must grow it again; an
     * empty vector is left with a zero-length array.
     */
    public final void trimToSize() {
        int i = elementData.length;
        if (elementCount < i) {
            float oldData[] = elementData;
            elementData = new float[elementCount];
            System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }
    }

    public final void ensureCapacity(int i) {
        int j = elementData.length;
        if (i > j) {
            float oldData[] = elementData;
            // Example: length 8 with factor 1.25 gives 10. With length 2, (int)2.5 is 2, so the
            // check below raises k to the requested i. A zero-length array left by trimToSize also
            // falls back to i.
            int k = capacityIncrementFactor > 1.0D ? (int)(j * capacityIncrementFactor) : j * 2;
            if (k < i)
                k = i;
            elementData = new float[k];
            System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }
    }

    public final void setSize(int i) {
        // Shrinking zeroes the dropped slots. Growing only ensures capacity and then moves
        // elementCount.
        if (i <= elementCount) {
            for (int j = i; j < elementCount; j++)
                elementData[j] = 0.0F;

        } else {
            ensureCapacity(i);
        }
        elementCount = i;
    }

    public final int capacity() {
        return elementData.length;
    }

    public final int size() {
        return elementCount;
    }

    public final boolean isEmpty() {
        return elementCount == 0;
    }

    public final FloatEnumeration elements() {
        return new FloatVectorEnumerator(this);
    }

    public final boolean contains(float f) {
        return indexOf(f, 0) >= 0;
    }

    public final int indexOf(float f) {
        return indexOf(f, 0);
    }

    /**
     * Uses ==, so NaN is never found and 0.0f matches -0.0f. A negative start index throws from
     * the array access.
     */
    public final int indexOf(float f, int i) {
        for (int j = i; j < elementCount; j++)
            if (f == elementData[j])
                return j;

        return -1;
    }

    public final int lastIndexOf(float f) {
        // On an empty vector this passes -1, so the loop never runs and the method returns -1.
        return lastIndexOf(f, elementCount - 1);
    }

    public final int lastIndexOf(float f, int i) {
        for (int j = i; j >= 0; j--)
            if (f == elementData[j])
                return j;

        return -1;
    }

    /**
     * Only the upper bound is checked here; a negative index fails on the array read and is
     * rethrown with a "< 0" message.
     */
    public final float elementAt(int i) {
        if (i >= elementCount)
            throw new ArrayIndexOutOfBoundsException(i + " >= " + elementCount);
        try {
            return elementData[i];
        }
        catch (ArrayIndexOutOfBoundsException e) {
            throw new ArrayIndexOutOfBoundsException(i + " < 0");
        }
    }

    public final float firstElement() {
        if (elementCount == 0)
            throw new NoSuchElementException();
        else
            return elementData[0];
    }

    public final float lastElement() {
        if (elementCount == 0)
            throw new NoSuchElementException();
        else
            return elementData[elementCount - 1];
    }

    public final void setElementAt(float f, int i) {
        if (i >= elementCount)
            throw new ArrayIndexOutOfBoundsException(i + " >= " + elementCount);
        else
            elementData[i] = f;
    }

    public final void removeElementAt(int i) {
        if (i >= elementCount)
            throw new ArrayIndexOutOfBoundsException(i + " >= " + elementCount);
        if (i < 0)
            throw new ArrayIndexOutOfBoundsException(i);
        // j counts the elements after i that shift left by one. Example: count 5 and i 1 moves 3
        // elements.
        int j = (elementCount - i) - 1;
        if (j > 0)
            System.arraycopy(elementData, i + 1, elementData, i, j);
        elementCount--;
    }

    public final void insertElementAt(float f, int i) {
        // i equal to elementCount appends; a negative i fails inside System.arraycopy.
        if (i >= elementCount + 1)
            throw new ArrayIndexOutOfBoundsException(i + " > " + elementCount);
        // Capacity must grow before the shift so arraycopy has room to move the last element into
        // slot elementCount.
        ensureCapacity(elementCount + 1);
        System.arraycopy(elementData, i, elementData, i + 1, elementCount - i);
        elementData[i] = f;
        elementCount++;
    }

    public final void addElement(float f) {
        ensureCapacity(elementCount + 1);
        elementData[elementCount++] = f;
    }

    /**
     * Removes only the first match, found by the same == comparison as indexOf.
     */
    public final boolean removeElement(float f) {
        int i = indexOf(f);
        if (i >= 0) {
            removeElementAt(i);
            return true;
        } else {
            return false;
        }
    }

    public final void removeAllElements() {
        // Only resets the count; the array keeps its capacity.
        elementCount = 0;
    }

    public Object clone() {
        try {
            FloatVector copy = (FloatVector)super.clone();
            // The copy's array is sized to exactly the live count, so its capacity can be smaller
            // than the original's.
            copy.elementData = new float[elementCount];
            System.arraycopy(elementData, 0, copy.elementData, 0, elementCount);
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public final String toString() {
        // i is the last index; for an empty vector it is -1, the loop is skipped, and the result
        // is "[]".
        int i = size() - 1;
        StringBuffer buffer = new StringBuffer();
        FloatEnumeration enumeration = elements();
        buffer.append("[");
        for (int j = 0; j <= i; j++) {
            buffer.append(Float.toString(enumeration.nextElement()));
            if (j < i)
                buffer.append(", ");
        }

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Holds a reference to the vector rather than a copy, so elements added after creation are
     * also returned.
     */
    static final class FloatVectorEnumerator implements FloatEnumeration {
        FloatVector vector;
        int index;

        public boolean hasMoreElements() {
            return index < vector.elementCount;
        }

        public float nextElement() {
            if (index < vector.elementCount)
                return vector.elementData[index++];
            else
                throw new NoSuchElementException("FloatVectorEnumerator");
        }

        FloatVectorEnumerator(FloatVector vector) {
            this.vector = vector;
            index = 0;
        }
    }
}
