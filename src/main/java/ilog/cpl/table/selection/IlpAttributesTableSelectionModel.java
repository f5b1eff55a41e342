package ilog.cpl.table.selection;

import java.util.Collections;

/**
 * Implementation of the selection model that selects only attributes. Setting the selection or
 * adding a selection for a representation object and an attribute will actually select the
 * attribute. This handles multiple selection opposed to an
 * <code>IlpAttributeTableSelectionModel</code>
 */
public class IlpAttributesTableSelectionModel extends IlpCellsTableSelectionModel {
  public IlpAttributesTableSelectionModel() {
    super();
  }

  public IlpAttributesTableSelectionModel(IlpTableSelectionModel eventSource) {
    super(eventSource);
  }

  /**
   * Set the current selection.
   */
  public void setSelection(IlpArea area) {
    // Every operation keeps only the attributes and turns any area into columns. A row-only area
    // becomes empty, and passing it here clears the selection.
    super.setSelection(new IlpArea(Collections.EMPTY_SET, area.getAttributes()));
  }

  public void setLeadSelection(IlpArea area) {
    // A row-only area becomes empty, which removes the current lead without adding one.
    super.setLeadSelection(new IlpArea(Collections.EMPTY_SET, area.getAttributes()));
  }

  public void addSelection(IlpArea area) {
    // A row-only area becomes empty and is ignored by addSelection.
    super.addSelection(new IlpArea(Collections.EMPTY_SET, area.getAttributes()));
  }

  public void removeSelection(IlpArea area) {
    super.removeSelection(new IlpArea(Collections.EMPTY_SET, area.getAttributes()));
  }

}
