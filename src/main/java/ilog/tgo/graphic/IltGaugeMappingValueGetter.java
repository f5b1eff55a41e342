package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * Interface for an object getting the Mapping value for an IltGaugeDecorationAdder.
 */
public interface IltGaugeMappingValueGetter extends IltValueGetter {

  /**
   * Gets the IltGaugeMapping for the specified object, graphic and statePath.
   * @param object The object used to compute the Mapping.
   * @param graphic The graphic used to compute the Mapping.
   * @param statePath The statePath where the concerned image is situated in the graphic.
   * @return The Mapping for the specified parameters.
   */
  IltGaugeMapping get(IltObject object, IltGraphic graphic, IltStatePath statePath);
}
