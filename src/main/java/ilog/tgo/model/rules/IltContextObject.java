/*
 * Base of the rule context objects: it keeps the composite graphic and derives the model object
 * and legend from it on demand, while subclasses add their own fields and extend equals by calling
 * this version first.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;

/**
 * The base class for all context objects.
 */
public class IltContextObject
{
	public IltContextObject(IltCompositeGraphic graphic)
	{
		_graphic = graphic;
	}

	public IltObject getObject()
	{
		// The model object is looked up from the graphic on every call rather than stored.
		return IltObject.FromGraphic(_graphic);
	}

	public IltCompositeGraphic getGraphic()
	{
		return _graphic;
	}

	public IltLegend getLegend()
	{
		return _graphic.getLegend();
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof IltContextObject))
			return false;

		IltContextObject other = (IltContextObject) o;
		// Requiring the exact same runtime class lets subclasses cast the argument right after
		// calling super.equals, and keeps contexts of different kinds on one graphic apart.
		return (getClass() == other.getClass()) && (_graphic == other._graphic);
	}

	public IltCompositeGraphic _graphic;


	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltContextObject")));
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
