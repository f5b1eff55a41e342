package ilog.cpl.util;

import java.util.Comparator;

import javax.swing.event.ChangeListener;

/**
 * Super Interface for comparators supporting changes.
 */
public interface IlpMutableComparator extends Comparator {
   /**
    * Registers a ChangeListener. The change listener will
    * get notified if the returned value of the compare method
    * changed for some arguments.
    *
    * @param listener The change listener to add.
    */
   void addChangeListener(ChangeListener listener);

   /**
    * Remove the specified change listener.
    *
    * @param listener The change listener to remove.
    */
   void removeChangeListener(ChangeListener listener);
}
