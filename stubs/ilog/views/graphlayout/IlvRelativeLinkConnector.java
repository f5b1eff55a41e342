// Stand-in for the graphics framework's relative link connector (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;

/**
 * A connector that keeps where each link end meets its node relative to the
 * node's box. Only its type is looked at here.
 */
public abstract class IlvRelativeLinkConnector extends IlvLinkConnector {
    /**
     * Creates the connector of node.
     */
    protected IlvRelativeLinkConnector(IlvGraphic node) {
        super(node);
    }
}
