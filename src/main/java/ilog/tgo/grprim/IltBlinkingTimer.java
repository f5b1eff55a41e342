/*
 * Drives one blink cycle shared by a set of IltBlinkingColor objects and is scheduled on an
 * IltBlinkingQueue. Adding the first color schedules it, with its first expiry at now +
 * onDuration, and removing the last color unschedules it. On each expiry the queue calls fire and
 * then advance. fire sets every color to the period given by on and redraws each affected manager
 * once. advance sets the next expiry and flips on. The next, queued and expiry fields belong to
 * the queue's list.
 */
package ilog.tgo.grprim;

import ilog.views.IlvManager;
import ilog.views.IlvRect;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class IltBlinkingTimer {
   IltBlinkingTimer next;
   boolean          queued;
   long             expiry;
   boolean          running    = false;

   long             onDuration;
   long             offDuration;
   boolean          on;
   Vector           colors;
   IltBlinkingQueue queue;

   static final long startTime = System.currentTimeMillis();

   IltBlinkingTimer(long onDuration, long offDuration, IltBlinkingQueue queue) {
      this.onDuration = onDuration;
      this.offDuration = offDuration;
      this.on = false;
      this.colors = new Vector();
      this.queue = queue;
   }

   synchronized void advance(long now, long coalesceTime) {
      // The period that just started lasts onDuration if on is set, else offDuration. For example,
      // with onDuration 20 and coalesceTime 50, the expiry is raised to now + 51.
      expiry = now + (on ? onDuration : offDuration);
      if ((expiry - now) <= coalesceTime) {
         expiry = now + coalesceTime + 1;
      }
      on = !on;
   }

   // Switches every color to its current period and redraws the affected regions per manager.
   synchronized void fire() {
      IlvManager manager;
      HashMap redraws = new HashMap();
      for (Enumeration e = colors.elements(); e.hasMoreElements(); ) {
         IltBlinkingColor color = (IltBlinkingColor) e.nextElement();
         if (on) {
            color.onPeriod();
         } else {
            color.offPeriod();
         }
         // Rectangles from all colors are merged per manager, so each manager is invalidated and
         // redrawn only once per fire.
         for (Iterator i = color.update().entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            IlvManager m = (IlvManager) entry.getKey();
            IlvRect r = (IlvRect)entry.getValue();
            if (redraws.containsKey(m)) {
               ((IlvRect)redraws.get(m)).add(r);
            }else {
               redraws.put(m,r);
            }
         }
      }
      for (Iterator i = redraws.entrySet().iterator(); i.hasNext(); ) {
         Map.Entry entry = (Map.Entry) i.next();
         IlvManager m = (IlvManager) entry.getKey();
         IlvRect r = (IlvRect)entry.getValue();
         manager = m;
         IlvManager man = m;
         // The manager is locked so that initReDraws, invalidateRegion and reDrawViews run as one
         // unit.
         synchronized (man) {
            manager.initReDraws();
            manager.invalidateRegion(r);
            manager.reDrawViews();
         }
      }
   }

   void addColor(IltBlinkingColor color) {
      synchronized (colors) {
         colors.add(color);
      }
      // The timer is scheduled only when the queue does not already hold it.
      if (!isRunning()) {
         start();
      }
   }

   void removeColor(IltBlinkingColor color) {
      synchronized (colors) {
         colors.remove(color);
      }
      if (colors.isEmpty()) {
         stop();
      }
   }

   public void start() {
      expiry = System.currentTimeMillis() + onDuration;
      getQueue().addTimer(this);
   }

   public boolean isRunning() {
      return getQueue().isScheduled(this);
   }

   public void stop() {
      getQueue().removeTimer(this);
      markStopped();
   }

   public void restart() {
      // The timer is removed first so that the new expiry set by start is inserted in sorted
      // order.
      stop();
      start();
   }

   synchronized void markStopped() {
      running = false;
   }

   IltBlinkingQueue getQueue() {
      return queue;
   }
}
