package ilog.cpl.service;

import ilog.cpl.util.IlpDefaultTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The domain of a style attribute controls which values the value of a style
 * attribute might be set to.  The domain of a style attribute can be described
 * intensionally (by a list of ranges) or extensionally (by a list of allowable values).
 * <p>
 * These definitions are to be used by style application developers to provide information
 * about valid values for style attribute.  Ideally these definitions should be used by high-level
 * graphical interfaces to allow users to choose a value for a style attribute.
 * <p>
 * Note that ranges should only be used with <code>Comparables</code>.  The algorithm for checking
 * if a value is in the domain is:
 *   if set.contains(value) OR matchesARangeInSet(value)
 *   then return true
 *   else return false
 * 
 */
public class IlpDomain {
    
    /**
     * The list constructor keeps the caller's lists rather than copies, so later changes on either
     * side are shared.
     */
    protected Class valueClass;
    protected List values;
    protected List ranges;

    /** Creates an empty domain of the given value class.
     */
    public IlpDomain(Class valueClass) {
        this.valueClass = valueClass;
        values = new ArrayList();
        ranges = new ArrayList();
    }
    
    /** Creates an domain for a certain value class with a list of values and a list of ranges.
     */    
    public IlpDomain(Class valueClass, List values, List ranges) {
        this.valueClass = valueClass;
	// A null list becomes an empty one, so values and ranges are not null after either
	// constructor.
	if (values != null) {
	    this.values = values;
	} else {
	    this.values = new ArrayList();
	}
	if (ranges != null) {
	    this.ranges = ranges;
	} else {
	    this.ranges = new ArrayList();
	}
    }

    /** Returns a list of <code>IlpRange</code> objects contained in this domain,
     * as a <code>List</code> object.
     */
    public List getRanges() {
        return ranges;
    }

    /** Returns the list of values contained in this domain as a <code>List</code> object.
     */
    public List getValues() {
        return values;
    }
    
    /** Returns the class of values contained in this domain.
     */
    public Class getValueType() {
        return valueClass;
    }
    
    /** Adds a <code>value</code> to the list of values contained in this domain.
     */
    public void addValue(Object value) {
        // Duplicates are not checked. The same value can be listed more than once.
        values.add(value);
    }

    /** Adds a range to the list of ranges, using the parameters from an <code>IlpRange</code> object,
     * <code>range</code>.
     */
    public void addRange(IlpRange range) {
        ranges.add(range);
    }

    /** Adds a range to the list of ranges, using the parameters <code>minValue</code> and <code>maxValue</code>.
     */    
    public void addRange(Object minValue, Object maxValue) {
        ranges.add(new IlpRange(minValue, maxValue));
    }

