/*
 * Carries a change in an attribute's validation or modification state to AttributeStateListener
 * objects. Each event holds its source, the attribute concerned and an IlEventType. Each of the
 * two types in Type overrides notify to call the matching listener method.
 */
package ilog.cpl.model.edit;

import ilog.cpl.model.IlpAttribute;
import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

public class AttributeStateEvent extends EventObject {
	public AttributeStateEvent(IlEventType type, Object source, IlpAttribute attribute) {
		super(source);
		this.type = type;
		this.attribute = attribute;
	}

	public IlpAttribute getAttribute() {
		return attribute;
	}

	public IlEventType getType() {
		return type;
	}

	protected IlpAttribute attribute;

	protected IlEventType type;

	public static class Type {
		/**
		 * notify casts without checking, so a listener that is not an AttributeStateListener, or
		 * an event of another class, raises a ClassCastException.
		 */
		public static IlEventType AttributeValidationStateChange = new IlEventType("ATTRIBUTE_VALIDATION_STATE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeStateListener) listener).attributeValidationStateChange((AttributeStateEvent) event);
			}
		};

		public static IlEventType AttributeModificationStateChange = new IlEventType("ATTRIBUTE_MODIFICATION_STATE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeStateListener) listener).attributeModificationStateChange((AttributeStateEvent) event);
			}
		};
	}

}
