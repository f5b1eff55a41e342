// Stand-in for the graphics framework's grapher adapter (not available here): only the members this project calls.
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The graph model of a grapher: its nodes and links, restricted to the
 * layers added to the adapter when there are any. While layouts are
 * attached, the changes of the grapher are passed on to them. Subclasses
 * give the boxes of the nodes and reshape the links.
 */
public abstract class IlvGrapherAdapter extends IlvGraphModel implements ManagerContentChangedListener {
    private IlvGrapher grapher;
    private final Vector layers = new Vector();
    private int coordinatesMode = 0;

    /**
     * Creates the model of grapher.
     */
    public IlvGrapherAdapter(IlvGrapher grapher) {
        this.grapher = grapher;
    }

    /** Returns the grapher, or null once disposed. */
    public IlvGrapher getGrapher() {
        return grapher;
    }

    /** Makes the objects of layer part of the model. */
    public void addLayer(IlvManagerLayer layer) {
        if (!layers.contains(layer))
            layers.addElement(layer);
    }

    /** Leaves the objects of layer out of the model. */
    public void removeLayer(IlvManagerLayer layer) {
        layers.removeElement(layer);
    }

    /** Sets the coordinates mode: 0 manager coordinates, others through the reference transformer. */
    public void setCoordinatesMode(int mode) {
        coordinatesMode = mode;
    }

    /** Returns the coordinates mode. */
    public int getCoordinatesMode() {
        return coordinatesMode;
    }

    /** Returns the transformer of the reference view, the grapher's first view; null when it has none. */
    public IlvTransformer getReferenceTransformer() {
        Enumeration views = grapher == null ? null : grapher.getViews();
        return views != null && views.hasMoreElements() ? ((IlvManagerView)views.nextElement()).getTransformer() : null;
    }

    /** Returns the model of a subgrapher. */
    protected abstract IlvGraphModel createGraphModel(Object subgraph);

    private boolean inLayers(IlvGraphic g) {
        if (layers.isEmpty())
            return true;
        for (int i = 0; i < layers.size(); i++)
            if (((IlvManagerLayer)layers.elementAt(i)).getIndex() == grapher.getLayer(g))
                return true;
        return false;
    }

    private Enumeration select(boolean links) {
        Vector v = new Vector();
        for (IlvGraphicEnumeration e = grapher.getObjects(); e.hasMoreElements(); ) {
            IlvGraphic g = e.nextElement();
            if ((links ? grapher.isLink(g) : grapher.isNode(g)) && inLayers(g))
                v.addElement(g);
        }
        return v.elements();
    }

    public Enumeration getNodes() {
        return select(false);
    }

    public Enumeration getLinks() {
        return select(true);
    }

    public boolean isLink(Object obj) {
        return obj instanceof IlvLinkImage && grapher.isLink((IlvGraphic)obj) && inLayers((IlvGraphic)obj);
    }

    public Object getFrom(Object link) {
        return ((IlvLinkImage)link).getFrom();
    }

    public Object getTo(Object link) {
        return ((IlvLinkImage)link).getTo();
    }

    private IlvTransformer transformer() {
        return coordinatesMode == 0 ? null : getReferenceTransformer();
    }

    public IlvPoint[] getLinkPoints(Object link) {
        return ((IlvLinkImage)link).getLinkPoints(transformer());
    }

    public float getLinkWidth(Object link) {
        return ((IlvLinkImage)link).getLineWidth();
    }

    public void moveNode(Object node, float x, float y, boolean redraw) {
        IlvRect box = boundingBox(node);
        IlvPoint to = new IlvPoint(x, y);
        IlvPoint from = new IlvPoint(box.x, box.y);
        IlvTransformer t = transformer();
        if (t != null) {
            t.inverse(to);
            t.inverse(from);
        }
        grapher.moveObject((IlvGraphic)node, to.x - from.x, to.y - from.y, redraw);
    }

    /**
     * Stores the parameters of layout as a named property of the grapher, and
     * those it keeps for each link as a named property of the link.
     */
    public void saveParametersToNamedProperties(IlvGraphLayout layout, String name, boolean omitDefaults) {
        grapher.setNamedProperty(layout.createLayoutGrapherProperty(name, omitDefaults));
        for (Enumeration e = getLinks(); e.hasMoreElements(); ) {
            IlvGraphic link = (IlvGraphic)e.nextElement();
            IlvGraphLayoutLinkProperty p = layout.createLayoutLinkProperty(name, link, omitDefaults);
            if (p.isPersistent())
                link.setNamedProperty(p);
            else
                link.removeProperty(name);
        }
    }

    /**
     * Gives layout the parameters stored by
     * {@link #saveParametersToNamedProperties}; returns false if there are none.
     */
    public boolean loadParametersFromNamedProperties(IlvGraphLayout layout, String name) {
        IlvNamedProperty p = grapher.getNamedProperty(name);
        if (!(p instanceof IlvGraphLayoutGrapherProperty))
            return false;
        ((IlvGraphLayoutGrapherProperty)p).transfer(layout);
        for (Enumeration e = getLinks(); e.hasMoreElements(); ) {
            IlvGraphic link = (IlvGraphic)e.nextElement();
            IlvNamedProperty lp = link.getNamedProperty(name);
            if (lp instanceof IlvGraphLayoutLinkProperty)
                ((IlvGraphLayoutLinkProperty)lp).transfer(layout, link);
        }
        return true;
    }

    void addLayout(IlvGraphLayout layout) {
        if (layouts.isEmpty() && grapher != null)
            grapher.addManagerContentChangedListener(this);
        super.addLayout(layout);
    }

    void removeLayout(IlvGraphLayout layout) {
        super.removeLayout(layout);
        if (layouts.isEmpty() && grapher != null)
            grapher.removeManagerContentChangedListener(this);
    }

    /** Passes a change of the grapher on to the attached layouts. */
    public void contentsChanged(ManagerContentChangedEvent event) {
        fireGraphModelEvent(new GraphModelEvent(this, event.isAdjusting()));
    }

    /** Detaches the layouts and releases the grapher. */
    public void dispose() {
        super.dispose();
        grapher = null;
    }
}
