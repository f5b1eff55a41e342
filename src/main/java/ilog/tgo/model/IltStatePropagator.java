package ilog.tgo.model;

/** Interface for state propagators. */
public interface IltStatePropagator {
	/**
	 * Computes the state for the specified container.
	 * @param container the container whose state will be computed.
	 * @see #computeStateIncrementally(IltContainer, IltStateChangedEvent)
	 */
	public void computeState(IltContainer container);

	/**
	 * Computes the state incrementally.
	 * The propagator can use the event information to determine which state
	 * will be computed.
	 * @param container The container whose state will be computed.
	 * @param event Indicates what state has changed.
	 */
	public void computeStateIncrementally(IltContainer container,
										  IltStateChangedEvent event);
}
