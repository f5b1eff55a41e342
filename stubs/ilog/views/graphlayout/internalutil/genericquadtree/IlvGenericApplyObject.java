// Stand-in for the graphics framework's spatial index callback (not available here): only the members this project calls.
package ilog.views.graphlayout.internalutil.genericquadtree;

/**
 * A function applied to the objects that a spatial query finds.
 */
public interface IlvGenericApplyObject {
    /**
     * Applies the function to object, with the argument of the query.
     */
    void apply(Object object, Object arg);
}
