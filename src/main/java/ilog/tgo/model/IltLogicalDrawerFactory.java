package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltLogicalDrawer;

/**
 * IltLogicalDrawerFactory defines the interface for creating a logical drawer 
 * using a factory.
 */
public interface IltLogicalDrawerFactory
{

  /**
   * Creates and returns a logical drawer with the current managing object.
   * 
   * @param target  the managing object for the drawer to be created.
   * @param rootGraphic the composite graphic of the current root view rank.
   */
  public IltLogicalDrawer create(IltObject target, IltcCompositeGraphic rootGraphic);
}
