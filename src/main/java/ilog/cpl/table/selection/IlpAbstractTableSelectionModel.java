package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Abstract implementation of an <code>IlpTableSelectionModel</code>. This class defines an
 * <code>IlpAttribute</code> anchor, and methods to manage the selection.
 */
public abstract class IlpAbstractTableSelectionModel implements IlpTableSelectionModel, IlpObjectSelectionModel, IlpRepresentationObjectSelectionModel {
  /**
   * The event source.
   */
  protected IlpTableSelectionModel eventSource;

  /**
   * The collection of
   * <code>IlpArea</code>
   */
  protected Set selection = new HashSet();

  /**
   * The selection currently under the mouse cursor.
   */
  protected IlpArea leadSelection = null;

  /**
   * The selection support for this object.
   */
  protected IlpTableSelectionChangeSupport selectionChangeSupport = new IlpTableSelectionChangeSupport();

  /**
   * The anchor of the selection.
   */
  protected IlpRepresentationObject anchorObject = null;

  /**
   * The anchor is the pair of anchorObject and anchorAttribute. setAnchor includes a previous
   * anchor in its event only when both halves are non-null.
   */
  protected IlpAttribute anchorAttribute = null;

  /**
   * The adjusting mode indicator.
   */
  protected boolean adjusting = false;
  /**
   * While this is null, the IlpObject-based methods do nothing and isObjectSelected returns false.
   */
  protected IlpRepresentationObjectMapper representationObjectMapper;

  /**
   * Constructs a model that fires its events with the given source.
   */
  public IlpAbstractTableSelectionModel(IlpTableSelectionModel source) {
    // Events name this source instead of this model, so another model can appear as the sender.
    eventSource = source;
  }

  /**
   * Default constructor. eventSource = this.
   */
  public IlpAbstractTableSelectionModel() {
    eventSource = this;
  }

  /**
   * Returns the current selection
   */
  public Collection getSelection() {
    // This is the live internal set. Changing it directly fires no event.
    return selection;
  }

  public IlpArea getLeadSelection() {
    return leadSelection;
  }

  public abstract void setSelection(IlpArea area);

  /**
   * Set the current selection.
   */
  public void setSelection(IlpRepresentationObject repObject, IlpAttribute att) {
    // A null att gives a row area, and a null repObject gives a column area.
    setSelection(new IlpArea(repObject, att));
  }

  /**
   * Adds a cell to the current selection
   */
  public void addSelection(IlpRepresentationObject repObject, IlpAttribute att) {
    addSelection(new IlpArea(repObject, att));
  }

  /**
   * Remove a cell from the current selection
   */
  public void removeSelection(IlpRepresentationObject repObject, IlpAttribute att) {
    removeSelection(new IlpArea(repObject, att));
  }

