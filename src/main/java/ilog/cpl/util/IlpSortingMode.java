package ilog.cpl.util;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * Defines the sorting mode used for IlpItemEditor and Tables.
 */
public class IlpSortingMode extends IlEnum {

   /**
    * Enumeration definition of sorting modes.
    */
   public static IlEnumInfo metainfo = new IlEnumInfo(IlpSortingMode.sortingModeClass == null ? IlpSortingMode.sortingModeClass = loadClass("ilog.cpl.util.IlpSortingMode") : IlpSortingMode.sortingModeClass, false);
   /**
    * Declared after metainfo, so the constructor's metainfo.addElement finds it built; declared
    * before it they would hit a NullPointerException.
    */
   public static IlpSortingMode NONE = new IlpSortingMode("NONE");
   public static IlpSortingMode ASCENDING = new IlpSortingMode("ASCENDING");
   public static IlpSortingMode DESCENDING = new IlpSortingMode("DESCENDING");

   /**
    * Initializes the enumeration value with its value.
    *
    * @param name The name for this enumeration value.
    */
   public IlpSortingMode(String name) {
      setName(name);
      metainfo.addElement(this);
   }

   /**
    * Load Class for enumeration infos.
    *
    * @param name of the class to load.
    * @return loaded Class.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Still null while metainfo is initialized above, so loadClass always runs at that point.
    */
   static Class sortingModeClass;
}
