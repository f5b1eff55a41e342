package ilog.tgo.model;

/**
 * A collection of IltState path, value pairs.
 */ 
public interface IltStatePathValueCollection {
	/**
	 * Sets the state value.
	 * @param spath the state path.
	 * @param value the value.
	 * @return true if the value was set.
	 */
	public boolean set(IltStatePath spath, Object value)
		throws IltInvalidStateValueException;

	/**
	 * Indicated whether the collection defines the given state path.
	 * @param spath the state path.
	 * @return true if the collection defines the given state path;
	 * returns false otherwise.
	 */
	public boolean has(IltStatePath spath);

	/**
	 * Clears a state path from the collection.
	 * @param spath the state path.
	 * @return true if the clear succeeded.
	 */
	public boolean clear(IltStatePath spath);

	/**
	 * Gets the state path value.
	 * @param spath the state path.
	 */
	public Object get(IltStatePath spath);
}
