// Stand-in for the graphics framework's layer visibility filter (not available here): only the members this project calls.
package ilog.views;

/**
 * Decides whether a layer is shown in a view.
 */
public interface IlvLayerVisibilityFilter {
    /** Returns true if layer may be shown in view. */
    boolean isVisible(IlvManagerLayer layer, IlvManagerView view);
}
