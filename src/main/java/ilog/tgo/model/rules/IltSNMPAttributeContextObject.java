package ilog.tgo.model.rules;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.util.Trace;

/**
 * SNMP attribute context object.
 */
public class IltSNMPAttributeContextObject extends IltAttributeContextObject {
	
	/**
	 * This class's Class object, cached by classForName on first use.
	 */
	static Class snmpAttributeContextObjectClass;
	static {
		// Class initialization is bracketed by Trace begin and end calls. The second call reuses
		// the cached Class.
		Trace.BeginInit(snmpAttributeContextObjectClass==null?snmpAttributeContextObjectClass=classForName("ilog.tgo.model.rules.IltSNMPAttributeContextObject"):snmpAttributeContextObjectClass);
		Trace.EndInit(snmpAttributeContextObjectClass==null?snmpAttributeContextObjectClass=classForName("ilog.tgo.model.rules.IltSNMPAttributeContextObject"):snmpAttributeContextObjectClass);
	}
	
	// Constructors.
	
	/**
	 * Construct an instance of IltSNMPAttributeContextObject with the 
	 * specified graphic, the specified attribute, and the specified value.
	 * @param graphic the graphic associated with the specified attribute.
	 * @param attribute the attribute.
	 * @param value the value of the attribute.
	 */
	public IltSNMPAttributeContextObject(IltCompositeGraphic graphic, IlpAttribute attribute, Object value){
		super(graphic,attribute,value);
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
