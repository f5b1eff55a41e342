/*
 * Factory contract that produces an IltPortDrawer for a given object and its graphic.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltPortDrawer;

public abstract interface IltPortDrawerFactory {

  public abstract IltPortDrawer create(IltObject object, IltGraphic graphic);
}
