package ilog.tgo.util;

/**
  * Interface FloatEnumeration.
  *
  * <p> To iterate over all the elements of a collection efficiently, 
  * float per float.
  *
  */

public interface FloatEnumeration {


  public boolean hasMoreElements();


  /**
   * Returns a primitive float, so no wrapper object is made per element.
   */
  public float nextElement();


}
