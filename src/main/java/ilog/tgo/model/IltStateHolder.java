package ilog.tgo.model;

/**
 * Interface for all objects that hold states.
 */
public interface IltStateHolder {
	public IltObjectState getObjectState();
	/**
	 * Implementations can chain listeners through IltStateChangedEventMulticaster, which treats
	 * null as an empty list.
	 */
	public void addStateChangedListener(IltStateChangedListener listener);
	public void removeStateChangedListener(IltStateChangedListener listener);
}
