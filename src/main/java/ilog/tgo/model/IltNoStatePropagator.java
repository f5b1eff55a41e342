package ilog.tgo.model;

/**
 * IltNoStatePropagator is a sate propagator that can be applied to a 
 * container to prevent it from propagating states to its parent.
 * @see ilog.tgo.model.IltContainer
 */
public class IltNoStatePropagator
  implements IltStatePropagator
{
  /** This method does nothing. */
  public void computeState(IltContainer container)
  {
  }

  /** This method does nothing. */
  public void computeStateIncrementally(IltContainer container,
      IltStateChangedEvent event)
  {
  }

}
