package ilog.cpl.network.action;

import ilog.cpl.graphic.views.action.IlpCreateLinkActionEvent;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Creates a new link between two nodes.
 *
 * <P>
 * An instance of this class is associated with the event type 
 * <code>IlpCreateLinkActionEvent.CREATE_LINK</code>.
 * <P>
 * The link created is an {@link ilog.cpl.network.IlpDefaultNetworkLink}
 * whose "fromNode" and "toNode" attributes are set to the nodes carried by
 * the event.
 *
 * @see ilog.cpl.graphic.views.action.IlpCreateLinkActionEvent#CREATE_LINK
 */
public class IlpCreateLinkAction extends AbstractAction implements Action {

    /**
     * Class of the created links, resolved lazily.
     */
    static Class defaultNetworkLinkClass;

    /**
     * Creates a new link between the nodes of the event, at the event
     * position, through the <code>IlpNetworkController</code> of the view.
     * @param evt the event that caused the generation of this action
     */
    public void actionPerformed(ActionEvent evt) {
        // Any event other than IlpCreateLinkActionEvent throws IllegalArgumentException.
        if (evt instanceof IlpCreateLinkActionEvent) {
            IlpCreateLinkActionEvent cevt = (IlpCreateLinkActionEvent)evt;
            IlpNetworkView nv = (IlpNetworkView)cevt.getView();
            IlpNetworkController controller = 
                (IlpNetworkController)nv.getController();
            // These keys are the attribute names used for the link ends. Renaming them here would
            // leave the created link without its end nodes.
            Map values = new HashMap();
            values.put
                ("Link_fromNode",
                 cevt.getFromNode());
            values.put
                ("Link_toNode",
                 cevt.getToNode());
            // The link class is resolved on first use and cached in a static field. Concurrent
            // first calls may each resolve it, but Class.forName returns the same class for the
            // same loader.
            controller.createObject
                (defaultNetworkLinkClass == null ?
                 (defaultNetworkLinkClass =
                  classForName("ilog.cpl.network.IlpDefaultNetworkLink")) :
                 defaultNetworkLinkClass,
                 null,
                 values,
                 cevt.getPosition());
        } else {
            throw new IllegalArgumentException
                ("wrong event type passed to IlpCreateLinkAction");
        }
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
