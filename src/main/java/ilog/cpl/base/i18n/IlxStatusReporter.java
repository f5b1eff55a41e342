/*
 * Collects statuses in the order they are recorded and keeps the highest level seen, which serves
 * as the overall severity. Exceptions are recorded as ERROR-level statuses holding their message
 * text, and getMessages turns the list into message strings for IlxCompositeException.
 */
package ilog.cpl.base.i18n;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

public class IlxStatusReporter {
   private Vector statuses = new Vector();
   /**
    * Running maximum of recorded levels, starting at NO_STATUS. It only rises until clear resets
    * it.
    */
   private int level = IlxUtilStatus.NO_STATUS;

   public void record(IlxUtilStatus s) {
      this.statuses.add(s);
      // Example: recording WARNING (3) and then INFO (2) leaves the level at 3.
      if (s.getLevel() > this.level) {
         this.level = s.getLevel();
      }

   }

   /**
    * Formats the exception's message at record time, so later changes to the exception do not
    * change the stored text.
    */
   public void record(IlxException e) {
      this.record(new IlxUtilStatus(IlxUtilStatus.ERROR, e.getMessage()));
   }

   public void print(PrintStream out) {
      this.print(new PrintWriter(out));
   }

   /**
    * Writes one status per line. A null entry still produces an empty line, and the flush makes
    * the output appear when this is called through the PrintStream overload.
    */
   public void print(PrintWriter out) {
      int size = this.statuses.size();

      for(int i = 0; i < size; ++i) {
         IlxUtilStatus status = (IlxUtilStatus)this.statuses.get(i);
         if (status != null) {
            status.print(out);
         }

         out.println();
      }

      out.flush();
   }

   public void clear() {
      this.statuses.clear();
      this.level = IlxUtilStatus.NO_STATUS;
   }

   public int getLevel() {
      return this.level;
   }

   /**
    * Based on the level, not the list size: a reporter holding only NO_STATUS entries counts as
    * empty even though getMessages returns strings for it.
    */
   public boolean isEmpty() {
      return this.level == IlxUtilStatus.NO_STATUS;
   }

   /**
    * Returns null, not an empty array, when nothing is recorded. A null entry in the list leaves a
    * null slot at the same index.
    */
   public String[] getMessages() {
      String[] result = null;
      int size = this.statuses.size();
      if (size > 0) {
         result = new String[size];

         for(int i = 0; i < size; ++i) {
            IlxUtilStatus status = (IlxUtilStatus)this.statuses.get(i);
            if (status != null) {
               result[i] = status.getMessage();
            }
         }

         return result;
      } else {
         return result;
      }
   }

   /**
    * Copies the level and a shallow copy of the list, so recording on either reporter afterwards
    * does not affect the other.
    */
   public Object clone() {
      IlxStatusReporter r = new IlxStatusReporter();
      r.level = this.level;
      r.statuses = (Vector)this.statuses.clone();
      return r;
   }
}
