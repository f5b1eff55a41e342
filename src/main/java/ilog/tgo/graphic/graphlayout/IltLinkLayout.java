/*
 * Combines a short-link sub-layout and a long-link sub-layout behind one layout, and `layout()`
 * runs only the one that the layout mode selects. The class keeps its own copy of each parameter
 * and forwards most setters to whichever sub-layouts use that value. `attach` and `detach` bind
 * both sub-layouts to the parent's graph model. Each getter returns a built-in default while
 * `isUseDefaultParameters()` is true, and `setUseDefaultParameters(true)` pushes those defaults
 * into the sub-layouts too. Changing any stored value through its setter clears the
 * parameters-up-to-date flag.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvGraphic;
import ilog.views.graphlayout.GraphModelEvent;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphLayoutGrapherProperty;
import ilog.views.graphlayout.IlvGraphLayoutLinkProperty;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvLinkConnectionBoxInterface;
import ilog.views.graphlayout.IlvNodeBoxInterface;
import ilog.views.graphlayout.internalutil.LayoutUtil;
import ilog.views.graphlayout.link.longlink.IlvLongLinkLayout;

/**
 * Only one sub-layout does the work in each run. The other keeps its settings so that switching
 * mode needs no reconfiguration.
 */
public class IltLinkLayout extends IlvGraphLayout
{
    private static final String PROPERTY_PREFIX = "__iltLinkLayout";
    /**
     * Graph-model property name that holds each link's non-orthogonal style. The instance id
     * suffix keeps two layouts on one model from reading each other's values.
     */
    private final String linkStyleProperty;
    /**
     * Link style codes. `setGlobalLinkStyle` accepts ORTHOGONAL, DIRECT and MIXED, while
     * `setLinkStyle` for one link accepts ORTHOGONAL, DIRECT and NO_RESHAPE but not MIXED.
     */
    public static final int ORTHOGONAL_STYLE = 2;
    public static final int DIRECT_STYLE = 4;
    public static final int MIXED_STYLE = 99;
    public static final int NO_RESHAPE_STYLE = 0;
    /**
     * Layout mode values: `layout()` runs the short-link sub-layout for 0 and the long-link one
     * otherwise.
     */
    public static final int SHORT_LINKS = 0;
    public static final int LONG_LINKS = 1;
    /**
     * Both sub-layouts are created in each constructor before any forwarding setter runs.
     */
    private IltShortLinkLayout shortLinkLayout;
    private IlvLongLinkLayout longLinkLayout;
    /**
     * The same default values appear as literals in `initDefaults`, both constructors and the
     * getters, so they must be kept in step with these constants.
     */
    static final int DEFAULT_LAYOUT_MODE = 0;
    static final int DEFAULT_GLOBAL_LINK_STYLE = 2;
    static final boolean DEFAULT_INCREMENTAL_MODE = false;
    static final boolean DEFAULT_AUTO_LAYOUT = false;
    static final float DEFAULT_LINK_OFFSET = 2.0f;
    static final float DEFAULT_MIN_FINAL_SEGMENT_LENGTH = 10.0f;
    static final float DEFAULT_HORIZONTAL_GRID_BASE = 0.0f;
    static final float DEFAULT_VERTICAL_GRID_BASE = 0.0f;
    static final float DEFAULT_HORIZONTAL_GRID_OFFSET = 5.0f;
    static final float DEFAULT_VERTICAL_GRID_OFFSET = 5.0f;
    static final float DEFAULT_HORIZONTAL_MIN_OFFSET = 3.0f;
    static final float DEFAULT_VERTICAL_MIN_OFFSET = 3.0f;
    static final float DEFAULT_MIN_NODE_CORNER_OFFSET = 3.0f;
    /**
     * A null default means no node box interface, link connection box or node side filter is
     * applied unless a caller sets one.
     */
    static final IlvNodeBoxInterface defaultNodeBox = null;
    private IlvLinkConnectionBoxInterface defaultLinkConnectionBox;
    static final IltNodeSideFilter defaultNodeSideFilter = null;
    /**
     * These are the values last passed to the setters. Getters report them only while default
     * parameters are off.
     */
    private int layoutMode;
    private int globalLinkStyle;
    private boolean incrementalMode;
    private boolean autoLayout;
    private float linkOffset;
    private float minFinalSegmentLength;
    private float horizontalGridBase;
    private float verticalGridBase;
    private float horizontalGridOffset;
    private float verticalGridOffset;
    private float horizontalMinOffset;
    private float verticalMinOffset;
    private float minNodeCornerOffset;
    private IlvNodeBoxInterface nodeBoxInterface;
    private IlvLinkConnectionBoxInterface linkConnectionBoxInterface;
    private IltNodeSideFilter nodeSideFilter;
    
