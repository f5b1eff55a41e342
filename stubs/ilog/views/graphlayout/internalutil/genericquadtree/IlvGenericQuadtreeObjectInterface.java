// Stand-in for the graphics framework's spatial index object interface (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil.genericquadtree;

import ilog.views.IlvRect;

/**
 * Gives the box of the objects held in a spatial index.
 */
public interface IlvGenericQuadtreeObjectInterface {
    /**
     * Returns the box of object.
     */
    IlvRect boundingBox(Object object);
}
