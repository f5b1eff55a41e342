package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

/**
 * Interface to be implemented by classes building an integer value at runtime
 * for a graphic.
 * 
 */
public interface IltIntegerValueGetter
  extends IltValueGetter
{
  /**
   * Returns an integer from the given information.
   * 
   * @param o
   *            the <code>IltObject</code> associated with the graphic object.
   * @param cg
   *            the <code>IltGraphic</code> for which the value will
   *            be used.
   * @return the integer value used.
   */
  public int get(IltObject o, IltGraphic cg);
}
