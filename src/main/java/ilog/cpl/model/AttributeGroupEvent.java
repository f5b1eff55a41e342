/*
 * Carries a change notification from an attribute group: the group is the event source, an
 * optional attribute is the subject, and an IlEventType says which listener callback applies. Each
 * nested type constant overrides notify to cast the listener to AttributeGroupListener and call
 * the matching method, so a dispatcher can route any such event by its type alone.
 */
package ilog.cpl.model;

import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

public class AttributeGroupEvent
extends  EventObject {

	public static class Type {
		public static IlEventType AttributeAdded = new IlEventType("ATTRIBUTE_ADDED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeGroupListener)listener).attributeAdded((AttributeGroupEvent)event);
			}
		};
		public static IlEventType AttributeRemoved = new IlEventType("ATTRIBUTE_REMOVED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeGroupListener)listener).attributeRemoved((AttributeGroupEvent)event);
			}
		};
		public static IlEventType AttributeChanged = new IlEventType("ATTRIBUTE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeGroupListener)listener).attributeChanged((AttributeGroupEvent)event);
			}
		};
		public static IlEventType ModelStructureChanged = new IlEventType("MODEL_STRUCTURE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((AttributeGroupListener)listener).modelStructureChanged((AttributeGroupEvent)event);
			}
		};
	}
	
	protected IlpAttribute attribute;
	protected IlEventType type;

	public IlpAttribute getAttribute() {
		return this.attribute;
	}
	public IlEventType getType() {
		return this.type;
	}
	public IlpAttributeGroup getAttributeGroup() {
		return (IlpAttributeGroup) getSource();
	}
	/**
	 * The group becomes the EventObject source, which getAttributeGroup later casts back.
	 */
	public AttributeGroupEvent(IlEventType type, IlpAttributeGroup attributeGroup, IlpAttribute attribute) {
		super(attributeGroup);
		this.type = type;
		this.attribute = attribute;
	}
	/**
	 * For events not tied to one attribute, such as a structure change; getAttribute then returns
	 * null.
	 */
	public AttributeGroupEvent(IlEventType type, IlpAttributeGroup attributeGroup) {
		this(type, attributeGroup, null);
	}
}
