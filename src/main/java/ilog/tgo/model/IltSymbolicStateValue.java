/*
 * Declares the two accessors that every symbolic state value must provide.
 */
package ilog.tgo.model;

public interface IltSymbolicStateValue
{

  public abstract String getName();

  public abstract String getDescription();
}
