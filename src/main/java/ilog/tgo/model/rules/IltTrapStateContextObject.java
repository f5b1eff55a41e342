package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * Trap state context object.
 */
public class IltTrapStateContextObject extends IltStateContextObject {

	/**
	 * This class's Class object, cached by classForName on first use.
	 */
	static Class trapStateContextObjectClass;
	static {
		// Class initialization is bracketed by Trace begin and end calls.
		Trace.BeginInit(trapStateContextObjectClass==null?trapStateContextObjectClass=classForName("ilog.tgo.model.rules.IltTrapStateContextObject"):trapStateContextObjectClass);
		Trace.EndInit(trapStateContextObjectClass==null?trapStateContextObjectClass=classForName("ilog.tgo.model.rules.IltTrapStateContextObject"):trapStateContextObjectClass);
	}
	
	/**
	 * Construct an instance of IltTrapStateContextObject with the specified
	 * graphic, and the specified path which represent the state path Component,
	 * and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param path
	 *            the state path Component.
	 * @param value
	 *            the value of the state.
	 */
	public IltTrapStateContextObject(IltCompositeGraphic graphic, IltStatePath path, Object value) {
		// Adds no fields or checks; only the class differs from IltStateContextObject.
		super(graphic, path, value);
	}
	
	
	/**
	 * Construct an instance of IltTrapStateContextObject with the specified graphic, and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param state
	 *            the state, can't be <code>null</code> .
	 * @param value
	 *            the value of the state.
	 */
	public IltTrapStateContextObject(IltCompositeGraphic graphic, IltState state, Object value) {
		super(graphic, state, value);
	}


	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked Error.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
