/*
 * Captures the settings of an IltShortLinkLayout so they can be copied, written to and read from a
 * stream, and applied to another layout. Values come from a layout, from another property or from
 * a stream. copy goes through the copy constructor, and transfer pushes every value back through
 * the layout's setters. Each setting has a fixed default: it is used when a getter fails or a
 * stream lacks the field, isPersistent compares against it, and write skips it when defaults are
 * omitted. Getters and setters are each guarded on their own, so one failure does not stop the
 * others.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvNamedProperty;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutGrapherProperty;
import ilog.views.graphlayout.IlvLinkConnectionBoxInterface;
import ilog.views.graphlayout.IlvNodeBoxInterface;
import ilog.views.graphlayout.internalutil.LinkStyles;
import ilog.views.io.IlvFieldNotFoundException;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvPersistentObject;
import ilog.views.io.IlvReadFileException;

import java.io.IOException;

/**
 * A property holding the graph layout grapher data of an {@link IltShortLinkLayout}.
 * @see IlvGraphLayoutGrapherProperty
 */
public class IltShortLinkLayoutGrapherProperty extends IlvGraphLayoutGrapherProperty {

    static final long serialVersionUID = -2518461377892253841L;
    
    /**
     * Pluggable objects with a null default; write stores them only when they implement
     * IlvPersistentObject.
     */
    private IlvLinkConnectionBoxInterface linkConnectionBoxInterface;
    private IlvNodeBoxInterface nodeBoxInterface;
    private IltNodeSideFilter nodeSideFilter;
    /**
     * The defaults of the fields below are 2, 5, 2, false, false, false, 1, 1, 10, 2, 3 and 10, in
     * declaration order. The layout constructor, the stream constructor, isPersistent and write
     * each repeat these values, so a changed default must be changed in all four places.
     */
    private int globalLinkStyle;
    private int globalSelfLinkStyle;
    private int linkBundlesMode;
    private boolean autoLayout;
    private boolean incrementalMode;
    private boolean sameShapeForMultipleLinks;
    private float linkToNodeCrossingPenalty;
    private float linkToLinkCrossingPenalty;
    private float minFinalSegmentLength;
    private float linkOffset;
    private int allowedNumberOfIterations;
    private float bypassDistance;
    
    /**
     * Constructs a new grapher property from the passed in {@link IltShortLinkLayout}, applied to the passed in string selector.
     * @param applyto   The selector string. 
     * @param layout    The layout from which the property is created.
     * @param omitDefaults Whether to omit default properties.
     */
    public IltShortLinkLayoutGrapherProperty(String applyto, IltShortLinkLayout layout, boolean omitDefaults) {
        // The base class is set up first; each getter below then runs in its own try, so a failing
        // getter resets only its own field.
        super(applyto, layout, omitDefaults);
        try {
            linkConnectionBoxInterface = layout.getLinkConnectionBoxInterface();
        } catch (Exception e) {
            // A failing getter leaves the field at its default, which on its own does not make
            // isPersistent return true.
            linkConnectionBoxInterface = null;
        }
        try {
            nodeBoxInterface = layout.getNodeBoxInterface();
        } catch (Exception e) {
            nodeBoxInterface = null;
        }
        try {
            nodeSideFilter = layout.getNodeSideFilter();
        } catch (Exception e) {
            nodeSideFilter = null;
        }
        try {
            globalLinkStyle = layout.getGlobalLinkStyle();
        } catch (Exception e) {
            globalLinkStyle = 2;
        }
        try {
            globalSelfLinkStyle = layout.getGlobalSelfLinkStyle();
        } catch (Exception e) {
            globalSelfLinkStyle = 5;
        }
        try {
            linkBundlesMode = layout.getLinkBundlesMode();
        } catch (Exception e) {
            linkBundlesMode = 2;
        }
        try {
            autoLayout = layout.isAutoLayout();
        } catch (Exception e) {
            autoLayout = false;
        }
        try {
            incrementalMode = layout.isIncrementalMode();
        } catch (Exception e) {
            incrementalMode = false;
        }
        try {
            sameShapeForMultipleLinks = layout.isSameShapeForMultipleLinks();
        } catch (Exception e) {
            sameShapeForMultipleLinks = false;
        }
        try {
            linkToNodeCrossingPenalty = layout.getLinkToNodeCrossingPenalty();
        } catch (Exception e) {
            linkToNodeCrossingPenalty = 1;
        }
        try {
            linkToLinkCrossingPenalty = layout.getLinkToLinkCrossingPenalty();
        } catch (Exception e) {
            linkToLinkCrossingPenalty = 1;
        }
        try {
            minFinalSegmentLength = layout.getMinFinalSegmentLength();
        } catch (Exception e) {
            minFinalSegmentLength = 10;
        }
        try {
            linkOffset = layout.getLinkOffset();
        } catch (Exception e) {
            linkOffset = 2;
        }
        try {
            allowedNumberOfIterations = layout.getAllowedNumberOfIterations();
        } catch (Exception e) {
            allowedNumberOfIterations = 3;
        }
        try {
            bypassDistance = layout.getBypassDistance();
        } catch (Exception e) {
            bypassDistance = 10;
        }
    }

