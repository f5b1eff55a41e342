/*
 * Keeps scheduled timers in a linked list sorted by expiry, chained through each timer's next
 * field and starting at head. schedule and unschedule change the list under this object's lock and
 * keep each timer's queued flag matching its membership. run loops over processDue, which fires
 * due timers and requeues repeating ones, then waits for the next expiry or a notify.
 */
package ilog.tgo.util;

/** Runs the {@link IltTimer}s on a single daemon thread, keeping them in a
 * list ordered by expiry time.
 */
public class IltTimerManager implements Runnable {
    private IltTimer head = null;
    private boolean running = false;
    private IltTimer firing = null;
    /**
     * Set when a listener unschedules the timer being fired, so processDue neither removes nor
     * requeues it afterwards.
     */
    private boolean firingUnscheduled = false;

    private synchronized void startThread() {
	if (running)
	    throw new RuntimeException("Can't start an IltTimerManager that is already running");
	Thread t = new Thread(this, "IltTimerManager");
	try {
	    t.setDaemon(true);
	} catch (SecurityException e) {
	}
	running = true;
	t.start();
    }


    private IltTimerManager() {
	startThread();
    }

    static Class timerManagerClass;

    private static IltTimerManager instance;

    static IltTimerManager getInstance() {
	// Locks on this class, loaded by name once; a new manager replaces the instance when none
	// exists or its thread has ended.
	synchronized (timerManagerClass != null
        ? timerManagerClass: (timerManagerClass = loadClass("ilog.tgo.util.IltTimerManager"))) {
	    if ((instance == null) || !instance.running) {
		instance = new IltTimerManager();
	    }
	    return instance;
	}
    }

    synchronized void schedule(IltTimer timer, long expiry) {
	// A timer already queued keeps its expiry, so start on a running timer changes nothing.
	if (timer.queued) {
	    return;
	}
	IltTimer iterator = null;
	IltTimer previous = null;
	for (iterator = head; iterator != null; iterator = iterator.next) {
	    // Strictly greater, so a timer with an equal expiry goes after those already queued.
	    if (iterator.expiry > expiry) {
		break;
	    }
	    previous = iterator;
	}
	if (previous == null) {
	    head = timer;
	} else {
	    previous.next = timer;
	}
	timer.expiry = expiry;
	timer.next = iterator;
	timer.queued = true;
	// Wakes run so it recomputes its wait when the new timer becomes the head.
	this.notify();
    }

    synchronized void unschedule(IltTimer timer) {
	if (!timer.queued) {
	    return;
	}
	IltTimer iterator = null;
	IltTimer previous = null;
	boolean found = false;
	for (previous = null, iterator = head; iterator != null; iterator = iterator.next) {
	    if (iterator == timer) {
		found = true;
		break;
	    }
	    previous = iterator;
	}
	if (!found) {
	    return;
	}
	if (previous == null) {
	    head = timer.next;
	} else {
	    previous.next = timer.next;
	}
	if (timer == firing) {
	    firingUnscheduled = true;
	}

	timer.expiry = 0;
	timer.next = null;
	timer.queued = false;
    }

    synchronized boolean isScheduled(IltTimer timer) {
	return timer.queued;
    }

    // Fires all due timers; returns the time until the next expiry, or 0 if none is queued
    private synchronized long processDue() {
	while (true) {
	    IltTimer timer = head;
	    if (timer == null) {
		break;
	    }
	    long now = System.currentTimeMillis();
	    long dueIn = timer.expiry - now;
	    if (dueIn > 0) {
		return dueIn;
	    }
	    firing = timer;
	    firingUnscheduled = false;
	    try {
		// Runtime exceptions from a listener are swallowed.
		timer.fire();
	    } catch (RuntimeException se) {
	    }
	    firing = null;
	    // Requeued at the time read before firing plus the delay: delay 200 read at 1000 gives
	    // expiry 1200.
	    if (!firingUnscheduled) {
		this.unschedule(timer);
		if (timer.isRepeats()) {
		    this.schedule(timer, now + timer.getDelay());
		}
	    }
	    try {
		// Briefly releases the lock so other threads can schedule or unschedule between firings.
		this.wait(1);
	    } catch (InterruptedException ie) {
	    }
	}
	return 0;
    }

    public synchronized void run() {
	try {
	    while (true) {
		long timeout = this.processDue();
		try {
		    // A timeout of 0 waits with no limit, until schedule calls notify.
		    this.wait(timeout);
		} catch (InterruptedException ie) {
		}
	    }
	} catch (ThreadDeath td) {
	    // Lets getInstance build a new manager once this thread is gone.
	    running = false;
	    throw td;
	}
    }

    public synchronized String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("TimerManager (");
	IltTimer timer = head;
	while (timer != null) {
	    buffer.append(timer.toString());
	    timer = timer.next;
	    if (timer != null) {
		buffer.append(", ");
	    }
	}
	buffer.append(")");
	return buffer.toString();
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

}
