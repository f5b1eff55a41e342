package ilog.cpl.util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Utility class to perform various checks during an application life.
 */
public class IlpURLUtil {

   /*--------------------------------------------------------------------------+
   | Class utility methods                                                     |
   +--------------------------------------------------------------------------*/

   /**
    * Tests if the specified URL exists.
    *
    * @param url The URL of the resource.
    * @return true if the URL exists, false otherwise.
    */
   public static boolean Exists(URL url) {
      // Any SecurityException or IOException, such as an unreachable host or a missing file,
      // yields false.
      try {
         URLConnection urlConnection = url.openConnection();
         if (urlConnection instanceof HttpURLConnection) {
            // For HTTP, getLastModified returns 0 when the server sends no Last-Modified header,
            // so such a URL counts as missing.
            long lastModified = urlConnection.getLastModified();
            return lastModified > 0; // time of last update in milliseconds since January 1, 1970
         } else {
            // Other schemes count as existing once a stream can be opened.
            url.openStream().close();
            return true;
         }
      } catch (SecurityException e) {
         return false;
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Forbids instances creation.
    */
   private IlpURLUtil() {
   }

} /*eof IlpURLUtil*/
