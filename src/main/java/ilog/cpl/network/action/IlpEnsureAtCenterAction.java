package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Ensures that an object is at the center of the view.
 *
 * <p>An <code>IlpEnsureAtCenterAction</code> is associated with the event
 * type <code>IlpObjectActionEvent.ENSURE_AT_CENTER</code>.
 *
 * @see ilog.cpl.interactor.IlpObjectActionEvent#ENSURE_AT_CENTER
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpEnsureAtCenterAction extends AbstractAction implements Action {
    /**
     * Ensures that an object is at the center of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Only IlpObjectActionEvent is accepted. Any other event throws IllegalArgumentException.
	if (evt instanceof IlpObjectActionEvent) {
	    IlpObjectActionEvent cevt = (IlpObjectActionEvent)evt;
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            // Centering acts on the view directly, with no controller involved, so the model is
            // not changed.
            view.ensureAtCenter
		(cevt.getGraphic().getRepresentationObject());
	} else {
	    throw new IllegalArgumentException("wrong event type passed to IlpEnsureAtCenterAction");
	}
    }
}
