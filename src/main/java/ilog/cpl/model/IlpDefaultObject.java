package ilog.cpl.model;

import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * Default mutable implementation of the {@link ilog.cpl.model.IlpObject}
 * interface.
 *
 * <br>
 * <br>
 * <b>Example of a very simple class model (classes.xml) describing a person
 * class, whose objects can be created as <code>IlpDefaultObject</code>:</b><br>
 *
 * <pre>
 * &lt;cpl-ml&gt;
 * &lt;declarations package=&quot;ilog.cpl.model.examples&quot;&gt;
 *     &lt;class name=&quot;person&quot;&gt;
 *         &lt;simple-attribute name=&quot;name&quot; type=&quot;java.lang.String&quot;/&gt;
 *         &lt;simple-attribute name=&quot;age&quot; type=&quot;java.lang.Integer&quot;/&gt;
 *     &lt;/class&gt;
 * &lt;/declarations&gt;
 * &lt;/cpl-ml&gt;
 * </pre>
 */
public class IlpDefaultObject implements IlpObject {

	/**
	 * All state, values and listener handling are delegated to support.
	 */
	protected IlpObjectSupport support;

	// -----------------------------------------------------------------------
	// Constructors
	// -----------------------------------------------------------------------

	/**
	 * Create the new instance of an <code>IlpObject</code> and initialize
	 * default values.
	 * */
	public IlpDefaultObject(IlpClass ilpClass, Object identifier) {
		this(ilpClass, identifier, true);
	}

	/**
	 * Creates a new instance of an <code>IlpObject</code>.
	 *
	 * @param ilpClass
	 *            Class definition that will describe the object.
	 * @param identifier
	 *            The object identifier.
	 * @param initializeDefaultValues
	 *            true if default values are to be installed.
	 */
	public IlpDefaultObject(IlpClass ilpClass, Object identifier, boolean initializeDefaultValues) {
		// Identifier rules: it must be non-null and must not itself be an IlpObject.
		if (identifier == null) {
			throw new IllegalArgumentException("null identifier invalid");
		} else if (identifier instanceof IlpObject) {
			throw new IllegalArgumentException("identifier must not be an IlpObject");
		}
		// Each object gets its own new IlpExtendedAttributeGroup built on its class.
		support = new IlpObjectSupport(this, ilpClass, new IlpExtendedAttributeGroup(ilpClass), identifier);
		// Defaults are installed only after support exists, since initializeDefaultValues
		// delegates to it.
		if (initializeDefaultValues) {
			initializeDefaultValues();
		}
	}

	// -----------------------------------------------------------------------
	// IlpObject Interface
	// -----------------------------------------------------------------------

	/**
	 * Returns the object identifier of the object.
	 */
	public Object getIdentifier() {
		return support.getIdentifier();
	}

	/**
	 * Returns the class.
	 */
	public IlpClass getIlpClass() {
		return support.getIlpClass();
	}

	/**
	 * Returns the attributes group.
	 */
	public IlpAttributeGroup getAttributeGroup() {
		return support.getAttributeGroup();
	}

	/**
	 * Retrieves the value of an attribute. Note: use the
	 * <code>getAttributeValueByName</code> method if you do not have
	 * attribute to work with.
	 *
	 * @param attribute
	 *            The attribute.
	 * @see #setAttributeValue
	 */
	public Object getAttributeValue(IlpAttribute attribute) {
		return support.getAttributeValue(attribute);
	}

	/**
	 * Returns if a value has been defined for the attribute.
	 *
	 * @param attribute
	 *            the attribute to check.
	 */
	public boolean hasAttributeValue(IlpAttribute attribute) {
		return support.hasAttributeValue(attribute);
	}

