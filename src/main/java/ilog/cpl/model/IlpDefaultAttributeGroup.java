package ilog.cpl.model;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Is the default mutable implementation of {@link IlpMutableAttributeGroup}
 * interface.
 */
public class IlpDefaultAttributeGroup implements IlpMutableAttributeGroup {

	/**
	 * The default logger is initialized with the current class name.
	 */
	protected static Logger logger = Logger
			.getLogger((IlpDefaultAttributeGroup.attributeGroupClass != null ? IlpDefaultAttributeGroup.attributeGroupClass
					: (attributeGroupClass = classForName("ilog.cpl.model.IlpDefaultAttributeGroup")))
					.getName());

	/**
	 * Each list stays null until first needed, and every reader treats null as empty. A declared
	 * attribute sits in the visible list or the invisible list, and getAttributes exposes only the
	 * visible one.
	 */
	protected List visibleAttributes = null;

	protected List invisibleAttributes = null;

	protected List declaredAttributes = null;

	protected IlEventListenerSupport listenerSupport = null;

	/**
	 * Creates a new empty attribute group.
	 */
	public IlpDefaultAttributeGroup() {
	}

	/**
	 * Creates a new attribute group to hold a set of attributes.
	 * 
	 * @param attributes
	 *            Individual attributes that compose the group.
	 * @see #addAttribute
	 */
	public IlpDefaultAttributeGroup(IlpAttribute[] attributes) {
		this();
		for (int i = 0; i < attributes.length; i++) {
			addAttribute(attributes[i]);
		}
	}

	/**
	 * Creates a new named attribute group.
	 * 
	 * @param name
	 *            The name of the group
	 */
	public IlpDefaultAttributeGroup(String name) {
		this();
		this.name = name;
	}

	/**
	 * Nesting depth of start/end blocks. Buffering begins only when the depth goes from 0 to 1 and
	 * is flushed only when it returns from 1 to 0.
	 */
	protected int blockingDepth;

	/**
	 * Returns the name of the attribute group.
	 */
	public String getName() {
		return name;
	}

	protected String name;

	/**
	 * Returns the attributes of the group.
	 */
	public Collection getAttributes() {
		if (visibleAttributes == null) {
			return Collections.EMPTY_LIST;
		}
		// This is a read-only view of the live list, so later adds, removals and visibility
		// changes show through it.
		return Collections.unmodifiableList(visibleAttributes);
	}

	/**
	 * Returns the same attributes as {@link #getAttributes}.
	 */
	public Collection getDeclaredAttributes() {
		return getAttributes();
	}

