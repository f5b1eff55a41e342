/*
 * Describes a numeric state whose values may be limited by an optional minimum and maximum, each
 * with its own on/off flag. The setters replace a bound or flag and report the old and new value
 * through fireStateChanged, so listeners receive each change with its modification type. isValid
 * checks a number or numeric array against the enabled bounds through inRange. getValue and
 * getValues instead express values as fractions of the span between the bounds, whatever the flags
 * say. The serialization hooks write a version byte followed by both flags and bounds in a fixed
 * order that the reader repeats.
 */
package ilog.tgo.model;

import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltLimitedNumericState extends IltNumericState implements Cloneable {
    /**
     * Metadata registering this state class under its own name; built once in the static
     * initializer.
     */
    public static IltStateInfo metainfo;
    /**
     * Shared Float constants, zero here and Float.MAX_VALUE below; isValid, getValue and getValues
     * use their own defaults instead of these.
     */
    public static Float MinValue;
    public static Float MaxValue;
    /**
     * Upper bound: isValid enforces it only while usingMaxValue is true, but getValue and
     * getValues use it whatever the flag says.
     */
    private Number maxValue;
    private boolean usingMaxValue;
    /**
     * Lower bound, with the same split: isValid checks it only while usingMinValue is true, while
     * the normalising methods use it whatever the flag says.
     */
    private Number minValue;
    private boolean usingMinValue;
    /**
     * Fixed stream identity for the class; layout changes are tracked by the version byte in
     * writeObject.
     */
    static final long serialVersionUID = -3088895878280090828L;
    /**
     * Cached Class of this type, filled through loadClass the first time the static initializer
     * needs it and reused afterwards.
     */
    static Class ownClass;

    static {
        // BeginInit and EndInit bracket all of the static setup below.
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLimitedNumericState")) : ownClass);
        metainfo = new IltStateInfo(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLimitedNumericState")) : ownClass, "IltLimitedNumericState");
        MinValue = new Float(0.0F);
        MaxValue = new Float(3.4028235E38F);
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLimitedNumericState")) : ownClass);
    }

    /**
     * Both bounds start as Integer 0 with both flags off, so isValid accepts every numeric value
     * until a bound is enabled.
     */
    public IltLimitedNumericState() {
        this.usingMaxValue = false;
        this.usingMinValue = false;
        this.maxValue = this.minValue = new Integer(0);
    }

    /**
     * A null bound is replaced by Integer 0 and its flag is forced to false whatever was passed; a
     * non-null bound keeps the given flag. Example: maxValue null with usingMaxValue true ends as
     * 0 and false.
     */
    public IltLimitedNumericState(String name, String description, Number defaultValue, Number maxValue, boolean usingMaxValue, Number minValue, boolean usingMinValue) {
        super(name, description, defaultValue);
        if (maxValue != null) {
            this.maxValue = maxValue;
            this.usingMaxValue = usingMaxValue;
        } else {
            this.maxValue = new Integer(0);
            this.usingMaxValue = false;
        }

        if (minValue != null) {
            this.minValue = minValue;
            this.usingMinValue = usingMinValue;
        } else {
            this.minValue = new Integer(0);
            this.usingMinValue = false;
        }

    }

    public Number getMinValue() {
        return this.minValue;
    }

    /**
     * The test compares references, so a distinct but equal Number object also replaces the bound
     * and fires MinValueChanged; null is accepted and stored.
     */
    public void setMinValue(Number minValue) {
        if (this.minValue != minValue) {
            Number oldValue = this.minValue;
            Number newValue = minValue;
            this.minValue = minValue;
            this.fireStateChanged(IltStateModification.Type.MinValueChanged, oldValue, newValue);
        }

    }

    public Number getMaxValue() {
        return this.maxValue;
    }

    /**
     * Same reference test as setMinValue; fires MaxValueChanged with the old and new bound only
     * when the reference differs.
     */
    public void setMaxValue(Number maxValue) {
        if (this.maxValue != maxValue) {
            Number oldValue = this.maxValue;
            Number newValue = maxValue;
            this.maxValue = maxValue;
            this.fireStateChanged(IltStateModification.Type.MaxValueChanged, oldValue, newValue);
        }

    }

    public boolean isUsingMaxValue() {
        return this.usingMaxValue;
    }

    /**
     * Nothing fires when the flag already has this value; otherwise both values are boxed into the
     * shared Boolean constants for the event.
     */
    public void setUsingMaxValue(boolean usingMaxValue) {
        if (this.usingMaxValue != usingMaxValue) {
            Boolean oldValue = this.usingMaxValue ? Boolean.TRUE : Boolean.FALSE;
            Boolean newValue = usingMaxValue ? Boolean.TRUE : Boolean.FALSE;
            this.usingMaxValue = usingMaxValue;
            this.fireStateChanged(IltStateModification.Type.UseMaxValueChanged, oldValue, newValue);
        }

    }

    public boolean isUsingMinValue() {
        return this.usingMinValue;
    }

    /**
     * Same steps as setUsingMaxValue for the lower bound, reporting UseMinValueChanged.
     */
    public void setUsingMinValue(boolean usingMinValue) {
        if (this.usingMinValue != usingMinValue) {
            Boolean oldValue = this.usingMinValue ? Boolean.TRUE : Boolean.FALSE;
            Boolean newValue = usingMinValue ? Boolean.TRUE : Boolean.FALSE;
            this.usingMinValue = usingMinValue;
            this.fireStateChanged(IltStateModification.Type.UseMinValueChanged, oldValue, newValue);
        }

    }

    /**
     * Adds nothing to the inherited listing; neither the bounds nor the flags are listed here.
     */
    public void list(IltStateListing listing, Object value) {
        super.list(listing, value);
    }

    /**
     * Null is valid. A Number, or a float, int, double, long or Number array, is valid only if
     * every element passes inRange, so an empty array is valid; any other type is invalid.
     * Example: max 10 enabled and min disabled, int[]{3, 12} fails at 12, which is checked first
     * because arrays are walked from the end.
     */
    public boolean isValid(Object value) {
        if (value == null) {
            return true;
        } else {
            // A disabled bound becomes 0.0 here, but inRange ignores disabled bounds, so this
            // placeholder never decides the result.
            double min = this.isUsingMinValue() ? this.getMinValue().doubleValue() : 0.0D;
            double max = this.isUsingMaxValue() ? this.getMaxValue().doubleValue() : 0.0D;
            double number;
            if (value instanceof Number) {
                number = ((Number)value).doubleValue();
                return this.inRange(number, min, max);
            } else if (value instanceof float[]) {
                float[] floats = (float[])value;

                for(int index = floats.length - 1; index >= 0; --index) {
                    if (!this.inRange((double)floats[index], min, max)) {
                        return false;
                    }
                }

                return true;
            } else if (value instanceof int[]) {
                int[] ints = (int[])value;

                for(int index = ints.length - 1; index >= 0; --index) {
                    if (!this.inRange((double)ints[index], min, max)) {
                        return false;
                    }
                }

                return true;
            } else if (value instanceof double[]) {
                double[] doubles = (double[])value;

                for(int index = doubles.length - 1; index >= 0; --index) {
                    if (!this.inRange(doubles[index], min, max)) {
                        return false;
                    }
                }

                return true;
            } else if (value instanceof long[]) {
                long[] longs = (long[])value;

                for(int index = longs.length - 1; index >= 0; --index) {
                    if (!this.inRange((double)longs[index], min, max)) {
                        return false;
                    }
                }

                return true;
            } else if (value instanceof Number[]) {
                Number[] numbers = (Number[])value;

                for(int index = numbers.length - 1; index >= 0; --index) {
                    number = numbers[index].doubleValue();
                    if (!this.inRange(number, min, max)) {
                        return false;
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }

    // Only the bounds that are enabled are checked.
    private boolean inRange(double value, double min, double max) {
        // Both bounds are inclusive: with max 10 enabled, 10.0 passes and 10.5 fails.
        return (!this.isUsingMaxValue() || value <= max) && (!this.isUsingMinValue() || value >= min);
    }

    /**
     * Text form gives name, description and default, then each flag just before its bound.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("<IltLimitedNumericState> [Name] = ");
        buffer.append(this.getName());
        buffer.append(" [Description] = ");
        buffer.append(this.getDescription());
        buffer.append(" [Default] = ");
        buffer.append(this.getDefault());
        buffer.append(" [Using Max] = ");
        buffer.append(this.isUsingMaxValue());
        buffer.append(" [Maximum] = ");
        buffer.append(this.getMaxValue());
        buffer.append(" [Using Min] = ");
        buffer.append(this.isUsingMinValue());
        buffer.append(" [Minimum] = ");
        buffer.append(this.getMinValue());
        return buffer.toString();
    }

    public Object clone() {
        return this;
    }

    /**
     * Writes only this class's fields: version byte 1, then the max flag and bound, then the min
     * flag and bound; readObject reads them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeByte(1);
        stream.writeBoolean(this.usingMaxValue);
        stream.writeObject(this.maxValue);
        stream.writeBoolean(this.usingMinValue);
        stream.writeObject(this.minValue);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Only version 1 is understood; any other byte throws IlInvalidSerialVersionException
        // before any field is read.
        byte version = stream.readByte();
        switch(version) {
            case 1:
                this.usingMaxValue = stream.readBoolean();
                this.maxValue = (Number)stream.readObject();
                this.usingMinValue = stream.readBoolean();
                this.minValue = (Number)stream.readObject();
                return;
            default:
                throw new IlInvalidSerialVersionException(this, version);
        }
    }

    /**
     * Computes (value - min) / (max - min) with the stored bounds, ignoring the using flags.
     * Example: min 10, max 20 and value 15 give 0.5; values outside the bounds give results below
     * 0 or above 1, and equal bounds make the float division yield infinity or NaN.
     */
    public float getValue(Object value) {
        Number bound = this.getMinValue();
        // A null minimum falls back to Float.MIN_VALUE, the smallest positive float, and a null
        // maximum to Float.MAX_VALUE.
        float min = bound == null ? Float.MIN_VALUE : bound.floatValue();
        bound = this.getMaxValue();
        float max = bound == null ? 3.4028235E38F : bound.floatValue();
        // The scalar comes from the inherited getDouble and is narrowed to float.
        float current = (float)this.getDouble(value);
        return (current - min) / (max - min);
    }

    /**
     * Applies the getValue formula to each element; a single Number yields a one-element array,
     * and an unrecognised type returns null instead of throwing.
     */
    public float[] getValues(Object value) {
        Number bound = this.getMinValue();
        float min = bound == null ? Float.MIN_VALUE : bound.floatValue();
        bound = this.getMaxValue();
        float max = bound == null ? 3.4028235E38F : bound.floatValue();
        // Computed once and used as the divisor for every element.
        float range = max - min;
        float[] result;
        if (value instanceof Number) {
            result = new float[]{(((Number)value).floatValue() - min) / range};
            return result;
        } else {
            int index;
            if (value instanceof float[]) {
                float[] floats = (float[])value;
                result = new float[floats.length];

                for(index = floats.length - 1; index >= 0; --index) {
                    result[index] = (floats[index] - min) / range;
                }

                return result;
            } else if (value instanceof int[]) {
                int[] ints = (int[])value;
                result = new float[ints.length];

                for(index = ints.length - 1; index >= 0; --index) {
                    result[index] = ((float)ints[index] - min) / range;
                }

                return result;
            } else if (value instanceof double[]) {
                double[] doubles = (double[])value;
                result = new float[doubles.length];

                for(index = doubles.length - 1; index >= 0; --index) {
                    result[index] = ((float)doubles[index] - min) / range;
                }

                return result;
            } else if (value instanceof long[]) {
                long[] longs = (long[])value;
                result = new float[longs.length];

                for(index = longs.length - 1; index >= 0; --index) {
                    result[index] = ((float)longs[index] - min) / range;
                }

                return result;
            } else if (value instanceof Number[]) {
                Number[] numbers = (Number[])value;
                result = new float[numbers.length];

                for(index = numbers.length - 1; index >= 0; --index) {
                    result[index] = (numbers[index].floatValue() - min) / range;
                }

                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * static initializer can call it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
