package ilog.cpl.service;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

/** This class is a simple class used to embed a range.
 */
public class IlpRange {

    /**
     * Either both bounds are null, or both are set and share exactly the same class.
     */
    protected Object minValue = null;
    protected Object maxValue = null;

    protected static Logger logger = Logger.getLogger(IlpRange.class.getName());

    /** Creates an <code>IlpRange</code> object given an
     * upper and lower bound.
     * <p>
     * <b>Note:</b><em> The implementation does not reject incorrect bounds.
     * If the minimum value is greater than the maximum then nothing
     * can ever match the representative range.
     * The bounds are only kept if both are non-<code>null</code> and of the
     * same class; otherwise both bounds remain <code>null</code>.</em>
     *
     * @param minValue The lower bound of the range
     * @param maxValue The upper bound of the range.
     */
    public IlpRange(Object minValue, Object maxValue) {
	if (minValue == null) {
	    logger.log(Level.FINER,"Minimum value is set to null");
	}
	if (maxValue == null) {
	    logger.log(Level.FINER,"Maximum value is set to null");
	}
	// Bounds are kept only when both are non-null and of exactly the same class, so Integer and
	// Long cannot be mixed. Otherwise both stay null.
	if (!(minValue == null || maxValue == null)) {
	    if (minValue.getClass().equals(maxValue.getClass())) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		// Non-Comparable bounds are still stored, but contains will then fail on the cast.
		if (!(minValue instanceof Comparable)) {
		    logger.log(Level.FINE,"Values {0} and {1} do not implement the Comparable interface",
			new Object[] { minValue, maxValue });
		} else if (((Comparable)minValue).compareTo((Comparable)maxValue) > 0) {
		    logger.log(Level.FINER,"Maximum value is larger than minimum value");
		}
	    } else {
		logger.log(Level.FINER,"Minimum value and maximum value are of different types");
	    }
	}
    }

    /** Returns the lower bound of the range.
     */
    public Object getMinValue() {
        return minValue;
    }

    /** Returns the upper bound of the range.
     */
    public Object getMaxValue() {
        return maxValue;
    }

    /** Checks whether this <code>IlpRange</code> object contains a given <code>value</code>.
     */
    public boolean contains(Object value) {
        // A null value is not an instance of Comparable, so it also throws here.
        if (!(value instanceof Comparable)) {
            throw new IllegalArgumentException("Value must be Comparable");
        }
        // A range with null bounds throws NullPointerException below. A value of another class
        // than the bounds typically makes compareTo throw ClassCastException.
        Comparable minVal = (Comparable) minValue;
        Comparable maxVal = (Comparable) maxValue;
        // Both ends are inclusive: range 1 to 5 contains both 1 and 5.
        return (minVal.compareTo(value) <= 0 && maxVal.compareTo(value) >=0);
    }
    
    /** Checks whether this <code>IlpRange</code> object is equal to <code> obj</code>
     * <code>Object</code>. Two  objects are considered to be
     * equal if their lower (minimum value) and upper (maximum value) bounds are the same.
     *
     * @param obj Another <code>Object</code> object for comparison
     * @return <code>true</code> if <code>obj</code> is equal to this <code>IlpRange</code> object and
     * <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IlpRange) {
            IlpRange other = (IlpRange) obj;
	    boolean lowerEqual = false;
	    // Null-safe comparison: two null bounds count as equal, and null never equals a set bound.
	    if (minValue == null) {
		lowerEqual = (other.minValue == null);
	    } else {
		if (other.minValue == null) {
		    lowerEqual = false;
		} else {
		    lowerEqual = minValue.equals(other.minValue);
		}
	    }
	    boolean upperEqual = false;
	    if (maxValue == null) {
		upperEqual = (other.maxValue == null);
	    } else {
		if (other.maxValue == null) {
		    upperEqual = false;
		} else {
		    upperEqual = maxValue.equals(other.maxValue);
		}
	    }
            return (lowerEqual && upperEqual);
        }
        return false;
    }

    /**
     * Returns a hash code computed as 22381 * (the hash code of the lower bound) plus 33881 * (the hash
     * code of the upper bound).
     */
    public int hashCode() {
        // Consistent with equals. A null bound adds 0 and overflow wraps.
        int hash = 0;
        if (minValue != null) {
            hash += 22381*(minValue.hashCode());
        }
        if (maxValue != null) {
            hash += 33881*(maxValue.hashCode());
	}
        return hash;
    }
    
    /** Returns a <code>String</code> object representation of this object.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        if (minValue != null) {
            buffer.append(minValue.toString());
        } else {
            buffer.append("null");
        }
        // Produces text such as (1-5). Negative bounds look like (-3--1).
        buffer.append("-");
        if (maxValue != null) {
            buffer.append(maxValue.toString());
        } else {
            buffer.append("null");
        }
        buffer.append(")");
        return buffer.toString();
    }
    
}
