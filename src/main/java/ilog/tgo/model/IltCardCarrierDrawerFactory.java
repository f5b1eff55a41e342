/*
 * Builds a card carrier drawer for a given model object and its composite graphic.
 */
package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltCardCarrierDrawer;

public interface IltCardCarrierDrawerFactory {
  IltCardCarrierDrawer create(IltObject object, IltcCompositeGraphic graphic);
}
