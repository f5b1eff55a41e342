// Stand-in for the graphics framework's node box interface (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvRect;

/**
 * Gives the box that a layout uses for a node.
 */
public interface IlvNodeBoxInterface {
    /**
     * Returns the box of node.
     */
    IlvRect getBox(IlvGraphModel graphModel, Object node);
}
