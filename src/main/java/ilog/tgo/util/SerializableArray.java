/*
 * Wraps arrays so they can be written with ObjectOutputStream in a compact versioned form and read
 * back as the bare array. Each nested subclass holds one array and writes a version byte, then an
 * element count, or -1 for a null array, then the elements using the matching primitive or object
 * write, and its readObject reads them back in that order. The base class writes its own version
 * byte first. Its readResolve returns intern(), which each subclass implements as its held array,
 * so a reader receives the array itself instead of the wrapper.
 */
package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
This is a superclass of all array serializers.
 */
public abstract class SerializableArray
  implements Serializable
{
  static final long serialVersionUID = 3319916685555891801L;

  /**
   * Interns the serialized array.
   */
  abstract public java.lang.Object intern();

  /**
   * Serialization runs this before the subclass's own writeObject, so every stream carries this
   * class's version byte ahead of the subclass data.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(1); // version
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version != 1)
      throw new IlInvalidSerialVersionException(this, version);
  }

  /**
   * Deserialization puts the returned array in place of the wrapper, so every reference to the
   * wrapper within the stream resolves to the array.
   */
  protected java.lang.Object readResolve() throws ObjectStreamException {
    return intern();
  }

  /**
A serializer for arrays of object.
 */
  public static class Object extends SerializableArray {
    /**
     * java.lang is spelled out because, inside SerializableArray, the nested classes named Object,
     * Long, Double, Float, Integer and Number hide the java.lang types of those names.
     */
    private java.lang.Object value;
    static final long serialVersionUID = 1904958275773186834L;

    public Object(java.lang.Object value) {
      this.value = value;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return value;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (value != null) {
        String name = value.getClass().getName();
        // Only one-dimensional arrays of a reference type pass: for a String[] the name is
        // [Ljava.lang.String; and className becomes java.lang.String, while int[] ([I) and
        // String[][] ([[L...) fail this test.
        if (name.startsWith("[L") && name.endsWith(";")) {
          String className = name.substring(2, name.length() - 1);
          int count = java.lang.reflect.Array.getLength(value);
          out.writeInt(count);
          // The component class name is written so that readObject can create an array of the same
          // type; the elements follow, each through writeObject.
          out.writeObject(className);
          for (int i = 0; i < count; i++)
            out.writeObject(java.lang.reflect.Array.get(value, i));
        } else {
          throw new RuntimeException("not a one-dimensional array: " + value);
        }
      } else {
        // -1 marks a null array; readObject treats any negative count as null.
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          String className = (String)in.readObject();
          // Class.forName loads the component type, so that class must be loadable when reading;
          // Array.set throws IllegalArgumentException for an element that is not an instance of
          // that type.
          value = java.lang.reflect.Array.newInstance(Class.forName(className), count);
          for (int i = 0; i < count; i++)
            java.lang.reflect.Array.set(value, i, in.readObject());
        } else {
          value = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }
  }

  /**
A serializer for arrays of longs.
 */
  public static class Long extends SerializableArray {
    private long[] values;
    static final long serialVersionUID = -6303129610373580965L;

    public Long(long[] values) {
      this.values = values;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return values;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (values != null) {
        int count = values.length;
        out.writeInt(count);
        // Each element is written with writeLong as eight bytes after the count, and readObject
        // reads the same number with readLong.
        for (int i = 0; i < count; i++)
          out.writeLong(values[i]);
      } else {
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          values = new long[count];
          for (int i = 0; i < count; i++)
            values[i] = in.readLong();
        } else {
          values = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }


  }

  /**
A serializer for arrays of doubles.
 */
  public static class Double extends SerializableArray {
    private double[] values;
    static final long serialVersionUID = -2607105766897464682L;

    public Double(double[] values) {
      this.values = values;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return values;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (values != null) {
        int count = values.length;
        out.writeInt(count);
        // Each element takes eight bytes through writeDouble, and readObject reads them back in
        // the same order.
        for (int i = 0; i < count; i++)
          out.writeDouble(values[i]);
      } else {
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          values = new double[count];
          for (int i = 0; i < count; i++)
            values[i] = in.readDouble();
        } else {
          values = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }
  }

  /**
A serializer for arrays of floats.
 */
  public static class Float extends SerializableArray {
    private float[] values;
    static final long serialVersionUID = -2960095239446349119L;

    public Float(float[] values) {
      this.values = values;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return values;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (values != null) {
        int count = values.length;
        out.writeInt(count);
        // Each element takes four bytes through writeFloat, and readObject reads them back in the
        // same order.
        for (int i = 0; i < count; i++)
          out.writeFloat(values[i]);
      } else {
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          values = new float[count];
          for (int i = 0; i < count; i++)
            values[i] = in.readFloat();
        } else {
          values = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }
  }

  /**
A serializer for arrays of integers.
 */
  public static class Integer extends SerializableArray {
    private int[] values;
    static final long serialVersionUID = -7824077056550362304L;

    public Integer(int[] values) {
      this.values = values;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return values;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (values != null) {
        int count = values.length;
        out.writeInt(count);
        // Each element takes four bytes through writeInt, and readObject reads them back in the
        // same order.
        for (int i = 0; i < count; i++)
          out.writeInt(values[i]);
      } else {
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          values = new int[count];
          for (int i = 0; i < count; i++)
            values[i] = in.readInt();
        } else {
          values = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }

  }

  /**
A serializer for arrays of numbers.
 */
  public static class Number extends SerializableArray {
    /**
     * Elements may be of any Number subclass; each is written as an object, so its concrete type
     * is kept.
     */
    private java.lang.Number[] values;
    static final long serialVersionUID = -7253290932880922183L;

    public Number(java.lang.Number[] values) {
      this.values = values;
    }

    /**
   * Interns the serialized array.
   */
    public java.lang.Object intern() {
      return values;
    }

    private void writeObject(ObjectOutputStream out)
      throws IOException {
      out.writeByte(1); // version
      if (values != null) {
        int count = values.length;
        out.writeInt(count);
        for (int i = 0; i < count; i++)
          out.writeObject(values[i]);
      } else {
        out.writeInt(-1);
      }
    }

    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
      byte version = in.readByte();
      if (version == 1) {
        int count = in.readInt();
        if (count >= 0) {
          values = new java.lang.Number[count];
          for (int i = 0; i < count; i++)
            values[i] = (java.lang.Number) in.readObject();
        } else {
          values = null;
        }
      } else {
        throw new IlInvalidSerialVersionException(this, version);
      }
    }

  }

}
