package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * This interface has to be implemented in order to get the decoration type
 * depending on the attribute and on the state. A decoration type can be a
 * counter, an icon or a chart (gauge of all supported chart types).
 */
public interface IltDecorationTypeValueGetter
    extends IltValueGetter {
  /**
   * Obtains the decoration type depending on the attribute.
   * @param obj The IltObject being represented.
   * @param graphic The graphic that represents the IltObject.
   * @param statePath The state path being displayed.
   */
  public IltDecorationType get(IltObject obj,IltGraphic graphic,IltStatePath statePath);
}
