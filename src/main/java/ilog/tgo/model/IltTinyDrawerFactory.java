/*
 * Declares a factory that creates an IltTinyDrawer for an object and its composite graphic.
 */
package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltTinyDrawer;

public interface IltTinyDrawerFactory
{

  public abstract IltTinyDrawer create(IltObject object, IltcCompositeGraphic graphic);
}
