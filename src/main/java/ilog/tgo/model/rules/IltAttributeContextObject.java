/*
 * Holds one attribute and its value for the graphic being checked, giving rules the attribute, its
 * raw value and the text display information looked up through the object's object system;
 * equality covers the graphic, the attribute and the value.
 */
package ilog.tgo.model.rules;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.attribute.IltTextAttributeInfo;
import ilog.tgo.util.Trace;

/**
 * An attribute context object, holding the value of the attribute of the object being checked.
 */
public class IltAttributeContextObject
	extends IltContextObject
{
	public IltAttributeContextObject(IltCompositeGraphic graphic, IlpAttribute attribute, Object value)
	{
		super(graphic);

		_attribute = attribute;
		_value = value;
	}

	public IlpAttribute getAttribute()
	{
		return _attribute;
	}

	public Object getValue()
	{
		return _value;
	}

	public IltTextAttributeInfo getAttributeInfo()
	{
		// Walks from the graphic to its model object, then to that object's attribute holder and
		// object system, and resolves the text info for this attribute on every call; the graphic
		// must map to a non-null object.
		return getObject().getObjectAttribute().getObjectSystem().getTextAttributeInfo(getAttribute());
	}

	public boolean equals(Object o)
	{
		if (!super.equals(o))
			return false;

		IltAttributeContextObject other = (IltAttributeContextObject) o;
		boolean attributeEquality;
		// A null attribute equals only a null attribute, otherwise the attribute's own equals
		// decides; the value is compared below by the same rule.
		if (_attribute == null)
			attributeEquality = (_attribute == other._attribute);
		else
			attributeEquality = _attribute.equals(other._attribute);

			boolean valueEquality;
		if (_value == null)
			valueEquality = (_value == other._value);
		else
			valueEquality = _value.equals(other._value);

			return attributeEquality && valueEquality;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName());
		buffer.append(" - ");
		buffer.append(getAttribute());
		return buffer.toString();
	}

	protected IlpAttribute	_attribute;
	protected Object _value;

	static Class ownClass;

	/* Initialization block  Start */

	static {
		Trace.BeginInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAttributeContextObject")));
		Trace.EndInit(ownClass != null? ownClass : (ownClass = loadClass("ilog.tgo.model.rules.IltAttributeContextObject")));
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
