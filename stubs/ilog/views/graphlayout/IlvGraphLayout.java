// Stand-in for the graphics framework's graph layout base class (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvGraphic;

/**
 * Base of the layouts: attaches to a graph model, keeps the parameters that
 * subclasses and callers set, and runs the subclass's {@link #layout(boolean)}
 * from {@link #performLayout(boolean, boolean)}.
 */
public abstract class IlvGraphLayout {
    private static int instanceCount = 0;

    private final int instanceId = instanceCount++;
    private IlvGraphModel graphModel;
    private IlvGraphLayoutReport report;
    private boolean running;
    private boolean parametersUpToDate;
    private boolean structureUpToDate;
    private boolean useDefaultParameters;
    private long startTime;
    private long allowedTime = Long.MAX_VALUE;
    private long minBusyTime = 50;
    private boolean animate;
    private boolean inputCheckEnabled = true;
    private boolean preserveFixedLinks;
    private int coordinatesMode = -1;
    private String fixedProperty = "__layoutFixed" + instanceId;

    /**
     * Creates a layout with the default parameters.
     */
    public IlvGraphLayout() {
    }

    /**
     * Creates a layout with the parameters of source.
     */
    public IlvGraphLayout(IlvGraphLayout source) {
        allowedTime = source.allowedTime;
        minBusyTime = source.minBusyTime;
        animate = source.animate;
        inputCheckEnabled = source.inputCheckEnabled;
        preserveFixedLinks = source.preserveFixedLinks;
        coordinatesMode = source.coordinatesMode;
        useDefaultParameters = source.useDefaultParameters;
    }

    /**
     * Returns a new layout with the same parameters.
     */
    public abstract IlvGraphLayout copy();

    /**
     * Computes the layout of the attached model.
     */
    protected abstract void layout(boolean redraw) throws IlvGraphLayoutException;

    /**
     * Attaches the layout to a graph model.
     */
    public void attach(IlvGraphModel model) {
        if (model == graphModel)
            return;
        if (graphModel != null)
            detach();
        graphModel = model;
        model.addLayout(this);
        structureUpToDate = false;
    }

    /**
     * Detaches the layout from its model.
     */
    public void detach() {
        IlvGraphModel model = graphModel;
        if (model == null)
            return;
        graphModel = null;
        model.removeLayout(this);
    }

    /** Returns the attached model, or null. */
    public IlvGraphModel getGraphModel() {
        return graphModel;
    }

    /** Sets the layout that drives this one as a part; no layout events are sent here, so it is not kept. */
    public void setParentLayout(IlvGraphLayout parent) {
    }

    /** Returns a number that differs for each layout object. */
    public final int getInstanceId() {
        return instanceId;
    }

    /**
     * Runs the layout; unless force is set, only when the parameters or the
     * model changed since the last run.
     */
    public IlvGraphLayoutReport performLayout(boolean force, boolean redraw) throws IlvGraphLayoutException {
        if (graphModel == null)
            throw new IllegalStateException("no graph model attached to " + this);
        report = new IlvGraphLayoutReport();
        if (!force && !isLayoutNeeded()) {
            report.setCode(IlvGraphLayoutReport.NOT_NEEDED);
            return report;
        }
        if (coordinatesMode >= 0 && graphModel instanceof IlvGrapherAdapter)
            ((IlvGrapherAdapter)graphModel).setCoordinatesMode(coordinatesMode);
        running = true;
        startTime = System.currentTimeMillis();
        try {
            layout(redraw);
            if (report.getCode() == IlvGraphLayoutReport.NOT_STARTED)
                report.setCode(IlvGraphLayoutReport.LAYOUT_DONE);
            parametersUpToDate = true;
            structureUpToDate = true;
        } finally {
            running = false;
        }
        return report;
    }

    /**
     * Runs, on model, the layout that provider gives for it, if any.
     */
    public static void PerformLayout(IlvGraphModel model, IlvLayoutProvider provider,
                                     boolean force, boolean redraw, boolean traverse)
        throws IlvGraphLayoutException {
        IlvGraphLayout layout = provider.getGraphLayout(model);
        if (layout != null)
            layout.performLayout(force, redraw);
    }

    /** Returns the report of the last run, or null. */
    public IlvGraphLayoutReport getLayoutReport() {
        return report;
    }

    /** Returns the report of the connected components layout; none is run here. */
    public IlvGraphLayoutReport getLayoutOfConnectedComponentsReport() {
        return null;
    }

    /** Called when the attached model changed. */
    public void contentsChanged(GraphModelEvent event) {
        structureUpToDate = false;
    }

    /** Returns true while the layout runs. */
    public boolean isLayoutRunning() {
        return running;
    }

    /** Returns true if the parameters or the model changed since the last run. */
    public boolean isLayoutNeeded() {
        return !parametersUpToDate || !structureUpToDate;
    }

