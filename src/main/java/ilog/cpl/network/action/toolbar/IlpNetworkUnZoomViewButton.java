package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltUnZoomViewInteractor;

/**
 * A push button to unzoom from a rectangle 
 * <p> By default, its Name is 
 * <code>"UnZoomView"</code>  
 *@see IlpNetworkInteractorButton
 *@see ilog.tgo.interactor.IltUnZoomViewInteractor
 */
public class IlpNetworkUnZoomViewButton
    extends IlpNetworkInteractorButton {

    /**
     * Creates the button for the given view.
     */
    public IlpNetworkUnZoomViewButton(IlpViewsView view) {
        // One interactor is created per button, and the accessors below rely on it being an
        // IltUnZoomViewInteractor. The second string is the default text given with the label key.
        super(view, new IltUnZoomViewInteractor(),
              "ilog/cpl/network/UnZoomView.png",
              IlpNetworkI18N.GetString("Name.UnZoomViewInteractor",
              "unzoom from a rectangle interactor",
              view.getContext()));
        setName("UnZoomView");
    }

    public boolean isGridMode() {
        return ((IltUnZoomViewInteractor) getIlvInteractor()).isGridMode();
    }

    public void setGridMode(boolean gridMode) {
        ((IltUnZoomViewInteractor) getIlvInteractor()).setGridMode(gridMode);
    }
}
