/*
 * Severity-tagged message whose text, like IlxException's, comes from an error code looked up in a
 * shared bundle, falling back to the code plus parameters. Levels run from NO_STATUS (0) to
 * FATAL_ERROR (5). IlxStatusReporter compares them numerically to track the highest, and print
 * writes the level name and the message.
 */
package ilog.cpl.base.i18n;

import java.io.PrintWriter;

public class IlxUtilStatus {
   public static final int NO_STATUS = 0;
   public static final int DEBUG = 1;
   public static final int INFO = 2;
   public static final int WARNING = 3;
   public static final int ERROR = 4;
   public static final int FATAL_ERROR = 5;
   private static final String debugLabel = "Debug";
   private static final String infoLabel = "Information";
   private static final String warningLabel = "Warning";
   private static final String errorLabel = "Error";
   private static final String fatalErrorLabel = "Fatal Error";
   /**
    * Shared INFO-level status with code "ok".
    */
   public static final IlxUtilStatus OK_STATUS = new IlxUtilStatus(INFO, "ok");
   private IlxMessage message;
   private int level;
   private static IlxMessages messages;
   private static boolean messagesLoaded;

   public final int getLevel() {
      return this.level;
   }

   public final String getCode() {
      return this.message.getErrorCode();
   }

   /**
    * The default label sits in the middle, but Java matches case labels whatever their order, so
    * ERROR and FATAL_ERROR still get their own labels. Only levels outside 0 to 5 reach the
    * default.
    */
   public String getLevelStr() {
      switch(this.level) {
      case NO_STATUS:
         return "";
      case DEBUG:
         return "Debug";
      case INFO:
         return "Information";
      case WARNING:
         return "Warning";
      default:
         return "";
      case ERROR:
         return "Error";
      case FATAL_ERROR:
         return "Fatal Error";
      }
   }

   public void print(PrintWriter out) {
      out.print(this.getLevelStr() + ": " + this.getMessage());
   }

   public final Object[] getParameters() {
      return this.message.getParameters();
   }

   public IlxUtilStatus(int level, String errorCode) {
      this.level = level;
      this.message = new IlxMessage(errorCode);
   }

   public IlxUtilStatus(int level, String errorCode, Object param) {
      this.level = level;
      this.message = new IlxMessage(errorCode, param);
   }

   /**
    * Two-argument form with no level: it always creates an ERROR status.
    */
   public IlxUtilStatus(String errorCode, Object param) {
      this.level = ERROR;
      this.message = new IlxMessage(errorCode, param);
   }

   public IlxUtilStatus(int level, String errorCode, Object[] parameters) {
      this.level = level;
      this.message = new IlxMessage(errorCode, parameters);
   }

   /**
    * Example: code "X" with parameters {1, "a"} and no bundle entry gives "X 1 a". With a bundle
    * entry, the pattern is filled through MessageFormat.
    */
   public String getMessage() {
      String errorCode = this.message.getErrorCode();
      Object[] params = this.message.getParameters();
      String messageString = this.getMessageString(errorCode);
      if (messageString == null) {
         StringBuffer sb = new StringBuffer();
         sb.append(errorCode);
         if (params != null) {
            for(int i = 0; i < params.length; ++i) {
               sb.append(' ');
               sb.append(params[i] == null ? "null" : params[i].toString());
            }
         }

         return sb.toString();
      } else {
         return IlxMessages.format(messageString, params);
      }
   }

   /**
    * Loads its own bundle, separate from IlxException's, at most once under the class lock. A copy
    * of the reference is taken inside the lock so the lookup uses the value set there. A failed
    * load is not retried.
    */
   protected synchronized String getMessageString(String messageid) {
      IlxMessages msgs;
      synchronized (IlxUtilStatus.class) {
         if (!messagesLoaded) {
            messagesLoaded = true;
            messages = IlxMessages.createMessages("ilog.base.i8n.Messages");
         }
         msgs = messages;
      }

      String messageString;
      if (msgs != null && (messageString = msgs.get(messageid)) != null) {
         return messageString;
      } else {
         System.out.println("Can not find message " + messageid);
         return null;
      }
   }

   static {
      messages = null;
      messagesLoaded = false;
   }
}
