package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;

import java.util.Collections;
import java.util.Iterator;

/**
 * Implementation of the selection model that selects only attributes. Setting the selection or
 * adding a selection for a representation object and an attribute will actually select the
 * attribute.
 */
public class IlpAttributeTableSelectionModel extends IlpCellsTableSelectionModel {
  public IlpAttributeTableSelectionModel() {
    super();
  }

  public IlpAttributeTableSelectionModel(IlpTableSelectionModel eventSource) {
    super(eventSource);
  }

  /**
   * Set the current selection.
   */
  public void setSelection(IlpArea area) {
    // Areas without attributes, such as rows, are ignored and fire no event.
    if (area.getAttributes().isEmpty()) {
      return;
    }

    // Only the last attribute is kept, so {a,b,c} selects column c alone and replaces the whole
    // selection.
    Iterator iterator = area.getAttributes().iterator();
    Object attribute = null;
    while (iterator.hasNext()) {
      attribute = iterator.next();
    }
    super.setSelection(new IlpArea(null, (IlpAttribute) attribute));
  }

  public void setLeadSelection(IlpArea area) {
    // Setting the lead and adding both replace the selection, so at most one column is selected.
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

  public void removeSelection(IlpArea area) {
    // The object list is dropped, so whole columns are removed.
    super.removeSelection(new IlpArea(Collections.EMPTY_SET, area.getAttributes()));
  }
}
