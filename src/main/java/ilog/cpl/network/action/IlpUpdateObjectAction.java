package ilog.cpl.network.action;

import ilog.cpl.graphic.views.action.IlpUpdateObjectActionEvent;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Updates an object.
 * 
 * <p>An <code>IlpUpdateObjectAction</code> is associated with the event type
 * <code>IlpUpdateObjectActionEvent.UPDATE_OBJECT</code>.
 * 
 * @see ilog.cpl.graphic.views.action.IlpUpdateObjectActionEvent#UPDATE_OBJECT
 */
public class IlpUpdateObjectAction extends AbstractAction implements Action {

    /**
     * Updates the object whose graphic is specified in the event with the
     * new values of the event, then updates its graphic in the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
        // Any event other than IlpUpdateObjectActionEvent throws IllegalArgumentException.
        if (evt instanceof IlpUpdateObjectActionEvent) {
            IlpUpdateObjectActionEvent cevt = (IlpUpdateObjectActionEvent) evt;
            IlpNetworkView view = (IlpNetworkView) cevt.getView();
            IlpNetworkController controller =
                (IlpNetworkController) view.getController();
            IlpRepresentationObject object =
                cevt.getGraphic().getRepresentationObject();
            // The object is updated through the controller first, so the graphic refresh on the
            // next line sees the new values. Swapping the two calls would draw the old state.
            controller.updateObject(object, cevt.getNewValues());
            view.updateGraphic(object);
        } else
            throw new IllegalArgumentException
                ("wrong event type passed to IlpUpdateObjectAction");
    }
}

// EOF IlpUpdateObjectAction.java
