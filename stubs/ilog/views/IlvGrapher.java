// Stand-in for the graphics framework's grapher (not available here): only the members this project calls.
package ilog.views;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A manager that knows which of its objects are nodes and which are links.
 */
public class IlvGrapher extends IlvManager {
    private final Map nodes = new IdentityHashMap();

    /**
     * Creates a grapher with one layer.
     */
    public IlvGrapher() {
        super();
    }

    /**
     * Creates a grapher with the given number of layers.
     */
    public IlvGrapher(int layerCount) {
        super(layerCount);
    }

    /**
     * Adds a node in the given layer.
     */
    public void addNode(IlvGraphic node, int layer, boolean redraw) {
        nodes.put(node, node);
        addObject(node, layer, redraw);
    }

    /**
     * Adds a link in the given layer.
     */
    public void addLink(IlvLinkImage link, int layer, boolean redraw) {
        addObject(link, layer, redraw);
    }

    /**
     * Removes obj; a node takes the links that end at it along.
     */
    public void removeObject(IlvGraphic obj, boolean redraw) {
        if (nodes.remove(obj) != null) {
            for (IlvGraphicEnumeration e = getObjects(); e.hasMoreElements();) {
                IlvGraphic g = e.nextElement();
                if (g instanceof IlvLinkImage
                    && (((IlvLinkImage)g).getFrom() == obj || ((IlvLinkImage)g).getTo() == obj))
                    removeObject(g, redraw);
            }
        }
        super.removeObject(obj, redraw);
    }

    /**
     * Removes a node and the links that end at it.
     */
    public void removeNode(IlvGraphic node, boolean redraw) {
        removeObject(node, redraw);
    }

    /**
     * Removes a link.
     */
    public void removeLink(IlvLinkImage link, boolean redraw) {
        removeObject(link, redraw);
    }

    /**
     * Returns true if obj is a node of this grapher.
     */
    public boolean isNode(IlvGraphic obj) {
        return nodes.containsKey(obj);
    }

    /**
     * Returns true if obj is a link of this grapher.
     */
    public boolean isLink(IlvGraphic obj) {
        return obj instanceof IlvLinkImage && isManaged(obj);
    }
}
