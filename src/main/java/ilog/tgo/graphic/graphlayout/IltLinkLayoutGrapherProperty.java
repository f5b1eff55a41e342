/*
 * Holds a snapshot of a link layout's parameters as a named property, so they can be stored on a
 * grapher and applied again later. The first constructor reads each value from a layout and uses a
 * fixed default for any getter that throws. The stream constructor and write save these values in
 * the IlvInputStream/IlvOutputStream format, and transfer pushes them back through the layout's
 * setters. Both the first constructor and transfer also pass the parameters of the long-link and
 * short-link sub-layouts through separate named properties on the grapher adapter. Those
 * properties are named from the part of this property's name after its last '$'.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvNamedProperty;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutGrapherProperty;
import ilog.views.graphlayout.IlvGrapherAdapter;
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
 *  The set of parameters of an object of class IltLinkLayout.
 *  <TT>IltLinkLayoutGrapherProperty</TT> extends the class {@link
 *  ilog.views.graphlayout.IlvGraphLayoutGrapherProperty}.
 *
 *  @see ilog.tgo.graphic.graphlayout.IltLinkLayout
 *  @see IltLinkLayoutLinkProperty
 *  @see ilog.views.IlvNamedProperty
 *  @see ilog.views.graphlayout.IlvSTNamedProperty
 */
