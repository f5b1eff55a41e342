package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Collapses an object.
 * 
 * <p>An <code>IlpCollapseObjectAction</code> is associated with the event
 * type <code>IlpObjectActionEvent.COLLAPSE_OBJECT</code>.
 *
 * @see ilog.cpl.interactor.IlpObjectActionEvent#COLLAPSE_OBJECT
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpCollapseObjectAction extends AbstractAction implements Action {
    /**
     * Collapses the object which corresponds to the graphic involved, through
     * the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Only IlpObjectActionEvent is accepted. Any other event throws IllegalArgumentException.
	if (evt instanceof IlpObjectActionEvent) {
	    IlpObjectActionEvent cevt = (IlpObjectActionEvent)evt;
	    // The view must be an IlpNetworkView whose controller is an IlpNetworkController, or the
	    // casts throw ClassCastException.
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller = 
                (IlpNetworkController)view.getController();
            // The collapse goes through the controller rather than the view.
            controller.collapseObject
		(cevt.getGraphic().getRepresentationObject());
	} else {
	    throw new IllegalArgumentException
		("wrong event type passed to IlpCollapseObjectAction");
	}
    }
}
