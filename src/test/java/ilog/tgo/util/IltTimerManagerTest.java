/*
 * Checks two timer behaviours: a listener that throws does not stop other timers from firing, and
 * a repeating timer stopped by its own listener fires only once. Each test uses non-repeating
 * timers or a stop call, so no timer keeps running once the test ends.
 */
package ilog.tgo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Timers fired by the shared manager thread.
 */
public class IltTimerManagerTest {

    /** A listener that throws does not keep the other timers from firing. */
    @Test
    public void timersFireAfterAListenerThrows() throws Exception {
        // Zero delay and no repeats: this timer fires once at once, and its listener throws.
        IltTimer failing = new IltTimer(0, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                throw new IllegalStateException("listener fault");
            }
        });
        failing.setRepeats(false);
        failing.start();
        final CountDownLatch fired = new CountDownLatch(1);
        // Fires 50 ms later, after the failing listener, so the latch counts down only if the
        // timers keep firing after the exception.
        IltTimer later = new IltTimer(50, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fired.countDown();
            }
        });
        later.setRepeats(false);
        later.start();
        // await returns false if the latch is not released within 2 seconds, which fails the test.
        assertTrue(fired.await(2, TimeUnit.SECONDS));
    }

    /** A repeating timer that its own listener stops fires no more. */
    @Test
    public void repeatingTimerStoppedByItsListenerStops() throws Exception {
        final AtomicInteger count = new AtomicInteger();
        // With a 10 ms period, the 300 ms sleep below leaves time for about 30 firings, so a count
        // of exactly 1 shows that the stop inside the listener took effect.
        IltTimer timer = new IltTimer(10, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                count.incrementAndGet();
                ((IltTimer) e.getSource()).stop();
            }
        });
        timer.start();
        Thread.sleep(300);
        assertEquals(1, count.get());
        assertTrue(!timer.isRunning());
    }
}
