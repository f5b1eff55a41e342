package ilog.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * This class can be used to serialize arrays of primitive types and objects
 * with a compact custom format instead of the default serialization rules.
 * <p>
 * Object references inside the serializable array object itself are <b>NOT</b> preserved.
 * Object references through which the serializable array is referred to <b>ARE</b> preserved.
 **/
public abstract class IlSerializableArray implements Serializable {

    /**
     * Serialization code: writes the version code only.
     **/
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeByte(1); // major version code
    }

    /**
     * Deserialization code: checks the version code.
     **/
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        byte majorVersion = s.readByte();
        if (majorVersion != 1) {
            throw new IlInvalidSerialVersionException(this, majorVersion);
        }
    }

    /**
     * Return the value of the serializable array.
     **/
    public abstract java.lang.Object intern();

    /**
     * Via readResolve, pop back from a SerializableArray into the true value.
     **/
    protected java.lang.Object readResolve() throws ObjectStreamException {
        return intern();
    }

    static final long serialVersionUID = 3319916685555891801L;

    /**
     * Serialization wrapper for an array of objects.
     **/
    public static class Object extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Object(java.lang.Object value) {
            this.value = value;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return value;
        }

        /**
         * Serialization code: writes the version code, the length, the element
         * class name and the elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (value != null) {
                String name = value.getClass().getName();
                if (name.startsWith("[L") && name.endsWith(";")) {
                    String suffix = name.substring(2, name.length() - 1);
                    int length = Array.getLength(value);
                    s.writeInt(length);
                    s.writeObject(suffix);
                    for (int i = 0; i < length; i++) {
                        s.writeObject(Array.get(value, i));
                    }
                } else {
                    throw new RuntimeException("not a one-dimensional array: " + value);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                Class type = Class.forName((String) s.readObject());
                value = Array.newInstance(type, length);
                for (int i = 0; i < length; i++) {
                    Array.set(value, i, s.readObject());
                }
            } else {
                value = null;
            }
        }

        private java.lang.Object value;

        static final long serialVersionUID = 1904958275773186834L;
    }

    /**
     * Serialization wrapper for an array of double's.
     **/
    public static class Double extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Double(double[] doubles) {
            this.doubles = doubles;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return doubles;
        }

        /**
         * Serialization code: writes the version code, the length and the
         * elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (doubles != null) {
                s.writeInt(doubles.length);
                for (int i = 0; i < doubles.length; i++) {
                    s.writeDouble(doubles[i]);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                doubles = new double[length];
                for (int i = 0; i < length; i++) {
                    doubles[i] = s.readDouble();
                }
            } else {
                doubles = null;
            }
        }

        private double[] doubles;

        static final long serialVersionUID = -2607105766897464682L;
    }

    /**
     * Serialization wrapper for an array of float's.
     **/
    public static class Float extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Float(float[] floats) {
            this.floats = floats;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return floats;
        }

        /**
         * Serialization code: writes the version code, the length and the
         * elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (floats != null) {
                s.writeInt(floats.length);
                for (int i = 0; i < floats.length; i++) {
                    s.writeFloat(floats[i]);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                floats = new float[length];
                for (int i = 0; i < length; i++) {
                    floats[i] = s.readFloat();
                }
            } else {
                floats = null;
            }
        }

        private float[] floats;

        static final long serialVersionUID = -2960095239446349119L;
    }

    /**
     * Serialization wrapper for an array of long's.
     **/
    public static class Long extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Long(long[] longs) {
            this.longs = longs;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return longs;
        }

        /**
         * Serialization code: writes the version code, the length and the
         * elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (longs != null) {
                s.writeInt(longs.length);
                for (int i = 0; i < longs.length; i++) {
                    s.writeLong(longs[i]);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                longs = new long[length];
                for (int i = 0; i < length; i++) {
                    longs[i] = s.readLong();
                }
            } else {
                longs = null;
            }
        }

        private long[] longs;

        static final long serialVersionUID = -6303129610373580965L;
    }

    /**
     * Serialization wrapper for an array of int's.
     **/
    public static class Integer extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Integer(int[] ints) {
            this.ints = ints;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return ints;
        }

        /**
         * Serialization code: writes the version code, the length and the
         * elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (ints != null) {
                s.writeInt(ints.length);
                for (int i = 0; i < ints.length; i++) {
                    s.writeInt(ints[i]);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                ints = new int[length];
                for (int i = 0; i < length; i++) {
                    ints[i] = s.readInt();
                }
            } else {
                ints = null;
            }
        }

        private int[] ints;

        static final long serialVersionUID = -7824077056550362304L;
    }

    /**
     * Serialization wrapper for an array of Number's.
     **/
    public static class Number extends IlSerializableArray {

        /**
         * Class constructor.
         **/
        public Number(java.lang.Number[] numbers) {
            this.numbers = numbers;
        }

        /**
         * Return the value of the serializable array.
         **/
        public java.lang.Object intern() {
            return numbers;
        }

        /**
         * Serialization code: writes the version code, the length and the
         * elements; a length of -1 stands for null.
         **/
        private void writeObject(ObjectOutputStream s) throws IOException {
            s.writeByte(1); // major version code
            if (numbers != null) {
                s.writeInt(numbers.length);
                for (int i = 0; i < numbers.length; i++) {
                    s.writeObject(numbers[i]);
                }
            } else {
                s.writeInt(-1);
            }
        }

        /**
         * Deserialization code: reads back what writeObject wrote.
         **/
        private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
            byte majorVersion = s.readByte();
            if (majorVersion != 1) {
                throw new IlInvalidSerialVersionException(this, majorVersion);
            }
            int length = s.readInt();
            if (length >= 0) {
                numbers = new java.lang.Number[length];
                for (int i = 0; i < length; i++) {
                    numbers[i] = (java.lang.Number) s.readObject();
                }
            } else {
                numbers = null;
            }
        }

        private java.lang.Number[] numbers;

        static final long serialVersionUID = -7253290932880922183L;
    }
}
