package ilog.tgo.model;

/**
 *	<code>IltShelfItemContainerInvalidAPIUseException</code> is an exception
 * thrown when an invalid use of a Shelf Item Container API is detected.
 * @see ilog.tgo.model.IltShelfItemContainer
 */
@SuppressWarnings("serial")
public class IltShelfItemContainerInvalidAPIUseException extends RuntimeException
{
	IltShelfItemContainerInvalidAPIUseException(String str) { super(str); }
}//IltShelfItemContainerInvalidAPIUseException
