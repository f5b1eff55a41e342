package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltShelfDrawer;

/**
 * This interface must be implemented by factories creating <code>ilog.tgo.graphic.IltShelfDrawer</code>s
 * graphics.
 * @see ilog.tgo.graphic.IltShelfDrawer
 */
public interface IltShelfDrawerFactory
{
	/**
	 * Must create an <code>IltShelfDrawer</code> graphic to represent the shelf
	 * of <code>obj</code>.
	 *
	 * @param obj the object owning the shelf
	 * @param cg the <code>IltcCompositeGraphic</code> owning the <code>IltShelfDrawer</code> to create
	 */
	IltShelfDrawer create( IltObject obj, IltcCompositeGraphic cg );
}
