/*
 * Toggle button that activates a label-editing interactor through the shared interactor-button
 * constructor, which creates the action bound to this button, loads the icon from the given path
 * and sets the localized tooltip.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltEditLabelInteractor;

public class IlpNetworkEditLabelButton extends IlpNetworkInteractorButton
{
    public IlpNetworkEditLabelButton(IlpViewsView view)
    {
        super(view, new IltEditLabelInteractor(),
                "ilog/cpl/network/EditLabel.png", IlpNetworkI18N.GetString("Name.EditLabelInteractor",
                                                                           "Label edit interactor",
                                                                           view.getContext()));
        setName("EditLabel");

    }
}
