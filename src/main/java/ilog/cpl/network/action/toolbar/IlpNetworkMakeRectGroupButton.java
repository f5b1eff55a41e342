/*
 * Toggle button that activates the rectangular-group creation interactor and exposes that
 * interactor's grid mode as a button property.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltMakeRectGroupInteractor;

public class IlpNetworkMakeRectGroupButton extends IlpNetworkInteractorButton
{
    public IlpNetworkMakeRectGroupButton(IlpViewsView view)
    {
        super(view, new IltMakeRectGroupInteractor(),
                "ilog/cpl/network/MakeRectGroup.png", IlpNetworkI18N.GetString("Name.MakeRectGroupInteractor",
                                                                                "Rectangular group creation interactor",
                                                                                view.getContext()));
        setName("MakeRectGroup");
    }

    /**
     * Casts the action's raw interactor to the type created in the constructor; the setter below
     * does the same, so both touch the single shared interactor.
     */
    public boolean isGridMode(){
        return ((IltMakeRectGroupInteractor) getIlvInteractor()).isGridMode();
    }

    public void setGridMode(boolean mode){
        ((IltMakeRectGroupInteractor) getIlvInteractor()).setGridMode(mode);
    }
}
