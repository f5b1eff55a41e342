/*
 * Checked exception thrown by IlxResourceFinder.getIlxResource when lookup finds no resource; its
 * message is the requested resource name.
 */
package ilog.cpl.base.resource;

public class IlxResourceNotFoundException extends Exception {
	
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	IlxResourceNotFoundException(String message)
	{
		super(message);
	}

}
