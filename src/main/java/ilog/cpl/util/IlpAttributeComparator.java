package ilog.cpl.util;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Sorts by an ordered list of attributes, each with its own direction. sortingAttributes and
 * directions are parallel lists and must always change together at the same index.
 */
public class IlpAttributeComparator
  extends IlpAbstractComparator
{

    // Constructor
    /**
     * Creates a new comparator instance. The sorting attribute and
     * its direction are specified by the caller to the
     * constructor. A sorting attribute cannot be null.
     *
     * @param attribute The IlpAttribute that will be used initially
     * for sorting. 
     * @param ascending true if the sorting direction is ascending,
     * false if the sorting direction is descending.
     */
    public IlpAttributeComparator(IlpAttribute attribute,boolean ascending)
    {
	// Position 0 maps to index 0, so this attribute becomes the first and only sort key. A null
	// attribute throws IllegalArgumentException.
	setDirectionAndOrder(attribute, 0, ascending);
    }

    // Attribute management

    /**
     * Returns the count or sorting attributes this attributes
     * comparator has
     */
    public int getSortedAttributesCount()
    {
	return sortingAttributes.size();
    }

    /**
     * Removes the specified attribute from the list of sorting
     * attributes. Notifies changelisteners.
     * Calls to removeAttribute(null) have no effect.
     *
     * @param attribute The IlpAttribute to remove 
     *
     * @exception UnsupportedOperationException if the last sorting
     * attribute has been removed. 
     */
    public void removeSortedAttribute(IlpAttribute attr)
    {
	int index=sortingAttributes.indexOf(attr);

	if (index!=-1)
	{
			// The count is checked before the attribute is removed, so the last sorting attribute
			// stays in the list when the exception is thrown.
			if (getSortedAttributesCount()==1)
					// When last one to sort would be removed
					throw new UnsupportedOperationException();
			sortingAttributes.remove(index);
			directions.remove(index);
			fireStateChanged();
	}
    }

	/**
     * Returns the position in the list of sorted attributes and
     * direction for the specified attribute. The returned integer
     * encodes both:
     * <P>
     * abs(position)	where position is an integer >=1 defining the order in
     *		the sort
     * <BR>
     * sign(position)	 - > 0 for ascending order, - < 0 for descending
     * <P>
     * 
     * The value 0 indicates that the attribute is not currently part
     * of the sorting attributes
     *
     * @param attribute The IlpAttribute for which the position and direction are asked.
     */   
    public int getDirectionAndOrder(IlpAttribute attr)
     {
	int index=sortingAttributes.indexOf(attr);

	if (index==-1)
	    return 0;
	else
	    return ( ((Boolean)directions.get(index)).equals(Boolean.TRUE)? (index+1): -(index+1) );
     }
    
    /* Adds or removes the specified attribute and/or change the
     * direction from ascending to descending and vice-versa.
     * A sorting attribute cannot be null. This will change the current order of the ordering
     * attributes but will not change the relative order of all the ordering attributes
     * excepting for the specified attribute which order will be changed accordingly.
     *
     * @param attribute The IlpAttribute to be added to the sorting attributes
     * if it was not already there. This attribute direction and/or position in the
     * sorting attributes is changed
     * @param position The new position of the sorting attribute. The minimum position is 1.
     * @param ascending The new direction of the sorting attribute.
     */
    public void setDirectionAndOrder(IlpAttribute attr,int position, boolean ascending)
    {
	if (attr==null)
	{
	    throw new IllegalArgumentException("Sorting attribute cannot be null");
	}

	// Will be the index of the attribute in the vectors
	// calculated in relation to the sign of direction
	
	int proposedIndex= (position < 1)? 0: position - 1;
	
	Boolean newdirection = new Boolean(ascending);
	int oldindex=sortingAttributes.indexOf(attr);
    
	// If attribute previously added - remove it, if not modify direction and/or next to it
	if (oldindex!=-1)
	{
	    // At the same position only the direction changes, but listeners are still notified.
	    if (oldindex==proposedIndex)
	    { 
		directions.set(oldindex,newdirection);
		fireStateChanged();
		return;
	    }
	    else
	    {
		// The attribute is removed before it is reinserted, so the target position is counted
		// without it. Example: moving A to position 3 in [A, B, C] leaves [B, C]. Index 2 is then
		// past the end, so A is appended, giving [B, C, A].
		sortingAttributes.remove(oldindex);
		directions.remove(oldindex);
	    }
	}

	// place at the proposed position
	
	if (proposedIndex<getSortedAttributesCount())
	{
		sortingAttributes.add(proposedIndex,attr);
		directions.add(proposedIndex,newdirection);
	}	
	else
	{ 
		sortingAttributes.add(attr);
		directions.add(newdirection);
	}
	
	// error - shoud not be reached because we do not do remove at the end
	if (getSortedAttributesCount()==0)
					throw new Error("getSortedAttributesCount()== 0 when adding an attribute");
	fireStateChanged();
    }
    
    // Comparator implementation 

    /**
     * Compares the two objects. The two rows passed in represent
     * references to rows in the assosiated object source. The
     * comparison order is determined by the value of the cell at the
     * sorting Attribute: if a value at a column is less than the
     * value of another row at the same column then the row with the
     * smaller value is said to precede the other if the column is set
     * to sort in ascending order. Otherwise it's the reverse. The
     * order in which the columns precede one another in the order of
     * the sorted attributes.
     *
     * Also for BOOLEAN, NUMBER, STRING and DATE, the comparison will
     * use the type-specific protocol.<BR> 
     * For other types of values and types not implementing the Comparable
     * interface, the comparison will use the toString() method.
     *
     */
    public int compare(Object o1, Object o2)
    {
	// The first attribute whose values differ decides the result. With no sorting attributes,
	// every pair compares equal.
	for (int i=0; i<sortingAttributes.size(); i++)
	{
	    int result = compareRowsByColumn(o1, o2, (IlpAttribute)sortingAttributes.get(i));
		if (result != 0) // the two rows must be ordered
			{
				// If ordered
				if (((Boolean)directions.get(i)).booleanValue())
					// ascending, the result of the comparison of two values at the column is used
					return result;
				else // order by reverse because descending sort direction
					return -result;
			} 
		}
		// objects are equal according to sorted attributes
		return 0;
	}

 
    /**
	* Compares two rows according to a particular column, which means comparing
	* their data using their type-specific protocol.
	*
	* @param o1 The first object.
	* @param o2 The second object.
	* @param col A column to compare the two objects
	* @return an integer less than, equal to, or greater than zero depending 
	*			on whether r1 is "less than", "equal to", or "greater than" r2
	*/
	protected int compareRowsByColumn(Object o1, Object o2, IlpAttribute col) 
	{
	
	    // Both arguments must be IlpAttributeValueHolder instances. The branch is chosen by the
	    // attribute's declared value class, and values are cast to it, so a value of another class
	    // throws ClassCastException.
	    Class type = col.getValueClass();
	    IlpAttributeValueHolder row1 = (IlpAttributeValueHolder)o1;
	    IlpAttributeValueHolder row2 = (IlpAttributeValueHolder)o2;
	    
	    Object o1Val=row1.getAttributeValue(col);
	    Object o2Val=row2.getAttributeValue(col);

	    // Check for unset values and nulls
	    // they sort first
	    if (o1Val == null && o2Val == null)
	    {
	    	// The order is VALUE_NOT_SET, then null, then real values. Two unset values or two
	    	// nulls compare equal, and a descending direction reverses all of this.
	    	return 0;
	    }
	    else if ((o1Val == IlpAttributeValueHolder.VALUE_NOT_SET) && (o2Val == IlpAttributeValueHolder.VALUE_NOT_SET))
		{
		    return 0;
		}
	    else if (o1Val == IlpAttributeValueHolder.VALUE_NOT_SET)
	    {
	    	return -1;
	    }
	    else if (o2Val == IlpAttributeValueHolder.VALUE_NOT_SET)
	    {
	    	return 1;
	    }
	    else if (o1Val == null) 
	    {
		return -1;
	    } 
	    else if (o2Val == null) 
	    {
		return 1;
	    }

	    // Now compares according to the class (not the column type)
	    
		if ((type.getSuperclass()==(numberClass==null ?
					(numberClass = classForName("java.lang.Number")) : numberClass)) )
		{
		    // Only classes whose direct superclass is Number take this branch, such as Integer or
		    // Double. Number itself does not, because its superclass is Object.
		    double d1 = ((Number)o1Val).doubleValue();
		    double d2 = ((Number)o2Val).doubleValue();

		    if (d1 < d2)
		    {
				return -1;
			}
		    if (d1 > d2)
		    {
				return 1;
			}
		    return 0;
		} 
		else if (type == (dateClass==null ?
					(dateClass = classForName("java.util.Date")) : dateClass)) 
		{
		    long t1 = ((Date)o1Val).getTime();
		    long t2 = ((Date)o2Val).getTime();

		    if (t1 < t2)
		    {
				return -1;
			}
		    if (t1 > t2)
		    {
				return 1;
			}
		    return 0;
		} 
		else if (type == (stringClass==null ?
					(stringClass = classForName("java.lang.String")) : stringClass)) 
		{
		    int result = ((String)o1Val).compareTo((String)o2Val);

		    if (result < 0)
		    {
				return -1;
			}
		    if (result > 0)
		    {
				return 1;
			}
		    return 0;
		} 
		else if (type == (booleanClass==null ?
					(booleanClass = classForName("java.lang.Boolean")) : booleanClass)) 
		{
		    // false sorts before true.
		    boolean b1 = ((Boolean)o1Val).booleanValue();
		    boolean b2 = ((Boolean)o2Val).booleanValue();

		    if (b1 == b2)
		    {
				return 0;
			}
		    if (b1)
		    {
				return 1;
			}
		    return -1;
		} 
		else if ( (o1Val instanceof Comparable) && (o2Val instanceof Comparable) )
		{
			try {
				// The Comparable result is returned as is, not reduced to -1, 0 or 1. A
				// ClassCastException falls through to the string comparison.
				return ((Comparable)o1Val).compareTo(o2Val);
				} catch (ClassCastException e) {
			    // In case an exception is thrown. Fall through to the
			    // use of the toString method
				}
		}
		 
		// else uses the toString method 
		{
		    // A null toString() result is treated as the empty string.
		    String s1 = o1Val.toString();
		    if (s1 == null)
		    {
				s1 = "";
			}
		    String s2 = o2Val.toString();
		    if (s2 == null)
		    {
				s2 = "";
			}
		    int result = s1.compareTo(s2);

		    if (result < 0)
		    {
				return -1;
			}
		    if (result > 0)
		    {
				return 1;
			}
		    return 0;
		}
	    }


    // The information about the sort order is encoded in two lists
	// rather than an array to allow the sort attributes to be added
    // and removed without having to allocate new arrays.
    protected List sortingAttributes=new  ArrayList ();
    protected List directions=new ArrayList ();
    
    /**
     * These Class objects are resolved by name on first use and cached across all instances.
     */
    static Class numberClass=null;
    static Class dateClass=null;
    static Class stringClass=null;
    static Class booleanClass=null;

    static private Class classForName(String className){
	try {
			return Class.forName(className);
	}
	catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
	}
   }
    
}
