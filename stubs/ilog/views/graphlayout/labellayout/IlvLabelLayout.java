// Stand-in for the graphics framework's label layout base class (not available here): only the members this project calls.
package ilog.views.graphlayout.labellayout;

import ilog.views.IlvManager;
import ilog.views.graphlayout.IlvGraphLayoutReport;

/**
 * Base of the layouts that place the labels of a manager.
 */
public abstract class IlvLabelLayout {
    private IlvManager manager;

    /**
     * Places the labels of the attached manager.
     */
    protected abstract void layout(boolean redraw);

    /** Attaches the layout to the manager that holds the labels. */
    public void attach(IlvManager manager) {
        this.manager = manager;
    }

    /** Detaches the layout from its manager. */
    public void detach() {
        manager = null;
    }

    /** Returns the attached manager, or null. */
    public IlvManager getManager() {
        return manager;
    }

    /**
     * Places the labels, redrawing them, through {@link #performLayout(boolean, boolean)}.
     */
    public IlvLabelLayoutReport performLayout() {
        return performLayout(false, true);
    }

    /**
     * Places the labels; force is accepted for the callers, as every run
     * places all labels.
     */
    public IlvLabelLayoutReport performLayout(boolean force, boolean redraw) {
        if (manager == null)
            throw new IllegalStateException("no manager attached to " + this);
        IlvLabelLayoutReport report = new IlvLabelLayoutReport();
        layout(redraw);
        report.setCode(IlvGraphLayoutReport.LAYOUT_DONE);
        return report;
    }
}
