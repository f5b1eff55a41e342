package ilog.cpl.model;

import ilog.util.IlEventListenerSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * Implements the {@link IlpMutableClass} interface.
 *
 * <br>
 * <br>
 * <code>IlpDefaultClass</code> is the default mutable implementation of the
 * {@link IlpMutableAttributeGroup} interface.
 */
public class IlpDefaultClass extends IlpAbstractClass implements IlpMutableClass, AttributeGroupListener {

	/**
	 * Holds this class's own attributes plus the inherited groups. Its events are re-fired with
	 * this class as the source.
	 */
	protected IlpExtendedAttributeGroup attributes = new IlpExtendedAttributeGroup();
	protected IlEventListenerSupport listenerSupport;

	/**
	 * Creates a class with the given name.
	 */
	public IlpDefaultClass(String name) {
		this(name, null, null);
	}

	/**
	 * Create a new class with the specified name, super class, and subclasses.
	 */
	public IlpDefaultClass(String name, IlpClass superClass, List subClasses) {
		super(name, superClass, subClasses);
		if (superClass != null) {
			// Adding the superclass as a group is what makes inherited attributes visible through
			// this class.
			attributes.addAttributeGroup(superClass);
		}
		// Changes made to the inner group, including those coming from the superclass, reach this
		// class's listeners through the forward methods.
		attributes.addAttributeGroupListener(this);
		listenerSupport = null;
	}

	/**
	 * Sets the super class.
	 */
	public void setSuperClass(IlpClass superClass) {
		// Setting the same superclass again sends no event. The old group is removed before the
		// new one is added, so attributes are never inherited from both.
		if (this.superClass != superClass) {
			attributes.removeAttributeGroup(this.superClass);
			this.superClass = superClass;
			if (this.superClass != null) {
				attributes.addAttributeGroup(this.superClass);
			}
			fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
		}
	}

	/**
	 * Adds a sub class.
	 */
	public void addSubClass(IlpClass subClass) {
		if (subClasses == null) {
			subClasses = new ArrayList();
		}
		subClasses.add(subClass);
	}

	/**
	 * Removes a sub class.
	 */
	public void removeSubClass(IlpClass subClass) {
		if (subClasses != null) {
			subClasses.remove(subClass);
		}
	}

	/**
	 * Adds an attribute group to the class. All attributes in the group are then treated as attributes
	 * of this class.
	 */
	public void addAttributeGroup(IlpAttributeGroup group) {
		attributes.addAttributeGroup(group);
	}

	/**
	 * Removes an attribute group from the class.
	 */
	public void removeAttributeGroup(IlpAttributeGroup group) {
		attributes.removeAttributeGroup(group);
	}

	/**
	 * Adds an attribute to the class.
	 */
	public void addAttribute(IlpAttribute attribute) {
		attributes.addAttribute(attribute);
		// Set after delegation so that the attribute reports this class, not the inner group, as
		// its group.
		attribute.setAttributeGroup(this);
	}

	/**
	 * Removes an attribute from the class.
	 */
	public void removeAttribute(IlpAttribute attribute) {
		attributes.removeAttribute(attribute);
		// Cleared after delegation, so the attribute ends up without a group even if it was not
		// declared here.
		attribute.setAttributeGroup(null);
	}

	/**
	 * Creates a new instance of class.
	 */
	public IlpObject newInstance(Object identifier, boolean initializeDefaults) {
		return newInstance(this, identifier, initializeDefaults);
	}

	public IlpObject newInstance(IlpClass ilpClass, Object identifier, boolean initializeDefaults) {
		// Creation is delegated up the super class chain, so that an ancestor class can act as
		// the factory of the actual instance.
		if (getSuperClass() != null) {
			// ilpClass is passed up unchanged, so the created object is typed by the requested
			// class, not by the ancestor that builds it.
			return getSuperClass().newInstance(ilpClass, identifier, initializeDefaults);
		}
		return new IlpDefaultObject(ilpClass, identifier, initializeDefaults);
	}

	// --------------------------------------------------------------------------
	// Implements IlpAttributeGroup interface
	// --------------------------------------------------------------------------

	public Collection getAttributes() {
		return attributes.getAttributes();
	}

	public Collection getDeclaredAttributes() {
		return attributes.getDeclaredAttributes();
	}

	public IlpAttribute getAttribute(String name) {
		return attributes.getAttribute(name);
	}

	public boolean hasAttribute(IlpAttribute attribute) {
		return attributes.hasAttribute(attribute);
	}

	public void addAttributeGroupListener(AttributeGroupListener listener) {
		// Unlike IlpDefaultAttributeGroup, this support never buffers, so every forwarded event is
		// delivered at once.
		if (listenerSupport == null) {
			listenerSupport = new IlEventListenerSupport();
		}
		listenerSupport.addListener(listener);
	}

	public void removeAttributeGroupListener(AttributeGroupListener listener) {
		if (listenerSupport != null) {
			listenerSupport.removeListener(listener);
		}
	}

	public void fireEvent(AttributeGroupEvent event) {
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
	}

	// --------------------------------------------------------------------------
	// Implements AttributeGroupListener interface
	// --------------------------------------------------------------------------

	public void attributeAdded(AttributeGroupEvent event) {
		forwardAttributeGroupEvent(event);
	}

	public void attributeRemoved(AttributeGroupEvent event) {
		forwardAttributeGroupEvent(event);
	}

	public void attributeChanged(AttributeGroupEvent event) {
		forwardAttributeGroupEvent(event);
	}

	public void modelStructureChanged(AttributeGroupEvent event) {
		forwardAttributeGroupEvent(event);
	}

	protected void forwardAttributeGroupEvent(AttributeGroupEvent event) {
		// The event is re-created with this class as its source, keeping its type and attribute,
		// so listeners never see the internal group.
		fireEvent(new AttributeGroupEvent(event.getType(), this, event.getAttribute()));
	}
}
