/*
 * Carries a notice that a graphic change starts or ends. Each event holds one of the two types
 * below, and that type's notify method routes the event to the matching listener method.
 */
package ilog.cpl.graphic;

import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

public class GraphicChangeEvent extends EventObject {

	public static class Type {
		public static IlEventType StartGraphicChange = new IlEventType("START_GRAPHIC_CHANGED") {
			// The casts throw ClassCastException if the listener is not a GraphicChangeListener or
			// the event is not a GraphicChangeEvent.
			public void notify(EventListener listener, EventObject e) {
				((GraphicChangeListener)listener).startChangingGraphic((GraphicChangeEvent)e);
			}};
		public static IlEventType EndGraphicChange = new IlEventType("END_GRAPHIC_CHANGED") {
			public void notify(EventListener listener, EventObject e) {
				((GraphicChangeListener)listener).endChangingGraphic((GraphicChangeEvent)e);
			}};
	}

	protected IlEventType type;

	public IlEventType getType() {
		return type;
	}
	
	public GraphicChangeEvent(IlEventType type, Object source) {
		super(source);
		this.type = type;
	}
}