	/**
	 * Returns the declared attribute associated with a name.
	 * 
	 * @param name
	 *            Name of the attribute to be retrieved.
	 * @exception IllegalArgumentException
	 *                The name is <code>null</code>.
	 */
	public IlpAttribute getAttribute(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Invalid name");
		}
		// Lookup scans the declared list, so an attribute made invisible is still found by name.
		return getAttribute(declaredAttributes, name);
	}

	/**
	 * Determines whether an attribute belongs to the group.
	 * 
	 * @param attribute
	 *            The attribute to be found, looked up by its name.
	 */
	public boolean hasAttribute(IlpAttribute attribute) {
		if (attribute != null) {
			// Membership is decided by name, not identity: a different instance carrying an
			// existing name counts as already present.
			return getAttribute(declaredAttributes, attribute.getName()) != null;
		}
		return false;
	}

	/**
	 * Adds an attribute to the group.
	 * 
	 * @param attribute
	 *            the attribute to be added. If an attribute with the same name
	 *            already exists in the attribute group, nothing happens.
	 * @exception IllegalArgumentException
	 *                The attribute is <code>null</code>.
	 */
	public void addAttribute(IlpAttribute attribute) {
		if (attribute == null) {
			throw new IllegalArgumentException("Invalid attribute");
		}
		// If the name is already taken, nothing changes, no event is sent and the new attribute's
		// group is left untouched.
		if (!hasAttribute(attribute)) {
			initDeclaredAttributes();
			declaredAttributes.add(attribute);
			initVisibleAttributes();
			visibleAttributes.add(attribute);
			// The back-reference is set before the event so that listeners already see the
			// attribute as owned by this group.
			attribute.setAttributeGroup(this);
			AttributeGroupEvent event = new AttributeGroupEvent(
					AttributeGroupEvent.Type.AttributeAdded, this, attribute);
			// Inside a start/end block the listener support buffers this event instead of
			// delivering it.
			fireEvent(event);
			logger.log(Level.FINEST, "Attribute {0} was added to model {1}",
					new Object[] { attribute.getName(), getName() });
		} else {
			logger.log(Level.FINE, "Attribute {0} is already in model {1}",
					new Object[] { attribute.getName(), getName() });
		}
	}

	/**
	 * Removes an attribute from the group. If the specified attribute does not
	 * belong to the group, nothing happens.
	 * 
	 * @param attribute
	 *            the attribute to be removed
	 * @exception IllegalArgumentException
	 *                The attribute is <code>null</code>.
	 */
	public void removeAttribute(IlpAttribute attribute) {
		if (attribute == null) {
			throw new IllegalArgumentException("Invalid attribute");
		}
		boolean changed = false;
		// Unlike addAttribute, removal matches with equals rather than by name.
		if (declaredAttributes != null && declaredAttributes.contains(attribute)) {
			declaredAttributes.remove(attribute);
			changed = true;
		}
		if (visibleAttributes != null) {
			visibleAttributes.remove(attribute);
		}
		if (invisibleAttributes != null) {
			invisibleAttributes.remove(attribute);
		}
		// The back-reference is cleared and the event sent only when the attribute was declared
		// here.
		if (changed) {
			attribute.setAttributeGroup(null);
			AttributeGroupEvent event = new AttributeGroupEvent(
					AttributeGroupEvent.Type.AttributeRemoved, this, attribute);
			fireEvent(event);
			logger.log(Level.FINEST, "Attribute {0} was removed from model {1}", new Object[] {
					attribute.getName(), getName()});
		} else {
			logger.log(Level.FINEST, "Attribute {0} was not part of model {1}", new Object[] {
					attribute.getName(), getName()});
		}
	}

	/**
	 * Adds a listener to the list of listeners.
	 * 
	 * @param listener
	 *            listener to be added
	 */
	public void addAttributeGroupListener(AttributeGroupListener listener) {
		if (listenerSupport == null) {
			listenerSupport = new IlEventListenerSupport();
			// Support created while a block is open must buffer at once, or the rest of that
			// block's events would reach listeners immediately.
			if (blockingDepth > 0) {
				listenerSupport.startBufferization();
			}
		}
		listenerSupport.addListener(listener);
	}

	/**
	 * Removes a listener of this group.
	 * 
	 * @param listener
	 *            listener to be removed
	 */
	public void removeAttributeGroupListener(AttributeGroupListener listener) {
		if (listenerSupport != null) {
			listenerSupport.removeListener(listener);
		}
	}

	/**
	 * Notifies the listeners of attribute group changes.
	 * 
	 * @param event
	 *            event that describes the change
	 */
	public void fireEvent(AttributeGroupEvent event) {
		if (listenerSupport != null) {
			listenerSupport.notify(event.getType(), event);
		}
	}

	/**
	 * Marks the beginning of a block of group operations that changes the
	 * attribute group structure. Prevents the notification of a listener each
	 * time that an operation is performed on the group. The block must end with
	 * a call to {@link #endChangingAttributeGroup}.
	 */
	public void startChangingAttributeGroup() {
		// Post-increment means only the outermost call starts buffering. With no listener support
		// yet, nothing is buffered; line 200 catches up if a listener arrives later in the block.
		if (blockingDepth++ == 0 && listenerSupport != null) {
			listenerSupport.startBufferization();
		}
	}

	/**
	 * Marks the end of a block of group operations that has been opened with
	 * {@link #startChangingAttributeGroup}. If at least one of the operations
	 * has modified the group structure, a
	 * {@link AttributeGroupEvent.Type#ModelStructureChanged} event is sent to
	 * listeners.
	 */
	public void endChangingAttributeGroup() {
		// Every start needs one matching end. An extra end leaves the depth below zero, and after
		// that neither buffering nor the flush happens again.
		if (--blockingDepth == 0 && listenerSupport != null) {
			IlAVector vector = listenerSupport.endBufferization();
			// Buffered events are not replayed. A returned buffer is collapsed into one
			// ModelStructureChanged event.
			if (vector != null) {
				// Buffering has already ended here, so this event goes straight to listeners.
				fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this,
						null));
				vector.empty();
				vector = null;
			}
		}
	}

	/**
	 * Sets the visibility of an attribute. This method stores a reference to an
	 * attribute in the visible or invisible attributes list.
	 * 
	 * @param attribute
	 *            the attribute to change
	 * @param visible
	 *            the value, whether the attribute should be visible or not
	 */
	public void setAttributeVisible(IlpAttribute attribute, boolean visible) {
		if (attribute == null) {
			logger.log(Level.FINE, "Attribute is invalid");
			throw new IllegalArgumentException("Attribute is invalid");
		}
		// Only declared attributes may change visibility. Any other attribute raises an exception
		// rather than being added implicitly.
		if (!hasAttribute(attribute)) {
			logger.log(Level.FINE, "Attribute {0} is not part of model {1}", new Object[] {
					attribute.getName(), getName()});
			throw new IllegalArgumentException("Attribute is not part of model.");
		}
		boolean modified = false;
		if (visible) {
			initVisibleAttributes();
			// Showing an attribute is reported as AttributeAdded and hiding it as
			// AttributeRemoved, so listeners that mirror getAttributes stay in step. Nothing is
			// fired if the attribute was already in the target state.
			if (changingVisibility(invisibleAttributes, visibleAttributes, attribute)) {
				fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeAdded, this,
						attribute));
				logger.log(Level.FINEST, "Attribute {0} changed to visible in model {1}",
						new Object[] { attribute.getName(), getName() });
			}
		} else {
			initInvisibleAttributes();
			if (changingVisibility(visibleAttributes, invisibleAttributes, attribute)) {
				fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this,
						attribute));
				logger.log(Level.FINEST, "Attribute {0} changed to invisible in model {1}",
						new Object[] { attribute.getName(), getName() });
			}
		}
	}

	/**
	 * Method to check the visibility of attributes.
	 * 
	 * @param attribute
	 *            Attributes to check visibility.
	 * @return True if is visible
	 */
	public boolean isAttributeVisible(IlpAttribute attribute) {
		// An invisible attribute and one outside the group both give false.
		if (visibleAttributes != null) {
			return visibleAttributes.contains(attribute);
		}
		return false;
	}

	// Internal

	/**
	 * Retrieves an attribute, given its name.
	 * 
	 * @param list
	 *            Attributes list to look for the attribute by name.
	 * @param name
	 *            Name of the attribute to retrieve.
	 * @return The named attribute, if found, otherwise <tt>null</tt>.
	 */
	protected IlpAttribute getAttribute(List list, String name) {
		if (list != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				IlpAttribute attribute = (IlpAttribute) it.next();
				// name must be non-null. The first attribute with that name wins.
				if (name.equals(attribute.getName())) {
					return attribute;
				}
			}
		}
		return null;
	}

	/**
	 * Change the visibility of an attribute by adding and removing it from
	 * visible or invisible attributes list.
	 * 
	 * @param fromList
	 *            List to where the attribute is stored.
	 * @param toList
	 *            List to where the attribute will be
	 * @param attribute
	 *            The attribute to change the visibility.
	 */
	protected boolean changingVisibility(List fromList, List toList, IlpAttribute attribute) {
		// Returns true only when the attribute actually moved. If it is already in toList, or in
		// neither list, both lists stay unchanged.
		if (fromList != null && fromList.contains(attribute)) {
			fromList.remove(attribute);
			toList.add(attribute);
			return true;
		} else if (toList.contains(attribute)) {
			logger.log(Level.FINEST, "Attribute {0} has already this visibility status in {1}",
					new Object[] { attribute.getName(), getName() });
		} else {
			logger.log(Level.FINE, "Attribute {0} is not part of model {1}", new Object[] {
					attribute.getName(), getName() });
		}
		return false;
	}

	/**
	 * Lazily initializes the declared attributes list if needed.
	 */
	protected void initDeclaredAttributes() {
		if (declaredAttributes == null) {
			// The synchronized wrapper makes single add, remove and contains calls atomic.
			// Iterating the list still requires holding its lock.
			declaredAttributes = Collections.synchronizedList(new ArrayList());
		}
	}

	/**
	 * Lazily initializes the visible attributes list if needed.
	 */
	protected void initVisibleAttributes() {
		if (visibleAttributes == null) {
			visibleAttributes = Collections.synchronizedList(new ArrayList());
		}
	}

	/**
	 * Lazily initializes the invisible attributes list if needed.
	 */
	protected void initInvisibleAttributes() {
		if (invisibleAttributes == null) {
			invisibleAttributes = Collections.synchronizedList(new ArrayList());
		}
	}

	static Class attributeGroupClass;

	/**
	 * Resolves the class for the logger name, turning ClassNotFoundException into
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