    /** Checks whether a given value is contained in the domain, either extensionally (if
     * it is included in the list of values) or intensionally (if it is within any of the ranges).
     */
    public boolean contains(Object value) {
        // A null value skips the list lookup but still reaches the ranges. There IlpRange.contains
        // throws IllegalArgumentException as soon as any range exists.
        if (value != null && values.contains(value)) {
            return true;
        }
        if (ranges != null) {
            // Every element of ranges must be an IlpRange, or toArray throws ArrayStoreException.
            IlpRange[] rangeArray = (IlpRange[]) ranges.toArray(new IlpRange[0]);
            int rangeCount = ranges.size();
            for (int counter = 0; counter < rangeCount; counter++) {
                if (rangeArray[counter].contains(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Returns a list of values representing values that a user could select.
     * <p>
     * The returned list of values is constructed by choosing boundaries of reasonable size within each
     * range as well as taking all of the explicitly declared values. It works in the following way:<ul>
     *  <li>All the explicitly declared values are added, converted to <code>valueClass</code> when it
     *      is a <code>Number</code> class</li>
     *  <li>For each range whose minimum is not greater than its maximum:
     *  <ul>
     *      <li>If the range represents a single value (a singularity) it is added</li>
     *      <li>Otherwise a step of 2, 5 or 10 times a power of ten below the range length is chosen
     *          (at least 1 for integer classes), and all multiples of the step within the range
     *          are added</li>
     *      <li>Endpoints of the range that are not multiples of the step are added as well</li>
     *  </ul></li>
     * </ul>
     * <p>
     * The resultant list is finally sorted with <code>Collections.sort</code>.
     */
    public List getSelectionValues(Class valueClass) {
        // This parameter hides the field of the same name. Conversions use the argument, not the
        // domain's own value class.
        Vector result = new Vector();
        if (values != null) {
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                // For a Number target, every declared value must be a String or a Number, or the
                // cast throws ClassCastException.
                if ((Number.class).isAssignableFrom(valueClass)) {
                    if (value instanceof String) {
                        value = IlpDefaultTypeConverter.convertStringToNumber(valueClass, (String) value );
                    } else {
                        value = IlpDefaultTypeConverter.convertNumber(valueClass, (Number) value);
                    }
                }
                result.add(value);
            }
        }
        if (ranges != null) {
            Iterator iterator = ranges.iterator();
            while (iterator.hasNext()) {
                IlpRange currentRange = (IlpRange) iterator.next();
                // Range bounds must be Numbers. A range whose bounds were discarded as mismatched
                // has null bounds and throws NullPointerException here.
                double minValue = ((Number)currentRange.getMinValue()).doubleValue();
                double maxValue = ((Number)currentRange.getMaxValue()).doubleValue();
                // An inverted range adds nothing.
                if (minValue <= maxValue) {
                    double rangeLength = maxValue - minValue;
                    if (rangeLength == 0) {
                        result.add(IlpDefaultTypeConverter.convertNumber(valueClass, new Double(minValue)));
                    } else {
                        // Example: for range 3 to 40, the length is 37. floor(log10 37) - 1 = 0,
                        // so magnitude is 1. Since 37 > 20 and 37 <= 50, the step is 5.
                        double magnitude = Math.pow(10, ((int) Math.floor(Math.log(rangeLength)/Math.log(10)))-1);
                        double step = magnitude;
                        if (rangeLength <= (magnitude * 20)) {
                            step = step * 2;
                        } else {
                            if (rangeLength <= (magnitude * 50)) {
                                step = step * 5;
                            } else {
                                step = step * 10;
                            }
                        }
                        // Raising the step to 1 keeps grid values integral for integer classes.
                        // Float and Double keep fractional steps.
                        if (step < 1 && (valueClass == (Long.class) ||
                                         valueClass == (Integer.class) ||
                                         valueClass == (Short.class) ||
                                         valueClass == (Byte.class))) {
                            // Integer types cannot take fractional steps.
                            step = 1;
                        }
                        // These are the first and last multiples of step lying inside the range.
                        // For 3 to 40 with step 5 they are buckets 1 and 8, giving 5 through 40.
                        double minBucketValue = Math.ceil(minValue/step);
                        double maxBucketValue = Math.floor(maxValue/step);
                        long minBucket = (long) minBucketValue;
                        long maxBucket = (long) maxBucketValue;
                        // An endpoint is added only when it is off the grid, so it is never listed
                        // twice. In the example 3 is added and 40 is not.
                        if (minValue < (step * minBucketValue)) {
                            result.add(IlpDefaultTypeConverter.convertNumber(valueClass, new Double(minValue)));
                        }
                        for (long bucket = minBucket; bucket <= maxBucket; bucket++) {
                            // step*bucket is computed in double and may carry rounding error, e.g.
                            // 0.1*3 gives 0.30000000000000004.
                            result.add(IlpDefaultTypeConverter.convertNumber(valueClass, new Double(step*bucket)));
                        }
                        if (maxValue > (step * maxBucketValue)) {
                            result.add(IlpDefaultTypeConverter.convertNumber(valueClass, new Double(maxValue)));
                        }
                    }
                }
            }
        }
        // Sorting needs every element to be mutually comparable, which holds when all entries were
        // converted to the same Number class.
        Collections.sort(result);
        return result;
    }

    
    /** Checks whether this <code>IlpDomain</code> object is equal to <code>obj</code>
     * <code>Object</code>. Two <code>IlpDomain</code> objects are considered to be
     * equal if their list of values, their list of ranges, and their value classes are the same.
     *
     * @param obj Another <code>Object</code> object for comparison.
     * @return true if the given object is equal to this <code>IlpDomain</code> object
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IlpDomain) {
            IlpDomain other = (IlpDomain) obj;
            // List equality depends on order, so the same values listed in a different order make
            // domains unequal.
            return (valueClass.equals(other.valueClass) && values.equals(other.getValues()) && ranges.equals(other.getRanges()));
        }
        return false;
    }

    /**
     * Returns a hash code computed as 22381 * (the hash code of the list of values) plus 33881 * (the hash code of the
     * list of ranges) plus the hash code of the value class.
     */
    public int hashCode() {
        // use a hash based on the following components:
        // value class, list of values and list of ranges
        int hash = 0;
        if (values != null) {
            // Built from the same three parts as equals, so equal domains hash alike. Integer
            // overflow simply wraps.
            hash += 22381*(values.hashCode());
        }
        if (ranges != null) {
            hash += 33881*(ranges.hashCode());
        }
        hash += valueClass.hashCode();
        return hash;
    }    
    
    /** Returns a <code>String</code> object representation of this object.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{Values=");
        if (values != null) {
            buffer.append(values.toString());
        } else {
            buffer.append("null");
        }
        buffer.append(" Ranges=");
        if (ranges != null) {
            buffer.append(ranges.toString());
        } else {
            buffer.append("null");
        }
        buffer.append("}");
        return buffer.toString();
    }

}