    /**
     * An automatic layout starts only after a finished (non-adjusting) model change, with no
     * layout already running, auto layout on and a layout needed.
     */
    public void contentsChanged(final GraphModelEvent graphModelEvent) {
        super.contentsChanged(graphModelEvent);
        // When `setAutoLayout` changes its value it clears the up-to-date flag. So the flag
        // reached right after the run is saved here and written back once auto layout is restored;
        // if the run throws, false is written.
        boolean parametersUpToDate = false;
        if (!graphModelEvent.isAdjusting() && !this.isLayoutRunning() && this.isAutoLayout() && this.isLayoutNeeded()) {
            try {
                // Auto layout is off during the run so that model changes made by the layout
                // itself fail the `isAutoLayout()` test and cannot start a nested run. The finally
                // block turns it back on even when the layout throws.
                this.setAutoLayout(false);
                this.performAutoLayout();
                parametersUpToDate = this.isParametersUpToDate();
            }
            finally {
                this.setAutoLayout(true);
                this.setParametersUpToDate(parametersUpToDate);
            }
        }
    }
    
    /**
     * Lets `contentsChanged` start a layout without a throws clause. Unchecked exceptions pass
     * through unchanged, and checked ones are rethrown as a `RuntimeException` that carries only
     * their `toString()` text, not the cause.
     */
    protected void performAutoLayout() {
        try {
            this.performLayout(true, true);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (Exception ex2) {
            throw new RuntimeException(ex2.toString());
        }
    }
    
    /**
     * The new layout is built by the copy constructor, and its sub-layouts come from their own
     * `copy()` calls.
     */
    public IlvGraphLayout copy() {
        return new IltLinkLayout(this);
    }
    
    /**
     * Supplies this package's grapher property type, bound to this layout.
     */
    protected IlvGraphLayoutGrapherProperty createLayoutGrapherProperty(final String s, final boolean b) {
        return new IltLinkLayoutGrapherProperty(s, this, b);
    }
    
    /**
     * Supplies this package's link property type, bound to this layout and the given link graphic.
     */
    protected IlvGraphLayoutLinkProperty createLayoutLinkProperty(final String s, final IlvGraphic ilvGraphic, final boolean b) {
        return new IltLinkLayoutLinkProperty(s, this, ilvGraphic, b);
    }
    
    /**
     * Writes the default values straight into both sub-layouts and bypasses this class's setters,
     * so the parent's fields and the up-to-date flag are left as they are. The one minimum segment
     * length is applied to both the start and the end segments of long links. Auto layout stays
     * off on the short-link sub-layout.
     */
    private void initDefaults() {
        this.shortLinkLayout.setIncrementalMode(false);
        this.longLinkLayout.setIncrementalMode(false);
        this.shortLinkLayout.setLinkOffset(2.0f);
        this.shortLinkLayout.setMinFinalSegmentLength(10.0f);
        this.longLinkLayout.setMinStartSegmentLength(10.0f);
        this.longLinkLayout.setMinEndSegmentLength(10.0f);
        this.longLinkLayout.setHorizontalGridBase(0.0f);
        this.longLinkLayout.setVerticalGridBase(0.0f);
        this.longLinkLayout.setHorizontalGridOffset(5.0f);
        this.longLinkLayout.setVerticalGridOffset(5.0f);
        this.longLinkLayout.setHorizontalMinOffset(3.0f);
        this.longLinkLayout.setVerticalMinOffset(3.0f);
        this.longLinkLayout.setMinNodeCornerOffset(3.0f);
        this.shortLinkLayout.setNodeBoxInterface(IltLinkLayout.defaultNodeBox);
        this.longLinkLayout.setNodeBoxInterface(IltLinkLayout.defaultNodeBox);
        this.shortLinkLayout.setLinkConnectionBoxInterface(this.defaultLinkConnectionBox);
        this.longLinkLayout.setLinkConnectionBoxInterface(this.defaultLinkConnectionBox);
        this.shortLinkLayout.setNodeSideFilter(IltLinkLayout.defaultNodeSideFilter);
        this.longLinkLayout.setNodeSideFilter(IltLinkLayout.defaultNodeSideFilter);
        this.shortLinkLayout.setGlobalLinkStyle(2);
        this.longLinkLayout.setGlobalLinkStyle(2);
        this.shortLinkLayout.setAutoLayout(false);
    }
    
    /**
     * Sets the fields to defaults, then builds both sub-layouts with this layout as their parent.
     * It names their properties with a shared prefix plus this instance id and finally applies the
     * defaults to them.
     */
    public IltLinkLayout() {
        this.linkStyleProperty = "__iltLinkLayoutLinkStyle" + this.getInstanceId();
        this.layoutMode = 0;
        this.globalLinkStyle = 2;
        this.incrementalMode = false;
        this.autoLayout = false;
        this.linkOffset = 2.0f;
        this.minFinalSegmentLength = 10.0f;
        this.horizontalGridBase = 0.0f;
        this.verticalGridBase = 0.0f;
        this.horizontalGridOffset = 5.0f;
        this.verticalGridOffset = 5.0f;
        this.horizontalMinOffset = 3.0f;
        this.verticalMinOffset = 3.0f;
        this.minNodeCornerOffset = 3.0f;
        this.nodeBoxInterface = IltLinkLayout.defaultNodeBox;
        this.defaultLinkConnectionBox = null;
        this.linkConnectionBoxInterface = this.defaultLinkConnectionBox;
        this.nodeSideFilter = IltLinkLayout.defaultNodeSideFilter;
        this.shortLinkLayout = new IltShortLinkLayout();
        this.longLinkLayout = new IlvLongLinkLayout();
        this.shortLinkLayout.setParentLayout(this);
        this.longLinkLayout.setParentLayout(this);
        // The fixed property name is made unique per instance, in the same way as the link style
        // property.
        this.setFixedProperty("__iltLinkLayoutFixed" + this.getInstanceId());
        this.shortLinkLayout.initProperties("__iltLinkLayout", this.getInstanceId());
        this.longLinkLayout.initProperties("__iltLinkLayout", this.getInstanceId());
        this.initDefaults();
    }
    
    /**
     * Starts from default fields, copies both sub-layouts, and then replays each parameter of the
     * source through the public setters, so every value reaches both this object and the
     * sub-layouts that use it.
     */
    public IltLinkLayout(final IltLinkLayout linkLayout) {
        super(linkLayout);
        this.linkStyleProperty = "__iltLinkLayoutLinkStyle" + this.getInstanceId();
        this.layoutMode = 0;
        this.globalLinkStyle = 2;
        this.incrementalMode = false;
        this.autoLayout = false;
        this.linkOffset = 2.0f;
        this.minFinalSegmentLength = 10.0f;
        this.horizontalGridBase = 0.0f;
        this.verticalGridBase = 0.0f;
        this.horizontalGridOffset = 5.0f;
        this.verticalGridOffset = 5.0f;
        this.horizontalMinOffset = 3.0f;
        this.verticalMinOffset = 3.0f;
        this.minNodeCornerOffset = 3.0f;
        this.nodeBoxInterface = IltLinkLayout.defaultNodeBox;
        this.defaultLinkConnectionBox = null;
        this.linkConnectionBoxInterface = this.defaultLinkConnectionBox;
        this.nodeSideFilter = IltLinkLayout.defaultNodeSideFilter;
        // the sub-layouts must exist before the setters below forward to them
        this.shortLinkLayout = (IltShortLinkLayout)linkLayout.shortLinkLayout.copy();
        this.longLinkLayout = (IlvLongLinkLayout)linkLayout.longLinkLayout.copy();
        // Each getter returns the built-in default while the source uses default parameters, so
        // such a source yields a copy that holds default values.
        this.setAllowedTime(linkLayout.getAllowedTime());
        this.setAnimate(linkLayout.isAnimate());
        this.setAutoLayout(linkLayout.isAutoLayout());
        this.setGlobalLinkStyle(linkLayout.getGlobalLinkStyle());
        this.setHorizontalGridBase(linkLayout.getHorizontalGridBase());
        this.setHorizontalGridOffset(linkLayout.getHorizontalGridOffset());
        this.setHorizontalMinOffset(linkLayout.getHorizontalMinOffset());
        this.setIncrementalMode(linkLayout.isIncrementalMode());
        this.setInputCheckEnabled(linkLayout.isInputCheckEnabled());
        this.setLayoutMode(linkLayout.getLayoutMode());
        this.setLinkConnectionBoxInterface(linkLayout.getLinkConnectionBoxInterface());
        this.setLinkOffset(linkLayout.getLinkOffset());
        this.setMinBusyTime(linkLayout.getMinBusyTime());
        this.setMinFinalSegmentLength(linkLayout.getMinFinalSegmentLength());
        this.setMinNodeCornerOffset(linkLayout.getMinNodeCornerOffset());
        this.setNodeBoxInterface(linkLayout.getNodeBoxInterface());
        this.setNodeSideFilter(linkLayout.getNodeSideFilter());
        this.setPreserveFixedLinks(linkLayout.isPreserveFixedLinks());
        this.setVerticalGridBase(linkLayout.getVerticalGridBase());
        this.setVerticalGridOffset(linkLayout.getVerticalGridOffset());
        this.setVerticalMinOffset(linkLayout.getVerticalMinOffset());
    }
    
    /**
     * Attaches both sub-layouts to the same model right after the parent, so either one can run
     * when `layout()` delegates.
     */
    public synchronized void attach(final IlvGraphModel ilvGraphModel) {
        super.attach(ilvGraphModel);
        this.getShortLinkLayout().attach(ilvGraphModel);
        this.getLongLinkLayout().attach(ilvGraphModel);
    }
    
    /**
     * Detaches the sub-layouts before the parent, in the reverse order of `attach`.
     */
    public synchronized void detach() {
        this.getShortLinkLayout().detach();
        this.getLongLinkLayout().detach();
        super.detach();
    }
    
    protected void layout(final boolean b) throws IlvGraphLayoutException {
        // delegate to the sub-layout for the current mode and take over its result code
        final IlvGraphLayout subLayout = (this.getLayoutMode() == 0) ? this.getShortLinkLayout() : this.getLongLinkLayout();
        // Only the result code is carried over into this layout's report.
        final IlvGraphLayoutReport report = subLayout.performLayout(true, b);
        this.getLayoutReport().setCode(report.getCode());
    }
    
    /**
     * Accepts only SHORT_LINKS (0) or LONG_LINKS (1); for example, 2 throws before anything
     * changes. Nothing is forwarded, because `layout()` reads the mode at run time.
     */
    public final void setLayoutMode(final int layoutMode) {
        if (layoutMode != 0 && layoutMode != 1) {
            throw new IllegalArgumentException("Unsupported layout mode: " + layoutMode);
        }
        if (layoutMode != this.layoutMode) {
            this.setParametersUpToDate(false);
        }
        this.layoutMode = layoutMode;
    }
    
    public final int getLayoutMode() {
        // While default parameters are in use the mode reads as SHORT_LINKS, whatever value was
        // stored.
        return this.isUseDefaultParameters() ? 0 : this.layoutMode;
    }
    
    public IltShortLinkLayout getShortLinkLayout() {
        return this.shortLinkLayout;
    }
    
    public IlvLongLinkLayout getLongLinkLayout() {
        return this.longLinkLayout;
    }
    
    /**
     * The short-link sub-layout's auto layout is forced off on every call, whatever value is
     * passed. The long-link sub-layout's flag is not touched here.
     */
    public final void setAutoLayout(final boolean autoLayout) {
        if (autoLayout != this.autoLayout) {
            this.setParametersUpToDate(false);
        }
        this.autoLayout = autoLayout;
        this.getShortLinkLayout().setAutoLayout(false);
    }
    
    public final boolean isAutoLayout() {
        return !this.isUseDefaultParameters() && this.autoLayout;
    }
    
    public final void setIncrementalMode(final boolean incrementalMode) {
        if (incrementalMode != this.incrementalMode) {
            this.setParametersUpToDate(false);
        }
        // Incremental mode goes to both sub-layouts, unlike the settings that concern only one of
        // them.
        this.getShortLinkLayout().setIncrementalMode(incrementalMode);
        this.getLongLinkLayout().setIncrementalMode(incrementalMode);
        this.incrementalMode = incrementalMode;
    }
    
    public final boolean isIncrementalMode() {
        return !this.isUseDefaultParameters() && this.incrementalMode;
    }
    
    /**
     * Only the long-link sub-layout receives the mark.
     */
    public final void markForIncremental(final Object o) {
        this.getLongLinkLayout().markForIncremental(o);
    }
    
    /**
     * The link offset is used only by the short-link sub-layout.
     */
    public final void setLinkOffset(final float linkOffset) {
        if (this.linkOffset != linkOffset) {
            this.setParametersUpToDate(false);
        }
        this.getShortLinkLayout().setLinkOffset(linkOffset);
        this.linkOffset = linkOffset;
    }
    
    public final float getLinkOffset() {
        // Returns the default while default parameters are in use, whatever value is stored. For
        // example, after `setLinkOffset(4)` with defaults on, this returns 2.
        return this.isUseDefaultParameters() ? 2.0f : this.linkOffset;
    }
    
    /**
     * The grid base, grid offset, minimum offset and node corner settings from here on go only to
     * the long-link sub-layout.
     */
    public final void setHorizontalGridOffset(final float horizontalGridOffset) {
        if (horizontalGridOffset != this.horizontalGridOffset) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setHorizontalGridOffset(horizontalGridOffset);
        this.horizontalGridOffset = horizontalGridOffset;
    }
    
    public final float getHorizontalGridOffset() {
        return this.isUseDefaultParameters() ? 5.0f : this.horizontalGridOffset;
    }
    
    public final void setVerticalGridOffset(final float verticalGridOffset) {
        if (verticalGridOffset != this.verticalGridOffset) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setVerticalGridOffset(verticalGridOffset);
        this.verticalGridOffset = verticalGridOffset;
    }
    
    public final float getVerticalGridOffset() {
        return this.isUseDefaultParameters() ? 5.0f : this.verticalGridOffset;
    }
    
    public final void setHorizontalGridBase(final float horizontalGridBase) {
        if (horizontalGridBase != this.horizontalGridBase) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setHorizontalGridBase(horizontalGridBase);
        this.horizontalGridBase = horizontalGridBase;
    }
    
    public final float getHorizontalGridBase() {
        return this.isUseDefaultParameters() ? 0.0f : this.horizontalGridBase;
    }
    
    public final void setVerticalGridBase(final float verticalGridBase) {
        if (verticalGridBase != this.verticalGridBase) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setVerticalGridBase(verticalGridBase);
        this.verticalGridBase = verticalGridBase;
    }
    
    public final float getVerticalGridBase() {
        return this.isUseDefaultParameters() ? 0.0f : this.verticalGridBase;
    }
    
    public final void setHorizontalMinOffset(final float horizontalMinOffset) {
        if (horizontalMinOffset != this.horizontalMinOffset) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setHorizontalMinOffset(horizontalMinOffset);
        this.horizontalMinOffset = horizontalMinOffset;
    }
    
    public final float getHorizontalMinOffset() {
        return this.isUseDefaultParameters() ? 3.0f : this.horizontalMinOffset;
    }
    
    public final void setVerticalMinOffset(final float verticalMinOffset) {
        if (verticalMinOffset != this.verticalMinOffset) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setVerticalMinOffset(verticalMinOffset);
        this.verticalMinOffset = verticalMinOffset;
    }
    
    public final float getVerticalMinOffset() {
        return this.isUseDefaultParameters() ? 3.0f : this.verticalMinOffset;
    }
    
    public final void setMinNodeCornerOffset(final float minNodeCornerOffset) {
        if (minNodeCornerOffset != this.minNodeCornerOffset) {
            this.setParametersUpToDate(false);
        }
        this.getLongLinkLayout().setMinNodeCornerOffset(minNodeCornerOffset);
        this.minNodeCornerOffset = minNodeCornerOffset;
    }
    
    public final float getMinNodeCornerOffset() {
        return this.isUseDefaultParameters() ? 3.0f : this.minNodeCornerOffset;
    }
    
    /**
     * One value feeds three sub-layout settings: the short-link final segment and both the start
     * and end segments of long links. For example, 15 sets all three to 15.
     */
    public final void setMinFinalSegmentLength(final float minFinalSegmentLength) {
        if (this.minFinalSegmentLength != minFinalSegmentLength) {
            this.setParametersUpToDate(false);
        }
        this.getShortLinkLayout().setMinFinalSegmentLength(minFinalSegmentLength);
        this.getLongLinkLayout().setMinStartSegmentLength(minFinalSegmentLength);
        this.getLongLinkLayout().setMinEndSegmentLength(minFinalSegmentLength);
        this.minFinalSegmentLength = minFinalSegmentLength;
    }
    
    public final float getMinFinalSegmentLength() {
        return this.isUseDefaultParameters() ? 10.0f : this.minFinalSegmentLength;
    }
    
    public final void setGlobalLinkStyle(final int globalLinkStyle) {
        // NO_RESHAPE (0) is rejected here, although `setLinkStyle` accepts it for a single link.
        // The check runs first, so a bad value leaves everything unchanged.
        if (globalLinkStyle != 4 && globalLinkStyle != 2 && globalLinkStyle != 99) {
            throw new IllegalArgumentException("Unsupported link style: " + globalLinkStyle);
        }
        if (globalLinkStyle != this.globalLinkStyle) {
            this.setParametersUpToDate(false);
        }
        this.getShortLinkLayout().setGlobalLinkStyle(globalLinkStyle);
        this.getLongLinkLayout().setGlobalLinkStyle(globalLinkStyle);
        this.globalLinkStyle = globalLinkStyle;
    }
    
    public final int getGlobalLinkStyle() {
        return this.isUseDefaultParameters() ? 2 : this.globalLinkStyle;
    }
    
    /**
     * Stores one link's style as a graph-model property on that link, once `CheckInputLink` has
     * accepted the link.
     */
    public final void setLinkStyle(final Object o, final int n) {
        LayoutUtil.CheckInputLink(this, o, "Link");
        if (n != 2 && n != 0 && n != 4) {
            throw new IllegalArgumentException("Unsupported link style: " + n);
        }
        // The style is read before and after the change, so only a real change clears the
        // up-to-date flag and marks the link. While default parameters are in use both reads
        // return 2, so the property is still written but nothing is marked.
        final int linkStyle = this.getLinkStyle(o);
        // the orthogonal style is the default and is not stored
        if (n == 2) {
            this.getGraphModel().setProperty(o, this.linkStyleProperty, null);
        }
        else {
            this.getGraphModel().setProperty(o, this.linkStyleProperty, new Integer(n));
        }
        if (linkStyle != this.getLinkStyle(o)) {
            this.setParametersUpToDate(false);
            this.markForIncremental(o);
        }
    }
    
    /**
     * A link with no stored value reads as ORTHOGONAL (2). So do all links while default
     * parameters are in use.
     */
    public int getLinkStyle(final Object o) {
        if (this.isUseDefaultParameters()) {
            return 2;
        }
        final Integer n = (Integer)this.getGraphModel().getProperty(o, this.linkStyleProperty);
        return (n != null) ? n : 2;
    }
    
    public final void setNodeBoxInterface(final IlvNodeBoxInterface nodeBoxInterface) {
        // Interfaces are compared by identity, so passing the same object again keeps the
        // parameters up to date.
        if (nodeBoxInterface != this.nodeBoxInterface) {
            this.setParametersUpToDate(false);
        }
        this.nodeBoxInterface = nodeBoxInterface;
        this.getShortLinkLayout().setNodeBoxInterface(nodeBoxInterface);
        this.getLongLinkLayout().setNodeBoxInterface(nodeBoxInterface);
    }
    
    /**
     * Unlike the numeric getters, this one has no default-parameter branch: it returns the stored
     * object even while defaults are in use.
     */
    public final IlvNodeBoxInterface getNodeBoxInterface() {
        return this.nodeBoxInterface;
    }
    
    public void setLinkConnectionBoxInterface(final IlvLinkConnectionBoxInterface linkConnectionBoxInterface) {
        if (linkConnectionBoxInterface != this.linkConnectionBoxInterface) {
            this.setParametersUpToDate(false);
        }
        this.linkConnectionBoxInterface = linkConnectionBoxInterface;
        this.getShortLinkLayout().setLinkConnectionBoxInterface(linkConnectionBoxInterface);
        this.getLongLinkLayout().setLinkConnectionBoxInterface(linkConnectionBoxInterface);
    }
    
    public IlvLinkConnectionBoxInterface getLinkConnectionBoxInterface() {
        return this.linkConnectionBoxInterface;
    }
    
    public final void setNodeSideFilter(final IltNodeSideFilter nodeSideFilter) {
        if (nodeSideFilter != this.nodeSideFilter) {
            this.setParametersUpToDate(false);
        }
        this.nodeSideFilter = nodeSideFilter;
        this.getShortLinkLayout().setNodeSideFilter(nodeSideFilter);
        this.getLongLinkLayout().setNodeSideFilter(nodeSideFilter);
    }
    
    public final IltNodeSideFilter getNodeSideFilter() {
        return this.nodeSideFilter;
    }
    
    /**
     * Turning defaults on also resets both sub-layouts through `initDefaults`. Turning them off
     * does not copy the stored field values back into the sub-layouts.
     */
    public synchronized void setUseDefaultParameters(final boolean useDefaultParameters) {
        super.setUseDefaultParameters(useDefaultParameters);
        if (useDefaultParameters) {
            this.initDefaults();
        }
    }
    
    /**
     * Base-class settings for timing, input checking, fixed links and animation are mirrored into
     * both sub-layouts, so the delegated run receives the same values.
     */
    public synchronized void setMinBusyTime(final long n) {
        super.setMinBusyTime(n);
        this.getShortLinkLayout().setMinBusyTime(n);
        this.getLongLinkLayout().setMinBusyTime(n);
    }
    
    public synchronized void setAllowedTime(final long n) {
        super.setAllowedTime(n);
        this.getShortLinkLayout().setAllowedTime(n);
        this.getLongLinkLayout().setAllowedTime(n);
    }
    
    public void setInputCheckEnabled(final boolean b) {
        super.setInputCheckEnabled(b);
        this.getShortLinkLayout().setInputCheckEnabled(b);
        this.getLongLinkLayout().setInputCheckEnabled(b);
    }
    
    public synchronized void setPreserveFixedLinks(final boolean b) {
        super.setPreserveFixedLinks(b);
        this.getShortLinkLayout().setPreserveFixedLinks(b);
        this.getLongLinkLayout().setPreserveFixedLinks(b);
    }
    
    public final boolean supportsPreserveFixedLinks() {
        return true;
    }
    
    public synchronized void setAnimate(final boolean animate) {
        super.setAnimate(animate);
        this.getShortLinkLayout().setAnimate(animate);
        this.getLongLinkLayout().setAnimate(animate);
    }
    
    /**
     * The result is true only if every stop call that was made returned true, and an idle
     * sub-layout does not affect it. Because `&=` does not short-circuit, a running sub-layout is
     * still asked to stop after an earlier call returned false.
     */
    public boolean stopImmediately() {
        boolean b = super.stopImmediately();
        if (this.getShortLinkLayout().isLayoutRunning()) {
            b &= this.getShortLinkLayout().stopImmediately();
        }
        if (this.getLongLinkLayout().isLayoutRunning()) {
            b &= this.getLongLinkLayout().stopImmediately();
        }
        return b;
    }
    
    /**
     * Each capability flag in this group is the constant true.
     */
    public boolean supportsAnimation() {
        return true;
    }
    
    public final boolean supportsAllowedTime() {
        return true;
    }
    
    public boolean supportsStopImmediately() {
        return true;
    }
    
    public boolean supportsSaveParametersToNamedProperties() {
        return true;
    }
    
    /**
     * Maps a layout mode to its constant name; any value other than 0 or 1 throws.
     */
    static String modeToString(final int n) {
        switch (n) {
            case 0: {
                return "SHORT_LINKS";
            }
            case 1: {
                return "LONG_LINKS";
            }
            default: {
                throw new IllegalArgumentException(new StringBuffer().append("Wrong layout mode ").append(n).toString());
            }
        }
    }
    
    /**
     * The inverse of `modeToString`. The match is exact and case-sensitive, so "LONG_LINKS" gives
     * 1 while "long_links" throws.
     */
    static int modeFromString(final String obj) {
        if (obj.equals("SHORT_LINKS")) {
            return 0;
        }
        if (obj.equals("LONG_LINKS")) {
            return 1;
        }
        throw new IllegalArgumentException(new StringBuffer().append("Wrong layout mode ").append(obj).toString());
    }
}
