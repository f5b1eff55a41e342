package ilog.cpl.table;

import ilog.cpl.model.IlpAttribute;

/**
 * <b>Description</b>:<br>
 * The column operations an <code>IlpTableView</code> needs from its column model, where columns
 * are known by their <code>IlpAttribute</code>.<br>
 */
public interface IlpAbstractTableColumnModel {

    /**
     * Adds a column showing the model column <code>modelIndex</code> with the given header value.
     */
    public void addNewColumn(int modelIndex, Object headerValue);

    /**
     * Removes the column at the given view index.
     */
    public void removeColumn(int columnIndex);

    /**
     * Removes all the columns.
     */
    public void removeAllColumns();

    /**
     * Moves the column of <code>attribute</code> to <code>newIndex</code>.
     */
    public void setColumnIndex(IlpAttribute attribute, int newIndex);

    /**
     * Sets the preferred width of the column of <code>attribute</code>.
     */
    public void setColumnPreferredWidth(IlpAttribute attribute, int preferredWidth);
}
