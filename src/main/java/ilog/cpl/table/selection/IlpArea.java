package ilog.cpl.table.selection;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an area as the cross product of a set of
 * <code>IlpRepresentationObject</code> and a set of
 * <code>IlpAttribute</code>
 * <p>
 * An area is represented by two list, one for the representation objects and one for the
 * attributes. The area is composed of the cells taken from the cross product of the two lists.
 */
public class IlpArea {

  /**
   * List of representation objects.
   */
  protected List objects = new ArrayList();

  /**
   * List of attributes.
   */
  protected List attributes = new ArrayList();

  /**
   * Constructs an empty area.
   */
  public IlpArea() {
  }

  /**
   * Constructs an area from the cross product between representation objects and attributes. If one
   * list is null or empty, then its content is considered to be any element.
   */
  public IlpArea(Collection objects, Collection attributes) {
    // A null or empty list stands for "any element". The elements are copied, so later changes to
    // the arguments do not affect this area.
    if (objects != null)
      this.objects.addAll(objects);
    if (attributes != null)
      this.attributes.addAll(attributes);
  }

  /**
   * Constructs a single line if att is null, a single column if repObj is null and a single cell
   * otherwise.
   */
  public IlpArea(IlpRepresentationObject repObj, IlpAttribute att) {
    if (repObj != null)
      objects.add(repObj);
    if (att != null)
      attributes.add(att);
  }

  /**
   * Returns a collection of
   * <code>IlpRepresentationObject</code>
   */
  public Collection getRepresentationObjects() {
    // This returns the internal list. removeSelection edits it in place to shape the new parts.
    return objects;
  }

  /**
   * Returns a collection of
   * <code>IlpAttribute</code>
   */
  public Collection getAttributes() {
    return attributes;
  }

  /**
   * Returns the containment relation between two IlpArea.
   */
  public boolean contains(IlpArea area) {
    // Containment means the intersection holds the same elements as the area. Lists are compared
    // regardless of element order.
    if (area == null)
      return false;
    IlpArea intersection = getIntersection(area);
    return sameElements(intersection.getRepresentationObjects(), area.getRepresentationObjects())
        && sameElements(intersection.getAttributes(), area.getAttributes());
  }

  private static boolean sameElements(Collection a, Collection b) {
    return a.containsAll(b) && b.containsAll(a);
  }

  /**
   * Returns the containement of a cell in this IlpArea.
   */
  public boolean contains(IlpRepresentationObject repObject, IlpAttribute att) {
    return contains(new IlpArea(repObject, att));
  }

  /**
   * Indicates if this area is empty.
   */
  public boolean isEmpty() {
    // An area with only one empty list is a whole row or column, not an empty area.
    return objects.isEmpty() && attributes.isEmpty();
  }

  /**
   * Builds an IlpArea from the intersection of the two ilpAreas given.
   */
  public IlpArea getIntersection(IlpArea area) {
    // Null case
    if (area == null || area.isEmpty() || this.isEmpty()) {
      // An empty area intersects nothing.
      return new IlpArea();
    }

    Collection objectsIntersection = null;
    if (objects.isEmpty()) {
      // The "any" side takes the other side's list. For example, emptyx{a} intersected with
      // {r1}x{b,a} gives {r1}x{a}.
      objectsIntersection = area.getRepresentationObjects();
    } else if (area.getRepresentationObjects().isEmpty()) {
      objectsIntersection = objects;
    } else {
      objectsIntersection = new ArrayList(objects);
      objectsIntersection.retainAll(area.getRepresentationObjects());
      // With no common element the areas are disjoint, so the result is empty.
      if (objectsIntersection.isEmpty())
        return new IlpArea();
    }

    Collection attsIntersection = null;
    if (attributes.isEmpty()) {
      attsIntersection = area.getAttributes();
    } else if (area.getAttributes().isEmpty()) {
      attsIntersection = attributes;
    } else {
      attsIntersection = new ArrayList(attributes);
      attsIntersection.retainAll(area.getAttributes());
      if (attsIntersection.isEmpty())
        return new IlpArea();
    }

    return new IlpArea(objectsIntersection, attsIntersection);
  }

  public boolean equals(Object obj) {
    // Lists are compared in order, so [r1,r2] and [r2,r1] are not equal.
    if (!(obj instanceof IlpArea))
      return false;
    IlpArea area = (IlpArea) obj;
    return objects.equals(area.getRepresentationObjects()) && attributes.equals(area.getAttributes());
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("Area : (");
    Iterator repObjIt = objects.iterator();
    while (repObjIt.hasNext()) {
      buf.append(' ').append(repObjIt.next().toString());
    }
    buf.append(" ) X (");
    Iterator attIt = attributes.iterator();
    while (attIt.hasNext()) {
      buf.append(' ').append(attIt.next().toString());
    }
    buf.append(" )");
    return buf.toString();
  }
}
