// Plain stand-in for the graphics framework's link layout (not available here): its routing algorithm would outgrow
// all its callers, so it only removes the bends of every link, leaving straight links between the nodes.
package ilog.views.graphlayout.link;

import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphModel;

import java.util.Enumeration;

/**
 * Reshapes the links of the model into straight lines.
 */
public class IlvLinkLayout extends IlvGraphLayout {
    /** Creates the layout. */
    public IlvLinkLayout() {
    }

    /** Creates a layout with the parameters of source. */
    public IlvLinkLayout(IlvLinkLayout source) {
        super(source);
    }

    public IlvGraphLayout copy() {
        return new IlvLinkLayout(this);
    }

    /**
     * Sets whether the layout runs again when the model changes; this
     * stand-in only runs when asked, so the setting has no effect.
     */
    public void setAutoLayout(boolean autoLayout) {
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
