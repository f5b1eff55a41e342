/*
 * Turns a move event from a network view into one moveObject call on the view's controller, in
 * both its single-object and multi-object forms. Each branch builds a map from representation
 * object to an IlpPositionChange marked as a user move, so the controller gets one batch per
 * event. Any other event type is rejected.
 */
package ilog.cpl.network.action;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.action.IlpMoveObjectActionEvent;
import ilog.cpl.graphic.views.action.IlpMoveObjectsActionEvent;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.IlpPositionChange;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Moves an object.
 *
 * <p>An <code>IlpMoveObjectsAction</code> is associated with the event types
 * <code>IlpMoveObjectActionEvent.MOVE_OBJECT</code> and
 * <code>IlpMoveObjectsActionEvent.MOVE_OBJECTS</code>.
 *
 * @see ilog.cpl.graphic.views.action.IlpMoveObjectActionEvent#MOVE_OBJECT
 * @see ilog.cpl.graphic.views.action.IlpMoveObjectsActionEvent#MOVE_OBJECTS
 */
public class IlpMoveObjectsAction extends AbstractAction implements Action {
    /**
     * Moves the object (or objects) carried by the event to their target
     * positions, through the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
        // A single-object move becomes a map with exactly one entry, so both event kinds reach the
        // controller through the same moveObject signature.
        if (evt instanceof IlpMoveObjectActionEvent) {
            IlpMoveObjectActionEvent cevt = (IlpMoveObjectActionEvent)evt;
            IlpNetworkController controller =
                (IlpNetworkController)((IlpNetworkView)cevt.getView()).
                    getController();
            IlpRepresentationObject node =
                cevt.getGraphic().getRepresentationObject();
            // Keys are representation objects rather than graphics, because the controller moves
            // model objects and not their drawings.
            Map targetPositions = new HashMap();
            targetPositions.put(node,
                                new IlpPositionChange
                                (cevt.getTargetPosition(),
                                 IlpPositionSource.USER));
            controller.moveObject(targetPositions);
        } else if (evt instanceof IlpMoveObjectsActionEvent) {
            IlpMoveObjectsActionEvent cevt = (IlpMoveObjectsActionEvent)evt;
            IlpNetworkController controller =
                (IlpNetworkController) ((IlpNetworkView) cevt.getView()).
                    getController();
            Map targetPositions = cevt.getTargetPositions();
            // The event's map is keyed by graphics, so it is re-keyed here by representation
            // object. If two graphics share one representation object, the entry visited last
            // overwrites the other.
            Map map = new HashMap();
            Set keys = targetPositions.keySet();
            Iterator itersel = keys.iterator();
            while (itersel.hasNext()) {
                IlpGraphic g = (IlpGraphic) itersel.next();
                map.put(g.getRepresentationObject(),
                        new IlpPositionChange
                        ((IlpPosition) targetPositions.get(g),
                         IlpPositionSource.USER));
            }
            controller.moveObject(map);
        } else {
            // Any other ActionEvent fails fast rather than being ignored.
            throw new IllegalArgumentException
                ("wrong event type passed to IlpMoveObjectsAction");
        }
    }
}