    /**
     * Copy constructor.
     * @param prop  The property from which values are copied. 
     */
    public IltShortLinkLayoutGrapherProperty(IltShortLinkLayoutGrapherProperty prop) {
        // Copies field by field; the three pluggable objects are shared with prop, not duplicated.
        super(prop);
        linkConnectionBoxInterface = prop.linkConnectionBoxInterface;
        nodeBoxInterface = prop.nodeBoxInterface;
        nodeSideFilter = prop.nodeSideFilter;
        globalLinkStyle = prop.globalLinkStyle;
        globalSelfLinkStyle = prop.globalSelfLinkStyle;
        linkBundlesMode = prop.linkBundlesMode;
        autoLayout = prop.autoLayout;
        incrementalMode = prop.incrementalMode;
        sameShapeForMultipleLinks = prop.sameShapeForMultipleLinks;
        linkToNodeCrossingPenalty = prop.linkToNodeCrossingPenalty;
        linkToLinkCrossingPenalty = prop.linkToLinkCrossingPenalty;
        minFinalSegmentLength = prop.minFinalSegmentLength;
        linkOffset = prop.linkOffset;
        allowedNumberOfIterations = prop.allowedNumberOfIterations;
        bypassDistance = prop.bypassDistance;
    }

    /**
     * Reads the property from an input stream.
     * @param from The InputStream to read from.
     * @throws IOException if an IOException occurs.
     * @throws IlvReadFileException if a file structure error occurs.
     */
    public IltShortLinkLayoutGrapherProperty(IlvInputStream from) throws IOException, IlvReadFileException {
        // Base fields are read first. Only IlvFieldNotFoundException falls back to a default; any
        // other exception propagates out of the constructor.
        super(from);
        try {
            // Each field name must match the name write uses; a stream that lacks the field gets
            // the same default as the layout constructor uses.
            linkConnectionBoxInterface = (IlvLinkConnectionBoxInterface) from.readPersistentObject("linkConnectionBoxInterface");
        } catch (IlvFieldNotFoundException e) {
            linkConnectionBoxInterface = null;
        }
        try {
            nodeBoxInterface = (IlvNodeBoxInterface) from.readPersistentObject("nodeBoxInterface");
        } catch (IlvFieldNotFoundException e) {
            nodeBoxInterface = null;
        }
        try {
            nodeSideFilter = (IltNodeSideFilter) from.readPersistentObject("nodeSideFilter");
        } catch (IlvFieldNotFoundException e) {
            nodeSideFilter = null;
        }
        try {
            // Styles are stored as strings and turned back into int styles with
            // LinkStyles.valueOf, matching the LinkStyles.toString that write uses.
            globalLinkStyle = LinkStyles.valueOf(from.readString("globalLinkStyle"));
        } catch (IlvFieldNotFoundException e) {
            globalLinkStyle = 2;
        }
        try {
            globalSelfLinkStyle = LinkStyles.valueOf(from.readString("globalSelfLinkStyle"));
        } catch (IlvFieldNotFoundException e) {
            globalSelfLinkStyle = 5;
        }
        try {
            // write() stores this field with IltShortLinkLayout.bundlesModeName.
            linkBundlesMode = IltShortLinkLayout.bundlesModeFromName(from.readString("linkBundlesMode"));
        } catch (IlvFieldNotFoundException e) {
            linkBundlesMode = 2;
        }
        try {
            autoLayout = from.readBoolean("autoLayout");
        } catch (IlvFieldNotFoundException e) {
            autoLayout = false;
        }
        try {
            incrementalMode = from.readBoolean("incrementalMode");
        } catch (IlvFieldNotFoundException e) {
            incrementalMode = false;
        }
        try {
            sameShapeForMultipleLinks = from.readBoolean("sameShapeForMultipleLinks");
        } catch (IlvFieldNotFoundException e) {
            sameShapeForMultipleLinks = false;
        }
        try {
            linkToNodeCrossingPenalty = from.readFloat("linkToNodeCrossingPenalty");
        } catch (IlvFieldNotFoundException e) {
            linkToNodeCrossingPenalty = 1;
        }
        try {
            linkToLinkCrossingPenalty = from.readFloat("linkToLinkCrossingPenalty");
        } catch (IlvFieldNotFoundException e) {
            linkToLinkCrossingPenalty = 1;
        }
        try {
            minFinalSegmentLength = from.readFloat("minFinalSegmentLength");
        } catch (IlvFieldNotFoundException e) {
            minFinalSegmentLength = 10;
        }
        // A stream written with omitDefaults true and linkOffset 2 has no linkOffset field, so
        // this branch restores 2.
        try {
            linkOffset = from.readFloat("linkOffset");
        } catch (IlvFieldNotFoundException e) {
            linkOffset = 2;
        }
        try {
            allowedNumberOfIterations = from.readInt("allowedNumberOfIterations");
        } catch (IlvFieldNotFoundException e) {
            allowedNumberOfIterations = 3;
        }
        try {
            bypassDistance = from.readFloat("bypassDistance");
        } catch (IlvFieldNotFoundException e) {
            bypassDistance = 10;
        }
    }

