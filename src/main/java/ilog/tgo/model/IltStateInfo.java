/*
 * Registry of state categories, one per state class. Each constructor scans its class's public
 * static fields of that exact type, fills in missing instances or names, records them, and appends
 * the category to a global list. The parent is found by looking up the superclass's category,
 * stopping at IltState, and isInside walks that chain. intern maps a state to the registered
 * instance with the same name after translating through IltStateNames compatibility names.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class stores information about the state hierarchy of a model.
 * It maintains category objects that present a prelimary set of states.
 * 
 * @see ilog.tgo.model.IltState
 */
public class IltStateInfo {
  
  public Class getDefiningClass()
  {
    return definingClass;
  }

  public String getDescription()
  {
    return description;
  }

  public static Enumeration AllStateInfos()
  {
    return allInfos.elements();
  }

  /**
   * Linear scan by exact class identity; returns null when the class has no category, and the
   * earliest one if several were registered.
   */
  public static IltStateInfo FromClass(Class cls)
  {
    int count = allInfos.size();

    for (int i=0; i<count; i++)
    {
      IltStateInfo stateInfo = (IltStateInfo)allInfos.elementAt(i);
      
      if (stateInfo.getDefiningClass() == cls)
        return stateInfo;
    }

    return null;
  }

  public IltStateInfo getParent()
  {
    // IltState is the root with no parent. A superclass without a category also gives null and
    // ends the chain, and a null result is recomputed on each call.
    if (parent == null)
      parent = definingClass==(stateClass == null ? stateClass = classForName("ilog.tgo.model.IltState") : stateClass) ? null : FromClass(definingClass.getSuperclass());
    return parent;
  }

  public boolean isInside(IltStateInfo stateInfo)
  {
    IltStateInfo info = stateInfo;
    
    // walks up from the given info looking for this one
    do
    {
      // The argument itself is tested before its parents.
      if (info == this)
        return true;
    } while ((info=info.getParent())!=null);

    return false;
  }

  void registerStates(Class cls)
  {
    // Only fields whose declared type is exactly cls qualify, such as a public static field of
    // type Foo inside class Foo. An IllegalAccessException stops the scan and is only printed, so
    // the fields after it are not registered.
    final Field fields[] = cls.getFields();
    final int count = fields.length;

    try
    {
      for (int i=0; i<count; i++)
      {
        final Field field = fields[i];
        final int modifiers = field.getModifiers();

        if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && field.getType()==cls)
        {
          IltState state = (IltState)field.get(null);
          if (state == null)
          {
            state = createState(cls, field.getName());
            if (state == null)
              continue;
          }
          else
          {
            if (state.getName() == null)
              state.setName(field.getName());
          }
          
          addState(state);
          
          // Final fields keep their value, while non-final fields receive the instance that was
          // created or completed here.
          if (!Modifier.isFinal(modifiers))
            field.set(null, state);
        }
      }
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * The description is built by putting a space before each uppercase letter after the first:
   * "ActiveAlarm" becomes "Active Alarm" and "ACTIVE" becomes "A C T I V E". The class needs an
   * accessible no-argument constructor, and on failure null is returned so the caller skips the
   * field.
   */
  private static IltState createState(Class cls, String stateName)
  {
    StringBuffer buffer = new StringBuffer();
    final int len = stateName.length();
    String description;
    IltState state;
    
    for (int i=0; i<len; i++)
    {
      if (i > 0 && Character.isUpperCase(stateName.charAt(i)))
        buffer.append(' ');
        
      buffer.append(stateName.charAt(i));
    }

    description = buffer.toString();
    
    try
    {
      state = (IltState)cls.newInstance();
    } catch (InstantiationException e)
    {
      e.printStackTrace();
      return null;
    } catch (IllegalAccessException e)
    {
      e.printStackTrace();
      return null;
    }

    state.setDescription(description);
    
    return state;
  }
  
  /**
   * The second class argument is ignored.
   */
  public IltStateInfo(Class cls, Class stateClass, String description)
  {
    this(cls, description);
  }

  public IltStateInfo(Class cls, String description)
  {
    super();
    
    definingClass = cls;

    this.description = description;

    // Registration runs before the category is added to allInfos, so FromClass cannot find this
    // category while its states are being registered.
    registerStates(cls);

    allInfos.addElement(this);
  }

  private Vector statesVector()
  {
    return states == null ? states = new Vector() : states;
  }

  public boolean hasState(IltState state)
  {
    return statesVector().contains(state);
  }

  public void addState(IltState state)
  {
    // Duplicates are detected through IltState.equals, so a second state with an already
    // registered name is not added.
    if (!hasState(state))
      statesVector().addElement(state);
  }

  public Enumeration states()
  {
    return statesVector().elements();
  }

  public void removeState(IltState state)
  {
    statesVector().removeElement(state);
  }

	/**
	 * A null name returns the argument unchanged. Otherwise the compatibility name, when one
	 * exists, replaces the name for matching, and the first registered state with that name is
	 * returned, or the argument when none matches.
	 */
	public IltState intern(IltState state)
	{
    String name = state.getName();

    if (name != null)
    {
      String compatibleName = IltStateNames.GetCompatibilityName(name);
      
      if (compatibleName != null)
        name = compatibleName;

      Vector vector = statesVector();
      final int size = vector.size();

      for (int i=0; i<size; i++)
      {
        IltState current = (IltState)vector.elementAt(i);

        if (name.equals(current.getName()))
          return current;
      }

      return state;
    }
      
		return state;
	}
 
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append(getClass().getName()).append("[class=").append(definingClass.getName()).append(']');

    return buffer.toString();
  }

  private Class definingClass;
  private String description;
  private IltStateInfo parent = null;
  private Vector states;
  /**
   * Global list of every category created, shared across all classes and filled by the
   * constructors.
   */
  private static Vector allInfos;
  
  static Class ownClass;
  static Class stateClass;
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  static
  {
	Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltStateInfo") : ownClass);
	allInfos = new Vector();
	Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltStateInfo") : ownClass);
  }
}