  /**
   * Remove an IlpArea from the current selection. Modify the current area that were part of the
   * selection, and split some areas if needed so that what is removed is not selected anymore and
   * what is not to be removed is still part of the selection. fire a change in the selection.
   */
  public void removeSelection(IlpArea lineOrColumnSelection) {
    // Each area that intersects the removed one is dropped and replaced by the parts outside the
    // intersection. For example, removing {r1}x{a} from {r1,r2}x{a,b} leaves {r2}x{a,b} and
    // {r1}x{b}.
    boolean selectionChanged = false;
    Set newSelection = new HashSet();
    Iterator iterator = selection.iterator();
    while (iterator.hasNext()) {
      IlpArea selectionArea = (IlpArea) iterator.next();

      // Find the part of the current area corresponding to the area to
      // remove
      IlpArea intersection = selectionArea.getIntersection(lineOrColumnSelection);
      if (!intersection.isEmpty()) {
        selectionChanged = true;
        // Areas are removed through the iterator, and replacement parts are collected in a
        // separate set. Adding them during iteration would throw ConcurrentModificationException.
        iterator.remove();

        // If the representation objects to be removed match the area's
        if (selectionArea.getRepresentationObjects().size() == intersection.getRepresentationObjects().size()) {
          // Create a new part containing what is left
          if (!(selectionArea.getAttributes().size() == intersection.getAttributes().size())) {
            // Same rows: only attributes remain. If the attributes match too, the whole area goes
            // and nothing is added back.
            IlpArea newPart = new IlpArea(selectionArea.getRepresentationObjects(), selectionArea.getAttributes());
            newPart.getAttributes().removeAll(intersection.getAttributes());
            newSelection.add(newPart);
          }
        } else {
          // Create a new part containing what is left
          IlpArea newPart = new IlpArea(selectionArea.getRepresentationObjects(), selectionArea.getAttributes());
          newPart.getRepresentationObjects().removeAll(intersection.getRepresentationObjects());
          newSelection.add(newPart);

          // If there is more attributes in the area than in the intersection,
          // keep the remaining attributes of the intersected objects
          if (selectionArea.getAttributes().size() > intersection.getAttributes().size()) {
            // The rows that were hit keep their attributes outside the intersection.
            newPart = new IlpArea(intersection.getRepresentationObjects(), selectionArea.getAttributes());
            newPart.getAttributes().removeAll(intersection.getAttributes());
            newSelection.add(newPart);
          }
        }
      }
    }

    // If the selection has changed
    if (selectionChanged) {
      // Replacement parts are added only after iteration ends.
      selection.addAll(newSelection);

      // fire the change in the selection with the old and new selection
      Vector oldNewList = new Vector();
      // The event lists the new parts plus the removed area, not the areas that were dropped.
      oldNewList.addAll(newSelection);
      oldNewList.add(lineOrColumnSelection);
      fireSelectionChange(oldNewList);
    }
  }

  /**
   * Clear the current selection.
   */
  public void clearSelection() {
    // No event is fired when the selection is already empty.
    if (!selection.isEmpty()) {
      Vector oldValue = new Vector(selection);
      selection.clear();
      leadSelection = null;
      fireSelectionChange(oldValue);
    }
  }

  /**
   * Returns whether or not the cell corresponding to the given repObject and att is selected.
   */
  public boolean isSelected(IlpRepresentationObject repObject, IlpAttribute att) {
    Iterator iterator = selection.iterator();
    while (iterator.hasNext()) {
      IlpArea area = (IlpArea) iterator.next();
      // A cell counts as selected when any area covers it, including a whole-row area {r}xempty or
      // a whole-column area emptyx{a}. A null component matches only whole-row or whole-column
      // areas.
      if (area.contains(repObject, att))
        return true;
    }
    return false;
  }

  /**
   * Returns whether or not the given area is selected.
   */
  public boolean isSelected(IlpArea area) {
    // An empty list stands for "any", so a column query succeeds only when every listed attribute
    // is selected as a whole column.
    if (area == null || area.isEmpty()) {
      return false;

    } else if (area.getRepresentationObjects().isEmpty()) {
      // Concerns column selection
      Iterator attIt = area.getAttributes().iterator();
      while (attIt.hasNext()) {
        IlpAttribute att = (IlpAttribute) attIt.next();
        if (!isSelected(null, att))
          return false;
      }
      return true;

    } else if (area.getAttributes().isEmpty()) {
      // Concerns row selection

      Iterator repObjIt = area.getRepresentationObjects().iterator();
      while (repObjIt.hasNext()) {
        IlpRepresentationObject repObj = (IlpRepresentationObject) repObjIt.next();
        // Each row must be selected as a whole row. Selecting all of its cells does not count.
        if (!isSelected(repObj, null))
          return false;
      }
      return true;

    } else {
      // Concerns cell selection

      Iterator lineIt = area.getRepresentationObjects().iterator();
      while (lineIt.hasNext()) {
        IlpRepresentationObject repObj = (IlpRepresentationObject) lineIt.next();

        Iterator attIt = area.getAttributes().iterator();
        while (attIt.hasNext()) {
          IlpAttribute att = (IlpAttribute) attIt.next();
          // Each cell is checked on its own, so an area covered by several smaller areas together
          // still counts as selected.
          if (!isSelected(repObj, att))
            // One of the cells is not selected
            return false;
        }
      }
      return true;
    }
  }

