package ilog.cpl.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * IlpJTable is an extension of JTable with specific ilog.cpl capabilities. 
 * this class is used by ilog.cpl.table.IlpTableView to manage the JTable that
 * display part of the content of the ilog.cpl.table.IlpTable according to the
 * IlpTable/IlpTableView parameters
 *
 */
public class IlpJTable extends JTable {

    /**
     * Makes Swing look up the delegate registered under this ID instead of the standard JTable UI.
     */
    protected static final String uiClassID = "IlpTableUI";

    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * creates a new IlpJTable linked to a given ilog.cpl.table.IlpTableView
     * @param tableView the ilog.cpl.table.IlpTableView associated with this
     *        table.
     */
    public IlpJTable(IlpTableView tableView) {
        this.tableView = tableView;
        isRowHeaderTable = false;
    }

    /**
     * retrieves the ilog.cpl.table.IlpTableView associated with this table.
     * @return the ilog.cpl.table.IlpTableView associated with this table or null
     * if none
     */
    public IlpTableView getIlpTableView() {
        return tableView;
    }

    public boolean isRowHeaderTable() {
        return isRowHeaderTable;
    }

    /**
     * set the table if it is the right part or the left (row header table) part
     * @param b set to true for the row header table
     */
    public void setRowHeaderTable(boolean b) {
        isRowHeaderTable = b;
    }

    /**
     * Overrides columnMarginChanged to set the size of the table if it is
     * the row header table (rowHeaderTable) to be the sum of column widths.
     * For other tables it only calls the parent method.
     * @param e an event indicating a change to a column's width
     */
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        // Only the row header table tracks its column widths. The width asked for is the sum of
        // the column widths, and the height asked for is 0.
        if (isRowHeaderTable) {
            setPreferredScrollableViewportSize(
                    new Dimension(getColumnModel().getTotalColumnWidth(), 0));
        }
    }

    protected boolean isRowHeaderTable;
    protected IlpTableView tableView;

    // Methods redefined to define the modification done
    // when the JTable column selection is changed

    public int getColumnIndexInView(int columnIndex) {
        // The row header table holds the fixed columns, so its indexes already match the view, and
        // the main table starts after them. Example: with 2 fixed columns, column 0 here is view
        // column 2.
        if (isRowHeaderTable) return columnIndex;
        else return columnIndex + getIlpTableView().getFixedColumnCount();
    }

    /**
     * Updates the JTable's own selection, then forwards the change to the view in view column
     * coordinates so that both tables share one selection.
     */
    public void changeSelection(int rowIndex,
                                int columnIndex,
                                boolean toggle,
                                boolean extend) {
        super.changeSelection(rowIndex, columnIndex, toggle, extend);
        IlpTableView view = getIlpTableView();
        if (view != null) view.changeSelection(rowIndex, getColumnIndexInView(columnIndex), toggle, extend);
    }

    /**
     * When a view is attached, its selection model decides what is selected across the row header
     * and main tables.
     */
    public boolean isCellSelected(int rowIndex, int columnIndex) {
        IlpTableView view = getIlpTableView();
        if (view != null) return view.isCellSelected(rowIndex, getColumnIndexInView(columnIndex));
        else return super.isCellSelected(rowIndex, columnIndex);
    }

    /**
     * Requires an attached view, since there is no null check here or in getCellEditor.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
    	return getIlpTableView().getCellRenderer(row, getColumnIndexInView(column));
    }

    public TableCellEditor getCellEditor(int row, int column) {
        return getIlpTableView().getCellEditor(row, getColumnIndexInView(column));
    }
    
    /**
     * Focus is drawn only on the cell whose row and column match the selection anchors, and only
     * while this table has focus.
     */
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        IlpTableView tableView = getIlpTableView();
        if (tableView != null) {
	        Object value = getValueAt(row, column);
	        boolean isSelected = isCellSelected(row, column);
	        boolean isObjectSelected =
	            (tableView.getSelectionModel().getAnchorObject() == tableView.getRow(row));
	        boolean isAttributeSelected =
	            (tableView.getSelectionModel().getAnchorAttribute() == tableView.getColumn(getColumnIndexInView(column)));
	        boolean hasFocus = isObjectSelected && isAttributeSelected && hasFocus();
	        return renderer.getTableCellRendererComponent(this, value, isSelected,
	                                hasFocus, row, column);
        	
        } else return super.prepareRenderer(renderer, row, column);
    }

    /**
     * When a view is attached, the JTable's own selection handling is skipped.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (getIlpTableView() == null) super.valueChanged(e);
    }

	public void columnAdded(TableColumnModelEvent e) {
		// Applies only when the new column lands at the end and a previous column exists to give
		// up width.
		if ((autoResizeMode == AUTO_RESIZE_LAST_COLUMN) && (getColumnCount() > 1) && (e.getToIndex() == getColumnCount() - 1)) {
			// When the last column is added with the autoresize mode AUTO_RESIZE_LAST_COLUMN,
			// the last but one column is shrunk by the preferred width of the added column
			TableColumn secondLastColumn = getColumnModel().getColumn(getColumnCount() - 2);
			TableColumn lastColumn = getColumnModel().getColumn(getColumnCount() - 1);
			secondLastColumn.setWidth(secondLastColumn.getWidth() - lastColumn.getPreferredWidth());
		}
		super.columnAdded(e); 	
	}
	
	public void sizeColumnsToFit(int resizingColumn) {
		// In AUTO_RESIZE_LAST_COLUMN mode, every resize goes to the last column so that it absorbs
		// the change. With no columns, the given index is passed through unchanged.
		if ((autoResizeMode == AUTO_RESIZE_LAST_COLUMN) && (getColumnCount() > 0)) 
			super.sizeColumnsToFit(getColumnCount() - 1);
		else super.sizeColumnsToFit(resizingColumn);
	}


}
