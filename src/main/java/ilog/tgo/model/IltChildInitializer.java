package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;

/**
 * Interface that specifies the initialization of graphic object of a child
 * which is related to a IltContainer's view.<br>
 * 
 *
 */
public interface IltChildInitializer
{
	/**
	 * This method is called when the internal graphic object of the specified object model object needs to be initialized.<br>
	 * 
	 * @param object specified object model object.
	 * 
	 * @param graphic internal graphic object that will be updated.
	 */
	public void initialize(IltObject object, IltGraphic graphic);
}
