/*
 * Exception that groups many failures under one error code: a status reporter collects the
 * messages of added exceptions and statuses, and getMessage adds them, one per line, after the
 * main message. The reporter is created when the first exception or status is added, unless a
 * constructor supplies one.
 */
package ilog.cpl.base.i18n;

public class IlxCompositeException extends IlxException {
   /**
    * Holds the collected sub-statuses, or null until one is added or a reporter is passed to the
    * constructor.
    */
   protected IlxStatusReporter _reporter;
   private static String lineSeparator = System.getProperty("line.separator");

   protected IlxCompositeException(String message) {
      super(message);
   }

   protected IlxCompositeException(String errorCode, IlxStatusReporter reporter) {
      super(errorCode);
      // Takes a clone so that later records on the caller's reporter do not change this exception.
      // Vector.clone is shallow, so both share the same status objects.
      this._reporter = (IlxStatusReporter)reporter.clone();
   }

   /**
    * With a reporter that holds no statuses, IlxStatusReporter.getMessages returns null, and so
    * does this method.
    */
   public String[] getMessages() {
      return this._reporter != null ? this._reporter.getMessages() : new String[0];
   }

   /**
    * Example: main message "M" with two recorded statuses "a" and "b" gives "M", a line separator,
    * "a", a line separator, "b".
    */
   public String getMessage() {
      StringBuffer sb = new StringBuffer();
      sb.append(super.getMessage());
      if (this._reporter != null) {
         String[] messages = this._reporter.getMessages();
         if (messages != null) {
            for(int i = 0; i < messages.length; ++i) {
               sb.append(lineSeparator);
               sb.append(messages[i]);
            }
         }
      }

      return sb.toString();
   }

   public void addException(IlxException e) {
      if (this._reporter == null) {
         this._reporter = new IlxStatusReporter();
      }

      this._reporter.record(e);
   }

   public void addStatus(IlxUtilStatus s) {
      if (this._reporter == null) {
         this._reporter = new IlxStatusReporter();
      }

      this._reporter.record(s);
   }
}