    /** Returns true if no parameter changed since the last run. */
    public boolean isParametersUpToDate() {
        return parametersUpToDate;
    }

    /** Marks the parameters as unchanged, or changed, since the last run. */
    public void setParametersUpToDate(boolean upToDate) {
        parametersUpToDate = upToDate;
    }

    /** Returns true if the getters answer the default values. */
    public boolean isUseDefaultParameters() {
        return useDefaultParameters;
    }

    /** Makes the getters answer the default values, or the stored ones. */
    public void setUseDefaultParameters(boolean useDefaults) {
        if (useDefaults != useDefaultParameters)
            parametersUpToDate = false;
        useDefaultParameters = useDefaults;
    }

    /** Sets the coordinates mode given to the model when the layout runs. */
    public void setCoordinatesMode(int mode) {
        coordinatesMode = mode;
    }

    /** Sets the time, in milliseconds, that a run may take. */
    public void setAllowedTime(long time) {
        allowedTime = time;
    }

    /** Returns the time, in milliseconds, that a run may take. */
    public long getAllowedTime() {
        return allowedTime;
    }

    /** Returns true once the allowed time of the current run has passed. */
    public boolean isLayoutTimeElapsed() {
        return System.currentTimeMillis() - startTime > allowedTime;
    }

    /** Sets the least time, in milliseconds, between two reported layout steps. */
    public void setMinBusyTime(long time) {
        minBusyTime = time;
    }

    /** Returns the least time between two reported layout steps. */
    public long getMinBusyTime() {
        return minBusyTime;
    }

    /** Reports a layout step; no one listens to layout steps here. */
    protected void callLayoutStepPerformedIfNeeded() {
    }

    /** Asks a running layout to stop; returns true if it can stop at once. */
    public boolean stopImmediately() {
        return supportsStopImmediately();
    }

    /** Sets whether each step is redrawn. */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /** Returns true if each step is redrawn. */
    public boolean isAnimate() {
        return animate;
    }

    /** Sets whether the arguments of the setters are checked against the model. */
    public void setInputCheckEnabled(boolean enabled) {
        inputCheckEnabled = enabled;
    }

    /** Returns true if the arguments of the setters are checked against the model. */
    public boolean isInputCheckEnabled() {
        return inputCheckEnabled;
    }

    /** Sets the name of the model property that marks fixed nodes and links. */
    protected void setFixedProperty(String name) {
        fixedProperty = name;
    }

    /** Marks a node or link as fixed, or not. */
    public void setFixed(Object nodeOrLink, boolean fixed) {
        if (fixed != isFixed(nodeOrLink))
            parametersUpToDate = false;
        graphModel.setProperty(nodeOrLink, fixedProperty, fixed ? Boolean.TRUE : null);
    }

    /** Returns true if a node or link is marked as fixed. */
    public boolean isFixed(Object nodeOrLink) {
        return graphModel != null && graphModel.getProperty(nodeOrLink, fixedProperty) != null;
    }

    /** Sets whether fixed nodes are left in place; no layout here supports it. */
    public void setPreserveFixedNodes(boolean preserve) {
    }

    /** Sets whether fixed links are left in place. */
    public void setPreserveFixedLinks(boolean preserve) {
        preserveFixedLinks = preserve;
    }

    /** Returns true if fixed links are left in place. */
    public boolean isPreserveFixedLinks() {
        return preserveFixedLinks;
    }

    /** Returns true if the layout can leave fixed nodes in place. */
    public boolean supportsPreserveFixedNodes() {
        return false;
    }

    /** Returns true if the layout can leave fixed links in place. */
    public boolean supportsPreserveFixedLinks() {
        return false;
    }

    /** Returns true if the layout honours the allowed time. */
    public boolean supportsAllowedTime() {
        return false;
    }

    /** Returns true if the layout can stop at once. */
    public boolean supportsStopImmediately() {
        return false;
    }

    /** Returns true if the layout can redraw each step. */
    public boolean supportsAnimation() {
        return false;
    }

    /** Returns true if the parameters can be saved as named properties. */
    public boolean supportsSaveParametersToNamedProperties() {
        return false;
    }

    /**
     * Returns a property holding the parameters of this layout.
     */
    protected IlvGraphLayoutGrapherProperty createLayoutGrapherProperty(String name, boolean omitDefaults) {
        return new IlvGraphLayoutGrapherProperty(name, this, omitDefaults);
    }

    /**
     * Returns a property holding the parameters that this layout keeps for link.
     */
    protected IlvGraphLayoutLinkProperty createLayoutLinkProperty(String name, IlvGraphic link, boolean omitDefaults) {
        return new IlvGraphLayoutLinkProperty(name, this, link, omitDefaults);
    }
}
