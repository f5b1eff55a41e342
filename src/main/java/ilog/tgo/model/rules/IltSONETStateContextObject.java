package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * SONET state context object.
 */
public class IltSONETStateContextObject extends IltStateContextObject {

	/**
	 * This class's Class object, cached by classForName on first use.
	 */
	static Class sonetStateContextObjectClass;
	static {
		// Class initialization is bracketed by Trace begin and end calls.
		Trace.BeginInit(sonetStateContextObjectClass==null?sonetStateContextObjectClass=classForName("ilog.tgo.model.rules.IltSONETStateContextObject"):sonetStateContextObjectClass);
		Trace.EndInit(sonetStateContextObjectClass==null?sonetStateContextObjectClass=classForName("ilog.tgo.model.rules.IltSONETStateContextObject"):sonetStateContextObjectClass);
	}

	/**
	 * Set only by the constructors and compared in equals.
	 */
	public boolean _primary;
	public boolean _fromProtection;
	public boolean _toProtection;

	/**
	 * Construct an instance of IltSONETStateContextObject with the specified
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
	public IltSONETStateContextObject(IltCompositeGraphic graphic,
			IltStatePath path, Object value) {
		super(graphic, path, value);
		_primary = IltSONET.GetPrimaryStatePath().equals(path);
		// A protection is recognized by its parent path: a state directly under the from or to
		// protections path. For example, a path ending in a child of GetFromProtectionsPath() sets
		// _fromProtection.
		if(path!=null){
			_fromProtection = IltSONET.GetFromProtectionsPath().equals(path.getParentPath());
			_toProtection = IltSONET.GetToProtectionsPath().equals(path.getParentPath());
		}else{
			_fromProtection = false;
			_toProtection = false;	
		}
	}

	/**
	 * Construct an instance of IltSONETStateContextObject with the specified
	 * graphic, and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param state
	 *            the state, can't be <code>null</code> .
	 * @param value
	 *            the value of the state.
	 */
	public IltSONETStateContextObject(IltCompositeGraphic graphic,
			IltState state, Object value) {
		super(graphic, state, value);
		_primary = (IltSONET.GetPrimaryStatePath().getLastPathComponent().equals(state));
		// Without a path the parent is unknown, so a state built this way is never a protection.
		_fromProtection = false;
		_toProtection = false;
	}

	/**
	 * Returns <code>true</code> if the state described by this context
	 * object is the primary state.
	 */
	public boolean isPrimaryState() {
		return _primary;
	}

	/**
	 * Returns the value of the state described by this context object if this
	 * state is the primary state otherwise returns <code>null</code>.
	 */
	public IltSONET.State getPrimaryState() {
		if(isPrimaryState()){
			return (IltSONET.State)getValue();
		}else{
			return null;
		}
	}
	
	
	/**
	 * Returns <code>true</code> if the state declared in the object is a protection that belongs to the from path.
	 * @return true the state is a from protection otherwise false.
	 */
	public boolean isFromProtection(){
		return _fromProtection;
	}
	
	/**
	 * Returns <code>true</code> if the state declared in the object is a protection that belongs to the to path.
	 * @return true the state is a to protection otherwise false.
	 */	
	public boolean isToProtection(){
		return _toProtection;
	}
	/**
	 * Returns the protection of the state declared in the object is a protection that belongs to the from or to path.
	 * @return the protection if it is protection, null otherwise.
	 */	
	public IltSONET.Protection getProtection(){
		// Returns the state itself, not its value. A protection state that is not an
		// IltSONET.Protection throws ClassCastException.
		if(isFromProtection() || isToProtection())
			return (IltSONET.Protection)getState();
		return null;
	}
	

	public boolean equals(Object obj){				
		if(super.equals(obj)){
			// Besides the superclass checks, the primary and both protection flags must match.
			IltSONETStateContextObject ctx = (IltSONETStateContextObject)obj;
			return _primary ==  ctx._primary &&  _fromProtection == ctx._fromProtection && _toProtection == ctx._toProtection;					
		}else
			return false;
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
