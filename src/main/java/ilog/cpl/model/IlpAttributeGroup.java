package ilog.cpl.model;

import java.util.Collection;

/**
 * A named set of attributes that notifies AttributeGroupListeners of additions, removals, changes
 * and structure changes. getAttributes includes inherited attributes, while getDeclaredAttributes
 * excludes them.
 */
public interface IlpAttributeGroup {

/**
 * Returns the name of the attribute group.
 * @return the name of the attribute group.
 */
public String getName();

/**
 * Returns all the attributes of the attribute group, including the ones that are inherited.
 * @return the attributes of the attribute group.
 * @see #getDeclaredAttributes
 */
public Collection getAttributes();

/**
 * Returns the declared attributes of the attribute group, excluding the ones that are inherited.
 * @return the attributes of the attribute group.
 * @see #getAttributes
 */
public Collection getDeclaredAttributes();

/**
 * Returns the attribute with the specified name.
 * @param attributeName the name of the requested attribute.
 * @return the attribute with the specified name if it exists,
 * null otherwise.
 */
public IlpAttribute getAttribute(String attributeName);

/**
 * Returns true if the specified attribute is a member of the class.
 * @param attribute the attribute tested.
 * @return true if the specified attribute is a member of the class,
 * false otherwise.
 */
public boolean hasAttribute(IlpAttribute attribute);

/**
 * Adds the specified listener to receive events from the attribute group.
 * @param listener the listener to be registered.
 */
public void addAttributeGroupListener(AttributeGroupListener listener);

/**
 * Removes the specified listener from receiving events from the attribute group.
 * @param listener the listener to be unregistered.
 */
public void removeAttributeGroupListener(AttributeGroupListener listener);

/**
 * Fires the specified event to all registered listeners.
 * @param event the event to be fired.
 */
public void fireEvent(AttributeGroupEvent event);
}
