package ilog.tgo.model;

import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.state.mapper.IltListStateStrategy;
import ilog.tgo.model.state.mapper.IltMapStateStrategy;
import ilog.tgo.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A class to describe objects holding a state.
 * This class is for maintaining information about objects holding a state unambiguous
 * as in inherited object state.
 */
public class IltObjectStateInfo
{
  /**
   * Returns an enumeration of all defined ObjectStateInfo's.
   *
   * @return An enumeration all defined ObjectStateInfo's.
   */
  public static Enumeration AllObjectStateInfos()
  { 
    return allInfos.elements();
  }

  /**
   * Returns the IltObjectStateInfo that describes the given class.
   * The class has to be defined as an IltObjectState class.
   *
   * @param clazz The class to retrieve a state.
   * @param create Determine wether to create a new IltObjectStateInfo for the given class if no exists.
   * @return The IltObjectStateInfo.
   */
  static public IltObjectStateInfo FromClass(Class/*<? extends IltObjectState>*/ clazz, boolean create)
  {
    // Lookup is by class identity against every registered info. The first info registered for a
    // class wins, so a later duplicate for the same class is never returned.
    for (int i=0,size=allInfos.size(); i<size; i++)
    {
      IltObjectStateInfo info = (IltObjectStateInfo)allInfos.elementAt(i);
      if (info.getDefiningClass() == clazz)
        return info;
    }
    if (create)
    {
      String className = clazz.getName();
      // Forcing class initialization lets the class's own static initializer construct its info,
      // which registers itself in allInfos. The second lookup then finds it. That call passes
      // create=false, so it cannot recurse further.
      IltForceClassInit.LoadInit(className);
      IltObjectStateInfo result = FromClass(clazz, false);
      if (result==null)
      {
        // need warning!
        System.out.println("ilog.tgo.model.IltObjectState.IltObjectStateInfo: missing IltObjectStateInfo for class "+className+", try adding");
        System.out.println("  public static IltObjectStateInfo metainfo = new IltObjectStateInfo("+className+".class,\""+className+"\");");
        // If the class registered no info, a default one is built with the class name as its
        // description. Its constructor adds it to allInfos, so later lookups for this class find
        // it.
        result = new IltObjectStateInfo(clazz,className);
      }
      return result;
    }
    return null;
  }
  
  ////////////////////////////////////////////////////////////////
  // instance methods
  ////////////////////////////////////////////////////////////////
  
  /**
   * Creates a new IltObjectStateInfo defined by IltObjectState.
   * The parent state info is determined lazily from the defining class.
   *
   * @param description The description of the object for which the info applies.
   */
  public IltObjectStateInfo(String description)
  {
    this.definingClass = IltObjectState.class; // assume derived from IltObjectState
    this.description = description;
    // Every instance registers itself here, including fallback ones. FromClass and
    // AllObjectStateInfos depend on this.
    allInfos.addElement(this);
    this.mapStrategy = null;
    this.listStrategy = null;
  }
  
  /**
   * Creates a new IltObjectStateInfo for the given class.
   *
   * @param clazz The class defining the state.
   * @param description The description of the object for which the info applies.
   */
  public IltObjectStateInfo(Class/*<? extends IltObjectState>*/ clazz,
                               String description)
  {
    this.definingClass = clazz;
    this.description = description;
    allInfos.addElement(this);
    this.mapStrategy = null;
    this.listStrategy = null;
  }


  /**
   * Returns the parent IltObjectStateInfo.
   *
   * @return The parent IltObjectStateInfo or null if this is the root IltObjectStateInfo.
   */
  public IltObjectStateInfo getParent()
  {
    // The parent is resolved on first use and cached. IltObjectState is the root and has no
    // parent. Any other class takes its superclass's info, creating it if needed, so the chain
    // always climbs to IltObjectState.
    if (parent == null)
      parent = (definingClass==IltObjectState.class) ? null : FromClass(definingClass.getSuperclass(),true);
    return parent;
  }
  
   
  /**
   * Returns the class defining the state.
   *
   * @return The class defining the state.
   */
  public Class/*<? extends IltObjectState>*/ getDefiningClass()
  {
    return definingClass;
  }

  /**
   * Returns the description of this IltObjectStateInfo.
   *
   * @return The description of this IltObjectStateInfo.
   */
  public String getDescription()
  {
    return description;
  }
  
  /**
   * Returns the IltMapStateStrategy Strategy for this IltObjectStateInfo.
   *
   * @return The Strategy of this IltObjectStateInfo.
   */
  public IltMapStateStrategy getMapStrategy()
  {
    // Strategies are inherited: the nearest non-null value up the parent chain is returned.
    // Setting null on this info makes it inherit again.
    if(mapStrategy != null) return mapStrategy;
    else if(getParent() != null) return getParent().getMapStrategy();
    else return null;
  }

  /**
   * Sets the IltMapStateStrategy Strategy for this IltObjectStateInfo.
   *
   * @param mapStrategy  a map state strategy.
   */
  public void setMapStrategy(IltMapStateStrategy mapStrategy)
  {
    this.mapStrategy = mapStrategy;
  }

  /**
   * Returns the IltListStateStrategy Strategy for this IltObjectStateInfo.
   *
   * @return The Strategy of this IltObjectStateInfo.
   */
  public IltListStateStrategy getListStrategy()
  {
    if(listStrategy != null) return listStrategy;
    else if(getParent() != null) return getParent().getListStrategy();
    else return null;
  }

  /**
   * Sets the IltListStateStrategy Strategy for this IltObjectStateInfo.
   *
   * @param listStrategy  a list state strategy.
   */
  public void setListStrategy(IltListStateStrategy listStrategy)
  {
    this.listStrategy = listStrategy;
  }


  /**
    * Returns the printable String representation of the IltObjectStateInfo.
    *
    * @return The String representation of the IltObjectStateInfo.
    */
  public String toString()
  {
    return getClass().getName() + "[\"" + description + "\"]";
  }
  
  
  ////////////////////////////////////////////////////////////////
  // private
  ////////////////////////////////////////////////////////////////
  private String description;
  private IltMapStateStrategy mapStrategy;
  private IltListStateStrategy listStrategy;
  private Class/*<? extends IltObjectState>*/ definingClass;
  private IltObjectStateInfo parent = null;

  /**
   * This single list is shared by every info and holds them in registration order.
   */
  static private Vector allInfos;

  static
  {
    Trace.BeginInit(IltObjectStateInfo.class);
    // The list is created in the static initializer, so it exists before any constructor can add
    // to it.
    allInfos = new Vector();
    Trace.EndInit(IltObjectStateInfo.class);
  }
  
}
