/*
 * Toolbar button that switches the network view to a selection interactor and exposes that
 * interactor's settings as its own properties. The constructor builds an IlpNetworkSelectAction
 * tied to both the view and this button, then shows only the action's icon, with the action name
 * as the tooltip. Every getter and setter below casts the interactor from getIlvInteractor to
 * IltSelectInteractor and forwards the call unchanged. The button therefore keeps no state of its
 * own, and each call throws ClassCastException if that interactor is of another type.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.tgo.interactor.IltSelectInteractor;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * A button that selects objects in the network view when pressed.
 * <p/> By default, its Name is
 * <code>"Select"</code>.
 * <p/> This button displays the icon of its action, and uses the action's
 * name as its tooltip text.
 *@see IlpNetworkSelectAction
 **/
public class IlpNetworkSelectButton
    extends IlpNetworkInteractorButton {
    /**
     * Creates the button for the given view.
     */
    public IlpNetworkSelectButton(IlpViewsView view) {
        super();
        // Passing this from inside the constructor hands the action a button whose setup is not
        // finished: the text, icon, tooltip and name set below are not yet in place when the
        // action's constructor runs.
        IlpNetworkSelectAction action = new IlpNetworkSelectAction(view, this);
        setAction(action);
        // setAction copies the action's name into the button text; clearing it leaves an icon-only
        // button, and the name moves to the tooltip below.
        setText(null);
        // A missing icon value casts to null without error and leaves the button blank; an icon
        // that is not an ImageIcon would throw ClassCastException here.
        setIcon((ImageIcon) getAction().getValue(Action.SMALL_ICON));
        setToolTipText((String) getAction().getValue(Action.NAME));
        // Zero insets keep the button tight around its icon.
        setMargin(new Insets(0, 0, 0, 0));
        setName("Select");
    }

    /**
     * Reads live from the interactor, so a change made on the interactor directly is seen here
     * too.
     */
    public boolean isMultipleSelectionMode() {
        return ((IltSelectInteractor) getIlvInteractor()).isMultipleSelectionMode();
    }

    public void setMultipleSelectionMode(boolean multiple) {
        ((IltSelectInteractor) getIlvInteractor()).setMultipleSelectionMode(multiple);
    }

    public boolean isMoveAllowed() {
        return ((IltSelectInteractor) getIlvInteractor()).isMoveAllowed();
    }

    public void setMoveAllowed(boolean move) {
        ((IltSelectInteractor) getIlvInteractor()).setMoveAllowed(move);
    }

    public boolean isDragAllowed() {
        return ((IltSelectInteractor) getIlvInteractor()).isDragAllowed();
    }

    public void setDragAllowed(boolean dragAllowed) {
        ((IltSelectInteractor) getIlvInteractor()).setDragAllowed(dragAllowed);
    }

    /**
     * The button's editing flag maps onto the interactor's edition flag; only the method names
     * differ.
     */
    public boolean isEditingAllowed() {
        return ((IltSelectInteractor) getIlvInteractor()).isEditionAllowed();
    }

    public void setEditingAllowed(boolean editing) {
        ((IltSelectInteractor) getIlvInteractor()).setEditionAllowed(editing);
    }

    /**
     * The threshold is passed through unchecked; its unit and range are those of
     * IltSelectInteractor.
     */
    public int getMoveThreshold() {
        return ((IltSelectInteractor) getIlvInteractor()).getMoveThreshold();
    }

    public void setMoveThreshold(int t) {
        ((IltSelectInteractor) getIlvInteractor()).setMoveThreshold(t);
    }

    public boolean isOpaqueMove() {
        return ((IltSelectInteractor) getIlvInteractor()).isOpaqueMove();
    }

    public void setOpaqueMove(boolean opaqueMove) {
        ((IltSelectInteractor) getIlvInteractor()).setOpaqueMove(opaqueMove);
    }

    public boolean isShowingMovingObject() {
        return ((IltSelectInteractor) getIlvInteractor()).isShowingMovingObject();
    }

    public void setShowingMovingObject(boolean showingMovingObject) {
        ((IltSelectInteractor) getIlvInteractor()).setShowingMovingObject(showingMovingObject);
    }

    public boolean isOpaqueDragSelection() {
        return ((IltSelectInteractor) getIlvInteractor()).isOpaqueDragSelection();
    }

    public void setOpaqueDragSelection(boolean opaqueDragSelection) {
        ((IltSelectInteractor) getIlvInteractor()).setOpaqueDragSelection(opaqueDragSelection);
    }

    public boolean isOpaqueResize() {
        return ((IltSelectInteractor) getIlvInteractor()).isOpaqueResize();
    }

    public void setOpaqueResize(boolean opaqueResize) {
        ((IltSelectInteractor) getIlvInteractor()).setOpaqueResize(opaqueResize);
    }

    public boolean isOpaquePolyPointsEdition() {
        return ((IltSelectInteractor) getIlvInteractor()).isOpaquePolyPointsEdition();
    }

    public void setOpaquePolyPointsEdition(boolean opaquePolyPointsEdition) {
        ((IltSelectInteractor) getIlvInteractor()).setOpaquePolyPointsEdition(opaquePolyPointsEdition);
    }

    /**
     * Modifier masks are passed through as plain ints; the button does not validate them.
     */
    public int getMultipleSelectionModifier() {
        return ((IltSelectInteractor) getIlvInteractor()).getMultipleSelectionModifier();
    }

    public void setMultipleSelectionModifier(int multiple) {
        ((IltSelectInteractor) getIlvInteractor()).setMultipleSelectionModifier(multiple);
    }

    public int getSelectionModifier() {
        return ((IltSelectInteractor) getIlvInteractor()).getSelectionModifier();
    }

    public void setSelectionModifier(int modifiers) {
        ((IltSelectInteractor) getIlvInteractor()).setSelectionModifier(modifiers);
    }

}