	/**
	 * Sets the value of an attribute.
	 * <p>
	 * Note: use the <code>setAttributeValueByName</code> method if you do not
	 * have attribute to work with.
	 *
	 * @param attribute
	 *            The attribute to set
	 * @param value
	 *            The value to set for the attribute
	 * @see #getAttributeValue
	 * @see #fireEvent
	 */
	public void setAttributeValue(IlpAttribute attribute, Object value) {
		support.setAttributeValue(attribute, value);
	}

	public void addAttributeValueListener(AttributeValueListener listener) {
		support.addAttributeValueListener(listener);
	}

	public void removeAttributeValueListener(AttributeValueListener listener) {
		support.removeAttributeValueListener(listener);
	}

	public void fireEvent(AttributeValueEvent event) {
		support.fireEvent(event);
	}

	/**
	 * Retrieves the value of an attribute, given its name.
	 *
	 * @param name
	 *            The name of the attribute to retrieve.
	 * @return the value, or <code>null</code> if no such attribute exists.
	 * @see #setAttributeValueByName
	 * @see #getAttributeValue
	 */
	public Object getAttributeValueByName(String name) {
		final IlpAttribute attribute = getAttributeGroup().getAttribute(name);
		// An unknown name and an attribute whose value is null both give null.
		return attribute != null ? getAttributeValue(attribute) : null;
	}

	/**
	 * Sets the value of an attribute given its name. If such an attribute does
	 * not exist, a new attribute of type <code>java.lang.Object</code> is
	 * created, added to the object attributes, and set with the specified
	 * value.<br>
	 * For consistency, an object's attributes should be modified using the
	 * <code>setAttributeValue</code> method.
	 *
	 * @param name
	 *            The name of the attribute to set.
	 * @param newValue
	 *            The value to be set.
	 */
	public void setAttributeValueByName(String name, Object newValue) {
		// The group must be mutable, otherwise the cast throws ClassCastException.
		final IlpMutableAttributeGroup attributeGroup = (IlpMutableAttributeGroup) getAttributeGroup();
		IlpAttribute attribute = attributeGroup.getAttribute(name);
		if (attribute == null) {
			// Attributes created by name are typed java.lang.Object and added to this object's
			// attribute group.
			attribute = new IlpDefaultAttribute(name, (objectClass != null ? objectClass : (objectClass = classForName("java.lang.Object"))));
			attributeGroup.addAttribute(attribute);
		}
		setAttributeValue(attribute, newValue);
	}

	/**
	 * Compares the attributes values of the current object with the attributes
	 * values of the specified target object.
	 *
	 * @param target
	 *            The target object
	 * @return <code>true</code> if all values are equals, <code>false</code>
	 *         otherwise.
	 */
	public boolean equalsAttributes(IlpDefaultObject target) {
		Iterator iterator;
		IlpAttribute attribute;
		Object value1;
		Object value2;

		// Only this object's attributes are iterated. Attributes only the target has are ignored,
		// so a.equalsAttributes(b) can differ from b.equalsAttributes(a).
		final Collection attList = this.getAttributeGroup().getAttributes();
		iterator = attList.iterator();
		while (iterator.hasNext()) {
			attribute = (IlpAttribute) iterator.next();
			value1 = this.getAttributeValue(attribute);
			value2 = target.getAttributeValue(attribute);
			// Two nulls count as equal. Otherwise value1.equals decides.
			if (value1 != null) {
				if (!value1.equals(value2)) {
					return false;
				}
			} else if (value2 != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Initializes the default values of the attributes of the object.
	 */
	public void initializeDefaultValues() {
		support.initializeDefaultValues();
	}

	/**
	 * Returns String representation of the instance with its class name and
	 * identifier.
	 *
	 * @return String representation of instance.
	 */
	public String toString() {
		// Uses the Java runtime class name, not the IlpClass name. The identifier is non-null
		// because the constructor enforces it.
		return (new StringBuffer()).append(getClass().getName()).append(" ").append(getIdentifier().toString()).toString();
	}

	/**
	 * Cached Class used as the type of attributes created by name.
	 */
	static Class objectClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
