package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Removes the current selected objects.
 *
 * <p>An <code>IlpRemoveSelectedObjectsAction</code> is associated with the event
 * <code>IlpViewActionEvent.REMOVE_SELECTED_OBJECTS</code>.
 *
 * @see ilog.cpl.interactor.IlpViewActionEvent#REMOVE_SELECTED_OBJECTS
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpRemoveSelectedObjectsAction extends AbstractAction implements Action {
    /**
     * Removes the current selected objects.
     * @param e the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent e) {
	// Any event other than IlpViewActionEvent throws IllegalArgumentException.
	if (e instanceof IlpViewActionEvent) {
	    IlpViewActionEvent viewEvt = (IlpViewActionEvent)e;
	    IlpNetworkView view = (IlpNetworkView)viewEvt.getView();
	    Collection objects =
		view.getSelectedRepresentationObjects();
	    // With nothing selected, the controller is never called, so no removal request is made.
	    if (!objects.isEmpty()) {
                IlpNetworkController controller =
                    (IlpNetworkController)
                    view.getController();
                // The selection collection from the view is passed on without being copied.
                controller.removeObject(objects);
            }
	} else {
	    throw new IllegalArgumentException
		("wrong event type passed to IlpRemoveSelectedObjectsAction");
	}
    }
}
