package ilog.tgo.util;

/**
 * BinaryPredicate. 
 * <p>
 * The interface BinaryPredicate 
 * declares operations which should be needed
 * by classes which test particular condition 
 * for two given parameters.
 */

public interface BinaryPredicate {
	/**
	   Method performing test. This method 
	   apply a BinaryPredicate for the arguments object1 and
	   object2 and return the resut as a boolean.
	   @param object1 one of the parameter on which the test
	   should be made
	   @param object2 the other one parameter
	   @return the boolean result of condition test.
 	 */
	public abstract boolean apply(Object object1, Object object2);
}
