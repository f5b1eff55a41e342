package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import javax.swing.JPopupMenu;

/**
 * Implements the basic structure of a factory of popup menu.
 * Extends this and override createPopupMenu method
 *
 */
public abstract class IlpAbstractPopupMenuFactory implements IlpPopupMenuFactory {

    /**
     * Both fields are overwritten by each call to createPopupMenu(IlpInteractionContext), so they
     * reflect the most recent menu request.
     */
    protected IlpInteractionContext interactionContext;
    protected IlpGraphicView view;

    /**
     * Gets the interaction context bound to this popup menu.
     * @return the interaction context bound to this popup menu
     */
    public IlpInteractionContext getInteractionContext() {
        return interactionContext;
    }

    /**
     * Returns the view bound to this popup menu.
     * @return the view bound to this popup menu
     */
    public IlpGraphicView getView() {
        return view;
    }
    
    public JPopupMenu createPopupMenu(IlpInteractionContext context) {
        this.interactionContext = context;
        this.view = context.getView();
        // The context and its view must not be null. Subclasses can read both through the getters
        // while building the menu.
        return createPopupMenu(view.getRepresentationObjectSelectionModel());
    }

    public JPopupMenu createPopupMenu(IlpRepresentationObjectSelectionModel selectionModel) {
        // Any other selection model, including null, yields a one-item placeholder menu, so this
        // method never returns null.
        if (selectionModel!=null && selectionModel instanceof IlpObjectSelectionModel) {
            return createPopupMenu((IlpObjectSelectionModel) selectionModel);
        }
        else {
            JPopupMenu pm = new JPopupMenu();
            pm.add("No selection model");
            return pm;
        }
    }
    
    /**
     * Creates the popup menu from the given selection model.
     * 
     * @param selectionModel an object selection model
     * @return the popup menu created
     */
    public abstract JPopupMenu createPopupMenu(IlpObjectSelectionModel selectionModel);

}
