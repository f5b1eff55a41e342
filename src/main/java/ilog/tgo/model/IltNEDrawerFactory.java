package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltNEDrawer;

/**
 * IltNEDrawerFactory defines the inteface for creating a network element drawer 
 * using a factory.
 */

public interface IltNEDrawerFactory
{

  /**
   * Creates and returns a network element drawer with the current managing 
   * object.
   * 
   * @param target  the managing object for the drawer to be created.
   * @param rootGraphic the composite graphic of the current root view rank.
   */
  public IltNEDrawer create(IltObject target, IltcCompositeGraphic rootGraphic);
}
