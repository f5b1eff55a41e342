package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.Iterator;

/**
 * Implementation of the selection model that selects a single cell. Setting the selection or
 * adding a selection for representation objects and attributes will actually select the cell of
 * the last representation object and the last attribute.
 */
public class IlpCellTableSelectionModel extends IlpCellsTableSelectionModel {
  public IlpCellTableSelectionModel() {
    super();
  }

  public IlpCellTableSelectionModel(IlpTableSelectionModel eventSource) {
    super(eventSource);
  }

  /**
   * Set the current selection.
   */
  public void setSelection(IlpArea area) {
    // Both lists must be non-empty. Row and column areas are ignored and fire no event.
    if (area.getRepresentationObjects().isEmpty() || area.getAttributes().isEmpty()) {
      return;
    }

    {
      // The last element of each list is kept, so {r1,r2}x{a,b} selects the single cell (r2,b).
      Iterator iterator = area.getRepresentationObjects().iterator();
      Object representationObject = null;
      while (iterator.hasNext()) {
        representationObject = iterator.next();
      }
      iterator = area.getAttributes().iterator();
      Object attribute = null;
      while (iterator.hasNext()) {
        attribute = iterator.next();
      }
      super.setSelection(new IlpArea((IlpRepresentationObject) representationObject, (IlpAttribute) attribute));
    }
  }

  public void setLeadSelection(IlpArea area) {
    // Setting the lead and adding both replace the selection, so at most one cell is selected.
    setSelection(area);
  }

  public IlpArea getLeadSelection() {
    if (selection.isEmpty()) {
      return null;
    }
    // With at most one area selected, that area is the lead.
    return (IlpArea) selection.iterator().next();
  }

  public void addSelection(IlpArea area) {
    setSelection(area);
  }
}
