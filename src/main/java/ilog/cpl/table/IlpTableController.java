package ilog.cpl.table;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.interactor.IlpViewInteractionContext;
import ilog.cpl.list.IlpListModelFilter;
import ilog.cpl.list.IlpListModelSorter;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.service.IlpContext;
import ilog.cpl.table.interactor.IlpDefaultTableHeaderInteractor;
import ilog.cpl.table.interactor.IlpDefaultTableViewInteractor;
import ilog.cpl.table.interactor.IlpTableViewInteractionContext;
import ilog.cpl.util.IlpAttributeComparator;
import ilog.cpl.util.IlpFilter;

/**
 * The standard controller of the table associated to the table view.
 */
public class IlpTableController extends IlpAbstractGraphicController {
    /**
     * Declared before modelSorter because the sorter is built on it. Field initializers run in
     * order, so swapping the two would pass null.
     */
    protected IlpListModelFilter modelFilter = new IlpListModelFilter();
    protected IlpListModelSorter modelSorter = new IlpListModelSorter(modelFilter);
    protected IlpDefaultTableHeaderInteractor headerInteractor;

    /**
     * Constructor.
     * Creates and stores sorter and filter, initializes the table view interactor,
     * using the default context.
     */
    public IlpTableController() {
        this(IlpSystem.GetDefaultContext());
    }

    /**
     * Constructor.
     * Creates and stores sorter and filter, initializes the table view interactor.
     * @param context
     * The context of the graphic view to be set as <em>view</em>.
     */
    public IlpTableController(IlpContext context) {
        super(context);
        // The default interactor is also installed as the current one.
        setDefaultViewInteractor(new IlpDefaultTableViewInteractor());
        setViewInteractor(getDefaultViewInteractor());
        setHeaderInteractor(new IlpDefaultTableHeaderInteractor());
    }

    /**
     * Returns the interactor used to detect the various events occuring in a table header.
     */
    public IlpDefaultTableHeaderInteractor getHeaderInteractor() {
        return headerInteractor;
    }

    /**
     * Sets the interactor used to detect the various events occuring in a table header.
     * @param newHeaderInteractor
     * The new interactor.
     */
    public void setHeaderInteractor(IlpDefaultTableHeaderInteractor newHeaderInteractor) {
        headerInteractor = newHeaderInteractor;
    }

    /**
     * Returns the filter used in the list model.
     */
    public IlpListModelFilter getModelFilter() {
        return modelFilter;
    }

    /**
     * Returns the sorter used in the list model.
     */
    public IlpListModelSorter getModelSorter() {
        return modelSorter;
    }

    /**
     * Sets the filter of the table <em>model</em>.
     */
    public void setFilter(IlpFilter filter) {
        getModelFilter().setFilter(filter);
    }

    /**
     * Returns the filter of the table <em>model</em>.
     */
    public IlpFilter getFilter() {
        return getModelFilter().getFilter();
    }

//     Sorter related methods.

    /**
     * Returns the number of attributes used to sort the table <em>model</em> elements.
     */
    public int getSortedAttributesCount() {
        // These methods cast the sorter's comparator to IlpAttributeComparator, and the
        // display-value and apply methods cast it to IlpTableAttributeComparator. A comparator of
        // another type set on the sorter makes these casts throw ClassCastException.
        IlpAttributeComparator comparator = (IlpAttributeComparator)modelSorter.getComparator();
        return (comparator == null) ? 0 : comparator.getSortedAttributesCount();
    }
    /**
     * Removes the sorting criteria for an <code>IlpAttribute</code>.
     * This is delegated to the table view support.
     */
    public void removeSortingCriteria(IlpAttribute attribute) {
        ((IlpTableViewSupportContext)getView()).getTableViewSupport().removeSortingCriteria(attribute);
    }

    /** API private method that removes the sorting criterion of an attribute from the comparator. */
    void removeSortingCriterion(IlpAttribute attribute) {
        IlpAttributeComparator comparator = (IlpAttributeComparator)modelSorter.getComparator();
        if (comparator != null) {
            // When the attribute is the only sort key, the comparator is dropped instead of
            // emptied. The sorter then has no comparator and getSortingOrder returns 0 for every
            // attribute.
            if(getSortedAttributesCount() == 1 && getSortingOrder(attribute) != 0) {
                modelSorter.setComparator(null);
            }
            else {
                comparator.removeSortedAttribute(attribute);
            }
        }
        ((IlpTableViewSupportContext)getView()).repaintHeader();
    }


