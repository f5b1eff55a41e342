/*
 * Declares one method, getLock, which supplies a lock as a plain Object.
 */
package ilog.mt;

public interface IlLockProxy {

	public Object getLock();
}
