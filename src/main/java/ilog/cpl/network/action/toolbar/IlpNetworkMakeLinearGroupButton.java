/*
 * Toggle button that activates the linear-group creation interactor and exposes that interactor's
 * grid mode as a button property.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltMakeLinearGroupInteractor;

public class IlpNetworkMakeLinearGroupButton extends IlpNetworkInteractorButton
{
    public IlpNetworkMakeLinearGroupButton(IlpViewsView view)
    {
        super(view, new IltMakeLinearGroupInteractor(),
                "ilog/cpl/network/MakeLinearGroup.png", IlpNetworkI18N.GetString("Name.MakeLinearGroupInteractor",
                                                                                  "Linear group creation interactor",
                                                                                  view.getContext()));
        setName("MakeLinearGroup");
    }

    /**
     * Casts the action's raw interactor back to the type created in the constructor; this holds
     * only while the button's action is the one the constructor set.
     */
    public boolean isGridMode(){
        return ((IltMakeLinearGroupInteractor) getIlvInteractor()).isGridMode();
    }

    /**
     * Writes straight to the shared interactor, so the change applies the next time it is
     * installed and while it is active.
     */
    public void setGridMode(boolean mode){
        ((IltMakeLinearGroupInteractor) getIlvInteractor()).setGridMode(mode);
    }
}
