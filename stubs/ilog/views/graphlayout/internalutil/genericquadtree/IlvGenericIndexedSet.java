// Stand-in for the graphics framework's spatial index (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil.genericquadtree;

import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of objects that can be queried by area. The boxes come from the
 * object interface at query time; a plain scan stands in for the tree.
 */
public class IlvGenericIndexedSet {
    private final List objects = new ArrayList();
    private final IlvGenericQuadtreeObjectInterface objectInterface;

    /**
     * Creates an empty set; the two sizes tune the tree and are not used here.
     */
    public IlvGenericIndexedSet(int maxObjectsPerNode, int maxDepth,
                                IlvGenericQuadtreeObjectInterface objectInterface) {
        this.objectInterface = objectInterface;
    }

    /** Adds object. */
    public void addObject(Object object) {
        objects.add(object);
    }

    /** Removes every object. */
    public void deleteAll() {
        objects.clear();
    }

    /**
     * Applies f, with arg, to each object whose box meets rect, borders included.
     */
    public void mapIntersects(IlvRect rect, IlvGenericApplyObject f, Object arg) {
        Object[] all = objects.toArray();
        for (int i = 0; i < all.length; i++) {
            IlvRect b = objectInterface.boundingBox(all[i]);
            if (b.x <= rect.x + rect.width && rect.x <= b.x + b.width
                && b.y <= rect.y + rect.height && rect.y <= b.y + b.height)
                f.apply(all[i], arg);
        }
    }
}
