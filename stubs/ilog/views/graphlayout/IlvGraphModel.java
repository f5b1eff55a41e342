// Stand-in for the graphics framework's graph model (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The graph seen by a layout: nodes, links and their geometry, whatever
 * holds them. Layouts attached to the model hear about its changes.
 */
public abstract class IlvGraphModel {
    private final Map properties = new HashMap();
    final Vector layouts = new Vector();

    /** Returns the nodes. */
    public abstract Enumeration getNodes();

    /** Returns the links. */
    public abstract Enumeration getLinks();

    /** Returns true if obj is a link of this model. */
    public abstract boolean isLink(Object obj);

    /** Returns the origin node of link. */
    public abstract Object getFrom(Object link);

    /** Returns the destination node of link. */
    public abstract Object getTo(Object link);

    /** Returns the bounding box of a node or link. */
    public abstract IlvRect boundingBox(Object nodeOrLink);

    /** Returns the points of link, ends included. */
    public abstract IlvPoint[] getLinkPoints(Object link);

    /** Moves the top-left corner of node to (x, y). */
    public abstract void moveNode(Object node, float x, float y, boolean redraw);

    /**
     * Gives link the end points from and to (null keeps an end) and the
     * length intermediate points of points from start.
     */
    public abstract void reshapeLink(Object link, IlvPoint from, IlvPoint[] points,
                                     int start, int length, IlvPoint to, boolean redraw);

    /**
     * Returns the links that leave node.
     */
    public Enumeration getLinksFrom(Object node) {
        return linksAt(node, true);
    }

    /**
     * Returns the links that arrive at node.
     */
    public Enumeration getLinksTo(Object node) {
        return linksAt(node, false);
    }

    private Enumeration linksAt(Object node, boolean from) {
        Vector v = new Vector();
        for (Enumeration e = getLinks(); e.hasMoreElements(); ) {
            Object link = e.nextElement();
            if ((from ? getFrom(link) : getTo(link)) == node)
                v.addElement(link);
        }
        return v.elements();
    }

    /**
     * Returns the end of link that is not node.
     */
    public Object getOpposite(Object link, Object node) {
        Object from = getFrom(link);
        return from == node ? getTo(link) : from;
    }

    /** Returns the number of points of link, ends included. */
    public int getLinkPointsCount(Object link) {
        return getLinkPoints(link).length;
    }

    /** Returns the width of the line of link. */
    public abstract float getLinkWidth(Object link);

    /** Returns true if layouts check that links can be reshaped. */
    public boolean isLinkCheckEnabled() {
        return true;
    }

    /** Returns true if layouts check that connection points can move. */
    public boolean isConnectionPointCheckEnabled() {
        return true;
    }

    /** Returns true if link can be given new points. */
    public boolean isReshapeableLink(Object link, boolean intermediatePointsOnly) {
        return isLink(link);
    }

    /** Returns true if the end point of link at its origin (from) or destination can move. */
    public abstract boolean hasMoveableConnectionPoint(Object link, boolean from);

    /** Stores a value for a node or link; null removes it. */
    public void setProperty(Object nodeOrLink, String key, Object value) {
        Map m = (Map)properties.get(nodeOrLink);
        if (value == null) {
            if (m != null)
                m.remove(key);
            return;
        }
        if (m == null)
            properties.put(nodeOrLink, m = new HashMap());
        m.put(key, value);
    }

    /** Returns the value stored for a node or link, or null. */
    public Object getProperty(Object nodeOrLink, String key) {
        Map m = (Map)properties.get(nodeOrLink);
        return m == null ? null : m.get(key);
    }

    /** Called before one step of an animated layout. */
    public void beforeAnimationStep() {
    }

    /** Called after one step of an animated layout. */
    public void afterAnimationStep() {
    }

    /** Returns the top model when this one is nested, or null. */
    public IlvGraphModel getRootModel() {
        return null;
    }

    /** Releases the model: layouts are detached and stored values dropped. */
    public void dispose() {
        Object[] l = layouts.toArray();
        for (int i = 0; i < l.length; i++)
            ((IlvGraphLayout)l[i]).detach();
        properties.clear();
    }

    void addLayout(IlvGraphLayout layout) {
        if (!layouts.contains(layout))
            layouts.addElement(layout);
    }

    void removeLayout(IlvGraphLayout layout) {
        layouts.removeElement(layout);
    }

    /**
     * Tells each attached layout that the contents changed.
     */
    protected void fireGraphModelEvent(GraphModelEvent event) {
        Object[] l = layouts.toArray();
        for (int i = 0; i < l.length; i++)
            ((IlvGraphLayout)l[i]).contentsChanged(event);
    }
}
