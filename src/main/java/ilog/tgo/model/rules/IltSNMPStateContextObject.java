package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltSNMP;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * SNMP state context object.
 */
public class IltSNMPStateContextObject extends IltStateContextObject {

	/**
	 * This class's Class object, cached by classForName on first use.
	 */
	static Class snmpStateContextObjectClass;
	static {
		// Class initialization is bracketed by Trace begin and end calls.
		Trace.BeginInit(snmpStateContextObjectClass==null?snmpStateContextObjectClass=classForName("ilog.tgo.model.rules.IltSNMPStateContextObject"):snmpStateContextObjectClass);
		Trace.EndInit(snmpStateContextObjectClass==null?snmpStateContextObjectClass=classForName("ilog.tgo.model.rules.IltSNMPStateContextObject"):snmpStateContextObjectClass);
	}

	public boolean _primary;

	/**
	 * Construct an instance of IltSNMPStateContextObject with the specified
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
	public IltSNMPStateContextObject(IltCompositeGraphic graphic,
			IltStatePath path, Object value) {
		super(graphic, path, value);
		// True only when the whole path equals the SNMP primary state path. path must be non-null,
		// since the superclass constructor dereferences it.
		_primary = (IltSNMP.GetPrimaryStatePath().equals(path));
	}

	/**
	 * Construct an instance of IltSNMPStateContextObject with the specified
	 * graphic, and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param state
	 *            the state, can't be <code>null</code> .
	 * @param value
	 *            the value of the state.
	 */
	public IltSNMPStateContextObject(IltCompositeGraphic graphic,
			IltState state, Object value) {
		super(graphic, state, value);
		// Without a path, only the last component of the primary path is compared. Any state equal
		// to it counts as primary.
		_primary = (IltSNMP.GetPrimaryStatePath().getLastPathComponent().equals(state));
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
	public IltSNMP.State getPrimaryState() {
		if(isPrimaryState()){
			// Assumes the primary state's value is an IltSNMP.State; any other type throws
			// ClassCastException.
			return (IltSNMP.State)getValue();
		}else{
			return null;
		}
	}

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