    /** API private method that removes the comparator of the sorter. */
    void clearComparator() {
        modelSorter.setComparator(null);
    }

    /**
     * Removes all sorting criteria.
     * This is delegated to the table view support.
     */
    public void removeAllSortingCriteria() {
        ((IlpTableViewSupportContext)getView()).getTableViewSupport().removeAllSortingCriteria();
    }

    /**
     * Returns the sorting order for an <code>IlpAttribute</code>.
     */
    public int getSortingOrder(IlpAttribute attribute) {
        IlpAttributeComparator comparator = (IlpAttributeComparator)modelSorter.getComparator();
        // getDirectionAndOrder is signed: the sign gives the direction (positive is ascending, see
        // isUsingAscendingOrder) and the magnitude gives the order. -2 means second key,
        // descending; 0 means not sorted.
        return (comparator == null) ? 0 : Math.abs(comparator.getDirectionAndOrder(attribute));
    }

    /**
     * Checks if an attribute is used in ascending order.
     * Returns <code>true</code> if an <code>IlpAttribute</code> is used for ascending sort
     * and <code>false</code> otherwise (i.e., if used for descending sort or in not used at all).
     */
    public boolean isUsingAscendingOrder(IlpAttribute attribute) {
        IlpAttributeComparator comparator = (IlpAttributeComparator)modelSorter.getComparator();
        return (comparator != null) && (comparator.getDirectionAndOrder(attribute) > 0);
    }

    /**
     * Checks if a specific attribute is used for sorting considering the display value
     * associated with the attribute instead of the real value of the attribute. See
     * {@link IlpViewSupport#setDisplayAttribute(ilog.cpl.model.IlpAttribute, ilog.cpl.model.IlpAttribute, int) setDisplayAttribute}
     * for more information on the difference between a real associated value and a display value.
     * @param attribute The <code>IlpAttribute</code> to check.
     * @return <code>true</code> if sorting uses the display value for this attribute,
     *         <code>false</code> otherwise.
     */
    public boolean isUsingDisplayValue(IlpAttribute attribute) {
        IlpTableAttributeComparator comparator = (IlpTableAttributeComparator) modelSorter.getComparator();
        return (comparator != null) && comparator.isUsingDisplayValue(attribute);
    }

    /**
     * Adds a sorting criteria to the table.
     * This is delegated to the table view support.
     * @param attribute
     * The attribute to be sorted on.
     * @param order
     * The order of the sorting criteria by adding it or modifying its order if it already exists.
     * @param ascending
     * The direction of the sorting criteria, ascending or descending.
     * @param displayValue
     * Indicates whether the display value associated with the attribute must be used instead of
     * the real value of the attribute. See
     * {@link IlpViewSupport#setDisplayAttribute(ilog.cpl.model.IlpAttribute, ilog.cpl.model.IlpAttribute, int) setDisplayAttribute}
     * for more information on the difference between a real associated value and a display value.
     */
    public void addSortingCriteria(IlpAttribute attribute, int order, boolean ascending, boolean displayValue) {
        ((IlpTableViewSupportContext)getView()).getTableViewSupport().addSortingCriteria(attribute, order, ascending, displayValue);
    }

    /** API private method that applies a sorting criteria to the comparator of the sorter. */
    void applySortingCriteria(IlpAttribute attribute, int order, boolean ascending, boolean displayValue) {
        IlpTableAttributeComparator comparator = (IlpTableAttributeComparator) modelSorter.getComparator();
        // The order argument is used only when a comparator already exists. The first criterion
        // builds a new comparator from the attribute, direction and display flag alone.
        if (comparator != null)
            comparator.setDirectionAndOrder(attribute, order, ascending, displayValue);
        else
            modelSorter.setComparator(new IlpTableAttributeComparator(
                (IlpTableViewSupportContext)getView(), attribute, ascending, displayValue));
        ((IlpTableViewSupportContext)getView()).repaintHeader();
    }

    /**
     * Creates a view interaction context for the table controller.
     * @param view
     * The view the controller instance is attached to.
     */
    protected IlpViewInteractionContext createViewInteractionContext(IlpGraphicView view) {
        // Gives the table interactors a table-specific context.
        return new IlpTableViewInteractionContext(view);
    }
}
