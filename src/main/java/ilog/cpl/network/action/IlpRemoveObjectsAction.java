package ilog.cpl.network.action;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.views.action.IlpRemoveObjectsActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Removes a set of objects.
 * 
 * <p>An <code>IlpRemoveObjectsAction</code> is associated with the event type
 * <code>IlpRemoveObjectsActionEvent.REMOVE_OBJECTS</code>.
 * 
 * @see ilog.cpl.graphic.views.action.IlpRemoveObjectsActionEvent#REMOVE_OBJECTS
 */
public class IlpRemoveObjectsAction extends AbstractAction implements Action {
    /**
     * Removes the objects corresponding to the graphics specified in the event,
     * through the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
	// Any event other than IlpRemoveObjectsActionEvent throws IllegalArgumentException.
	if (evt instanceof IlpRemoveObjectsActionEvent) {
	    IlpRemoveObjectsActionEvent cevt = (IlpRemoveObjectsActionEvent)evt;
	    IlpNetworkView view = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller =
                (IlpNetworkController)view.getController();
	    // Every element must be an IlpGraphic, or the cast in the loop throws ClassCastException.
	    Collection graphics = cevt.getObjects();
	    Collection reps = new ArrayList();
	    Iterator iter = graphics.iterator();
	    while (iter.hasNext()) {
		// An ArrayList keeps duplicates, so a representation object reached through two graphics
		// is passed twice.
		reps.add(((IlpGraphic)iter.next()).getRepresentationObject());
	    }
            // Unlike removing the selection, an empty collection still reaches the controller
            // here.
            controller.removeObject(reps);
	} else {
	    throw new IllegalArgumentException
		("wrong event type passed to IlpRemoveObjectsAction");
	}
    }
}
