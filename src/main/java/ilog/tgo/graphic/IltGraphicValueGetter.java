/*
 * Callback that returns a value for an object and its graphic.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public abstract interface IltGraphicValueGetter extends IltValueGetter
{
	public abstract Object get(IltObject elem, IltGraphic g);
}
