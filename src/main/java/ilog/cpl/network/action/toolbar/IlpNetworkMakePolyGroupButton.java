/*
 * Toggle button that activates the polygonal-group creation interactor and exposes that
 * interactor's grid mode as a button property.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltMakePolyGroupInteractor;

public class IlpNetworkMakePolyGroupButton extends IlpNetworkInteractorButton
{
  public IlpNetworkMakePolyGroupButton(IlpViewsView view)
  {
    super(view, new IltMakePolyGroupInteractor(),
          "ilog/cpl/network/MakePolyGroup.png",
          IlpNetworkI18N.GetString("Name.MakePolyGroupInteractor",
                                   "Polygonal group creation interactor",
                                   view.getContext()));
    setName("MakePolyGroup");
  }

  /**
   * Casts the action's raw interactor to the type created in the constructor, so this works only
   * while that action is still set.
   */
  public boolean isGridMode()
  {
    return ((IltMakePolyGroupInteractor) getIlvInteractor()).isGridMode();
  }

  public void setGridMode(boolean mode)
  {
    ((IltMakePolyGroupInteractor) getIlvInteractor()).setGridMode(mode);
  }
}
