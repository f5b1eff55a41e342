package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * State context object.
 */
public class IltStateContextObject extends IltContextObject {

	/**
	 * This class's Class object, cached by classForName on first use.
	 */
	static Class stateContextObjectClass;
	static {
		// Class initialization is bracketed by Trace begin and end calls.
		Trace.BeginInit(stateContextObjectClass==null?stateContextObjectClass=classForName("ilog.tgo.model.rules.IltStateContextObject"):stateContextObjectClass);
		Trace.EndInit(stateContextObjectClass==null?stateContextObjectClass=classForName("ilog.tgo.model.rules.IltStateContextObject"):stateContextObjectClass);
	}
	
	public IltStatePath _path;
	
	public IltState _state;
	
	public Object _value;
	
	/**
	 * Construct an instance of IltStateContextObject with the specified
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
	public IltStateContextObject(IltCompositeGraphic graphic, IltStatePath path, Object value) {
		super(graphic);
		this._path = path;
		// path must be non-null. The state is always the last component of the path.
		this._state = _path.getLastPathComponent();
		this._value = value;
	}

	/**
	 * Construct an instance of IltStateContextObject with the specified graphic, and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param state
	 *            the state, can't be <code>null</code> .
	 * @param value
	 *            the value of the state.
	 */
	public IltStateContextObject(IltCompositeGraphic graphic, IltState state, Object value) {
		super(graphic);
		// Path-less form for a state outside a substructure. getPath returns null for these
		// objects.
		this._path = null;
		this._state = state;
		this._value = value;
	}

	/**
	 * Returns the state path Component described by this context object, may
	 * be <code>null</code>, case of state not in a substructure.
	 */
	public IltStatePath getPath() {
		return _path;
	}

	/**
	 * Returns the state corresponding to the graphic described by this context
	 * object. This method cannot return <code>null</code>.
	 */
	public IltState getState() {
		return _state;
	}

	/**
	 * Returns the current value of the state described by this context object.
	 */
	public Object getValue() {
		return _value;
	}

	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			IltStateContextObject ctx = (IltStateContextObject) obj;
			boolean sonPath;
			// A null path equals only a null path; otherwise equals decides.
			if(_path==null){
				sonPath=(_path==ctx._path);
			}else{
				sonPath=_path.equals(ctx._path);
			}
			boolean sonVal;
			// A null value equals only a null value; otherwise equals decides.
			if(_value==null){
				sonVal=(_value==ctx._value);
			}else{
				sonVal=_value.equals(ctx._value);
			}
			// States are compared by identity, while paths and values are compared with equals.
			return _state == ctx._state && sonPath && sonVal;
		} else
			return false;
	}
	
	public String toString() {
		// Relies on getState being non-null; a null state throws NullPointerException here.
		return (new StringBuffer().append(getClass().getName()).append(" - ").append(getState().getName())).toString();
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
