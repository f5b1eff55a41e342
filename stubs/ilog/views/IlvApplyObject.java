// Stand-in for the graphics framework's apply-to-object callback (not available here): only the members this project calls.
package ilog.views;

/**
 * A change applied to a graphic object inside its bag.
 */
public interface IlvApplyObject {
    /** Applies the change to obj. */
    void apply(IlvGraphic obj, Object arg);
}
