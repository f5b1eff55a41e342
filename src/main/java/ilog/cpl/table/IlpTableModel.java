package ilog.cpl.table;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpExtendedAttributeGroup;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * <b>Description</b>:<br>
 * A <code>IlpTableModel</code> is an extensional <code>TableModel</code> implementation that is used by <code>IlpTable</code>(s).<br>
 */
public interface IlpTableModel extends javax.swing.table.TableModel {

    // -------------------------------------------------------------------------
    // Table model data.
    // -------------------------------------------------------------------------    

    /**
     * Returns the <code>IlpTableRow</code> at <code>aRowIndex</code>.
     */
    public IlpTableRow getRow(int aRowIndex);

    /**
     * Returns the index of <code>aRow</code> in this model.
     */
    public int getRowIndex(IlpTableRow aRow);

    /**
     * Returns the <code>IlpAttribute</code> at <code>aColumnIndex</code>.
     */
    public IlpAttribute getColumn(int aColumnIndex);

    /**
     * Returns the index of <code>aColumn</code> in this model.
     */
    public int getColumnIndex(IlpAttribute aColumn);

    /**
     * Returns the list of <code>IlpAttribute</code>(s) displayed in this model.
     */
    public List getColumns();

    /**
     * Returns the attribute group describing the user representation of this model.
     */
    public IlpExtendedAttributeGroup getAttributeGroup();

}
