/*
 * Toggle button that activates a pan interactor and exposes that interactor's opaque-move setting
 * as a button property.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.views.interactor.IlvPanInteractor;

public class IlpNetworkPanButton extends IlpNetworkInteractorButton
{
    public IlpNetworkPanButton(IlpViewsView view)
    {
        super(view, new IlvPanInteractor(),
                "ilog/cpl/network/Pan.png", IlpNetworkI18N.GetString("Name.PanInteractor",
                                                                      "Pan interactor",
                                                                      view.getContext()));
        setName("Pan");
    }

    /**
     * Casts the action's raw interactor to IlvPanInteractor, the type created in the constructor.
     */
    public boolean isOpaqueMove(){
        return ((IlvPanInteractor)getIlvInteractor()).isOpaqueMove();
    }

    public void setOpaqueMove(boolean opaque) {
        ((IlvPanInteractor)getIlvInteractor()).setOpaqueMove(opaque);
    }
}
