/*
 * Callback interface that builds the drawer rendering one LED type.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltLedDrawer;

public interface IltLedDrawerFactory
{
	public IltLedDrawer create(IltObject object, IltGraphic graphic);
}
