package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * Gets the counter mapping of a counter glyph where it specifies 
 * the colors, font, and text for the counter.
 * This interface has to be implemented to compute the counter mapping.
 * @see IltCounterMapping
 */
public interface IltCounterMappingValueGetter extends IltValueGetter{
  /**
   * Gets the model-specific mapping of the counter.
   * Computes the counter mapping from the state path and an object.
   * The map can be scene- or object-specific ,
   * depending on the implementation.
   * @see IltCounterMapping
   */
  public IltCounterMapping get(IltObject o,IltGraphic graphic,IltStatePath path);
}
