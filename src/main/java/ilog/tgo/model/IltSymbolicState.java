package ilog.tgo.model;

import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.util.Trace;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A simple state whose allowed values are IltSymbolicStateValue objects. They are kept in
 * insertion order, and values added through add are never null or duplicated.
 */
public class IltSymbolicState extends IltSimpleState
  implements Cloneable
{

  static final long serialVersionUID = 6253746249230903198L;
  public static IltStateInfo metainfo;
  /**
   * Created on the first add or setValues. Null and empty both mean no values, so every reader
   * checks for null first.
   */
  private Vector symbolicValues = null;

  protected IltSymbolicState()
  {
  }

  public IltSymbolicState(String s, String s1, IltSymbolicStateValue iltsymbolicstatevalue)
  {
    super(s, s1, iltsymbolicstatevalue);
  }

  public String getName()
  {
    return super.getName();
  }

  protected void setName(String s)
  {
    super.setName(s);
  }

  /**
   * Ignores null and any value already present, with equality decided by equals through
   * Vector.indexOf. The added event fires only when the value is actually appended.
   */
  public void add(IltSymbolicStateValue iltsymbolicstatevalue)
  {
    if(iltsymbolicstatevalue != null && !has(iltsymbolicstatevalue))
    {
      if(symbolicValues == null)
        symbolicValues = new Vector();
      symbolicValues.addElement(iltsymbolicstatevalue);
      fireStateChanged(IltStateModification.Type.SymbolicValuesAdded, null, new Object[] {
        iltsymbolicstatevalue
      });
    }
  }

  /**
   * Null or absent values change nothing and fire no event, so removing the same value twice fires
   * one event.
   */
  public void remove(IltSymbolicStateValue iltsymbolicstatevalue)
  {
    if(iltsymbolicstatevalue != null && has(iltsymbolicstatevalue))
    {
      symbolicValues.removeElement(iltsymbolicstatevalue);
      fireStateChanged(IltStateModification.Type.SymbolicValuesRemoved, new Object[] {
        iltsymbolicstatevalue
      }, null);
    }
  }

  /**
   * Returns false before any value has been added.
   */
  public boolean has(IltSymbolicStateValue iltsymbolicstatevalue)
  {
    if(symbolicValues != null)
      return symbolicValues.indexOf(iltsymbolicstatevalue) != -1;
    else
      return false;
  }

  /**
   * Returns the first value whose getName equals s, or null if none does. A null s never matches,
   * and a stored value whose getName returns null throws NullPointerException here.
   */
  public IltSymbolicStateValue getValue(String s)
  {
    if(symbolicValues != null)
    {
      Enumeration enumeration = symbolicValues.elements();
      do
      {
        if(!enumeration.hasMoreElements())
          break;
        IltSymbolicStateValue iltsymbolicstatevalue = (IltSymbolicStateValue)enumeration.nextElement();
        if(iltsymbolicstatevalue.getName().equals(s))
          return iltsymbolicstatevalue;
      } while(true);
      return null;
    } else
    {
      return null;
    }
  }

  /**
   * Enumerates the backing Vector directly, or returns the shared empty enumerator when no value
   * was ever added.
   */
  public Enumeration values()
  {
    if(symbolicValues != null)
      return symbolicValues.elements();
    else
      return IlEmptyEnumerator.Empty;
  }

  /**
   * Returns a new array, or null rather than an empty array when there are no values.
   */
  public IltSymbolicStateValue[] getValues()
  {
    IltSymbolicStateValue obj[] = null;
    if(symbolicValues != null && symbolicValues.size() > 0)
    {
      obj = new IltSymbolicStateValue[symbolicValues.size()];
      Enumeration enumeration = symbolicValues.elements();
      int i = 0;
      while(enumeration.hasMoreElements()) 
      {
        obj[i] = (IltSymbolicStateValue)enumeration.nextElement();
        i++;
      }
    }
    return obj;
  }

  /**
   * Replaces the whole set. A removed event listing the old values fires first, and only if there
   * were any. An added event then always fires with the backing Vector itself, which may be null
   * or empty. Unlike add, null entries and duplicates in the array are stored as given.
   */
  public void setValues(IltSymbolicStateValue ailtsymbolicstatevalue[])
  {
    if(symbolicValues != null && symbolicValues.size() > 0)
    {
      Object aobj[] = new Object[symbolicValues.size()];
      int j = 0;
      // The old values are copied out so the removed event still has them after the Vector is
      // cleared below.
      for(Enumeration enumeration = symbolicValues.elements(); enumeration.hasMoreElements(); aobj[j++] = enumeration.nextElement());
      fireStateChanged(IltStateModification.Type.SymbolicValuesRemoved, aobj, null);
      for(int l = 0; l < aobj.length; l++)
        aobj[l] = null;

      aobj = null;
    }
    if(ailtsymbolicstatevalue != null)
    {
      if(symbolicValues == null)
        symbolicValues = new Vector(ailtsymbolicstatevalue.length + 5);
      else
        symbolicValues.ensureCapacity(ailtsymbolicstatevalue.length + 5);
      symbolicValues.removeAllElements();
      for(int m = 0; m < ailtsymbolicstatevalue.length; m++)
        symbolicValues.addElement(ailtsymbolicstatevalue[m]);
    } else
    if(symbolicValues != null)
      symbolicValues.removeAllElements();
    fireStateChanged(IltStateModification.Type.SymbolicValuesAdded, null, symbolicValues);
  }

  public boolean isValid(Object obj)
  {
    // Null is accepted as a value of this state.
    return obj == null || (obj instanceof IltSymbolicStateValue);
  }

  public void list(IltStateListing iltstatelisting, Object obj)
  {
    // Adds no line when the state has no description. The value's description is added only when
    // obj is an IltSymbolicStateValue.
    if(hasDescription())
    {
      String s = getDescription();
      if(obj instanceof IltSymbolicStateValue)
        iltstatelisting.addLine(s, ((IltSymbolicStateValue)obj).getDescription());
      else
        iltstatelisting.addLine(s);
    }
  }

  public String toString()
  {
    StringBuffer stringbuffer = new StringBuffer("<IltSymbolicState> [Name] = ");
    stringbuffer.append(getName());
    stringbuffer.append(" [Description] = ");
    stringbuffer.append(getDescription());
    stringbuffer.append(" [Default] = ");
    stringbuffer.append(getDefault());
    if(symbolicValues != null)
    {
      stringbuffer.append("\n[Values] = ");
      int i = 0;
      for(Enumeration enumeration = symbolicValues.elements(); enumeration.hasMoreElements();)
      {
        IltSymbolicStateValue iltsymbolicstatevalue = (IltSymbolicStateValue)enumeration.nextElement();
        stringbuffer.append((new StringBuffer()).append("\n  [").append(i).append("] = ").append(iltsymbolicstatevalue.getDescription()).toString());
        i++;
      }

    } else
    {
      stringbuffer.append(" [Values] = Empty");
    }
    return stringbuffer.toString();
  }

  /**
   * Shows the description of the object's current value for this state. Falls back to the
   * superclass text when the object has no state or no value.
   */
  public String getToolTipText(IltObject iltobject)
  {
    IltObjectState iltobjectstate = iltobject.getObjectState();
    if(iltobjectstate != null)
    {
      IltSymbolicStateValue iltsymbolicstatevalue = iltobjectstate.getSymbolic(this);
      if(iltsymbolicstatevalue != null)
        return iltsymbolicstatevalue.getDescription();
    }
    return super.getToolTipText(iltobject);
  }

  public Object clone()
  {
    // Returns the same instance, so the result shares its value list.
    return this;
  }

  private void writeObject(ObjectOutputStream objectoutputstream)
    throws IOException
  {
    // Always writes format 2, a version byte followed by the value Vector, which may be null.
    objectoutputstream.writeByte(2);
    objectoutputstream.writeObject(symbolicValues);
  }

  // Version 1 holds only the name, version 2 holds the values.
  private void readObject(ObjectInputStream objectinputstream)
    throws IOException, ClassNotFoundException
  {
    byte byte0 = objectinputstream.readByte();
    if(byte0 == 1)
    {
      super.setName((String)objectinputstream.readObject());
    } else
    {
      if(byte0 == 2)
      {
        symbolicValues = (Vector)objectinputstream.readObject();
        return;
      }
      // Any version byte other than 1 or 2 is rejected.
      throw new IlInvalidSerialVersionException(this, byte0);
    }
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
      // Turns the checked exception into an Error so the static initializer can call this.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    return class1;
  }

  static Class symbolicStateClass;

  /**
   * The class is resolved once and cached in symbolicStateClass. metainfo is built between the
   * Trace begin and end calls.
   */
  static 
  {
    Trace.BeginInit((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")));
    metainfo = new IltStateInfo((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")), "IltSymbolicState");
    Trace.EndInit((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")));
  }
}
