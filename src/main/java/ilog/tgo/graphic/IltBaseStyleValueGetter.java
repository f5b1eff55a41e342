/*
 * Callback that computes a base style for a model object and its graphic. IltBaseStyleSetter calls
 * it when applied.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public abstract interface IltBaseStyleValueGetter
  extends IltValueGetter
{
  public abstract IltBaseStyle get(IltObject object, IltGraphic graphic);
}
