package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

/**
 * This interface gives a hook for customizing the graphic element name
 * looked up for an object and its graphic.
 */


public interface IltGraphicElementNameValueGetter extends IltValueGetter
{
/**
 * Returns the graphic element name to use for the given object and graphic.
 */
    public IltGraphicElementName get(IltObject object, IltGraphic graphic);
}
