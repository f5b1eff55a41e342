/*
 * Queues each Runnable for the Swing event thread and returns true, ignoring the lock.
 */
package ilog.mt;

import javax.swing.SwingUtilities;

public class IlSwingThreadSyncStrategy extends IlSynchronizationStrategy {
	public boolean synchronizeRun(Runnable runnable, Object lockProxy) {
		SwingUtilities.invokeLater(runnable);
		return true;
	}
}
