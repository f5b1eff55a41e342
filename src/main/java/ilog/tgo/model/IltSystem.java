/*
 * Abstract class that adds nothing to ilog.tgo.IltSystem beyond a no-argument constructor.
 */
package ilog.tgo.model;

public abstract class IltSystem extends ilog.tgo.IltSystem
{

  public IltSystem()
  {
  }

}
