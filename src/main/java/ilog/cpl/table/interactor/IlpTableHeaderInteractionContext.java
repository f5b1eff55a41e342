package ilog.cpl.table.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.IlpTableView;

/**
 * Defines the interaction context of an
 * <code>IlpTableHeaderInteractor</code>. It extends the super class by the capacibility to get
 * the column index and the IlpAttribute on which the interaction occured.
 */
public class IlpTableHeaderInteractionContext extends IlpDefaultViewInteractionContext {
  public IlpTableHeaderInteractionContext(IlpGraphicView view) {
    super(view);
  }

  /**
   * Returns the column index at the X position in the context.
   */
  public int getColumnIndex() {
    // X is rounded to the nearest pixel, so 10.6 gives 11. The view's result is returned as is,
    // and getAttribute treats -1 as no column.
    return ((IlpTableView) getView()).getColumnIndexAtX((int) Math.round(getPosition().getX()));
  }

  /**
   * Returns the IlpAttribute at the X position in the context.
   */
  public IlpAttribute getAttribute() {
    IlpAttribute attribute = null;
    int columnIndex = getColumnIndex();
    // An index of -1 means no column lies under X, so the attribute stays null.
    if (columnIndex != -1) {
      attribute = ((IlpTableView) getView()).getColumn(columnIndex);
    }
    return attribute;
  }
}