  /**
   * Sets the anchor object and attribute of this model. This method resets the lead selection and
   * fires a selection change covering the new and the previous anchor.
   */
  public void setAnchor(IlpRepresentationObject obj, IlpAttribute att) {
    // The event area is the cross product of the new and old anchors. Moving from (r1,a) to (r2,b)
    // reports {r2,r1}x{b,a}, four cells that include both anchors.
    Vector repObj = new Vector(2);
    Vector attList = new Vector(2);
    // An anchor with a null half is left out of the event area, although it is still stored below.
    if (obj != null && att != null) {
      repObj.add(obj);
      attList.add(att);
    }
    if (getAnchorObject() != null && getAnchorAttribute() != null) {
      repObj.add(getAnchorObject());
      attList.add(getAnchorAttribute());
    }

    IlpArea oldAnchor = new IlpArea(repObj, attList);
    Vector oldNew = new Vector(1);
    oldNew.add(oldAnchor);
    // Only the lead field is reset. The lead area stays in the selection set.
    leadSelection = null;
    anchorObject = obj;
    anchorAttribute = att;
    fireSelectionChange(oldNew);
  }

  /**
   * Returns the current anchor object of this model.
   */
  public IlpRepresentationObject getAnchorObject() {
    return anchorObject;
  }

  /**
   * Returns the current anchor attribute of this model.
   */
  public IlpAttribute getAnchorAttribute() {
    return anchorAttribute;
  }

  /**
   * Returns this selection model adjusting mode
   */
  public boolean isAdjusting() {
    return adjusting;
  }

  /**
   * When true indicates that the selection is about to change. Events fired have the adjusting
   * property to true when this is true.
   */
  public void setAdjusting(boolean value) {
    boolean oldValue = adjusting;
    adjusting = value;
    // Only the change from true to false fires an event. It carries an empty area and, since
    // adjusting is already false, reports a final state.
    if (oldValue && !value) {
      Vector oldNewListEmpty = new Vector(1);
      oldNewListEmpty.add(new IlpArea());
      fireSelectionChange(oldNewListEmpty);
    }
  }

  /**
   * Add a listener to this model selection.
   */
  public void addSelectionListener(TableSelectionListener listener) {
    selectionChangeSupport.addSelectionListener(listener);
  }

  /**
   * Removes a listener to this model selection.
   */
  public void removeSelectionListener(TableSelectionListener listener) {
    selectionChangeSupport.removeSelectionListener(listener);
  }

  /**
   * Fires a change event on the given list of IlpArea. The given list contains the old and the new
   * current selection.
   */
  protected void fireSelectionChange(Collection oldNewList) {
    // The adjusting flag is read when the event fires.
    selectionChangeSupport.fireSelectionChange(this.eventSource, selection, oldNewList, isAdjusting());
  }

  /**
   * Sets the
   * <code>IlpTableSelectionChangeSupport</code> to use for firing selection events.
   */
  public void setSelectionChangeSupport(IlpTableSelectionChangeSupport support) {
    selectionChangeSupport = support;
  }

  /**
   * Returns the object of the selected representation object, or
   * <code>null</code> if no row is selected.
   * <p>
   *
   * Note : attributes can be selected without objects associated to it. If so, this method will
   * return
   * <code>null</code> whereas there is a selection. Prefer using
   * <code>getSelectedRepresentationObjects</code>.
   */
  public IlpObject getSelectedObject() {
    // Returns null when only cells or columns are selected.
    IlpRepresentationObject selected = getSelectedRepresentationObject();
    if (selected == null) {
      return null;
    }
    return selected.getIlpObject();
  }

