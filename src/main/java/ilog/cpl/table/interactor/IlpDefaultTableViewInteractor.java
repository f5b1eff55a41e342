package ilog.cpl.table.interactor;

import ilog.cpl.interactor.IlpDefaultViewInteractor;
import ilog.cpl.interactor.IlpInteractionContext;
import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.interactor.IlpPopupMenuFactory;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.table.IlpTableController;
import ilog.cpl.table.IlpTableView;
import ilog.cpl.table.selection.IlpTableSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.event.MouseEvent;

/**
 * Default management of interaction with a table view. The specificity of this interactor is that
 * it delegates interactions occuring in the table's header, to a header interactor.
 */
public class IlpDefaultTableViewInteractor extends IlpDefaultViewInteractor {
  public IlpDefaultTableViewInteractor() {
    this(null);
  }

  public IlpDefaultTableViewInteractor(IlpPopupMenuFactory popupMenuFactory) {
    setPopupMenuFactory(popupMenuFactory);
  }

  /**
   * Determines whether or not the given event should be delegated to the table header interactor.
   * Return true if the event has been passed on to the header interactor, false otherwise.
   */
  protected boolean delegateEvent(IlpInteractionContext intCtx, MouseEvent event) {
    // Delegate event to super class
    if (super.delegateEvent(intCtx, event)) {
      // The superclass delegation takes priority. The header is only tried when it declines the
      // event.
      return true;
    }
    IlpTableView tView = (IlpTableView) getController().getView();
    IlpInteractor interactor = ((IlpTableController) getController()).getHeaderInteractor();

    // Check if the event occured in the header's area
    if (tView.occuredInHeader(event) && interactor != null) {
      // The cast requires the view interactor's context to be an IlpTableViewInteractionContext.
      IlpTableViewInteractionContext context = (IlpTableViewInteractionContext) intCtx;
      IlpTableHeaderInteractionContext headerContext = context.getHeaderContext();
      // The header context is created on the first header event and cached in the view context, so
      // later header events reuse it.
      if (headerContext == null) {
        headerContext = new IlpTableHeaderInteractionContext(tView);
        context.setHeaderContext(headerContext);
      }
      // The header interactor's answer decides whether this event counts as consumed.
      return interactor.processEvent(headerContext, event);
    }
    return false;
  }

  /**
   * Use the selection model given to manage the selection of this table with the given
   * representation object.
   */
  protected void manageSelection(IlpInteractionContext intContext, IlpRepresentationObjectSelectionModel repObjSelectionModel, IlpRepresentationObject rep) {
    // A null representation object means the click hit no row, so the whole selection is cleared.
    if (rep == null)
      repObjSelectionModel.clearSelection();
    else {
      IlpTableView tView = (IlpTableView) intContext.getView();
      // The X position is truncated here, while the header context rounds it.
      IlpAttribute clickedAtt = tView.getColumn(tView.getColumnIndexAtX((int) intContext.getPosition().getX()));
      // Clicking a cell that is already selected keeps the current selection, for example several
      // cells. Otherwise that cell replaces the selection and becomes the anchor. The casts
      // require an IlpTableSelectionModel.
      if (!((IlpTableSelectionModel) repObjSelectionModel).isSelected(rep, clickedAtt)) {
        repObjSelectionModel.clearSelection();
        ((IlpTableSelectionModel) repObjSelectionModel).addSelection(rep, clickedAtt);
        ((IlpTableSelectionModel) repObjSelectionModel).setAnchor(rep, clickedAtt);
      }
    }
  }
}
