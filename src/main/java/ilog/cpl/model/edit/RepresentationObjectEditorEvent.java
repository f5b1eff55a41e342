/*
 * Carries a change in a representation object editor's state, holding only its source and an
 * IlEventType. Each of the three types in Type overrides notify to cast the listener to
 * RepresentationObjectEditorListener and the event to this class. It then calls editModeChange,
 * modificationStateChange or validationStateChange, so the type given at construction decides
 * which listener method runs.
 */
package ilog.cpl.model.edit;

import ilog.util.IlEventType;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Describes the states of an IlpRepresentationObjectEditor.
 */
public class RepresentationObjectEditorEvent extends EventObject {
	/**
	 * Unlike AttributeStateEvent, no attribute is attached, so listeners learn what changed only
	 * from getType and the source.
	 */
	public RepresentationObjectEditorEvent(IlEventType type, Object source) {
		super(source);
		this.type = type;
	}

	public IlEventType getType() {
		return type;
	}

	protected IlEventType type;

	/**
	 * Defines the possible types of RepresentationObjectEditorEvents
	 */
	public static class Type {
		public static IlEventType EditModeChange = new IlEventType("EDIT_MODE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((RepresentationObjectEditorListener) listener).editModeChange((RepresentationObjectEditorEvent) event);
			}
		};

		public static IlEventType ModificationStateChange = new IlEventType("MODIFICATION_STATE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((RepresentationObjectEditorListener) listener).modificationStateChange((RepresentationObjectEditorEvent) event);
			}
		};

		public static IlEventType ValidationStateChange = new IlEventType("VALIDATION_STATE_CHANGED") {
			public void notify(EventListener listener, EventObject event) {
				((RepresentationObjectEditorListener) listener).validationStateChange((RepresentationObjectEditorEvent) event);
			}
		};
	}

}
