// Stand-in for the thin client's zoom interactor (not available here): only the members this project calls.
package ilog.views.thinclient;

/**
 * Drags a rectangle and shows that area of the manager in the view.
 */
public class IlvZoomInteractor extends IlvMapRectInteractor {
    /**
     * Makes the rectangle the area shown; an empty one is ignored.
     */
    protected void performAction(IlvRect rect, int corner) {
        if (rect.width > 0 && rect.height > 0) {
            getView().setViewBBox(rect);
            getView().updateImage();
        }
    }
}
