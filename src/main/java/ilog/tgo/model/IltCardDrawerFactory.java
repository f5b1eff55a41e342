/*
 * Builds a card drawer for a model object and its composite graphic.
 */
package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltCardDrawer;

public interface IltCardDrawerFactory {
  IltCardDrawer create(IltObject object, IltcCompositeGraphic graphic);
}
