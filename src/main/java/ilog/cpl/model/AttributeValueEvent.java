/*
 * Reports that an attribute's value changed on some source. The single type constant's notify
 * casts the listener to AttributeValueListener and calls attributeValueChange.
 */
package ilog.cpl.model;

import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

public class AttributeValueEvent
extends EventObject {
	
	public static class Type {
		public static IlEventType AttributeValueChange = new IlEventType("ATTRIBUTE_VALUE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeValueListener)listener).attributeValueChange((AttributeValueEvent)event);
			}
		};
	}

	protected IlpAttribute attribute;
	protected IlEventType type;
	
	public IlpAttributeValueHolder getAttributeValueHolder() {
		return (IlpAttributeValueHolder) getSource();
	}
	public IlpAttribute getAttribute() {
		return this.attribute;
	}
	public IlEventType getType() {
		return this.type;
	}
	public AttributeValueEvent(IlpAttributeValueHolder source, IlpAttribute attribute) {
		this(Type.AttributeValueChange, source, attribute);
	}
	/**
	 * The source may be any Object here, but getAttributeValueHolder casts it, so it must be an
	 * IlpAttributeValueHolder for that accessor to work.
	 */
	public AttributeValueEvent(IlEventType type, Object source, IlpAttribute attribute) {
		super(source);
		this.type = type;
		this.attribute = attribute;
	}
}
