package ilog.tgo.model;

import ilog.tgo.graphic.IltCardItemDrawer;
import ilog.tgo.graphic.IltGraphic;

/**
 * Interface that specifies the creation of IltCardItemDrawer objects.<br> 
 * 
 *
 */
public interface IltCardItemDrawerFactory
	{
	/**
	 * Creates the drawer for the specified object model object and its internal graphic object.<br>
	 * 
	 * @param object specified object model object.
	 * 
	 * @param graphic internal graphic object of the object.
	 */
	public IltCardItemDrawer create(IltObject object, IltGraphic graphic);	
}
