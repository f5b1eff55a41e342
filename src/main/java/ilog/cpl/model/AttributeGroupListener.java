/*
 * One callback per AttributeGroupEvent.Type constant, each called from that constant's notify
 * method.
 */
package ilog.cpl.model;

import java.util.EventListener;

public interface AttributeGroupListener extends EventListener {
	void attributeAdded(AttributeGroupEvent event);
	void attributeRemoved(AttributeGroupEvent event);
	void attributeChanged(AttributeGroupEvent event);
	void modelStructureChanged(AttributeGroupEvent event);
}
