package ilog.cpl.util;

/**
 * IlpFilter is a simple interface which is used to accept or reject a given
 * object.
 */
public interface IlpFilter {
	/**
	 * Returns true if the given object must be kept.
	 * 
	 * @param obj
	 *            The object to filter.
	 */
	public boolean accept(Object obj);

}
