package ilog.tgo.util;

import java.util.Enumeration;

/**
A set is an unordered collection of elements without duplicates. Two elements
are considered duplicates if {@link Object#equals Object::equals} between
them returns <CODE>true</CODE>.
<p>
This is a minimal, abstract version of a Set class.
 */
public abstract class Set {
  public abstract int size();

  public abstract boolean isEmpty();

  public abstract Enumeration elements();

  public abstract boolean contains(Object elem);

  public abstract boolean addElement(Object elem);

  public abstract boolean removeElement(Object elem);

  public abstract void removeAllElements();

  public void addElements(Set set) {
    for (Enumeration e = set.elements(); e.hasMoreElements(); )
      addElement(e.nextElement());

  }

  public void removeElements(Set set) {
    for (Enumeration e = set.elements(); e.hasMoreElements(); )
      removeElement(e.nextElement());

  }

  public boolean addElements_Modified(Set set) {
    boolean modified = false;
    for (Enumeration e = set.elements(); e.hasMoreElements(); )
      if (addElement(e.nextElement()))
        modified = true;

    return modified;
  }

  public String toString() {
    StringBuffer res = new StringBuffer();

    boolean first = true;
    res.append("{");
    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      if (!first)
        res.append(", ");
      res.append(e.nextElement());
      first = false;
    }
    res.append("}");
    return res.toString();
  }
}
