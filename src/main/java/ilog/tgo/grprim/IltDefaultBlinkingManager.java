package ilog.tgo.grprim;

import ilog.cpl.graphic.IlpBlinkingColor;
import ilog.cpl.service.IlpBlinkingManager;

import java.util.HashMap;
import java.util.Timer;

public class IltDefaultBlinkingManager implements IlpBlinkingManager {

   long onPeriod;
   long offPeriod;
   long coalesceTime;

   Timer blinkTimer;
   HashMap timers; // HashMap<ColorKey, IltBlinkingTimer>
   IltBlinkingQueue queue;


   /**
    * Map key for a pair of periods, so every color with the same on and off periods shares one
    * timer and blinks in phase.
    */
   static class ColorKey {
      long onPeriod;
      long offPeriod;
      ColorKey(long onPeriod, long offPeriod) {
         this.onPeriod = onPeriod;
         this.offPeriod = offPeriod;
      }

      public boolean equals(Object obj) {
         if (obj instanceof ColorKey) {
            ColorKey key = (ColorKey) obj;

            return (this.onPeriod == key.onPeriod &&
                    this.offPeriod == key.offPeriod);
         } else
            return false;
      }

      public int hashCode() {
         long sum = offPeriod + onPeriod;
         // Cantor pairing of the sum and the off period, truncated to int. Equal keys always hash
         // equal. Periods 500 and 500 give 1000*1001/2 + 500 = 501000.
         return (int)sum * ((int)sum + 1) / 2 + (int)offPeriod;
      }
   }

   /**
    * Creates a new blinking manager with given characteristics.
    * @param onPeriod    Period of the "on" state of the blinking
    * @param offPeriod   Period of the "off" state of the blinking
    * @param coalesceTime Blinking coalescing interval
    */
   public IltDefaultBlinkingManager(long onPeriod,
                                    long offPeriod,
                                    long coalesceTime) {
      this.onPeriod = onPeriod;
      this.offPeriod = offPeriod;
      this.coalesceTime = coalesceTime;

      blinkTimer = new Timer(true);
      timers = new HashMap();
      queue = new IltBlinkingQueue(coalesceTime);
   }

   /**
    * Returns the period of the "on" state of the default blinking.
    */
   public long getOnPeriod() {
      return onPeriod;
   }

   /**
    * Sets the period of the "on" state of the default blinking.
    */
   public void setOnPeriod(long onPeriod) {
      // Changes only the manager's own value. addColor keys on each color's own periods, so
      // existing timers are unaffected.
      this.onPeriod = onPeriod;
   }

   /**
    * Returns the period of the "off" state of the default blinking.
    */
   public long getOffPeriod() {
      return offPeriod;
   }

   /**
    * Sets the period of the "off" state of the default blinking.
    */
   public void setOffPeriod(long offPeriod) {
      this.offPeriod = offPeriod;
   }

   /**
    * Returns the time period which allows coalescing repaints.
    */
   public long getCoalesceTime() {
      return coalesceTime;
   }

   /**
    * Sets the time period which allows coalescing repaints and passes it
    * on to the blinking queue.
    */
   public void setCoalesceTime(long coalesceTime) {
      this.coalesceTime = coalesceTime;
      // The queue received the interval at construction, so each change is passed on to it.
      queue.setCoalesceTime(this.coalesceTime);
   }

   /**
    * Creates the timer for this period pair on first use. All timers report to the one queue,
    * which coalesces repaints within coalesceTime. The color must be an IltBlinkingColor, or the
    * cast throws.
    */
   public void addColor(IlpBlinkingColor color) {
      ColorKey key = new ColorKey(color.getOnPeriod(),
                                  color.getOffPeriod());

      IltBlinkingTimer timer = (IltBlinkingTimer)timers.get(key);
      if (timer == null) {
         timer = new IltBlinkingTimer(color.getOnPeriod(),
                                      color.getOffPeriod(),
                                      queue);

         timers.put(key, timer);
      }

      timer.addColor((IltBlinkingColor)color);
   }

   public void removeColor(IlpBlinkingColor color) {
      ColorKey key = new ColorKey(color.getOnPeriod(),
                                  color.getOffPeriod());

      IltBlinkingTimer timer = (IltBlinkingTimer)timers.get(key);

      // A color whose periods match no timer is ignored. The lookup uses the color's current
      // periods, so they must still match the periods it was added with.
      if (timer != null)
         timer.removeColor((IltBlinkingColor)color);
   }
}
