// Stand-in for the graphics framework's default layout provider (not available here): only the members this project calls.
package ilog.views.graphlayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the preferred layout of each graph model.
 */
public class IlvDefaultLayoutProvider implements IlvLayoutProvider {
    private final Map layouts = new WeakHashMap();

    /**
     * Sets the layout of model, or null for none.
     */
    public void setPreferredLayout(IlvGraphModel model, IlvGraphLayout layout) {
        layouts.put(model, layout);
    }

    public IlvGraphLayout getGraphLayout(IlvGraphModel model) {
        return (IlvGraphLayout)layouts.get(model);
    }
}