public class IltLinkLayoutGrapherProperty
    extends IlvGraphLayoutGrapherProperty {

    /**
     * Fixed serialization identifier; changing it stops Java serialization from reading instances
     * serialized under the old value.
     */
    static final long serialVersionUID = 3114754933872757043L;

    /**
     * Each default here (0, false, 2, 5, 0, 3, 10, 2, IltLinkLayout.defaultNodeBox, null,
     * IltLinkLayout.defaultNodeSideFilter) is repeated in both filling constructors, in
     * isPersistent and in write. Change all four places together, otherwise a value equal to the
     * old default is dropped on write and read back as the new one.
     */
    private int layoutMode;
    private boolean autoLayout;
    private boolean incrementalMode;
    private float linkOffset;
    private float horizontalGridOffset;
    private float verticalGridOffset;
    private float horizontalGridBase;
    private float verticalGridBase;
    private float horizontalMinOffset;
    private float verticalMinOffset;
    private float minNodeCornerOffset;
    private float minFinalSegmentLength;
    /**
     * Kept as an int but stored in streams as text, through LinkStyles.toString on write and
     * LinkStyles.valueOf on read.
     */
    private int globalLinkStyle;
    /**
     * Written only when the object implements IlvPersistentObject; otherwise no field is written
     * and reading back yields IltLinkLayout.defaultNodeBox.
     */
    private IlvNodeBoxInterface nodeBoxInterface;
    /**
     * Null means none is set; null is both the default and the value restored when the field is
     * absent from a stream.
     */
    private IlvLinkConnectionBoxInterface linkConnectionBoxInterface;
    /**
     * Persisted under the same rule as nodeBoxInterface, falling back to
     * IltLinkLayout.defaultNodeSideFilter.
     */
    private IltNodeSideFilter nodeSideFilter;

    /**
     *  Constructs a <TT>IltLinkLayoutGrapherProperty</TT> using the values
     *  of the specified link layout object or its defaults.
     *  @param name The name of the result property.
     *  @param l The link layout whose parameters are copied.
     */
    public IltLinkLayoutGrapherProperty(String name,
                                        IltLinkLayout l,
                                        boolean shortLinks)
    {
        // The base class captures its own layout parameters; shortLinks is passed both here and to
        // the sub-layout saves below.
        super(name, l, shortLinks);
        // Each getter is guarded separately, so one failing getter costs only that value. For
        // example, if getLayoutMode throws, layoutMode becomes 0 and the remaining fields are
        // still read from l.
        try { layoutMode = l.getLayoutMode(); } catch (Exception e) { layoutMode = 0;}
        try { autoLayout = l.isAutoLayout(); } catch (Exception e) { autoLayout = false;}
        try { incrementalMode = l.isIncrementalMode(); } catch (Exception e) { incrementalMode = false;}
        try { linkOffset = l.getLinkOffset(); } catch (Exception e) { linkOffset = 2f;}
        try { horizontalGridOffset = l.getHorizontalGridOffset(); } catch (Exception e) { horizontalGridOffset = 5f;}
        try { verticalGridOffset = l.getVerticalGridOffset(); } catch (Exception e) { verticalGridOffset = 5f;}
        try { horizontalGridBase = l.getHorizontalGridBase(); } catch (Exception e) { horizontalGridBase = 0f;}
        try { verticalGridBase = l.getVerticalGridBase(); } catch (Exception e) { verticalGridBase = 0f;}
        try { horizontalMinOffset = l.getHorizontalMinOffset(); } catch (Exception e) { horizontalMinOffset = 3f;}
        try { verticalMinOffset = l.getVerticalMinOffset(); } catch (Exception e) { verticalMinOffset = 3f;}
        try { minNodeCornerOffset = l.getMinNodeCornerOffset(); } catch (Exception e) { minNodeCornerOffset = 3f;}
        try { minFinalSegmentLength = l.getMinFinalSegmentLength(); } catch (Exception e) { minFinalSegmentLength = 10f;}
        try { globalLinkStyle = l.getGlobalLinkStyle(); } catch (Exception e) { globalLinkStyle = 2;}
        try { nodeBoxInterface = l.getNodeBoxInterface(); } catch (Exception e) { nodeBoxInterface = IltLinkLayout.defaultNodeBox;}
        try { linkConnectionBoxInterface = l.getLinkConnectionBoxInterface(); } catch (Exception e) { linkConnectionBoxInterface = null;}
        try { nodeSideFilter = l.getNodeSideFilter(); } catch (Exception e) { nodeSideFilter = IltLinkLayout.defaultNodeSideFilter;}
        // The graph model must be an IlvGrapherAdapter or this cast throws ClassCastException; a
        // null model skips the sub-layout saves.
        IlvGrapherAdapter ga = (IlvGrapherAdapter)((IlvGraphLayout)l).getGraphModel();
        if(ga != null) {
            // Stores the sub-layouts' parameters under names derived from this property's name.
            // For example, "x$grid" gives "LLINKgrid" and "SLINKgrid", which transfer later loads
            // back under the same names.
            ga.saveParametersToNamedProperties(l.getLongLinkLayout(), this.longLinkName(), shortLinks);
            ga.saveParametersToNamedProperties(l.getShortLinkLayout(), this.shortLinkName(), shortLinks);
        }
    }

    /**
     *  Copy constructor.
     *  @param from The properties whose values are copied.
     */
    public IltLinkLayoutGrapherProperty(IltLinkLayoutGrapherProperty from)
    {
        // Reference fields are copied by reference, so the copy shares the node box, connection
        // box and side filter objects with from.
        super(from);
        layoutMode = from.layoutMode;
        autoLayout = from.autoLayout;
        incrementalMode = from.incrementalMode;
        linkOffset = from.linkOffset;
        horizontalGridOffset = from.horizontalGridOffset;
        verticalGridOffset = from.verticalGridOffset;
        horizontalGridBase = from.horizontalGridBase;
        verticalGridBase = from.verticalGridBase;
        horizontalMinOffset = from.horizontalMinOffset;
        verticalMinOffset = from.verticalMinOffset;
        minNodeCornerOffset = from.minNodeCornerOffset;
        minFinalSegmentLength = from.minFinalSegmentLength;
        globalLinkStyle = from.globalLinkStyle;
        nodeBoxInterface = from.nodeBoxInterface;
        linkConnectionBoxInterface = from.linkConnectionBoxInterface;
        nodeSideFilter = from.nodeSideFilter;
    }

    /**
     *  Reads a <TT>IltLinkLayoutGrapherProperty</TT> from an input stream.
     *  @param input The I/O stream.
     */
    public IltLinkLayoutGrapherProperty(IlvInputStream input)
        throws IOException, IlvReadFileException
    {
        // The base class reads its own fields first, mirroring super.write at the start of write.
        super(input);
        // Only a missing field falls back to its default, matching what write omits; any other
        // read failure propagates. layoutMode is written as the string from IltLinkLayout.modeToString
        // and parsed back by IltLinkLayout.modeFromString, so the two must stay in step.
        try { layoutMode = IltLinkLayout.modeFromString(input.readString("layoutMode")); } catch (IlvFieldNotFoundException e) { layoutMode = 0;}
        try { autoLayout = input.readBoolean("autoLayout"); } catch (IlvFieldNotFoundException e) { autoLayout = false;}
        try { incrementalMode = input.readBoolean("incrementalMode"); } catch (IlvFieldNotFoundException e) { incrementalMode = false;}
        try { linkOffset = input.readFloat("linkOffset"); } catch (IlvFieldNotFoundException e) { linkOffset = 2f;}
        try { horizontalGridOffset = input.readFloat("horizontalGridOffset"); } catch (IlvFieldNotFoundException e) { horizontalGridOffset = 5f;}
        try { verticalGridOffset = input.readFloat("verticalGridOffset"); } catch (IlvFieldNotFoundException e) { verticalGridOffset = 5f;}
        try { horizontalGridBase = input.readFloat("horizontalGridBase"); } catch (IlvFieldNotFoundException e) { horizontalGridBase = 0f;}
        try { verticalGridBase = input.readFloat("verticalGridBase"); } catch (IlvFieldNotFoundException e) { verticalGridBase = 0f;}
        try { horizontalMinOffset = input.readFloat("horizontalMinOffset"); } catch (IlvFieldNotFoundException e) { horizontalMinOffset = 3f;}
        try { verticalMinOffset = input.readFloat("verticalMinOffset"); } catch (IlvFieldNotFoundException e) { verticalMinOffset = 3f;}
        try { minNodeCornerOffset = input.readFloat("minNodeCornerOffset"); } catch (IlvFieldNotFoundException e) { minNodeCornerOffset = 3f;}
        try { minFinalSegmentLength = input.readFloat("minFinalSegmentLength"); } catch (IlvFieldNotFoundException e) { minFinalSegmentLength = 10f;}
        // A missing field gives style 2, the same value write leaves out when omitting defaults.
        try { globalLinkStyle = LinkStyles.valueOf(input.readString("globalLinkStyle")); } catch (IlvFieldNotFoundException e) { globalLinkStyle = 2;}
        // The stored object is cast without a check, so an object of another type raises
        // ClassCastException instead of falling back to the default.
        try { nodeBoxInterface = (IlvNodeBoxInterface)input.readPersistentObject("nodeBoxInterface"); } catch (IlvFieldNotFoundException e) { nodeBoxInterface = IltLinkLayout.defaultNodeBox;}
        try { linkConnectionBoxInterface = (IlvLinkConnectionBoxInterface)input.readPersistentObject("linkConnectionBoxInterface"); } catch (IlvFieldNotFoundException e) { linkConnectionBoxInterface = null;}
        try { nodeSideFilter = (IltNodeSideFilter)input.readPersistentObject("nodeSideFilter"); } catch (IlvFieldNotFoundException e) { nodeSideFilter = IltLinkLayout.defaultNodeSideFilter;}
    }

    public IlvNamedProperty copy()
    {
        // Built with the copy constructor, so the copy shares the interface objects with this
        // property.
        return new IltLinkLayoutGrapherProperty(this);
    }

    public boolean isPersistent()
    {
        // True when the base class needs saving or any field differs from the default its stream
        // constructor would restore. When all fields are at their defaults, reading from an empty
        // set of fields reproduces them.
        if(super.isPersistent())
            return true;
        if(layoutMode != 0)
            return true;
        if(autoLayout)
            return true;
        if(incrementalMode)
            return true;
        // Floats are compared exactly, so a value such as 2.0000001f counts as non-default and
        // makes the property persistent.
        if(linkOffset != 2.0f)
            return true;
        if(horizontalGridOffset != 5.0f)
            return true;
        if(verticalGridOffset != 5.0f)
            return true;
        if(horizontalGridBase != 0.0f)
            return true;
        if(verticalGridBase != 0.0f)
            return true;
        if(horizontalMinOffset != 3.0f)
            return true;
        if(verticalMinOffset != 3.0f)
            return true;
        if(minNodeCornerOffset != 3.0f)
            return true;
        if(minFinalSegmentLength != 10.0f)
            return true;
        if(globalLinkStyle != 2)
            return true;
        // Compared by identity, so a distinct but equivalent node box instance still counts as
        // non-default.
        if(nodeBoxInterface != IltLinkLayout.defaultNodeBox)
            return true;
        if(linkConnectionBoxInterface != null)
            return true;
        if(nodeSideFilter != IltLinkLayout.defaultNodeSideFilter)
            return true;
        return false;
    }

    public void write(IlvOutputStream output) throws IOException
    {
        // The base fields are written first, matching the order in the stream constructor.
        super.write(output);
        // Each field is written when it differs from its default or when omitDefaults() is false.
        // For example, layoutMode 0 with omitDefaults() true writes nothing, and the reader's
        // missing-field branch restores 0.
        if ((layoutMode != 0) || !omitDefaults()) {
            // The mode is written as text, and the stream constructor parses it with
            // IltLinkLayout.modeFromString.
            output.write("layoutMode", IltLinkLayout.modeToString(layoutMode));
        }
        if (autoLayout || !omitDefaults()) {
            output.write("autoLayout", autoLayout);
        }
        if (incrementalMode || !omitDefaults()) {
            output.write("incrementalMode", incrementalMode);
        }
        if (linkOffset != 2.0f || !omitDefaults()) {
            output.write("linkOffset", linkOffset);
        }
        if (horizontalGridOffset != 5.0f || !omitDefaults()) {
            output.write("horizontalGridOffset", horizontalGridOffset);
        }
        if (verticalGridOffset != 5.0f || !omitDefaults()) {
            output.write("verticalGridOffset", verticalGridOffset);
        }
        if (horizontalGridBase != 0.0f || !omitDefaults()) {
            output.write("horizontalGridBase", horizontalGridBase);
        }
        if (verticalGridBase != 0.0f || !omitDefaults()) {
            output.write("verticalGridBase", verticalGridBase);
        }
        if (horizontalMinOffset != 3.0f || !omitDefaults()) {
            output.write("horizontalMinOffset", horizontalMinOffset);
        }
        if (verticalMinOffset != 3.0f || !omitDefaults()) {
            output.write("verticalMinOffset", verticalMinOffset);
        }
        if (minNodeCornerOffset != 3.0f || !omitDefaults()) {
            output.write("minNodeCornerOffset", minNodeCornerOffset);
        }
        if (minFinalSegmentLength != 10.0f || !omitDefaults()) {
            output.write("minFinalSegmentLength", minFinalSegmentLength);
        }
        if (globalLinkStyle != 2 || !omitDefaults()) {
            // The int style is converted to its name here; the reader converts it back with
            // LinkStyles.valueOf.
            output.write("globalLinkStyle", LinkStyles.toString(globalLinkStyle));
        }
        // The instanceof test is also false for null, so a null node box writes no field and is
        // read back as the default node box.
        if(nodeBoxInterface instanceof IlvPersistentObject) {
            if(nodeBoxInterface != null && (nodeBoxInterface != IltLinkLayout.defaultNodeBox || !omitDefaults())) {
                output.write("nodeBoxInterface", (IlvPersistentObject)nodeBoxInterface);
            }
        }
        // This field is written whenever it holds a persistent object; null is never written and
        // reads back as null.
        if(linkConnectionBoxInterface instanceof IlvPersistentObject) {
            if(linkConnectionBoxInterface != null && (linkConnectionBoxInterface != null || !omitDefaults())) {
                output.write("linkConnectionBoxInterface", (IlvPersistentObject)linkConnectionBoxInterface);
            }
        }
        // A filter that is not an IlvPersistentObject writes no field and is read back as
        // IltLinkLayout.defaultNodeSideFilter.
        if(nodeSideFilter instanceof IlvPersistentObject) {
            if(nodeSideFilter != null && (nodeSideFilter != IltLinkLayout.defaultNodeSideFilter || !omitDefaults())) {
                output.write("nodeSideFilter", (IlvPersistentObject)nodeSideFilter);
            }
        }
    }

    public void transfer(IlvGraphLayout l)
    {
        // A null layout is ignored, and the base class transfer is skipped as well.
        if(l == null)
            return;
        super.transfer(l);
        // The layout must be an IltLinkLayout or this cast throws ClassCastException after the
        // base values have already been applied.
        IltLinkLayout ll = (IltLinkLayout)l;
        // An exception from any setter is swallowed, so the remaining setters still run in this
        // fixed order.
        try { ll.setLayoutMode(layoutMode); } catch (Exception e) {}
        try { ll.setAutoLayout(autoLayout); } catch (Exception e) {}
        try { ll.setIncrementalMode(incrementalMode); } catch (Exception e) {}
        try { ll.setLinkOffset(linkOffset); } catch (Exception e) {}
        try { ll.setHorizontalGridOffset(horizontalGridOffset); } catch (Exception e) {}
        try { ll.setVerticalGridOffset(verticalGridOffset); } catch (Exception e) {}
        try { ll.setHorizontalGridBase(horizontalGridBase); } catch (Exception e) {}
        try { ll.setVerticalGridBase(verticalGridBase); } catch (Exception e) {}
        try { ll.setHorizontalMinOffset(horizontalMinOffset); } catch (Exception e) {}
        try { ll.setVerticalMinOffset(verticalMinOffset); } catch (Exception e) {}
        try { ll.setMinNodeCornerOffset(minNodeCornerOffset); } catch (Exception e) {}
        try { ll.setMinFinalSegmentLength(minFinalSegmentLength); } catch (Exception e) {}
        try { ll.setGlobalLinkStyle(globalLinkStyle); } catch (Exception e) {}
        try { ll.setNodeBoxInterface(nodeBoxInterface); } catch (Exception e) {}
        try { ll.setLinkConnectionBoxInterface(linkConnectionBoxInterface); } catch (Exception e) {}
        try { ll.setNodeSideFilter(nodeSideFilter); } catch (Exception e) {}
        // Loads the sub-layout parameters saved by the first constructor; this works only when the
        // graph model is a non-null IlvGrapherAdapter holding properties under those derived
        // names.
        IlvGrapherAdapter ga = (IlvGrapherAdapter)((IlvGraphLayout)ll).getGraphModel();
        if(ga != null) {
            ga.loadParametersFromNamedProperties(ll.getLongLinkLayout(), this.longLinkName());
            ga.loadParametersFromNamedProperties(ll.getShortLinkLayout(), this.shortLinkName());
        }
    }

    private String longLinkName()
    {
        // With no '$' in the name, lastIndexOf returns -1 and the whole name is kept, so "grid"
        // gives "LLINKgrid".
        int i = getName().lastIndexOf('$');
        return "LLINK" + getName().substring(i + 1, getName().length());
    }

    private String shortLinkName()
    {
        // Same derivation as longLinkName with the "SLINK" prefix, so "a$b" gives "SLINKb".
        int i = getName().lastIndexOf('$');
        return "SLINK" + getName().substring(i + 1, getName().length());
    }
}
