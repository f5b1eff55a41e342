package ilog.tgo.model;

/**
 * IltContainer interface describes a state holder that contains 
 * detail objects held in a children model.<br><br>
 * 
 * The container has an overview object, whose state can be computed 
 * from the detail objects by a state propagator.
 * 
 * @see IltStateHolder
 * @see IltChildrenModel
 * @see IltStatePropagator
 * 
 */
public interface IltContainer extends IltStateHolder
{
	/**
	 * This method is internally used by default statePropagator object of container
	 * in order to set the object state of specified container.
	 * 
	 * @param objectState object state of a container.
	 */
	public void setObjectState(IltObjectState objectState);
	
	/**
	 * Returns the overview object of the container.
	 * 
	 * @see IltStatePropagator
	 */
	public IltStateHolder getOverviewObject();
	
	/**
	 * Sets the IltStateHolder object that presents the overview object of container.
	 * 
	 * @param overviewObject to be set as overview object
	 */
	public void setOverviewObject(IltStateHolder overviewObject);
	
	/**
	 * Returns the children model associated with this container.
	 * 
	 * The model contains the detail objects of the container.
	 */
	public IltChildrenModel getDetailObjects();
	
	/**
	 * Sets the children model for this container.
	 * 
	 * @param objectCollection the children model associated with this container.
	 */
	public void setDetailObjects(IltChildrenModel objectCollection);
	
	/**
	 * Returns the state propagator object associated witht the container.
	 * 
	 * @see IltStatePropagator
	 */
	public IltStatePropagator getStatePropagator();
	
	/**
	 * Sets state propagator object for the container.
	 * 
	 * @param statePropagator the state propagator object set for this container
	 */
	public void setStatePropagator(IltStatePropagator statePropagator);

}
