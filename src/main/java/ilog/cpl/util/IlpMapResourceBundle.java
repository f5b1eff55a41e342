package ilog.cpl.util;

import ilog.cpl.IlpSystem;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads resource bundle files into a single dictionary.
 * Name collisions are not detected or reported.
 */
public class IlpMapResourceBundle {

   // Bundle table for Get
   protected static Map _Resources = new HashMap();

   /**
    * Adds the messages of a resource bundle.
    *
    * @param baseName The bundle base name, e.g. "ilog.cpl.dhgs.Messages",
    * or "Messages" if the bundle resides in the same directory o package
    * as the calling <code>IlpMapResourceBundle</code>.
    * @return True if the resource bundle could be opened and read;
    * false otherwise.
    */
   public static boolean AddResourceBundle(String baseName) {
      try {
         // With IsDontSetLocale the English bundle is requested instead of the default locale of
         // the JVM.
         Locale locale;
         if (IlpSystem.IsDontSetLocale())
            locale = Locale.ENGLISH;
         else
            locale = Locale.getDefault();
         // Throws MissingResourceException when no bundle matches, which the catch below turns
         // into a false return.
         ResourceBundle rb = ResourceBundle.getBundle(baseName, locale);

         return AddResourceBundle(rb);

      } catch (MissingResourceException e) {
         // getBundle failed: bundle not found
         return false;
      }
   }

   /**
    * Adds the messages of the specified resource bundle.
    *
    * @param bundle The bundle instance.
    * @return True if the resource bundle is added; false otherwise.
    */
   public static boolean AddResourceBundle(ResourceBundle bundle) {
      // getKeys also yields keys inherited from parent bundles, so their fallback entries are
      // copied too.
      Enumeration keys = bundle.getKeys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         String sKey = (String) key;
         try {
            Object value = bundle.getObject(sKey);
            // A key already present, from this or an earlier bundle, is overwritten without
            // notice: the last bundle added wins.
            synchronized (_Resources) {
               _Resources.get(key);
               _Resources.put(key, value);
            }
         } catch (MissingResourceException e) {
            // key skipped
         }
      }
      // True even when the bundle is empty or every key was skipped.
      return true;
   }

   /**
    * Returns the object dictionary entry for this key.
    *
    * @param key The dictionary key.
    * @return The dictionary entry for this key; null if no value exists.
    */
   public static Object Get(String key) {
      // Same lock as AddResourceBundle, so a lookup never runs while the map is being updated.
      synchronized (_Resources) {
         return _Resources.get(key);
      }
   }

   /**
    * Returns the string dictionary entry for this key.
    * This method does not translate the specified default value.
    *
    * @param key          The dictionary key.
    * @param defaultValue The default value.
    * @return The dictionary entry for this key if it is a String instance;
    * defaultValue otherwise.
    */
   public static String GetString(String key, String defaultValue) {
      Object value = Get(key);
      // A missing key and a value of another type both give defaultValue.
      if (value instanceof String)
         return (String) value;
      return defaultValue;
   }

   /**
    * Returns the Integer dictionary entry for this key.
    * This method does not translate the default value.
    *
    * @param key          The dictionary key.
    * @param defaultValue The default value.
    * @return The dictionary entry for this key if it is an Integer instance;
    * defaultValue otherwise.
    */
   public static Integer GetInteger(String key, Integer defaultValue) {
      Object value = Get(key);
      // A stored String such as "3" is not parsed; only an Integer instance is returned.
      if (value instanceof Integer)
         return (Integer) value;
      return defaultValue;
   }

   /**
    * Returns the Boolean dictionary entry for this key.
    * This method does not translate the default value.
    *
    * @param key          The dictionary key.
    * @param defaultValue The default value.
    * @return The dictionary entry for this key if it is a Boolean instance;
    * defaultValue otherwise.
    */
   public static Boolean GetBoolean(String key, Boolean defaultValue) {
      Object value = Get(key);
      if (value instanceof Boolean)
         return (Boolean) value;
      return defaultValue;
   }

}
