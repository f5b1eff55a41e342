package ilog.cpl.network.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Ensures that an object is visible in the view.
 *
 * <p>An <code>IlpEnsureVisibleAction</code> is associated with the event
 * type <code>IlpObjectActionEvent.ENSURE_VISIBLE</code>.
 *
 * @see ilog.cpl.interactor.IlpObjectActionEvent#ENSURE_VISIBLE
 * @see ilog.cpl.interactor.IlpDefaultInteractor
 */
public class IlpEnsureVisibleAction extends AbstractAction implements Action {
    /**
     * Ensures that an object is visible in the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Only IlpObjectActionEvent is accepted. Any other event throws IllegalArgumentException.
	if (evt instanceof IlpObjectActionEvent) {
	    IlpObjectActionEvent cevt = (IlpObjectActionEvent)evt;
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            // Scrolling acts on the view directly, with no controller involved, so the model is
            // not changed.
            view.ensureVisible
		(cevt.getGraphic().getRepresentationObject());
	} else {
	    throw new IllegalArgumentException("wrong event type passed to IlpEnsureVisibleAction");
	}
    }
}
