// Stand-in for the graphics framework's permanent-interactor interface (not available here): only the members this project calls.
package ilog.views.interactor;

/**
 * An interactor that can stay on its view after one operation instead of
 * giving the view back to the previous interactor.
 */
public interface IlvPermanentInteractorInterface {
    /** Tells whether the interactor stays on the view after one operation. */
    boolean isPermanent();

    /** Sets whether the interactor stays on the view after one operation. */
    void setPermanent(boolean permanent);
}
