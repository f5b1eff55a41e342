/*
 * Reentrant mutual-exclusion lock built on this object's monitor, where owner and holdCount record
 * which thread holds it and how many times. acquire(timeout) loops on tryAcquire and waits on the
 * monitor until release drops the count to zero and notifies one waiter. A timeout of 0 tries
 * once, and INFINITY waits with no deadline. Each successful acquire needs a release from the same
 * thread.
 */
package ilog.mt;

public final class IlMutex {
    //
    // Sample usage:
    //
    // IlMutex mutex;
    // mutex.acquire(); try { ... } finally { mutex.release(); }
    //
    // or
    //
    //  IlMutex mutex;
    //  if (mutex.acquire(100)) try { ... } finally { mutex.release(); }
    //  else keepDoingWork();
    //

    private Thread owner = null;
    private int holdCount = 0;
    public final long INFINITY = Long.MAX_VALUE;

    public IlMutex() {}

    public synchronized boolean acquire(long timeout) throws InterruptedException {
        if (timeout == 0)
            return tryAcquire();
        else {
            if (timeout == INFINITY) {
                while (!tryAcquire())
                    wait(INFINITY);
                return true;
            }
            else {
                long deadline = timeout;

                // With timeout 100 at time T the deadline is T+100; a wake-up at T+60 waits 40
                // more, and once the remainder reaches zero acquire returns false.
                deadline += System.currentTimeMillis();

                while (!tryAcquire()) {
                    long msToWait = deadline - System.currentTimeMillis();
                    if (msToWait <= 0)
                        return false;
                    else
                        wait(msToWait);
                }
                return true;
            }
        }
    }

    public void acquire() throws InterruptedException {
        acquire(INFINITY);
    }

    // Re-entrant: the owning thread may acquire again, counting each hold.
    private boolean tryAcquire() {
        Thread caller = Thread.currentThread();
        if (owner == null) {
            owner = caller;
            holdCount = 1;
        }
        else if (owner == caller) {
            holdCount++;
        }
        return (owner == caller);
    }

    public synchronized void release() {
        if (owner != Thread.currentThread()) throw new IlOwnerShipException();

        if ((--holdCount) == 0) {
            owner = null;
            notify();
        }
    }
}
