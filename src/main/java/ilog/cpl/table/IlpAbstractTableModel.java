package ilog.cpl.table;

import ilog.cpl.model.AttributeGroupEvent;
import ilog.cpl.model.AttributeGroupListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpExtendedAttributeGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <b>Description</b>:<br>
 * Base class of the <code>IlpTableModel</code> implementations: the columns are the attributes of
 * an extended attribute group, kept in step with the group's events, and each cell is the value
 * of its column's attribute in its row. Subclasses supply the rows.<br>
 */
public abstract class IlpAbstractTableModel extends AbstractTableModel
    implements IlpTableModel, AttributeGroupListener {

    /**
     * The attribute group describing the columns.
     */
    protected IlpExtendedAttributeGroup attributeGroup;

    /**
     * The attributes of the group, one per column.
     */
    protected List columns = new ArrayList();

    /**
     * Creates a model with no columns.
     */
    public IlpAbstractTableModel() {
    }

    /**
     * Creates a model whose columns are the attributes of <code>anAttributeGroup</code>.
     */
    public IlpAbstractTableModel(IlpExtendedAttributeGroup anAttributeGroup) {
        setAttributeGroup(anAttributeGroup);
    }

    /**
     * Sets the attribute group describing the columns and fires a structure change.
     */
    public void setAttributeGroup(IlpExtendedAttributeGroup anAttributeGroup) {
        if (attributeGroup != null)
            attributeGroup.removeAttributeGroupListener(this);
        attributeGroup = anAttributeGroup;
        if (attributeGroup != null)
            attributeGroup.addAttributeGroupListener(this);
        updateColumns();
    }

    /**
     * Returns the attribute group describing the columns.
     */
    public IlpExtendedAttributeGroup getAttributeGroup() {
        return attributeGroup;
    }

    /**
     * Reads the columns again from the attribute group and fires a structure change.
     */
    protected void updateColumns() {
        columns = (attributeGroup == null)
            ? new ArrayList() : new ArrayList(attributeGroup.getAttributes());
        fireTableStructureChanged();
    }

    /**
     * Returns the <code>IlpAttribute</code> at <code>aColumnIndex</code>.
     */
    public IlpAttribute getColumn(int aColumnIndex) {
        return (IlpAttribute) columns.get(aColumnIndex);
    }

    /**
     * Returns the index of <code>aColumn</code> in this model or -1.
     */
    public int getColumnIndex(IlpAttribute aColumn) {
        return columns.indexOf(aColumn);
    }

    /**
     * Returns the list of <code>IlpAttribute</code>(s) displayed in this model.
     */
    public List getColumns() {
        return Collections.unmodifiableList(columns);
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int aColumnIndex) {
        return getColumn(aColumnIndex).getName();
    }

    /**
     * Returns the value of the column's attribute in the row.
     */
    public Object getValueAt(int aRowIndex, int aColumnIndex) {
        IlpTableRow row = getRow(aRowIndex);
        return (row == null) ? null : row.getAttributeValue(getColumn(aColumnIndex));
    }

    public void attributeAdded(AttributeGroupEvent event) {
        updateColumns();
    }

    public void attributeRemoved(AttributeGroupEvent event) {
        updateColumns();
    }

    public void attributeChanged(AttributeGroupEvent event) {
        updateColumns();
    }

    public void modelStructureChanged(AttributeGroupEvent event) {
        updateColumns();
    }
}
