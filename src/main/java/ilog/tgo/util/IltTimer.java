package ilog.tgo.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** A simple timer that sends action events to its listeners, driven by the
 * shared {@link IltTimerManager} thread.
 */
public class IltTimer {
    private int initialDelay;
    private int delay;
    private boolean repeats = true;
    protected Vector listenerList = new Vector();
    
    /**
     * expiry, next and queued are managed only by IltTimerManager under its own lock.
     */
    long expiry;
    IltTimer next;
    boolean queued;

    public IltTimer(int delay, ActionListener listener) {
	this.delay = delay;
	// The initial delay starts equal to the delay.
	initialDelay = delay;
	addActionListener(listener);
    }

    public void addActionListener(ActionListener listener) {
	// A listener already present is not added again.
	if (!this.listenerList.contains(listener))
	    this.listenerList.addElement(listener);
    }

    public void removeActionListener(ActionListener listener) {
	this.listenerList.removeElement(listener);
    }

    protected void fireActionPerformed(ActionEvent event) {
	// Listeners are called from last added to first. Going downward lets a listener remove itself
	// without another being skipped.
	for (int i = this.listenerList.size() - 1; i >= 0; i--) {
	    ActionListener l = (ActionListener) this.listenerList.elementAt(i);
	    l.actionPerformed(event);
	}
    }

    public IltTimerManager getTimerManager() {
	return IltTimerManager.getInstance();
    }


    public int getDelay() {
	return delay;
    }

    /**
     * Sets the Timer's delay, the number of milliseconds between successive action events.
     * This does not affect the initial delay property (setInitialDelay).
     * If the Timer is currently running, it is rescheduled to fire after the new delay,
     * counted from now.
     */
    public void setDelay(int delay) {
	if (delay < 0) {
	    throw new RuntimeException("Invalid initial delay: " + delay);
	}
	this.delay = delay;
	// A running timer is rescheduled to fire after the new delay, counted from now.
	if (this.isRunning()) {
	    IltTimerManager tm = this.getTimerManager();
	    tm.unschedule(this);
	    tm.schedule(this, System.currentTimeMillis() + delay);
	}
    }

    public int getInitialDelay() {
	return initialDelay;
    }

    public void setInitialDelay(int initialDelay) {
	if (initialDelay < 0) {
	    throw new RuntimeException("Invalid initial delay: " + initialDelay);
	}
	this.initialDelay = initialDelay;
    }

    /**
     * If set to false, The Timer will post only one action event.
     * If repeats is true (the default) the Timer will post an action event repeatedly until stop is called.
     */
    public boolean isRepeats() {
	return repeats;
    }

    /**
     * If set to false, The Timer will post only one action event.
     * If repeats is true (the default) the Timer will post an action event repeatedly until stop is called.
     */
    public void setRepeats(boolean repeats) {
	this.repeats = repeats;
    }

    /** Starts the Timer, causing it to start sending action events to its listeners.
     */
    public void start() {
	// Does nothing on a running timer, since schedule ignores queued timers. Use restart to reset
	// it.
	this.getTimerManager().schedule(this, System.currentTimeMillis() + this.getInitialDelay());
    }

    /** Returns true if the Timer is running.
     */
    public boolean isRunning() {
	return this.getTimerManager().isScheduled(this);
    }

    /** Stops the Timer, causing it to stop sending action events to its listeners.
     */
    public void stop() {
	this.getTimerManager().unschedule(this);
    }

    /** Restarts the Timer,
     * canceling any pending firings and causing it to fire with its initial delay.
     */
    public void restart() {
	this.stop();
	this.start();
    }

    synchronized void fire() {
	// Runs on the manager thread while the manager lock is held.
	this.fireActionPerformed(new ActionEvent(this, 0, null));
    }
}
