/*
 * Extends the rule engine context with a settable blinking flag, a helper that passes each element
 * of a Vector to assert_, and a debug method that prints every object the context enumerates,
 * followed by their count.
 */
package ilog.tgo.model.rules;

import ilog.rules.engine.IlrContext;
import ilog.rules.engine.IlrRuleset;
import ilog.tgo.graphic.IltCompositeGraphic;

import java.util.Enumeration;
import java.util.Vector;

public class IltRuleContext extends IlrContext
{
protected boolean _blinking;
  public IltRuleContext(IlrRuleset aRuleset)
  {
    super(aRuleset);
  }

  public void setBlinking(boolean aFlag)
  {
    _blinking = aFlag;
  }

  public boolean isBlinking()
  {
    return _blinking;
  }

  public void assertObjects(IltCompositeGraphic g, Vector objects)
  {
    // A null Vector asserts nothing. An empty one also skips the loop, because size() - 1 is -1.
    if (objects == null)
    {
      return;
    }

    // Walks from the last index down to 0, so elements are asserted in reverse Vector order.
    for (int loop = objects.size() - 1; loop >= 0; loop--)
    {
      assert_(objects.elementAt(loop));
    }
  }

  public void debug()
  {
    System.out.println("----------- Debugging context related to " + getRuleset().getName());

    int total = 0;

    Enumeration objectsEnum = enumerateObjects();
    for (; objectsEnum.hasMoreElements(); total++)
    {
      Object object = objectsEnum.nextElement();
      System.out.println(object);
    }

    System.out.println("=========== Total instances = " + total);
  }
  
static Class ruleContextClass;
static
{
ilog.tgo.util.Trace.BeginInit(ruleContextClass == null ? (ruleContextClass = classForName("ilog.tgo.model.rules.IltRuleContext")) : ruleContextClass);
ilog.tgo.util.Trace.EndInit(ruleContextClass == null ? (ruleContextClass = classForName("ilog.tgo.model.rules.IltRuleContext")) : ruleContextClass);
}
 /**
  * Turns a missing class into a NoClassDefFoundError with the same message, so the static
  * initializer does not have to handle a checked exception.
  */
 static Class classForName(String s) {
  try {  return Class.forName(s);
  } catch(ClassNotFoundException e) {
   throw new NoClassDefFoundError(e.getMessage());
  }
 }
 
}
