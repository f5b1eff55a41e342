package ilog.mt;

import java.security.AccessControlException;

/**
 * This class provides a generic way to perform thread synchronization with the JViews classes.
 * 
 * A strategy runs a Runnable in a synchronized way through <code>synchronizeRun</code>,
 * <code>readLock</code> or <code>writeLock</code>. By default the read and write locks delegate
 * to <code>synchronizeRun</code>.
 */
public abstract class IlSynchronizationStrategy {

	/**
	 * The name of the system property used to control the creation of the default synchronization
	 * strategy. Setting this property allows the creation of an arbitrary (IlSynchronizationStrategy)
	 * class at system initialization. An empty value means no default strategy is created.
	 */
	public static final String DEFAULT_PROPERTY = "ilog.mt.IlSynchronization.Strategy.Default";

	/**
	 * The Default synchronization strategy. It is set either by explicitly calling the
	 * <code>SetDefault</code> method or created by <code>GetDefault</code> from the class named by the
	 * system property, falling back to <code>IlSwingThreadSyncStrategy</code>.
	 */

	protected static IlSynchronizationStrategy
		_DefaultStrategy;

	/**
	 * Set on the first GetDefault call, so the property lookup and class creation run at most
	 * once. This holds even when creation fails and the default stays null.
	 */
	protected static boolean
		_DefaultAlreadyInitialized = false;
	
	/**
	 * Set the default synchronization strategy. This override the definition obtainable from the system
	 * property as specified via DEFAULT_PROPERTY.
	 * 
	 * @param syncStrategy The strategy to set as the default.
	 */

	public static void SetDefault(IlSynchronizationStrategy syncStrategy) {
		// This takes effect at any time. After initialization, though, setting null makes
		// GetDefault return null, because the lookup is never repeated.
		_DefaultStrategy = syncStrategy;
	}

	/**
	 * Get the default synchronization strategy. If none is defined, this creates it once from the class
	 * named by the system property, or <code>IlSwingThreadSyncStrategy</code> when the property is not set.
	 * @return The default synchronization strategy 
	 */
	public static synchronized IlSynchronizationStrategy GetDefault() {
		if (_DefaultStrategy == null && !_DefaultAlreadyInitialized) {
			_DefaultAlreadyInitialized = true;
			try {
				String className = System.getProperty(DEFAULT_PROPERTY);
				// With the property unset, the Swing event-thread strategy is used.
				if (className == null)
					className = "ilog.mt.IlSwingThreadSyncStrategy";
					
				// An empty property value deliberately leaves no default, and GetDefault then
				// returns null.
				if (!(className.length() == 0))
					try {
						// The named class needs a public no-argument constructor and must extend
						// this class. Any failure is printed and leaves the default null.
						_DefaultStrategy = (IlSynchronizationStrategy)Class.forName(className).getConstructor(null).newInstance(null);
					} catch (Exception ie) {
						ie.printStackTrace(System.err);
					}
			} catch (AccessControlException ace) {
				_DefaultStrategy = new IlSwingThreadSyncStrategy();
			} catch (Exception exc) {
				exc.printStackTrace(System.err);
			}
		}
		return _DefaultStrategy;
	}
    
	/**
	 * Perform the synchronization of the Runnable execution.
	 * 
	 * @param runnable
	 *           The Runnable to be involed in the locking.
	 *              
	 * @param synchronizationLock 
	 *           Provides information for a Runnable to indicate what is being synchronized. The
	 *           strategy should expect that it can be of any type.
	 * @return <code>true</code> if the operation was executed, <code>false</code> otherwise. 
	 * 
	 * @see IlLockProxy
	 */

	abstract public boolean synchronizeRun(java.lang.Runnable runnable, java.lang.Object synchronizationLock);
    
	/**
	 * Perform the synchronization of the Runnable execution under a read lock. By default this
	 * delegates to <code>synchronizeRun</code>.
	 * @param runnable  The Runnable to be involed in the locking.
	 *       
	 * @param synchronizationLock Provides information for a Runnable to indicate what is being
	 *           synchronized. The strategy should expect that it can be of any type.
	 * @return <code>true</code> if the operation was executed, <code>false</code> otherwise. 
	 * @see IlLockProxy
	 */

	public boolean readLock(java.lang.Runnable runnable, java.lang.Object synchronizationLock) {
		// Same as writeLock by default. Subclasses override both to tell readers from writers.
		return synchronizeRun(runnable, synchronizationLock);
	}

	/**
	 * Perform the synchronization of the Runnable execution under a write lock. By default this
	 * delegates to <code>synchronizeRun</code>.
	 * @param runnable  The Runnable to be involed in the locking.

	 * @param synchronizationLock Provides information for a Runnable to indicate what is being
	 *           synchronized. The strategy should expect that it can be of any type.
	 * @return <code> true </code> if the operation was executed, <code> false </code> otherwise. 
	 * @see IlLockProxy
	 */
	public boolean writeLock(java.lang.Runnable runnable, java.lang.Object synchronizationLock) {
		return synchronizeRun(runnable, synchronizationLock);
	}
}
