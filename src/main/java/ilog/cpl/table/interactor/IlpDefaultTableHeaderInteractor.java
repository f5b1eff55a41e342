package ilog.cpl.table.interactor;

import ilog.cpl.interactor.IlpAbstractInteractor;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractionContext;
import ilog.cpl.interactor.IlpInteractionState;
import ilog.cpl.interactor.IlpPopupMenuFactory;
import ilog.cpl.table.action.IlpDefaultTableHeaderActionEvent;
import ilog.cpl.table.action.IlpToggleSortingCriterion;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * Default management of interaction with the table's column header.
 */
public class IlpDefaultTableHeaderInteractor extends IlpAbstractInteractor {
  /**
   * One state object serves every context, because getInteractionState ignores its argument and
   * always returns this field.
   */
  protected IlpInteractionState interactionState = new IlpInteractionState();

  public IlpDefaultTableHeaderInteractor() {
    // Builds the interactor with no popup menu factory.
    this(null);
  }

  public IlpDefaultTableHeaderInteractor(IlpPopupMenuFactory popupMenuFactory) {
    setPopupMenuFactory(popupMenuFactory);
    // Set the button1 click action to a sorting action
    setGestureAction(IlpGesture.BUTTON1_CLICKED, new IlpToggleSortingCriterion());
  }

  /**
   * Creates an action event representing what interaction occured, and what object is affected by
   * this interaction. This implementation creates an
   * <code>IlpDefaultTableHeaderActionEvent</code>.
   *
   * @param context The current interaction context in which the event occured.
   * @param id The id of the event.
   */
  protected ActionEvent createActionEvent(IlpInteractionContext context, int id) {
    // The cast requires a header context. Any other context type throws ClassCastException.
    return new IlpDefaultTableHeaderActionEvent((IlpTableHeaderInteractionContext) context, id);
  }

  /* (non-Javadoc)
   * @see ilog.cpl.interactor.IlpAbstractInteractor#getInteractionState(ilog.cpl.interactor.IlpInteractionContext)
   */
  protected IlpInteractionState getInteractionState(IlpInteractionContext context) {
    return interactionState;
  }

  /**
   * Displays the popup menu corresponding to the given mouse event and context, and returns
   * whether the event is a popup trigger.
   */
  protected boolean displayPopupMenu(IlpInteractionContext context, MouseEvent event) {
    super.displayPopupMenu(context, event);
    // The return value depends only on whether the event is a popup trigger, whatever the
    // superclass call did.
    return event.isPopupTrigger();
  }
}
