package ilog.cpl.util;

import ilog.cpl.model.IlpRepresentationObject;

/**
 * STATIC is one instance, created when this interface is initialized and shared by every caller,
 * so it cannot hold per-parent state. Its isLoadingOnDemand is documented to return false.
 */
public interface IlpExpansionStrategy 
{
	/**
	 * A shared static expansion strategy.
	 */
	public static final IlpExpansionStrategy STATIC = new IlpStaticExpansionStrategy();
	
	/**
	 * This is where all the children should be added to the presentation and loaded in the model
	 * if they are not already done.
	 * This method will be called only once when the object is expanded if
	 * isLoadingOnDemand returns true.
	 *
	 */
	public void loadChildren(IlpRepresentationObject parent);
	
	/**
	 * When an object is collapsed after being expanded the strategy has the opportunity to release
	 * model children (to clear up some memory) in this method.
	 *
	 * @param parent The parent object implementing the IlpRepresentationObject interface
	 */
	public void releaseChildren(IlpRepresentationObject parent);
	
	/**
	 * Returns true if children are loaded on demand:
	 * - the method loadChildren(IlpRepresentationObject parent) will be called at the first expansion
	 * - the method releaseChildren(IlpRepresentationObject parent) will be called each time the
	 *	 object is collapsed.
	 * @return For static expansion false
	 */
	public boolean isLoadingOnDemand();
}
