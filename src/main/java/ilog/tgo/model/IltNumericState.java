/*
 * Models a state whose value may be null, a Number, or an int, float, double, long or Number
 * array, and turns any such value into a double for display. isValid admits these value types, and
 * getDouble reduces an array to its last element. list and getToolTipText both format that double
 * with the default-locale NumberFormat. Serialization writes and checks only a one-byte version
 * marker.
 */
package ilog.tgo.model;

import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;

/**
 * IltNumericState is a state of which value is a number or an array of numbers.
 */
public class IltNumericState extends IltSimpleState
{
  static
  {
    Trace.BeginInit(IltNumericState.class);
  }

  /** The description of the numeric states. */
  public static IltStateInfo metainfo = new IltStateInfo(IltNumericState.class, "IltNumericState");

  static final long serialVersionUID = 4458610006944585801L;

  static
  {
    Trace.EndInit(IltNumericState.class);
  }

  public IltNumericState()
  {
  }

  public IltNumericState(String name, String description, Number defaultValue)
  {
    super(name, description, defaultValue);
  }

  /**
   * Accepts null, a number, or an array of numbers.
   */
  public boolean isValid(Object value)
  {
    // A null value passes. Any other value must be one of these six types, so a short[] or a
    // String is rejected.
    if (value != null && !(value instanceof Number) && !(value instanceof int[])
        && !(value instanceof float[]) && !(value instanceof double[])
        && !(value instanceof long[]) && !(value instanceof Number[]))
      return false;
    return true;
  }

  public void list(IltStateListing listing, Object value)
  {
    if (hasDescription() && value != null)
    {
      // Nothing is listed without a description or a value. An array lists only its last element,
      // so int[]{4, 7} shows 7.
      double d = getDouble(value);
      // Whole values are shown without a fractional part
      if (Math.floor(d) == d)
        listing.addLine(getDescription(), NumberFormat.getInstance().format((long) d));
      else
        listing.addLine(getDescription(), NumberFormat.getInstance().format(d));
    }
  }

  public String getToolTipText(IltObject object)
  {
    // The tooltip shows this state's value in the object's state set. With no state set or no
    // value, the superclass text is used.
    IltObjectState objectState = object.getObjectState();
    if (objectState != null)
    {
      Object value = objectState.get(this);
      if (value != null)
      {
        double d = getDouble(value);
        StringBuffer buffer = new StringBuffer();
        if (hasDescription())
        {
          buffer.append(getDescription());
          buffer.append(": ");
        }
        // A whole value such as 12.0 is cast to long and shows as 12. A value such as 2.5 keeps
        // its fraction, formatted for the default locale.
        if (Math.floor(d) == d)
          buffer.append(NumberFormat.getInstance().format((long) d));
        else
          buffer.append(NumberFormat.getInstance().format(d));
        return buffer.toString();
      }
    }
    return super.getToolTipText(object);
  }

  /**
   * Returns the value as a double; for arrays, the last element is used.
   */
  public double getDouble(Object value)
  {
    // A value of an unlisted type, or null, yields 0.0. An empty array throws
    // ArrayIndexOutOfBoundsException, and a null last element of a Number[] throws
    // NullPointerException.
    double d = 0.0;
    if (value instanceof Number)
    {
      d = ((Number) value).doubleValue();
    }
    else if (value instanceof float[])
    {
      float[] values = (float[]) value;
      d = values[values.length - 1];
    }
    else if (value instanceof int[])
    {
      int[] values = (int[]) value;
      d = values[values.length - 1];
    }
    else if (value instanceof double[])
    {
      double[] values = (double[]) value;
      d = values[values.length - 1];
    }
    else if (value instanceof long[])
    {
      long[] values = (long[]) value;
      d = values[values.length - 1];
    }
    else if (value instanceof Number[])
    {
      Number[] values = (Number[]) value;
      d = values[values.length - 1].doubleValue();
    }
    return d;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("<IltNumericState> [Name] = ");
    buffer.append(getName());
    buffer.append(" [Description] = ");
    buffer.append(getDescription());
    buffer.append(" [Default] = ");
    buffer.append(getDefault());
    return buffer.toString();
  }

  /**
   * Writes the serial version number.
   */
  private void writeObject(ObjectOutputStream s) throws IOException
  {
    // readObject reads back exactly this one byte, so both methods must change together.
    s.writeByte(1); // Serial Version Number
  }

  /**
   * Reads and checks the serial version number.
   */
  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
  {
    byte v = s.readByte();

    // Any byte other than 1 rejects the stream with IlInvalidSerialVersionException.
    if(v != 1) // Serial Version Number
      throw new IlInvalidSerialVersionException(this, v);
  }
}
