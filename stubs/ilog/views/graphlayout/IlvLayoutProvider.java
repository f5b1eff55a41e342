// Stand-in for the graphics framework's layout provider (not available here): only the members this project calls.
package ilog.views.graphlayout;

/**
 * Gives the layout to use for a graph model.
 */
public interface IlvLayoutProvider {
    /**
     * Returns the layout for model, or null.
     */
    IlvGraphLayout getGraphLayout(IlvGraphModel model);
}
