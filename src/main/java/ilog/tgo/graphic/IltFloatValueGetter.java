/*
 * Reads a float value for an object as shown by a graphic.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public abstract interface IltFloatValueGetter extends IltValueGetter
{
  public abstract float get(IltObject object, IltGraphic graphic);
}
