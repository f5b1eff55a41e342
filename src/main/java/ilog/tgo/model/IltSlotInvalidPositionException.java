package ilog.tgo.model;

/**
 * Thrown when an argument of a method refers to an invalid position.
 */
public class IltSlotInvalidPositionException 
	extends IllegalArgumentException {
	
	/**
	 * Constructs an IllegalArgumentException with no detail message. 
	 */
	public IltSlotInvalidPositionException() {
		// This exception is unchecked, because IllegalArgumentException is a RuntimeException.
		super();
	}
	
}
