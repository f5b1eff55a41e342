// Plain stand-in for the graphics framework's long link layout (not available here): its grid routing algorithm
// would outgrow all its callers, so it takes the routing parameters without using them and leaves straight links.
package ilog.views.graphlayout.link.longlink;

import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvLinkConnectionBoxInterface;
import ilog.views.graphlayout.IlvNodeBoxInterface;
import ilog.views.graphlayout.IlvNodeSideFilter;

import java.util.Enumeration;

/**
 * Reshapes the links of the model into straight lines. The grid, offset and
 * segment parameters are accepted and have no effect here.
 */
public class IlvLongLinkLayout extends IlvGraphLayout {
    /** Creates the layout. */
    public IlvLongLinkLayout() {
    }

    /** Creates a layout with the parameters of source. */
    public IlvLongLinkLayout(IlvLongLinkLayout source) {
        super(source);
    }

    public IlvGraphLayout copy() {
        return new IlvLongLinkLayout(this);
    }

    /** Names the model properties of this layout after prefix and the id of the layout that owns it. */
    public void initProperties(String prefix, int instanceId) {
        setFixedProperty(prefix + "Fixed" + instanceId);
    }

    /** Sets whether only the marked links are routed again. */
    public void setIncrementalMode(boolean incremental) {
    }

    /** Marks link to be routed again in incremental mode. */
    public void markForIncremental(Object link) {
    }

    /** Sets the least length of the first segment. */
    public void setMinStartSegmentLength(float length) {
    }

    /** Sets the least length of the last segment. */
    public void setMinEndSegmentLength(float length) {
    }

    /** Sets the horizontal origin of the routing grid. */
    public void setHorizontalGridBase(float base) {
    }

    /** Sets the vertical origin of the routing grid. */
    public void setVerticalGridBase(float base) {
    }

    /** Sets the horizontal step of the routing grid. */
    public void setHorizontalGridOffset(float offset) {
    }

    /** Sets the vertical step of the routing grid. */
    public void setVerticalGridOffset(float offset) {
    }

    /** Sets the least horizontal distance between links. */
    public void setHorizontalMinOffset(float offset) {
    }

    /** Sets the least vertical distance between links. */
    public void setVerticalMinOffset(float offset) {
    }

    /** Sets the least distance between a link end and a node corner. */
    public void setMinNodeCornerOffset(float offset) {
    }

    /** Sets the boxes used for the nodes. */
    public void setNodeBoxInterface(IlvNodeBoxInterface nodeBox) {
    }

    /** Sets the boxes on which links connect. */
    public void setLinkConnectionBoxInterface(IlvLinkConnectionBoxInterface connectionBox) {
    }

    /** Sets the filter of the node sides that links may use. */
    public void setNodeSideFilter(IlvNodeSideFilter filter) {
    }

    /** Sets the style of all links; every style gives straight links here. */
    public void setGlobalLinkStyle(int style) {
    }

    protected void layout(boolean redraw) throws IlvGraphLayoutException {
        IlvGraphModel model = getGraphModel();
        for (Enumeration e = model.getLinks(); e.hasMoreElements(); )
            model.reshapeLink(e.nextElement(), null, null, 0, 0, null, redraw);
    }
}
