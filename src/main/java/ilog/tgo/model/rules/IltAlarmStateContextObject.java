/*
 * Gives alarm-state rule checks their own context type by passing every constructor argument
 * unchanged to IltStateContextObject and adding no fields or overrides.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

public class IltAlarmStateContextObject
	extends IltStateContextObject
{
	/**
	 * Takes the state as an IltStatePath; the other constructor takes a single IltState instead.
	 */
	public IltAlarmStateContextObject(IltCompositeGraphic graphic, IltStatePath path, Object value)
	{
		super(graphic, path, value);
	}

	public IltAlarmStateContextObject(IltCompositeGraphic graphic, IltState state, Object value)
	{
		super(graphic, state, value);
	}

	static Class ownClass;

	/* Initialization block  Start */

	static {
		// ownClass is resolved once here and reused by the EndInit call on the next line.
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAlarmStateContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAlarmStateContextObject")));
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
