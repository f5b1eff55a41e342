/*
 * Defines three selection focus modes, cell, label and base, as enum-style constants registered in
 * a shared IlEnumInfo.
 */
package ilog.cpl.graphic;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

public class IlpSelectionFocusMode extends IlEnum
{

   /**
    * Wraps a failed lookup in an unchecked NoClassDefFoundError so that it can run inside a static
    * field initializer.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   
   public IlpSelectionFocusMode(String name)
   {
      setName(name);
      // Every new instance is added to metainfo, so metainfo must already exist when this
      // constructor runs.
      metainfo.addElement(this);
   }
   
   static Class cachedClass;

   /**
    * Static fields initialize in source order, so the constants below must stay after metainfo, or
    * their constructors would hit a null metainfo.
    */
   public static IlEnumInfo metainfo = 
      new IlEnumInfo(cachedClass == null ? 
                     (cachedClass = classForName("ilog.cpl.graphic.IlpSelectionFocusMode")) : 
                      cachedClass,
                     false);

   /**
    * Selection focus on a cell
    */
   public static IlpSelectionFocusMode CELL_SELECTION_FOCUS_MODE = 
      new IlpSelectionFocusMode("CELL_SELECTION_FOCUS_MODE");
   
   /**
    * Selection focus on the label
    */
   public static IlpSelectionFocusMode LABEL_SELECTION_FOCUS_MODE = 
      new IlpSelectionFocusMode("LABEL_SELECTION_FOCUS_MODE");
   
   /**
    * Selection focus on the base
    */
   public static IlpSelectionFocusMode BASE_SELECTION_FOCUS_MODE = 
      new IlpSelectionFocusMode("BASE_SELECTION_FOCUS_MODE");
}
