/*
 * Declares the info type for symbolic states; it only forwards its constructor arguments and
 * brackets class initialization with Trace calls.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;

public class IltSymbolicStateInfo extends IltStateInfo
{

  public IltSymbolicStateInfo(Class cls, Class stateClass, String description)
  {
    super(cls, stateClass, description);
  }

  static Class loadClass(String name)
  {
    Class foundClass;
    try
    {
      foundClass = Class.forName(name);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return foundClass;
  }

  static Class symbolicStateInfoClass;

  static 
  {
    // Unlike IltSymbolicState, nothing is created between BeginInit and EndInit.
    Trace.BeginInit((symbolicStateInfoClass != null) ? symbolicStateInfoClass : (symbolicStateInfoClass = loadClass("ilog.tgo.model.IltSymbolicStateInfo")));
    Trace.EndInit((symbolicStateInfoClass != null) ? symbolicStateInfoClass : (symbolicStateInfoClass = loadClass("ilog.tgo.model.IltSymbolicStateInfo")));
  }
}
