package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

import java.awt.Image;

/**
 * Interface to be implemented by classes used to select
 * an image for a graphic.
 * 
 */
public interface IltImageValueGetter
  extends IltValueGetter
{
  /**
   * Returns an image from the given information.
   * 
   * @param o
   *            the <code>IltObject</code> associated with the graphic object.
   * @param cg
   *            the <code>IltGraphic</code> for which the image will
   *            be used.
   * @return the image that will be used, or <code>null</code>.
   */
  public Image get(IltObject o, IltGraphic cg);
}
