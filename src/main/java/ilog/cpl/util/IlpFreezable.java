package ilog.cpl.util;

/**
 * <b>IlpFreezable </b> is the interface used to freeze object in a given state.
 * Freezing an object makes it unable to change its state. This
 * means not changing its model, its rendering, or anything else related to its
 * content.
 */
public interface IlpFreezable {

	/**
	 * Changes the freezing state of the object. If true the object is frozen.
	 * If false the object is not frozen. What are specifically frozen in the
	 * object is generally object dependant. In general an object can specify
	 * some pieces of the object which remainfrozen when isFrozen() return true.
	 * 
	 * @param how
	 *            If true the object will be frozen, if false it won't.
	 */
	public void setFrozen(boolean how);

	/**
	 * @return true is the object we are asking for is frozen.
	 */
	public boolean isFrozen();

}
