// Stand-in for the graphics framework's link connection box interface (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvRect;

/**
 * Gives the box on which links connect to a node, and the shift of the
 * connection points along a side.
 */
public interface IlvLinkConnectionBoxInterface {
    /**
     * Returns the connection box of node.
     */
    IlvRect getBox(IlvGraphModel graphModel, Object node);

    /**
     * Returns the shift of the connection points along the given side of node.
     */
    float getTangentialOffset(IlvGraphModel graphModel, Object node, int nodeSide);
}
