/*
 * Loads a resource bundle by base name and returns its strings, using the resource finder as class
 * loader and falling back to the default loader when that raises a SecurityException. A missing
 * bundle makes createMessages return null instead of throwing, and a missing key makes get return
 * null, so callers check for null and use their own fallback text.
 */
package ilog.cpl.base.i18n;

import ilog.cpl.base.resource.IlxResourceFinder;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IlxMessages {
   private String dbName;
   private ResourceBundle bundle;

   /**
    * Returns null when the bundle cannot be found, after printing the reason to standard output.
    */
   public static IlxMessages createMessages(String dbName) {
      IlxMessages messages = null;

      try {
         messages = new IlxMessages(dbName);
      } catch (MissingResourceException e) {
         System.out.println("Missing resource file for base name " + dbName + ": " + e.getMessage());
      }

      return messages;
   }

   /**
    * Returns null instead of throwing when the key is absent, which is the signal the exception
    * and status classes use to fall back to the raw code.
    */
   public String get(String messageId) {
      try {
         return this.bundle.getString(messageId);
      } catch (MissingResourceException e) {
         return null;
      }
   }

   /**
    * Fills numbered placeholders through MessageFormat, so a pattern "{0} failed" with {"load"}
    * gives "load failed".
    */
   public static String format(String pattern, Object[] arguments) {
      return MessageFormat.format(pattern, arguments);
   }

   public String getDbName() {
      return this.dbName;
   }

   private IlxMessages(String dbName) throws MissingResourceException {
      this.dbName = dbName;
      this.bundle = null;

      try {
         this.bundle = ResourceBundle.getBundle(dbName, Locale.getDefault(), IlxResourceFinder.getInstance());
      } catch (SecurityException e) {
         // Retries with the plain lookup, which uses the default locale and the caller's loader,
         // when using the custom loader is denied. A MissingResourceException from either call
         // reaches createMessages.
         this.bundle = ResourceBundle.getBundle(dbName);
      }

   }
}
