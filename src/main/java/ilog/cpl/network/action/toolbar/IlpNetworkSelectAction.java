/*
 * Toolbar action that installs a selection interactor and keeps its toggle button selected while
 * that interactor, or a move or multiple-selection interactor built on that same instance, is
 * active. The superclass constructor wraps the interactor and registers the view listener that
 * consults belongsToThisInteractor. This constructor then adds the icon, when found, and the
 * localized name.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.interactor.IlvSelectInteractorMoveSelection;
import ilog.views.interactor.IlvSelectInteractorMultipleSelection;

import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class IlpNetworkSelectAction extends IlpNetworkInteractorAction
{
    public IlpNetworkSelectAction(IlpViewsView view, AbstractButton parent)
    {
        // A new IltSelectInteractor per action, so each button tracks its own instance and
        // identity checks never match another button's interactor.
        super(view, parent, new IltSelectInteractor());
        Image image = view.getContext().getImageRepository().getImage("ilog/cpl/network/Select.png");
        if(image != null){
            IlGraphicPrim.GetSize(image);
            putValue(SMALL_ICON, new ImageIcon(image));
        }
        putValue(NAME, IlpNetworkI18N.GetString("Name.SelectInteractor", "Selection interactor", view.getContext()));
    }

    /**
     * True when the new interactor is this instance itself, or a move or multiple-selection
     * interactor whose getSelectInteractor is this instance, so the button stays selected while
     * the view uses those sub-interactors.
     */
    protected boolean belongsToThisInteractor(IlvManagerViewInteractor newInteractor){
        return newInteractor == ilvInteractor ||
                newInteractor instanceof IlvSelectInteractorMoveSelection &&
                ((IlvSelectInteractorMoveSelection) newInteractor).getSelectInteractor() == ilvInteractor ||
                newInteractor instanceof IlvSelectInteractorMultipleSelection &&
                ((IlvSelectInteractorMultipleSelection) newInteractor).getSelectInteractor() == ilvInteractor;
    }

}
