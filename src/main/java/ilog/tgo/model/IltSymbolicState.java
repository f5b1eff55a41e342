/*
 * Defines a state whose allowed values are a set of IltSymbolicStateValue objects, kept in a
 * lazily created Vector in insertion order. add, remove and setValues change that set and report
 * each change through fireStateChanged, with removed values passed as the old values and added
 * values as the new ones. Lookups go by equals in has and by getName in getValue. Custom
 * serialization tags the stream with a version byte. The static initializer builds the metainfo
 * descriptor between Trace.BeginInit and Trace.EndInit.
 */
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

public class IltSymbolicState extends IltSimpleState
  implements Cloneable
{

  static final long serialVersionUID = 6253746249230903198L;
  /**
   * Class descriptor, assigned once in the static initializer.
   */
  public static IltStateInfo metainfo;
  /**
   * Stays null until the first add or a setValues call with a non-null array; every reader checks
   * for null before using it.
   */
  private Vector symbolicValues = null;

  protected IltSymbolicState()
  {
  }

  public IltSymbolicState(String name, String title, IltSymbolicStateValue defaultValue)
  {
    super(name, title, defaultValue);
  }

  public String getName()
  {
    return super.getName();
  }

  protected void setName(String name)
  {
    super.setName(name);
  }

  /**
   * Null values, and values already present by equals, are ignored and fire no event.
   */
  public void add(IltSymbolicStateValue value)
  {
    if(value != null && !has(value))
    {
      if(symbolicValues == null)
        symbolicValues = new Vector();
      symbolicValues.addElement(value);
      // The old-values slot is null and the new-values slot holds only the added value.
      fireStateChanged(IltStateModification.Type.SymbolicValuesAdded, null, new Object[] {
        value
      });
    }
  }

  public void remove(IltSymbolicStateValue value)
  {
    // has guarantees the Vector exists before removeElement runs, so removing an absent value
    // fires nothing.
    if(value != null && has(value))
    {
      symbolicValues.removeElement(value);
      fireStateChanged(IltStateModification.Type.SymbolicValuesRemoved, new Object[] {
        value
      }, null);
    }
  }

  /**
   * Membership uses equals through indexOf, so two distinct but equal values count as the same
   * value.
   */
  public boolean has(IltSymbolicStateValue value)
  {
    if(symbolicValues != null)
      return symbolicValues.indexOf(value) != -1;
    else
      return false;
  }

  /**
   * Returns the first value whose getName equals name, or null if none does. A null name never
   * matches, and a stored value whose getName returns null throws NullPointerException here.
   */
  public IltSymbolicStateValue getValue(String name)
  {
    if(symbolicValues != null)
    {
      Enumeration enumeration = symbolicValues.elements();
      do
      {
        if(!enumeration.hasMoreElements())
          break;
        IltSymbolicStateValue value = (IltSymbolicStateValue)enumeration.nextElement();
        if(value.getName().equals(name))
          return value;
      } while(true);
      return null;
    } else
    {
      return null;
    }
  }

  /**
   * Returns an enumeration over the Vector itself, or IlEmptyEnumerator.Empty when no Vector
   * exists, so callers never get null.
   */
  public Enumeration values()
  {
    if(symbolicValues != null)
      return symbolicValues.elements();
    else
      return IlEmptyEnumerator.Empty;
  }

  /**
   * Returns null, not an empty array, when there are no values; otherwise a new array in insertion
   * order, so adding A then B gives {A, B}.
   */
  public IltSymbolicStateValue[] getValues()
  {
    IltSymbolicStateValue values[] = null;
    if(symbolicValues != null && symbolicValues.size() > 0)
    {
      values = new IltSymbolicStateValue[symbolicValues.size()];
      Enumeration enumeration = symbolicValues.elements();
      int i = 0;
      while(enumeration.hasMoreElements()) 
      {
        values[i] = (IltSymbolicStateValue)enumeration.nextElement();
        i++;
      }
    }
    return values;
  }

  public void setValues(IltSymbolicStateValue values[])
  {
    // The current contents are first copied into an array and reported as removed, so listeners
    // see the old set even though the same Vector is then reused.
    if(symbolicValues != null && symbolicValues.size() > 0)
    {
      Object oldValues[] = new Object[symbolicValues.size()];
      int j = 0;
      for(Enumeration enumeration = symbolicValues.elements(); enumeration.hasMoreElements(); oldValues[j++] = enumeration.nextElement());
      fireStateChanged(IltStateModification.Type.SymbolicValuesRemoved, oldValues, null);
      for(int l = 0; l < oldValues.length; l++)
        oldValues[l] = null;

      oldValues = null;
    }
    // Unlike add, entries are copied as given, with no filtering of nulls or duplicates, and
    // capacity grows to the new length plus five.
    if(values != null)
    {
      if(symbolicValues == null)
        symbolicValues = new Vector(values.length + 5);
      else
        symbolicValues.ensureCapacity(values.length + 5);
      symbolicValues.removeAllElements();
      for(int m = 0; m < values.length; m++)
        symbolicValues.addElement(values[m]);
    } else
    if(symbolicValues != null)
      symbolicValues.removeAllElements();
    // Always fires and passes the Vector itself, not a copy; the argument is null when no Vector
    // existed and values is null.
    fireStateChanged(IltStateModification.Type.SymbolicValuesAdded, null, symbolicValues);
  }

  /**
   * Null is valid, and so is any IltSymbolicStateValue, whether or not it was added to this state.
   */
  public boolean isValid(Object value)
  {
    return value == null || (value instanceof IltSymbolicStateValue);
  }

  public void list(IltStateListing listing, Object value)
  {
    // Adds no line when the state has no description. The value's description is added only when
    // value is an IltSymbolicStateValue.
    if(hasDescription())
    {
      String description = getDescription();
      if(value instanceof IltSymbolicStateValue)
        listing.addLine(description, ((IltSymbolicStateValue)value).getDescription());
      else
        listing.addLine(description);
    }
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("<IltSymbolicState> [Name] = ");
    buffer.append(getName());
    buffer.append(" [Description] = ");
    buffer.append(getDescription());
    buffer.append(" [Default] = ");
    buffer.append(getDefault());
    // A Vector that exists but is empty prints a bare [Values] header, while a Vector that was
    // never created prints Empty.
    if(symbolicValues != null)
    {
      buffer.append("\n[Values] = ");
      int i = 0;
      for(Enumeration enumeration = symbolicValues.elements(); enumeration.hasMoreElements();)
      {
        IltSymbolicStateValue value = (IltSymbolicStateValue)enumeration.nextElement();
        buffer.append((new StringBuffer()).append("\n  [").append(i).append("] = ").append(value.getDescription()).toString());
        i++;
      }

    } else
    {
      buffer.append(" [Values] = Empty");
    }
    return buffer.toString();
  }

  /**
   * Uses the description of the object's current symbolic value for this state, and falls back to
   * the superclass text when the object has no state or no value here.
   */
  public String getToolTipText(IltObject object)
  {
    IltObjectState objectState = object.getObjectState();
    if(objectState != null)
    {
      IltSymbolicStateValue value = objectState.getSymbolic(this);
      if(value != null)
        return value.getDescription();
    }
    return super.getToolTipText(object);
  }

  /**
   * Returns this same instance, so a clone shares its name and value set with the original.
   */
  public Object clone()
  {
    return this;
  }

  /**
   * Writes only a version byte of 2 followed by the value Vector; this method does not write the
   * name.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    out.writeByte(2);
    out.writeObject(symbolicValues);
  }

  // Version 1 holds only the name, version 2 holds the values.
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    byte version = in.readByte();
    if(version == 1)
    {
      // A version 1 stream leaves symbolicValues null.
      super.setName((String)in.readObject());
    } else
    {
      if(version == 2)
      {
        symbolicValues = (Vector)in.readObject();
        return;
      }
      // Any other version byte is rejected with IlInvalidSerialVersionException.
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  /**
   * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so that the static
   * initializer can call it.
   */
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

  static Class symbolicStateClass;

  static 
  {
    // The first of these three expressions fills symbolicStateClass, and the next two reuse it.
    Trace.BeginInit((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")));
    metainfo = new IltStateInfo((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")), "IltSymbolicState");
    Trace.EndInit((symbolicStateClass != null) ? symbolicStateClass : (symbolicStateClass = loadClass("ilog.tgo.model.IltSymbolicState")));
  }
}
