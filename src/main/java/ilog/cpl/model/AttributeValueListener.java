/*
 * Receives the events dispatched through AttributeValueEvent.Type.AttributeValueChange.
 */
package ilog.cpl.model;

import java.util.EventListener;

public interface AttributeValueListener extends EventListener {
	void attributeValueChange(AttributeValueEvent event);
}
