package ilog.cpl.table;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.util.IlpAttributeComparator;

import java.util.HashSet;
import java.util.Set;

/**
 * The class implements a comparator handling the sorting of an
 * <i>ilog.cpl.table.IlpTable</i> with a possibility to compare table values
 * instead of table data values.
 * <p>In addition, the class allows to use computed values as the sorting values,
 * specifying for each column, which value to choose from the possibility to use
 * the {@link IlpTableRow#getAttributeValue(IlpAttribute)} method or the
 * {@link ilog.cpl.table.IlpTableViewSupportContext#getDisplayValue(ilog.cpl.table.IlpTableRow, IlpAttribute)}  
 * method of the associated {@link IlpTableViewSupportContext}.
 * </p>
 * @see IlpTable
 * @see IlpTableView
 * @see IlpTableRow
 * @see IlpTableViewSupportContext
 */

public class IlpTableAttributeComparator extends IlpAttributeComparator {


    /**
     * Constructs an <i>IlpTableAttributeComparator</i> with the given
     * parameters.  The comparator will be initialized with the first attribute
     * being the given one and the attribute direction being ascending.
     * @param tableView a non <code>null</code> {@link IlpTableViewSupportContext}
     * @param attributeToSort the initial attribute used to do the sort 
     */
    public IlpTableAttributeComparator(IlpTableViewSupportContext tableView,
                                     IlpAttribute attributeToSort) {
        // Defaults to ascending order on regular values, not display values.
        this(tableView, attributeToSort, true, false);
    }

    /**
     * Constructs an <i>IlpTableAttributeComparator</i> with the given parameters.
     * The comparator will be initialized with the first attribute
     * being the given one, the direction being the one specified in the parameters
     * and the property indicating if the comparison should use the values or
     * the display values.
     * @param tableView a non <code>null</code> {@link IlpTableViewSupportContext}
     * @param useDisplayValue determines if the comparison will be done using the
     *                        display value of the attribute instead of the
     *                        regular value when using the first attribute to sort
     * @param attributeToSort the first attribute used to do the sort 
     * @param attributeDirection the direction of the attribute
     */
    public IlpTableAttributeComparator(IlpTableViewSupportContext tableView,
                                     IlpAttribute attributeToSort,
                                     boolean attributeDirection,
                                     boolean useDisplayValue) {
        super(attributeToSort, attributeDirection);
        // The check runs after the superclass constructor, so the attribute has already been
        // passed to it when a null context is rejected.
        if (tableView == null) throw new IllegalArgumentException("Trying to create a comparator with a null table view");
        this.tableView = tableView;
        if (useDisplayValue) {
        	// The set is created lazily, and null means no attribute compares by display value.
        	if (this.useDisplayValue == null) this.useDisplayValue = new HashSet();
        	this.useDisplayValue.add(attributeToSort);
        }
	}

	/**
	 * Retrieves the {@link IlpTableViewSupportContext} used by the comparator.
	 * @return the {@link IlpTableViewSupportContext}
	 */
    public IlpTableViewSupportContext getTableView() {
        return tableView;
    }
    

    /**
     * Override the <code>setDirectionAndOrder</code> method to force the use
     * of values instead of display values (use 
     * {@link #setDirectionAndOrder(IlpAttribute, int, boolean, boolean)} to
     * set this information). 
     * @param a the attribute to define the direction and order
     * @param order the order
     * @param direction the direction
     */
    public void setDirectionAndOrder(IlpAttribute a, int order, boolean direction) {
    	// This three-argument form always switches the attribute back to regular values.
    	if (useDisplayValue != null) useDisplayValue.remove(a);
    	super.setDirectionAndOrder(a, order, direction);
    }
    
    /**
     * Sets the sort order for a given attribute, the direction (ascending,
     * descending), and displayValue property to determine which value to use
     * (display values or values)
     * @param attributeToSort the attribute to sort
     * @param order the order of the attribute
     * @param attributeDirection the direction of the attribute
     * @param useDisplayValue if true, the display values will be used instead of the
     *        values (values will be used otherwise).
     * @throws IllegalArgumentException if the attribute is null
     */
    public void setDirectionAndOrder(IlpAttribute attributeToSort, int order,
                                     boolean attributeDirection, boolean useDisplayValue) {
    	// Null is rejected here before the display-value set is touched.
    	if (attributeToSort == null) throw new IllegalArgumentException("Sorting attribute cannot be null");
    	if (useDisplayValue) {
    		if (this.useDisplayValue == null) this.useDisplayValue = new HashSet();
    		this.useDisplayValue.add(attributeToSort);
    	} else {
        	// Removing an attribute that is absent leaves the set unchanged, so repeated calls are
        	// harmless.
        	if (this.useDisplayValue != null) this.useDisplayValue.remove(attributeToSort);
    	}
        super.setDirectionAndOrder(attributeToSort, order, attributeDirection);
    }
    /**
     * Retrieves if an attribute is using values or display values to compare
     * the rows. Using display value means that the display value of an object
     * for this attribute will be used instead of its value (the one returned by
     * {@link IlpTableRow#getAttributeValue /getAttributeValue/} and set by
     * {@link IlpTableRow#setAttributeValue /setAttributeValue/}.
     * @param a the attribute to check if it is using display value
     * @return true if display values (rather than values) should be used to
     * compare rows according to this attribute, false otherwise
     */
    public boolean isUsingDisplayValue(IlpAttribute a) {
    	// With no set, every attribute compares by regular value.
    	return ((useDisplayValue != null) && useDisplayValue.contains(a));
    }
    
	public void removeSortedAttribute(IlpAttribute a) {
    	// Keeps the set in step with the sort attributes, so an attribute added again later starts
    	// with regular values.
		super.removeSortedAttribute(a);
    	if (useDisplayValue != null) useDisplayValue.remove(a);
	}
	
    protected int compareRowsByColumn(Object row1, Object row2, IlpAttribute attribute) {
    	// Override this method to implement the comparison using display values if the
    	// useDisplayValues property is set
    	if (isUsingDisplayValue(attribute)) {
    		// Rows must be IlpTableRow instances here, or the cast throws ClassCastException. The
    		// result is the display values' own compareTo.
    		return tableView.getDisplayValue((IlpTableRow) row1, attribute)
    				.compareTo(tableView.getDisplayValue((IlpTableRow) row2, attribute));
    	} else return super.compareRowsByColumn(row1, row2, attribute);
    }
    
    protected IlpTableViewSupportContext tableView;
    /**
     * Attributes whose rows compare by display value. It stays null until the first one is added.
     */
    protected Set useDisplayValue;
}
