/*
 * Records the center decoration position of a graphic so rules can test it; equality needs the
 * same graphic and the same position instance, and toString shows the class name followed by that
 * position.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.util.Trace;

public class IltCenterDecorationContextObject
	extends IltContextObject
{
	public IltCenterDecorationContextObject(IltCompositeGraphic graphic, IltDecorationPosition center)
	{
		super(graphic);

		_center = center;
	}

	public IltDecorationPosition getCenter()
	{
		return _center;
	}

	public boolean equals(Object o)
	{
		if (!super.equals(o))
			return false;

		IltCenterDecorationContextObject other = (IltCenterDecorationContextObject) o;
		// Compared by reference, so only the very same position object counts as equal; the cast
		// cannot throw because super.equals checked the runtime class.
		return (_center == other._center);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName());
		buffer.append(" - ");
		// A null center is appended as the text null by StringBuffer.
		buffer.append(getCenter());
		return buffer.toString();
	}

	protected IltDecorationPosition	_center;

	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltCenterDecorationContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltCenterDecorationContextObject")));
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