    /**
     * Returns a copy of this property.
     * @return The copy.
     */
    public IlvNamedProperty copy() {
        // Goes through the copy constructor, so the copy shares the pluggable objects with this
        // property while its numeric and boolean settings are independent.
        return new IltShortLinkLayoutGrapherProperty(this);
    }

    /**
     * Returns the persistency of this property.
     * @return Returns true if this property is persistent (a property is persistent if any of its values is modified).
     */
    public boolean isPersistent() {
        // Base-class settings are checked first; after that, any non-null pluggable object or any
        // value that differs from its default makes the property persistent.
        if (super.isPersistent()) {
            return true;
        }
        if (linkConnectionBoxInterface != null) {
            return true;
        }
        if (nodeBoxInterface != null) {
            return true;
        }
        if (nodeSideFilter != null) {
            return true;
        }
        if (globalLinkStyle != 2) {
            return true;
        }
        if (globalSelfLinkStyle != 5) {
            return true;
        }
        if (linkBundlesMode != 2) {
            return true;
        }
        if (autoLayout) {
            return true;
        }
        if (incrementalMode) {
            return true;
        }
        if (sameShapeForMultipleLinks) {
            return true;
        }
        // Floats are compared exactly, so a penalty of 1.0001 counts as changed.
        if (linkToNodeCrossingPenalty != 1) {
            return true;
        }
        if (linkToLinkCrossingPenalty != 1) {
            return true;
        }
        if (minFinalSegmentLength != 10) {
            return true;
        }
        if (linkOffset != 2) {
            return true;
        }
        if (allowedNumberOfIterations != 3) {
            return true;
        }
        if (bypassDistance != 10) {
            return true;
        }
        return false;
    }

