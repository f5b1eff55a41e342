/*
 * Describes where a decoration is attached on a graphic: a position, an integer orientation and,
 * optionally, a reference position, a point offset and a minimum; unlike the other context objects
 * here, every field except the position can be changed after construction through a setter.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;

public class IltDecorationAttachmentContextObject
	extends IltContextObject
{
	public IltDecorationAttachmentContextObject(IltCompositeGraphic graphic, IltDecorationPosition position, int orientation)
	{
		// Defaults to no reference, a new IlvPoint offset and a minimum of 0, so the offset is
		// never null when this constructor is used.
		this(graphic, position, orientation, null, new IlvPoint(), 0);
	}

	public IltDecorationAttachmentContextObject(IltCompositeGraphic graphic, IltDecorationPosition position, int orientation, IltDecorationPosition reference, IlvPoint offset, int minimum)
	{
		super(graphic);

		_position = position;
		_orientation = orientation;
		_reference = reference;
		_offset = offset;
		_minimum = minimum;
	}

	public IltDecorationPosition getPosition()
	{
		return _position;
	}

	public int getOrientation()
	{
		return _orientation;
	}

	public void setOrientation(int orientation)
	{
		// Orientation, reference and offset take part in equals, so changing them can make two
		// contexts that compared equal stop doing so.
		_orientation = orientation;
	}

	public IltDecorationPosition getReference()
	{
		return _reference;
	}

	public void setReference(IltDecorationPosition reference)
	{
		_reference = reference;
	}

	public IlvPoint getOffset()
	{
		return _offset;
	}

	public void setOffset(IlvPoint offset)
	{
		// The point is stored as given rather than copied, so later changes to the caller's point
		// show up here and in equals.
		_offset = offset;
	}

	public int getMinimum()
	{
		return _minimum;
	}

	public void setMinimum(int minimum)
	{
		_minimum = minimum;
	}

	public boolean equals(Object o)
	{
		if (!super.equals(o))
			return false;

		// The cast cannot throw because super.equals already required the same runtime class.
		IltDecorationAttachmentContextObject other = (IltDecorationAttachmentContextObject) o;
		// Equality covers position and reference by identity, orientation and offset by value on top of the
		// base check; minimum is not compared.
		return (_position == other._position) && (_orientation == other._orientation) && (_reference == other._reference) && (_offset.equals(other._offset));
	}

	protected IltDecorationPosition	_position;
	protected int	_orientation;
	protected IltDecorationPosition	_reference;
	protected IlvPoint	_offset;
	protected int	_minimum;

	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltDecorationAttachmentContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltDecorationAttachmentContextObject")));
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
	/* Initialization block End */

}
