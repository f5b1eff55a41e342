// Stand-in for the graphics framework's indexed set of graphics (not available here): only the members this project calls.
package ilog.views;

import java.util.Vector;

/**
 * An ordered set of graphic objects with hit testing. Later objects are
 * drawn above earlier ones.
 */
public class IlvIndexedSet {
    private final Vector objects = new Vector();

    /**
     * Creates an empty set.
     */
    public IlvIndexedSet() {
    }

    /**
     * Appends an object.
     */
    public void addObject(IlvGraphic obj) {
        objects.addElement(obj);
    }

    /**
     * Removes an object. Returns true if it was in the set.
     */
    public boolean removeObject(IlvGraphic obj) {
        return objects.removeElement(obj);
    }

    /**
     * Returns the number of objects.
     */
    public int getCardinal() {
        return objects.size();
    }

    /**
     * Enumerates the objects, bottom first.
     */
    public IlvGraphicEnumeration getElements() {
        return new IlvGraphicVector.Enum(objects.toArray());
    }

    /**
     * Returns the topmost object that contains the point p, seen as tp
     * through the transformer t, or null.
     */
    public IlvGraphic getObject(IlvPoint p, IlvPoint tp, IlvTransformer t) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            IlvGraphic g = (IlvGraphic)objects.elementAt(i);
            if (isVisible(g) && g.contains(p, tp, t))
                return g;
        }
        return null;
    }

    /**
     * Returns true unless the manager holding obj hides it.
     */
    boolean isVisible(IlvGraphic obj) {
        IlvGraphicBag bag = obj.getGraphicBag();
        return !(bag instanceof IlvManager) || ((IlvManager)bag).isVisible(obj);
    }

    /**
     * Returns the union of the bounding boxes of the objects through t, or
     * an empty rectangle if there is none.
     */
    public IlvRect computeBBox(IlvTransformer t) {
        IlvRect b = null;
        for (int i = 0; i < objects.size(); i++) {
            IlvGraphic g = (IlvGraphic)objects.elementAt(i);
            if (!isVisible(g))
                continue;
            IlvRect r = g.boundingBox(t);
            if (b == null)
                b = new IlvRect(r);
            else
                b.add(r);
        }
        return b == null ? new IlvRect() : b;
    }

    /**
     * Applies f to each object.
     */
    public void map(IlvApplyObject f, Object arg) {
        Object[] all = objects.toArray();
        for (int i = 0; i < all.length; i++)
            f.apply((IlvGraphic)all[i], arg);
    }

    /**
     * Applies f to each visible object that lies inside trect, which is
     * rect through t.
     */
    public void mapInside(IlvRect rect, IlvRect trect, IlvApplyObject f, Object arg,
                          IlvTransformer t) {
        Object[] all = objects.toArray();
        for (int i = 0; i < all.length; i++) {
            IlvGraphic g = (IlvGraphic)all[i];
            if (isVisible(g) && g.inside(rect, trect, t))
                f.apply(g, arg);
        }
    }

    /**
     * Applies f to each visible object that meets trect, which is rect
     * through t.
     */
    public void mapIntersects(IlvRect rect, IlvRect trect, IlvApplyObject f, Object arg,
                              IlvTransformer t) {
        Object[] all = objects.toArray();
        for (int i = 0; i < all.length; i++) {
            IlvGraphic g = (IlvGraphic)all[i];
            if (isVisible(g) && g.intersects(rect, trect, t))
                f.apply(g, arg);
        }
    }

    /**
     * Called before the geometry of obj changes. The set keeps no spatial
     * index, so there is nothing to update.
     */
    public void beforeUpdate(IlvGraphic obj, IlvRect bbox) {
    }

    /**
     * Called after the geometry of obj changed.
     */
    public void afterUpdate(IlvGraphic obj, IlvRect bbox) {
    }

    /**
     * Asks for a spatial index or not; the set keeps none and scans its
     * objects either way.
     */
    public void setQuadtreeEnabled(boolean enabled) {
    }
}
