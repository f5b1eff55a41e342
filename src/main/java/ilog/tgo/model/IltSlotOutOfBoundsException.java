package ilog.tgo.model;

/**
 * Thrown by an object, e.g. an {@link IltSlotArray}, when an index is
 * out of bounds. This exception indicates that an argument of a 
 * method refers to an invalid position. Either the specified x or y 
 * coordinate is either negative or larger than the bounds of the array.
 * 
 * @see ilog.tgo.model.IltSlotInvalidPositionException
 */
public class IltSlotOutOfBoundsException 
	extends ArrayIndexOutOfBoundsException {
	
	/**
	 * Constructs an ArrayIndexOutOfBoundsException with no detail message. 
	 */
	public IltSlotOutOfBoundsException() {
		// This exception is an ArrayIndexOutOfBoundsException, so code that catches that exception
		// also catches this one. IltSlotArray turns raw index errors into it.
		super();
	}

	/**
	 * Constructs an ArrayIndexOutOfBoundsException with the specified detail 
	 * message. 
	 * @param s: the detail message 
	 */
	public IltSlotOutOfBoundsException(String s) {
		// The message is passed unchanged to ArrayIndexOutOfBoundsException.
		super(s);
	}
	
}
