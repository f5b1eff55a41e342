package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Removes an object.
 *
 * <p>An <code>IlpRemoveObjectAction</code> is associated with the event type
 * <code>IlpObjectActionEvent.REMOVE_OBJECT</code>.
 *
 * @see ilog.cpl.interactor.IlpObjectActionEvent#REMOVE_OBJECT
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpRemoveObjectAction extends AbstractAction implements Action {
    /**
     * Removes the object whose graphic is specified in the event, through
     * the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Only IlpObjectActionEvent is accepted. Any other event throws IllegalArgumentException.
	if (evt instanceof IlpObjectActionEvent) {
	    IlpObjectActionEvent cevt = (IlpObjectActionEvent)evt;
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller =
                (IlpNetworkController)view.getController();
	    // The controller removes a collection, so the single object is wrapped in a one-element
	    // list.
	    Collection reps = new ArrayList();
	    reps.add(cevt.getGraphic().getRepresentationObject());
            // The removal goes through the controller, not the view.
            controller.removeObject(reps);
	} else {
	    throw new IllegalArgumentException
		("wrong event type passed to IlpRemoveObjectAction");
	}
    }
}
