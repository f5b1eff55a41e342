package ilog.cpl.table;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

import java.awt.Color;

/**
 * <b>Description</b>:<br>
 * An extensional context for the <code>IlpTableViewSupport</code> interaction strategy.<br>
 * 
 */
public interface IlpTableViewSupportContext extends IlpGraphicView {

    /** 
     * Get a <code>String</code> representing the data set of <code>anAttribute</code> in <code>aRow</code>,as it is represented in the view.
     */
    public String getDisplayValue(IlpTableRow aRow, IlpAttribute anAttribute);

    /**
     * Return the table view support extensional port, if any.
     */
    public IlpTableViewSupport getTableViewSupport();

    /** 
     * Change the <code>IlpTableModel</code> of the concrete table.
     */
    public void setModelInConcreteTable(IlpTableModel tableModel);

    /** 
     * Return the <code>IlpTableModel</code> of the view.
     */
    public IlpTableModel getIlpModel();

    /** 
     * Return the number of columns in the view.
     */
    public int getColumnCount();

    /** 
     * Repaint all the rows in the concrete table.
     */
    public void repaint();

    /** 
     * Repaint the cell at <code>(anObject, anAttribute)</code>.
     */
    public void repaintCell(IlpRepresentationObject anObject,  IlpAttribute anAttribute);

    /** 
     * Repaint <code>anObject</code>'s cells in the concrete table.
     */
    public void repaintRow(IlpRepresentationObject anObject);    

    /** 
     * Repaint <code>anAttribute</code>'s column cells in the concrete table.
     */
    public void repaintColumn(IlpAttribute anAttribute);

    /** 
     * Repaint the header of the concrete table.
     */
    public void repaintHeader();

    /** 
     * Revalidate the concrete table.
     */
    public void revalidate();    

    /** 
     * Set the background color of the concrete table.
     */
    public void setBackground(Color aColor);	

    /** 
     * Update the height of the rows in the concrete table.
     */
    public void updateRowHeight(int anHeight);

    /** 
     * Set the resize mode of the columns in the concrete table.
     */
    public void setAutoResizeMode(IlpTableResizeMode aMode);       

    /** 
     * Return the column model used in this view.
     */
    public IlpAbstractTableColumnModel getIlpColumnModel();

    /** 
     * Convert a model column index into the corresponding view column index.
     */
    public int convertColumnIndexToView(int modelColumn);

    /** 
     * Convert a view column index into the corresponding model column index.
     */
    public int convertColumnIndexToModel(int viewColumn);

    /** 
     * Call this function to start listening or stop listening the column model.
     */
    public void listenColumnModel(boolean flag);	

}
