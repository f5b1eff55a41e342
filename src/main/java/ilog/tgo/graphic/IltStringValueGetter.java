/*
 * Supplies a string computed from a model object and its graphic.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public interface IltStringValueGetter extends IltValueGetter
{
	public String get(IltObject object, IltGraphic graphic);
}
