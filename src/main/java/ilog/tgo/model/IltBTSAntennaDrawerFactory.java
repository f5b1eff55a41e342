/*
 * Contract for building an antenna drawer from a model object and its composite graphic.
 */
package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltBTSAntennaDrawer;

public interface IltBTSAntennaDrawerFactory {
    IltBTSAntennaDrawer create(IltObject object, IltcCompositeGraphic graphic);
}
