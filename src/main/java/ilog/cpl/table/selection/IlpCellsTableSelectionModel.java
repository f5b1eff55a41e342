package ilog.cpl.table.selection;

import java.util.Vector;

/**
 * Implementation of the selection model that allows selection of cells individually. The
 * specificity of this IlpCellsTableSelectionModel is that setting the selection clear it first,
 * and then select the given Ilpareas passed. Clients must implement an action performed when users
 * interact (select IlpAreas) with the model selection, this action should be implemented as
 * follows:
 *
 * <p>
 * <code>
 * if (ctrlDown) {
 *   selectionmodel.add(new IlpArea)
 * } else {
 *   selection.setSelection();
 * }
 * <p>
 *
 * Clients must also set the behaviour of the selection with the leadSelection as anchor:
 *
 * <p>
 * <code>
 * Collection leadSelection = selection.getLeadSelection
 * if (leadSelecton == null) {
 *   leadSelection = new IlpArea(clickedObject, clickedAttribute);
 * } else {
 *   leadSelection = new IlpArea(leadSelection.getObject, clickedAttribute);
 * }
 * ...
 * <p>
 *
 * <code>IlpCellsTableSelectionModel</code> supports multiple selection, i.e. it is possible
 * that the selection i a collection of more than one IlpArea.
 */
public class IlpCellsTableSelectionModel extends IlpAbstractTableSelectionModel {
  public IlpCellsTableSelectionModel() {
    super();
  }

  public IlpCellsTableSelectionModel(IlpTableSelectionModel eventSource) {
    super(eventSource);
  }

  /**
   * Set the current selection.
   */
  public void setSelection(IlpArea area) {
    // The event list holds the old areas followed by the new one.
    Vector oldNew = new Vector(selection);
    selection.clear();
    // An empty area simply clears the selection.
    if (!area.isEmpty()) {
      selection.add(area);
      oldNew.add(area);
    }
    fireSelectionChange(oldNew);
  }

  /**
   * Sets one IlpArea as leadEntry.
   */
  public void setLeadSelection(IlpArea newLeadSelection) {
    // Repeating the same lead fires nothing. A null lead still removes the current lead.
    if (newLeadSelection != null && newLeadSelection.equals(leadSelection)) {
      return; // do nothing
    }

    Vector oldNew = new Vector();
    if (leadSelection != null) {
      oldNew.add(leadSelection);
      // The previous lead area leaves the selection while other areas stay, so a lead can be
      // reshaped repeatedly without piling up areas.
      selection.remove(leadSelection);
      leadSelection = null;
    }
    // An empty new lead clears the lead without adding anything.
    if (newLeadSelection != null && !newLeadSelection.isEmpty()) {
      leadSelection = newLeadSelection;
      selection.add(newLeadSelection);
      oldNew.add(leadSelection);
    }

    fireSelectionChange(oldNew);
  }

  /**
   * Adds an area to the current selection
   */
  public void addSelection(IlpArea area) {
    if (area.isEmpty()) {
      return;
    }

    // An area already covered, even by several areas together, is not added and fires nothing. A
    // partly overlapping area is added as is, so areas may overlap.
    if (!isSelected(area)) {
      selection.add(area);
      Vector oldNew = new Vector(1);
      oldNew.add(area);
      fireSelectionChange(oldNew);
    }
  }

}
