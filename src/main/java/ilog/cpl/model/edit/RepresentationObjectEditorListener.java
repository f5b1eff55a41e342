package ilog.cpl.model.edit;

import java.util.EventListener;

/**
 * Listener for changes in the edition state of a
 * RepresentationObject.
 */
public interface RepresentationObjectEditorListener extends EventListener {
	/**
	 * The editMode property of the editor has changed.
	 */
	public void editModeChange(RepresentationObjectEditorEvent event);

	/**
	 * A modification occurred to the editor.
	 */
	public void modificationStateChange(RepresentationObjectEditorEvent event);

	/**
	 * A validation state occurred to the editor.
	 */
	public void validationStateChange(RepresentationObjectEditorEvent event);
}
