package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Expands an object.
 * 
 * <p>An <code>IlpExpandObjectAction</code> is associated with the event type
 * <code>IlpObjectActionEvent.EXPAND_OBJECT</code>.
 *
 * @see ilog.cpl.interactor.IlpObjectActionEvent#EXPAND_OBJECT
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpExpandObjectAction extends AbstractAction implements Action {
    /**
     * Expands the object that corresponds to the involved graphic, through
     * the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Only IlpObjectActionEvent is accepted. Any other event throws IllegalArgumentException.
	if (evt instanceof IlpObjectActionEvent) {
	    IlpObjectActionEvent cevt = (IlpObjectActionEvent)evt;
	    // The view must be an IlpNetworkView with an IlpNetworkController, or the casts throw
	    // ClassCastException.
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller =
                (IlpNetworkController)view.getController();
            // The expansion goes through the controller rather than the view.
            controller.expandObject
		(cevt.getGraphic().getRepresentationObject());
	} else {
	    throw new IllegalArgumentException("wrong event type passed to IlpExpandObjectAction");
	}
    }
}
