/*
 * Callback that returns a representation style for an object and its graphic.
 */
package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

public abstract interface IltGraphicRepresentationStyleGetter extends IltValueGetter
{

	public abstract IltGraphicRepresentationStyle get(IltObject elem,
			IltGraphic g);
}
