package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltBellcore;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

public class IltBellcoreStateContextObject extends IltStateContextObject {
	public IltBellcoreStateContextObject(IltCompositeGraphic graphic, IltStatePath path, Object value) {
		super(graphic, path, value);
		// True only when the path equals the primary state path.
		_primary = IltBellcore.GetPrimaryStatePath().equals(path);
	}

	public IltBellcoreStateContextObject(IltCompositeGraphic graphic, IltState state, Object value) {
		super(graphic, state, value);
		// Compared against the last component of the primary state path, so either constructor
		// yields true for the same state.
		_primary = IltBellcore.GetPrimaryStatePath().getLastPathComponent().equals(state);
	}

	/**
	 * @return true if underlying state is the primary state.
	 */
	public boolean isPrimaryState() {
		return _primary;
	}

	/**
	 * @return the Bellcore state or null if none
	 */
	public IltBellcore.SecState getBellcoreState() {
		// Null whenever the state is not an IltBellcore.SecState.
		IltState state = getState();
		if (state instanceof IltBellcore.SecState)
			return (IltBellcore.SecState) state;
		return null;
	}

	/**
	 * Not compared in equals, as this class does not override it.
	 */
	public boolean	_primary;


	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltBellcoreStateContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltBellcoreStateContextObject")));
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
