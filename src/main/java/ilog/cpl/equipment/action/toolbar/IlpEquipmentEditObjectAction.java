/*
 * Toolbar action that puts a new IlpEditEquipmentObjectInteractor on an equipment view. It carries
 * a localized name and, when the view's image repository has the EditShelf picture, a small icon.
 * IlpEquipmentEditObjectButton reads both values back to set its icon and tooltip.
 */
package ilog.cpl.equipment.action.toolbar;

import ilog.cpl.equipment.IlpEquipmentI18N;
import ilog.cpl.equipment.interactor.IlpEditEquipmentObjectInteractor;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.action.toolbar.IlpNetworkInteractorAction;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.interactor.IlvSelectInteractorMoveSelection;
import ilog.views.interactor.IlvSelectInteractorMultipleSelection;

import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class IlpEquipmentEditObjectAction extends IlpNetworkInteractorAction {

    public IlpEquipmentEditObjectAction(IlpViewsView view,
                                        AbstractButton button) {
        super(view, button, new IlpEditEquipmentObjectInteractor());
        Image image = view.getContext().getImageRepository().getImage("ilog/cpl/equipment/EditShelf.png");
        // When no image is found, SMALL_ICON stays unset, so the button later gets a null icon.
        if (image != null) {
            IlGraphicPrim.GetSize(image);
            putValue(SMALL_ICON, new ImageIcon(image));
        }

        // The lookup key is "Name.EditObjectInteractor", and "Reshape object" is passed alongside
        // it together with the view's context.
        putValue(NAME, IlpEquipmentI18N.GetString("Name"+"."+"EditObjectInteractor", "Reshape object", (view.getContext())));
    }

    protected boolean belongsToThisInteractor(IlvManagerViewInteractor interactor) {
        // Because && binds tighter than ||, each instanceof guards its own cast. The action also
        // matches a move-selection or multiple-selection interactor whose select interactor is
        // ilvInteractor.
        return interactor == ilvInteractor ||
               interactor instanceof IlvSelectInteractorMoveSelection &&
               ((IlvSelectInteractorMoveSelection)interactor).getSelectInteractor() == ilvInteractor ||
               interactor instanceof IlvSelectInteractorMultipleSelection &&
               ((IlvSelectInteractorMultipleSelection)interactor).getSelectInteractor() == ilvInteractor;
    }

}
