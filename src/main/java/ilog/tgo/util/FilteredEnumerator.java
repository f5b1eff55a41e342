package ilog.tgo.util;

/**
  * This class allows to enumerate only a part of the elements of a list, selected by a predicate.
  * This predicate must be a tgo UnaryPredicate, and returns a boolean, which is interpreted as 
  * "true" => accepted element (returned by the enumeration), "false" => rejected element (not
  * returned by the enumeration).
  *
  */
public class FilteredEnumerator implements java.util.Enumeration {
      private final java.util.Enumeration source;
      private final UnaryPredicate       predicate;
      private int    state; // -1: exhausted, 0: nothing pending, 1: pending element accepted by the predicate.
      private Object pending;


   /**
    * Pulls source elements until one passes and holds it as pending. Each source element is tested
    * once, and repeated calls do not advance the source.
    */
   public boolean hasMoreElements() {
         if (state > 0) {
            return true;
            }
         else  if (state == 0) {
            while (source.hasMoreElements()) {
               Object e = source.nextElement();
               if (predicate.apply(e)) {
                  pending = e;
                  state   = 1;
                  return true;
                  }
               }
            state = -1;
            return false;
            }
         else {
            state = -1;
            return false;
            }
         }

   /**
    * Returns the pending element if one is held, otherwise scans on directly. Once exhausted,
    * state stays -1 and every later call fails without touching the source.
    */
   public Object nextElement() {
         if (state > 0) {
            state = 0;
            return pending;
            }
         else if (state == 0) {
            while (source.hasMoreElements()) {
               Object e = source.nextElement();
               if (predicate.apply(e)) {
                  state = 0;
                  return e;
                  }
               }
            }
         state = -1;
         throw new java.util.NoSuchElementException("FilteredEnumerator");
         }

   public FilteredEnumerator(java.util.Enumeration e, UnaryPredicate p) {
         source    = e;
         predicate = p;
         state     = 0;
         }

}
