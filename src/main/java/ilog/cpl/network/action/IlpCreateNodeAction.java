package ilog.cpl.network.action;

import ilog.cpl.graphic.views.action.IlpCreateNodeActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Creates a new node (a default one for its class is created).
 * 
 * <p>An <code>IlpCreateNodeAction</code> is associated with the event type
 * <code>IlpCreateNodeActionEvent.CREATE_NODE</code>.
 *
 * @see ilog.cpl.graphic.views.action.IlpCreateNodeActionEvent#CREATE_NODE
 */
public class IlpCreateNodeAction extends AbstractAction implements Action {

    /**
     * Class of the created nodes, resolved lazily.
     */
    static Class defaultNetworkNodeClass;

    /**
     * Creates a new {@link ilog.cpl.network.IlpDefaultNetworkNode} at the
     * target position of the event.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
        // Any event other than IlpCreateNodeActionEvent throws IllegalArgumentException.
        if (evt instanceof IlpCreateNodeActionEvent) {
            IlpCreateNodeActionEvent cevt = (IlpCreateNodeActionEvent)evt;
            IlpNetworkView nv = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller = 
                (IlpNetworkController)nv.getController();
            // No attribute values are passed, so the node has its class defaults. It is placed at
            // the event's target position.
            controller.createObject
                (defaultNetworkNodeClass == null ?
                 (defaultNetworkNodeClass =
                  classForName("ilog.cpl.network.IlpDefaultNetworkNode")) :
                 defaultNetworkNodeClass,
                 null,
                 null,
                 cevt.getTargetPosition());
        } else
            throw new IllegalArgumentException
                ("wrong event type passed to IlpCreateNodeAction");
    }

    /**
     * Converts a missing class into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
