package ilog.tgo.swing;

import ilog.tgo.model.IltObject;

/**
 * Places component graphics in a component manager when they are
 * added or removed.
 */
public interface IltContainerPositionSetter {

  /**
   * The manager passes a null position from addGraphic and removeGraphic, so implementations must
   * accept null.
   */
  public void add(IltComponentManager manager,
                  IltObject object,
                  IltComponentGraphic graphic,
                  Object position);

  public void remove(IltComponentManager manager,
                     IltObject object,
                     IltComponentGraphic graphic,
                     Object position);
  

}
