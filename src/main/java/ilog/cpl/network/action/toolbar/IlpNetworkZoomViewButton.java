package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.views.interactor.IlvZoomViewInteractor;

/**
 * A push button to zoom on a rectangle 
 * <p> By default, its Name is 
 * <code>"ZoomView"</code>.
 *@see IlpNetworkInteractorButton
 *@see IlvZoomViewInteractor
 */
public class IlpNetworkZoomViewButton
    extends IlpNetworkInteractorButton {
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkZoomViewButton(IlpViewsView view) {
        // One IlvZoomViewInteractor is created per button, and isGridMode and setGridMode cast to
        // that type. The second string is the default text given with the label key.
        super(view, new IlvZoomViewInteractor(),
                "ilog/cpl/network/ZoomView.png",
                IlpNetworkI18N.GetString("Name.ZoomViewInteractor",
                "zoom on a rectangle interactor",
                view.getContext()));
        setName("ZoomView");
    }

    public boolean isGridMode() {
        return ((IlvZoomViewInteractor) getIlvInteractor()).isGridMode();
    }

    public void setGridMode(boolean grid) {
        ((IlvZoomViewInteractor) getIlvInteractor()).setGridMode(grid);
    }
}
