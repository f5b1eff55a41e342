/*
 * Extends a state context with a flag telling whether the state is the primary reverse state of a
 * bidirectional SONET object; the flag is computed once in either constructor and then drives
 * getReversePrimaryState and equality.
 */
package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltBiSONET;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

public class IltBiSONETStateContextObject extends IltStateContextObject {
	public IltBiSONETStateContextObject(IltCompositeGraphic graphic, IltStatePath path, Object value) {
		super(graphic, path, value);
		_reverse = IltBiSONET.GetPrimaryReverseStatePath().equals(path);
	}

	public IltBiSONETStateContextObject(IltCompositeGraphic graphic, IltState state, Object value) {
		super(graphic, state, value);
		// Matches the single state against the last component of the primary reverse path, so both
		// constructors set the flag for the same state.
		_reverse = IltBiSONET.GetPrimaryReverseStatePath().getLastPathComponent().equals(state);
	}

	/**
	 * @return true if underlying state is the primary reverse state.
	 */
	public boolean isReversePrimaryState() {
		return _reverse;
	}

	/**
	 * @return the primary reverse state or null if none
	 */
	public IltSONET.State getReversePrimaryState() {
		// Returns the context value cast to IltSONET.State only when the flag is set, and null
		// otherwise without looking at the value.
		return isReversePrimaryState()? (IltSONET.State) getValue() : null;
	}

	public boolean equals(Object o) {
		if (!super.equals(o))
			return false;

		IltBiSONETStateContextObject other = (IltBiSONETStateContextObject) o;
		// Adds the flag to the comparison already made by the superclass.
		return (_reverse == other._reverse);
	}

	public boolean	_reverse;


	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltBiSONETStateContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltBiSONETStateContextObject")));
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