  /**
   * Returns the list of selected objects. This is the list of objects linked with the selected
   * representation objects.
   * <p>
   *
   * Note : the method
   * <code>getSelectedRepresentationObjects</code> should be used as attributes can be selected
   * without objects associated to it. This list won't contain unbound objects whereas there is a
   * selection. Prefer using
   * <code>getSelectedRepresentationObjects</code>.
   */
  public Collection getSelectedObjects() {
    Set objects = new HashSet();
    Iterator iterator = getSelection().iterator();
    while (iterator.hasNext()) {
      IlpArea area = (IlpArea) iterator.next();
      // Only whole-row areas contribute. Rows whose IlpObject is null are skipped, and the set
      // removes duplicates.
      if (area.getAttributes().isEmpty()) {
        // A line is selected
        Iterator iterator2 = area.getRepresentationObjects().iterator();
        while (iterator2.hasNext()) {
          IlpRepresentationObject representationObject = (IlpRepresentationObject) iterator2.next();
          IlpObject object = representationObject.getIlpObject();
          if (object != null) {
            objects.add(object);
          }
        }
      }
    }
    return objects;
  }

  /**
   * Indicates whether the given object is selected in this selection model.
   */
  public boolean isObjectSelected(IlpObject o) {
    if (o != null && representationObjectMapper != null) {
      IlpRepresentationObject representationObject = representationObjectMapper.getRepresentationObject(o);
      return isRepresentationObjectSelected(representationObject);
    }
    return false;
  }

  /**
   * Adds the given object to the current selection, or does nothing if it is already selected.
   */
  public void addSelectionObject(IlpObject o) {
    if (o != null && representationObjectMapper != null) {
      IlpRepresentationObject representationObject = representationObjectMapper.getRepresentationObject(o);
      addSelectionRepresentationObject(representationObject);
    }
  }

  /**
   * Removes the given object to the current selection, or does nothing if it is not selected.
   */
  public void removeSelectionObject(IlpObject o) {
    if (o != null && representationObjectMapper != null) {
      IlpRepresentationObject representationObject = representationObjectMapper.getRepresentationObject(o);
      removeSelectionRepresentationObject(representationObject);
    }
  }

  /**
   * Returns the first representation object of the first selected row, or
   * <code>null</code> if no row is selected.
   */
  public IlpRepresentationObject getSelectedRepresentationObject() {
    Iterator iterator = getSelection().iterator();
    while (iterator.hasNext()) {
      IlpArea area = (IlpArea) iterator.next();
      if (area.getAttributes().isEmpty()) {
        // A line is selected
        return (IlpRepresentationObject) area.getRepresentationObjects().iterator().next();
      }
    }
    return null;
  }

  /**
   * The list of selected representation objects.
   */
  public Collection getSelectedRepresentationObjects() {
    Set repObjects = new HashSet();
    Iterator iterator = getSelection().iterator();
    while (iterator.hasNext()) {
      IlpArea area = (IlpArea) iterator.next();
      if (area.getAttributes().isEmpty()) {
        // A line is selected
        repObjects.addAll(area.getRepresentationObjects());
      }
    }
    return repObjects;
  }

  /**
   * Indicates whether the given row is selected in this selection model.
   */
  public boolean isRepresentationObjectSelected(IlpRepresentationObject ro) {
    // True only when a whole-row area contains the row.
    return isSelected(ro, null);
  }

  /**
   * Adds a row selection to this model for the given representation object.
   */
  public void addSelectionRepresentationObject(IlpRepresentationObject ro) {
    // A null ro yields an empty area.
    addSelection(new IlpArea(ro, null));
  }

  /**
   * Removes a row selection to this model for the given representation object.
   */
  public void removeSelectionRepresentationObject(IlpRepresentationObject ro) {
    removeSelection(new IlpArea(ro, null));
  }

  public void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper) {
    representationObjectMapper = mapper;
  }

  public IlpRepresentationObjectMapper getRepresentationObjectMapper() {
    return representationObjectMapper;
  }

  public abstract void addSelection(IlpArea lineOrColumnSelection);

  public abstract void setLeadSelection(IlpArea leadSelection);
}
