package ilog.cpl.table.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;

/**
 * Interaction context of an IlpDefaultTableViewInteractor.
 */
public class IlpTableViewInteractionContext extends IlpDefaultViewInteractionContext {
  /**
   * Stays null until the table view interactor first routes a header event. After that it is
   * reused for every header event.
   */
  protected IlpTableHeaderInteractionContext headerContext;

  public IlpTableViewInteractionContext(IlpGraphicView gView) {
    super(gView);
  }

  /**
   * Returns the header interaction context
   */
  public IlpTableHeaderInteractionContext getHeaderContext() {
    return headerContext;
  }

  /**
   * Sets the header interaction context. This is used to update the context before passing it to
   * the header interactor.
   */
  public void setHeaderContext(IlpTableHeaderInteractionContext context) {
    // Setting null makes the next header event create a fresh header context.
    headerContext = context;
  }
}
