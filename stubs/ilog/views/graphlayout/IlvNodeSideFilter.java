// Stand-in for the graphics framework's node side filter (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * Tells on which sides of a node a link end may connect.
 */
public interface IlvNodeSideFilter {
    /**
     * Returns true if the end of link at node may connect on side.
     */
    boolean accept(IlvGraphModel graphModel, Object link, boolean origin, Object node, int side);
}
