/*
 * Checked exception whose text comes from an error code and parameters instead of a fixed message.
 * getMessage looks the code up once in a shared message bundle and formats the parameters into the
 * pattern. If the code is not in the bundle, it falls back to the code followed by the parameters.
 * A system property makes every new instance print its stack trace when it is built.
 */
package ilog.cpl.base.i18n;

import java.lang.reflect.InvocationTargetException;

public class IlxException extends Exception {
   public static final String WRAPPED_EXCEPTION = "WRAPPED_EXCEPTION";
   public static final String CANNOT_CONVERT_TO_TYPE = "CANNOT_CONVERT_TO_TYPE";
   private IlxMessage message;
   /**
    * Read once when the class loads, so changing the system property later has no effect.
    */
   private static final boolean dumpStackOnExceptions = Boolean.getBoolean("ilog.web.stack-on-exceptions");
   /**
    * Per-instance switch that can only mute dumping. Dumping happens only when both this and the
    * system property are true.
    */
   private boolean stackDumpEnabled = true;
   private static IlxMessages messages = null;
   private static boolean messagesLoaded = false;

   public final String getErrorCode() {
      return this.message.getErrorCode();
   }

   public final Object[] getParameters() {
      return this.message.getParameters();
   }

   protected IlxException(String errorCode) {
      // Every constructor passes the same fixed text to Throwable, because getMessage is
      // overridden to build the real message from the error code.
      super("IlxException");
      this.message = new IlxMessage(errorCode);
      this.stackDump();
   }

   protected IlxException(String errorCode, Object param) {
      super("IlxException");
      this.message = new IlxMessage(errorCode, param);
      this.stackDump();
   }

   protected IlxException(String errorCode, Object param, boolean stackDump) {
      super("IlxException");
      this.message = new IlxMessage(errorCode, param);
      this.stackDumpEnabled = stackDump;
      this.stackDump();
   }

   protected IlxException(String errorCode, Object[] parameters) {
      super("IlxException");
      this.message = new IlxMessage(errorCode, parameters);
      this.stackDump();
   }

   /**
    * Wraps any throwable under the WRAPPED_EXCEPTION code, with its class name and message as the
    * one parameter. When dumping is on, this prints the unwrapped trace and then, via stackDump,
    * this exception's own trace.
    */
   public IlxException(Throwable e) {
      super("IlxException");
      this.message = new IlxMessage("WRAPPED_EXCEPTION", getExceptionMessage(getWrappedException(e)));
      if (dumpStackOnExceptions) {
         getWrappedException(e).printStackTrace();
      }

      this.stackDump();
   }

   protected final void setErrorCode(String code) {
      this.message.setErrorCode(code);
   }

   protected final void setParameters(Object[] params) {
      this.message.setParameters(params);
   }

   /**
    * Fallback example: code "CANNOT_CONVERT_TO_TYPE" with parameters {"x", null} and no bundle
    * entry gives "CANNOT_CONVERT_TO_TYPE x null".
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
    * The bundle is loaded at most once per class, under the class lock. The flag is set before
    * loading, so a bundle that fails to load is not retried and every later lookup prints the
    * not-found line and returns null.
    */
   protected synchronized String getMessageString(String messageid) {
      synchronized (IlxException.class) {
         if (!messagesLoaded) {
            messagesLoaded = true;
            messages = IlxMessages.createMessages("ilog.web.util.Messages");
         }
      }

      Object message = null;
      String messageString;
      if (messages != null && (messageString = messages.get(messageid)) != null) {
         return messageString;
      } else {
         System.out.println("Can not find message " + messageid);
         return null;
      }
   }

   protected final void stackDump() {
      if (doStackDump() && this.stackDumpEnabled) {
         this.printStackTrace();
      }

   }

   public static final boolean doStackDump() {
      return dumpStackOnExceptions;
   }

   /**
    * Example: an exception with message "disk full" gives its class name plus ": disk full". A
    * null or empty message gives the class name alone.
    */
   protected static String getExceptionMessage(Throwable e) {
      String message = e.getClass().getName();
      String m = e.getMessage();
      if (m != null && m.length() > 0) {
         message = new StringBuffer().append(message).append(": ").append(m).toString();
      }

      return message;
   }

   /**
    * Peels off nested InvocationTargetException layers recursively until a non-reflection
    * throwable is reached. A layer with a null target is returned as it is.
    */
   protected static Throwable getWrappedException(Throwable e) {
      if (e instanceof InvocationTargetException) {
         Throwable target = ((InvocationTargetException)e).getTargetException();
         if (target != null) {
            return getWrappedException(target);
         }
      }

      return e;
   }
}
