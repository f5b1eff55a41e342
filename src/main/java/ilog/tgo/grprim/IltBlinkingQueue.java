/*
 * Runs a set of blinking timers on one background thread, keeping them in a singly linked list
 * sorted by expiry time. The constructor starts the thread, whose run loop calls processTimers and
 * then waits for the delay it returns; addTimer and shutdown call notify to wake it early. Each
 * due timer is fired, taken off the list, advanced to its next expiry and inserted again, so it
 * keeps blinking until removed. All list changes happen under this object's lock, and each timer's
 * queued flag keeps a timer from being in the list twice.
 */
package ilog.tgo.grprim;

class IltBlinkingQueue implements Runnable {
   IltBlinkingTimer head;
   long             coalesceTime;
   boolean          running;

   public IltBlinkingQueue(long coalesceTime) {
      this.coalesceTime = coalesceTime;
      startThread();
   }

   public synchronized void setCoalesceTime(long coalesceTime) {
      this.coalesceTime = coalesceTime;
   }

   synchronized void startThread() {
      // The constructor already calls this, so any further call throws.
      if (running)
         throw new RuntimeException("Can't start a IltBlinkingQueue that is already running");
      Thread th = new Thread(this, "IltBlinkingQueue");
      // If the security check refuses, the thread keeps its inherited daemon status and still
      // starts.
      try {
         th.setDaemon(true);
      } catch (SecurityException sec) {
      }
      th.start();
      running = true;
   }

   synchronized void shutdown() {
      running = false;
      notify();
   }

   // Inserts the timer keeping the list sorted by expiry time.
   synchronized void addTimer(IltBlinkingTimer toAdd) {
      if (toAdd.queued) return;
      IltBlinkingTimer prev = null;
      IltBlinkingTimer next = null;
      for (next = head; next != null; next = next.next) {
         // Using <= puts a new timer after others with the same expiry, so equal timers fire in
         // the order they were added.
         if (next.expiry <= toAdd.expiry) {
            prev = next;
         } else {
            break;
         }
      }
      if (prev == null) head = toAdd;
      else prev.next = toAdd;
      toAdd.next = next;
      toAdd.queued = true;
      notify();
   }

   synchronized void removeTimer(IltBlinkingTimer toRemove) {
      if (!toRemove.queued) return;
      IltBlinkingTimer prev = null;
      IltBlinkingTimer next = null;
      boolean found = false;
      for (next = head; next != null; next = next.next) {
         if (next == toRemove) {
            found = true;
            break;
         }
         prev = next;
      }
      // The timer is flagged as queued but is not in the list, so nothing is changed.
      if (!found) {
         return;
      }
      if (prev == null)
         head = toRemove.next;
      else prev.next = toRemove.next;
      toRemove.next = null;
      toRemove.queued = false;
   }

   synchronized boolean isScheduled(IltBlinkingTimer t) {
      return t.queued;
   }

   // Fires every timer due within the coalesce time and returns the delay until the next one.
   synchronized long processTimers() {
      long now = System.currentTimeMillis();
      long gap = 0;
      for (; ; ) {
         if (head == null)
            return coalesceTime;
         gap = head.expiry - now;
         // Timers due within the coalesce window fire now: with coalesceTime 50, a head expiring
         // in 30 ms fires at once.
         if (gap <= coalesceTime) {
            IltBlinkingTimer timer = head;
            try {
               timer.fire();
            } catch (SecurityException sec) {
            }
            removeTimer(timer);
            // Advancing puts the expiry past now + coalesceTime, so the same timer is not fired
            // twice in one pass.
            timer.advance(now,coalesceTime);
            addTimer(timer);
         }
         try {
            // Waiting one millisecond releases the lock briefly, so addTimer and removeTimer
            // callers can get in during a long batch.
            wait(1);
         } catch (InterruptedException ex) {
         }
         if (gap > coalesceTime)
            return gap;
      }
   }

   synchronized public void run() {
      try {
         while (running) {
            long nextTimer = processTimers();
            try {
               // A return value of 0, which happens when coalesceTime is 0 and the list is empty,
               // waits until notify is called.
               wait(nextTimer);
            } catch (InterruptedException ex) {
            }
         }
      } catch (ThreadDeath d) {
         running = false;
         for (IltBlinkingTimer timer = head; timer != null; timer = timer.next) {
            timer.running = false;
         }
         throw d;
      }
   }

   synchronized public String toString() {
      StringBuffer sb = new StringBuffer();
      sb.append("TimerQueue (");
      for (IltBlinkingTimer timer = head; timer != null; timer = timer.next) {
         sb.append(timer.toString());
         if (timer.next != null) {
            sb.append(", ");
         }
      }
      sb.append(")");
      return sb.toString();
   }
}