    /**
     * Writes the properties values to an output stream.
     * @param to The output stream.
     * @throws IOException if an IOException occurs.
     */
    public void write(IlvOutputStream to) throws IOException {
        super.write(to);
        // A pluggable object is written only when it implements IlvPersistentObject; otherwise,
        // including when it is null, nothing is written and the stream constructor falls back to
        // null.
        if (linkConnectionBoxInterface instanceof IlvPersistentObject) {
            if (linkConnectionBoxInterface != null || !omitDefaults()) {
                to.write("linkConnectionBoxInterface", (IlvPersistentObject)linkConnectionBoxInterface);
            }
        }
        if (nodeBoxInterface instanceof IlvPersistentObject) {
            if (nodeBoxInterface != null || !omitDefaults()) {
                to.write("nodeBoxInterface", (IlvPersistentObject)nodeBoxInterface);
            }
        }
        if (nodeSideFilter instanceof IlvPersistentObject) {
            if (nodeSideFilter != null || !omitDefaults()) {
                to.write("nodeSideFilter", (IlvPersistentObject)nodeSideFilter);
            }
        }
        // With omitDefaults true, only values that differ from their defaults are written; with
        // false, every value is written. For example, globalLinkStyle 2 is skipped when defaults
        // are omitted, and the reader restores 2.
        if (globalLinkStyle != 2 || !omitDefaults()) {
            to.write("globalLinkStyle", LinkStyles.toString(globalLinkStyle));
        }
        if (globalSelfLinkStyle != 5 || !omitDefaults()) {
            to.write("globalSelfLinkStyle", LinkStyles.toString(globalSelfLinkStyle));
        }
        if (linkBundlesMode != 2 || !omitDefaults()) {
            to.write("linkBundlesMode", IltShortLinkLayout.bundlesModeName(linkBundlesMode));
        }
        // Because false is the default, booleans are stored only when true or when defaults are
        // kept.
        if (autoLayout || !omitDefaults()) {
            to.write("autoLayout", autoLayout);
        }
        if (incrementalMode || !omitDefaults()) {
            to.write("incrementalMode", incrementalMode);
        }
        if (sameShapeForMultipleLinks || !omitDefaults()) {
            to.write("sameShapeForMultipleLinks", sameShapeForMultipleLinks);
        }
        if (linkToNodeCrossingPenalty != 1 || !omitDefaults()) {
            to.write("linkToNodeCrossingPenalty", linkToNodeCrossingPenalty);
        }
        if (linkToLinkCrossingPenalty != 1 || !omitDefaults()) {
            to.write("linkToLinkCrossingPenalty", linkToLinkCrossingPenalty);
        }
        if (minFinalSegmentLength != 10 || !omitDefaults()) {
            to.write("minFinalSegmentLength", minFinalSegmentLength);
        }
        if (linkOffset != 2 || !omitDefaults()) {
            to.write("linkOffset", linkOffset);
        }
        if (allowedNumberOfIterations != 3 || !omitDefaults()) {
            to.write("allowedNumberOfIterations", allowedNumberOfIterations);
        }
        if (bypassDistance != 10 || !omitDefaults()) {
            to.write("bypassDistance", bypassDistance);
        }
    }

    /**
     * This method is called when the property has been identifed to apply to the specified <code>target</code>. 
     * @param target The graph layout on which this property has been identified to apply.
     */
    public void transfer(IlvGraphLayout target) {
        // A null target is ignored; any other target must be an IltShortLinkLayout, or the cast
        // below throws ClassCastException.
        if (target == null) {
            return;
        }
        super.transfer(target);
        IltShortLinkLayout tt = (IltShortLinkLayout)target;
        // Each setter is guarded on its own: an exception from one setter is discarded and the
        // remaining settings are still applied. Null pluggable objects are passed to the setters
        // as well.
        try {
            tt.setLinkConnectionBoxInterface(linkConnectionBoxInterface);
        } catch (Exception e) {
        }
        try {
            tt.setNodeBoxInterface(nodeBoxInterface);
        } catch (Exception e) {
        }
        try {
            tt.setNodeSideFilter(nodeSideFilter);
        } catch (Exception e) {
        }
        try {
            tt.setGlobalLinkStyle(globalLinkStyle);
        } catch (Exception e) {
        }
        try {
            tt.setGlobalSelfLinkStyle(globalSelfLinkStyle);
        } catch (Exception e) {
        }
        try {
            tt.setLinkBundlesMode(linkBundlesMode);
        } catch (Exception e) {
        }
        try {
            tt.setAutoLayout(autoLayout);
        } catch (Exception e) {
        }
        try {
            tt.setIncrementalMode(incrementalMode);
        } catch (Exception e) {
        }
        try {
            tt.setSameShapeForMultipleLinks(sameShapeForMultipleLinks);
        } catch (Exception e) {
        }
        try {
            tt.setLinkToNodeCrossingPenalty(linkToNodeCrossingPenalty);
        } catch (Exception e) {
        }
        try {
            tt.setLinkToLinkCrossingPenalty(linkToLinkCrossingPenalty);
        } catch (Exception e) {
        }
        try {
            tt.setMinFinalSegmentLength(minFinalSegmentLength);
        } catch (Exception e) {
        }
        try {
            tt.setLinkOffset(linkOffset);
        } catch (Exception e) {
        }
        try {
            tt.setAllowedNumberOfIterations(allowedNumberOfIterations);
        } catch (Exception e) {
        }
        try {
            tt.setBypassDistance(bypassDistance);
        } catch (Exception e) {
        }
    }
}
