package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpPosition;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvRect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents the position of an object in a grid that is stored in an object
 * {@link IlpPosition}.
 * The grid has a shelf shape. Hence, for a given Y index there is a set of objects with
 * an X index.
 * Besides its integer indexes (XIndex,YIndex) the object has extents (XSpan,YSpan)
 * expressed as relative multiples of the slot height and the slot width. These units are
 * denoted slot unit.
 */

public class IlpShelfItemPosition implements IlpPosition, Cloneable, Serializable {

    /**
     * Spans are floats, so an item may cover part of a slot. For example, an xSpan of 0.5 covers
     * half a slot width.
     */
    protected int xIndex; // logical index on oX
    protected int yIndex; // logical index on oY
    protected float xSpan; // rectangular size expressed in slot units
    protected float ySpan; // rectangular size expressed in slot units

    /**
     * Creates an <code>IlpShelfItemPosition</code> at index (0, 0) with a span of 1 in
     * both directions.
     */
    public IlpShelfItemPosition() {
	// A span of 1 means the item occupies exactly one slot unit in each direction.
	this(0, 0, 1, 1);
    }

    /**
     * Creates an <code>IlpShelfItemPosition</code>.
     *
     * @param position The position to copy.
     */
    public IlpShelfItemPosition(IlpShelfItemPosition position) {
	this.xIndex = position.xIndex;
	this.yIndex = position.yIndex;
	this.xSpan = position.xSpan;
	this.ySpan = position.ySpan;
    }

    /**
     * Creates an <code>IlpShelfItemPosition</code>.
     *
     * @param xIndex The slot index.
     * @param yIndex The y index.
     */
    public IlpShelfItemPosition(int xIndex, int yIndex) {
	this(xIndex, yIndex, 1, 1);
    }

    /**
     * Creates an <code>IlpShelfItemPosition</code>.
     *
     * @param xIndex The slot index.
     * @param yIndex The y index.
     * @param xSpan The size in the slot index direction.
     * @param ySpan The size in the y index direction.
     */
    public IlpShelfItemPosition(int xIndex, int yIndex, float xSpan, float ySpan) {
	this.xIndex = xIndex;
	this.yIndex = yIndex;
	this.xSpan = xSpan;
	this.ySpan = ySpan;
    }

    /**
     * Creates an <code>IlpShelfItemPosition</code>.
     *
     * @param r the rectangle.
     */
    public IlpShelfItemPosition(IlvRect r) {
	// The indexes are the floor of the rectangle origin, and the spans are its width and height
	// unchanged. For example, a rect at (2.7, 1.2) sized 1.5 x 1 gives index (2, 1) and span (1.5,
	// 1).
	this(r.xFloor(), r.yFloor(), r.width, r.height);
    }

    /**
     * @return the index of this position in X coordinates.
     */
    public int getXIndex() {
	return xIndex;
    }

    /**
     * Sets the index of this position in X coordinates.
     * @param v The index of this position in X coordinates.
     */
    public void setXIndex(int v) {
	this.xIndex = v;
    }

    /**
     * @return the index of this position in Y coordinates.
     */
    public int getYIndex() {
	return yIndex;
    }

    /**
     * @param v The  index of this position in Y coordinates.
     */
    public void setYIndex(int v) {
	this.yIndex = v;
    }

    /**
     * @return the relative span of this position in X coordinates.
     */
    public float getXSpan() {
	return xSpan;
    }

    /**
     * @param v The  span index of this position in X coordinates.
     */
    public void setXSpan(float v) {
	this.xSpan = v;
    }

    /**
     * @return the relative span of this position in Y coordinates.
     */
    public float getYSpan() {
	return ySpan;
    }

    /**
     * @param v The  span index of this position in Y coordinates.
     */
    public void setYSpan(float v) {
	this.ySpan = v;
    }

    // PUBLIC BEHAVIOR
    /**
     * Clones an <code>IlpShelfItemPosition</code>.
     * @return A clone of this object.
     */
    public Object clone() {
	// The copy is built through the four-argument constructor, so the result is always of this
	// exact class, whatever the runtime class of this object.
	return new IlpShelfItemPosition(xIndex, yIndex, xSpan, ySpan);
    }

    /**
     * Tests the equality of two <code>IlpShelfItemPosition</code>.
     * @param ob the other <code>IlpShelfItemPosition</code>.
     * @return <code>true</code> if the two objects are identical.
     */
    public boolean equals(Object ob) {
	if (ob instanceof IlpShelfItemPosition) {
	    // Spans are compared with float ==, so 1.0f and 1.0000001f are different positions. A NaN
	    // span makes a position unequal even to its own copy.
	    return this.xIndex == ((IlpShelfItemPosition) ob).getXIndex()
		&& this.yIndex == ((IlpShelfItemPosition) ob).getYIndex()
		&& this.xSpan == ((IlpShelfItemPosition) ob).getXSpan()
		&& this.ySpan == ((IlpShelfItemPosition) ob).getYSpan();
	}
	else {
	    // This branch is reached only for null or objects of another type, none of which can be
	    // this object, so it returns false.
	    return ob == this;
	}
    }

    /**
     * Returns a hash code consistent with {@link #equals(Object)}.
     * @return The hash code of this position.
     */
    public int hashCode() {
	int h = 31 * xIndex + yIndex;
	h = 31 * h + (xSpan == 0 ? 0 : Float.floatToIntBits(xSpan));
	h = 31 * h + (ySpan == 0 ? 0 : Float.floatToIntBits(ySpan));
	return h;
    }

    /**
     * Same as getXIndex.
     *
     * @return the slot index.
     * @see #getXIndex()
     */
    public int getSlotIndex() {
	return getXIndex();
    }

    /**
     * Same as getXSpan.
     *
     * @return The slot span.
     * @see #getXSpan()
     */
    public float getSlotSpan() {
	return getXSpan();
    }

    public String toString() {
	return new StringBuffer(getClass().getName())
		.append(" [xIndex=").append(xIndex).append(",yIndex=").append(yIndex)
		.append(",xSpan=").append(xSpan).append(",ySpan=").append(ySpan)
		.append("]")
		.toString();
    }

    // PRIVATE
    /**
     * Writes this object's content.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	// The version byte comes first, and readObject accepts only 1. Fields follow in the order int,
	// int, float, float, which readObject must mirror exactly.
	out.writeByte(1);
	out.writeInt(xIndex);
	out.writeInt(yIndex);
	out.writeFloat(xSpan);
	out.writeFloat(ySpan);
    }

    /**
     * Reads this object's content.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException, IlInvalidSerialVersionException  {
	// Any version other than 1 is rejected. No fields are defaulted.
	byte v = in.readByte();
	if (v==1) {
	    xIndex = in.readInt();
	    yIndex = in.readInt();
	    xSpan = in.readFloat();
	    ySpan = in.readFloat();
	}
	else throw new IlInvalidSerialVersionException(this,v);
    }

    /**
     * Changing this ID makes streams written with the old one fail to deserialize.
     */
    static final long serialVersionUID = 3624153497936279306L;

}
