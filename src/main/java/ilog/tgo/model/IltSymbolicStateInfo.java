package ilog.tgo.model;

import ilog.tgo.util.Trace;

/**
 * State metadata for symbolic states. Both classes and the name pass unchanged to IltStateInfo.
 */
public class IltSymbolicStateInfo extends IltStateInfo
{

  public IltSymbolicStateInfo(Class class1, Class class2, String s)
  {
    super(class1, class2, s);
  }

  static Class loadClass(String s)
  {
    Class class1;
    try
    {
      class1 = Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    return class1;
  }

  static Class symbolicStateInfoClass;

  /**
   * Only brackets class initialization with Trace calls.
   */
  static 
  {
    Trace.BeginInit((symbolicStateInfoClass != null) ? symbolicStateInfoClass : (symbolicStateInfoClass = loadClass("ilog.tgo.model.IltSymbolicStateInfo")));
    Trace.EndInit((symbolicStateInfoClass != null) ? symbolicStateInfoClass : (symbolicStateInfoClass = loadClass("ilog.tgo.model.IltSymbolicStateInfo")));
  }
}
