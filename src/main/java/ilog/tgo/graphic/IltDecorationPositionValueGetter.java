package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

/**
 * This interface has to be implemented in order to determine 
 * in which corner the decoration will be displayed relative to the graphic.
 *
 */
public interface IltDecorationPositionValueGetter extends IltValueGetter{
  /**
   * Obtains the decoration position depending on the attribute.
   * @param obj The IltObject of the graphic.
   * @param graphic The concerned graphic.
   * @return The corner in which is the decoration.
   * @see IltDecorationPosition
   */
  public IltDecorationPosition get(IltObject obj, IltGraphic graphic);
}
