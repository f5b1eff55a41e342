// Plain stand-in for the graphics framework's bus layout (not available here; loaded by class name): its placement
// algorithm would outgrow all its callers, so it leaves the nodes in place, makes no bus and straightens the links.
package ilog.views.graphlayout.bus;

import ilog.views.IlvPolyPointsInterface;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphModel;

import java.util.Enumeration;

/**
 * Places nodes along a bus graphic; here the links are only made straight.
 */
public class IlvBusLayout extends IlvGraphLayout {
    /** Link style that leaves the links as they are. */
    public static final int NO_RESHAPE_STYLE = 0;
    /** Link style that makes straight links. */
    public static final int STRAIGHT_LINE_STYLE = 1;

    /** Creates the layout. */
    public IlvBusLayout() {
    }

    /** Creates a layout with the parameters of source. */
    public IlvBusLayout(IlvBusLayout source) {
        super(source);
    }

    public IlvGraphLayout copy() {
        return new IlvBusLayout(this);
    }

    /** Returns the bus graphic; none is made here, so null. */
    public IlvPolyPointsInterface getBus() {
        return null;
    }

    /** Returns the link style: links are always made straight here. */
    public int getLinkStyle() {
        return STRAIGHT_LINE_STYLE;
    }

    protected void layout(boolean redraw) throws IlvGraphLayoutException {
        IlvGraphModel model = getGraphModel();
        for (Enumeration e = model.getLinks(); e.hasMoreElements(); )
            model.reshapeLink(e.nextElement(), null, null, 0, 0, null, redraw);
    }
}
