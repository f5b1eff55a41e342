/*
 * Shows a table model inside a Swing scroll pane using two JTables that share one model and one
 * selection model. The row header table on the left holds the fixed columns, and the main table in
 * the viewport holds the free columns. One IlpTableColumnModel joins the two tables' column models
 * into a single global column index space, where indexes below getFixedColumnCount() address the
 * row header table and the rest address the main table. Model, controller, style, selection, row
 * and column lookups are delegated to an IlpTableViewSupport, while this class owns the concrete
 * tables, renderers, column model and resize mode. Mouse and key events from both tables and their
 * headers are sent to the controller, and column, table, adapter and style notifications are sent
 * to the support object.
 */
package ilog.cpl.table;

import ilog.cpl.datasource.AdapterEvent;
import ilog.cpl.datasource.AdapterListener;
import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpDefaultGraphicHolder;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.StyleListener;
import ilog.cpl.table.selection.IlpArea;
import ilog.cpl.table.selection.IlpDefaultTableSelectionModel;
import ilog.cpl.table.selection.IlpTableSelectionMode;
import ilog.cpl.table.selection.IlpTableSelectionModel;
import ilog.cpl.table.selection.TableSelectionEvent;
import ilog.cpl.table.selection.TableSelectionListener;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The view itself implements every listener it needs, so the same instance is registered on both
 * tables, both headers and the column model, and each callback forwards to the controller or the
 * support object.
 */
public class IlpTableView extends JScrollPane
implements IlpGraphicView, TableSelectionListener,
MouseInputListener, KeyListener,
TableColumnModelListener, TableModelListener, IlpTableViewSupportContext, AdapterListener {
	/**
	 * Field initializers run before the constructor body, so the support object already exists
	 * when the constructor calls setSelectionModel. The class object passed to it is resolved once
	 * through loadClass and cached in the static ilpTableClass.
	 */
	IlpTableViewSupport tableViewSupport = new IlpTableViewSupport(this, new IlpDefaultGraphicHolder(),
			ilpTableClass == null ? (ilpTableClass = loadClass("ilog.cpl.IlpTable")) : ilpTableClass);

	public IlpTableViewSupport getTableViewSupport(){
		return tableViewSupport;
	}
	
	/**
	 * Starts as null, so the first setAutoResizeMode call always differs from it and is always
	 * applied to the main table.
	 */
	protected IlpTableResizeMode autoResizeMode;
	/**
	 * The main table, which shows the free (scrolling) columns; rowHeaderTable below shows the
	 * fixed columns in the row header viewport.
	 */
	protected IlpJTable table;
	protected IlpJTable rowHeaderTable;
	protected IlpTableHeaderRenderer headerRenderer;
	protected IlpTableCellRenderer defaultRenderer;
	protected IlpTableColumnModel columnModel;
	/**
	 * The logger is named after this class, whose class object is resolved through loadClass and
	 * cached in ilpTableViewClass.
	 */
	protected static final Logger LOGGER =
		Logger.getLogger((IlpTableView.ilpTableViewClass == null ? 
				(IlpTableView.ilpTableViewClass = loadClass("ilog.cpl.table.IlpTableView")):
					IlpTableView.ilpTableViewClass)
										   .getName());

		/**
		 * Only stores the reference and does not register listeners or bind tables; the
		 * constructor registers this view as a listener right after calling it.
		 */
		public void setColumnModel(IlpTableColumnModel icm){
				columnModel = icm;
		}

	/**
	 * Both tables get the same model, so a row index means the same row in the fixed part and the
	 * free part.
	 */
	public void setModelInConcreteTable(IlpTableModel ilpmodel){
		table.setModel(ilpmodel);
		rowHeaderTable.setModel(ilpmodel);
	}
	
	 public int	getRowHeight(){
		 return tableViewSupport.getRowHeight();
	 }
	 
	 /**
	  * Sets the row height of the table.
	  * @param height The new row height
	  */
	 public void	setRowHeight(int height){
		tableViewSupport.setRowHeight(height);
	 }
	 
	 
	 /**
	  * Applies the height to both concrete tables so each row lines up across the fixed and free
	  * parts; setRowHeight goes through the support object instead.
	  */
	 public void	updateRowHeight(int height){
		 table.setRowHeight(height);
		 rowHeaderTable.setRowHeight(height);
	 }

	 public IlpContext getContext(){
		 return tableViewSupport.getContext();
	 }
	 
	 public IlpGraphicController getController()     {
			return tableViewSupport.getController();
		}    
		public void setController (IlpGraphicController controller) {
			// A null controller is accepted; any non-null controller must be an
			// IlpTableController.
			if (controller != null && !(controller instanceof IlpTableController)) {
				throw new IllegalArgumentException ("Controller must be an IlpTableController");
			}
			tableViewSupport.setController (controller);
		}
		public IlpGraphicViewStyleManager getStyleManager () {
			return tableViewSupport.getStyleManager();
		}    
		public void setStyleManager (IlpGraphicViewStyleManager styleManager)    {
			tableViewSupport.setStyleManager(styleManager);
			}
		
		
		protected int getColumnWidth (IlpAttribute column) {
			return tableViewSupport.getColumnWidth(column);
		}

		protected void updateColumnOrder () {
			tableViewSupport.updateColumnOrder();
		}

		protected int getColumnOrder (IlpAttribute column){
			return tableViewSupport.getColumnOrder(column);
		}
	
	/**
	 * A holder for the graphic components in this view
	 */
	public IlpGraphicHolder getGraphicHolder(){
		return tableViewSupport.getGraphicHolder();
	}

	
	public void setGraphicHolder(IlpGraphicHolder holder){
		tableViewSupport.setGraphicHolder(holder);
	}
	
		/**
		 * Passing null makes the main constructor create a default IlpTableListModel.
		 */
		public IlpTableView () { 
				this(null); 
		}
		public IlpTableView (IlpTableModel tableModel) {
			

			// Apply the default selection model
			setSelectionModel(new IlpDefaultTableSelectionModel(IlpTableSelectionMode.MULTIPLE_OBJECTS_SELECTION));

			// Create the tables
			IlpJTable table = new IlpJTable (this);
			// With cell selection enabled, clicks select single cells rather than whole rows,
			// matching the cell-based IlpTableSelectionModel.
			table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.setCellSelectionEnabled   (true);

			// Marked as the row header table so it can behave differently from the main table; it
			// holds the fixed columns.
			IlpJTable rowHeaderTable = new IlpJTable (this);
			rowHeaderTable.setRowHeaderTable (true);

			// Create the column model
			setColumnModel(new IlpTableColumnModel (rowHeaderTable.getColumnModel(), table.getColumnModel()));
			// The column model must exist before setTable and setRowHeaderTable run, because both
			// call it to register their column models as the free and fixed parts.
			getColumnModel().addColumnModelListener(this);

			// Set the tables in the scroll pane
			setTable (table);
			// Called after setTable so the column model already has its free part when the fixed
			// part is attached.
			setRowHeaderTable (rowHeaderTable);

			// Set the renderers
			setHeaderRenderer(new IlpTableHeaderRenderer (this));
			setDefaultRenderer(new IlpTableCellRenderer (this));


			// Apply the default table model
			if (tableModel == null) {
				// Used when no model is given, so the view always ends up with a non-null model.
				tableModel = new IlpTableListModel();

			}
			// Applied after both tables exist; setTable and setRowHeaderTable only pass a model on
			// when getModel() is non-null.
			setModel (tableModel);

			// Set the selection model to the row header table as well
			rowHeaderTable.setSelectionModel (table.getSelectionModel());

			// Apply the default resize mode           
			setAutoResizeMode (IlpTableResizeMode.AUTO_RESIZE_OFF);
		}


		/**
		 * Delegates to the support object, which holds the current model.
		 */
		public void setModel (IlpTableModel model) {
			tableViewSupport.setModel(model);			
		}

		public IlpTableModel getModel () {
			return  tableViewSupport.getModel();
		}

		/**
		 * Returns the same model as getModel.
		 */
		public IlpTableModel getIlpModel () {
			return  tableViewSupport.getModel(); 
		}

		public void setTable (IlpJTable table) {
			// A view always needs a main table, so null is rejected before any state changes.
			if (table == null) {
				throw new IllegalArgumentException ("Table cannot be null for IlpTableView");
			}


			// Clean up the old table if any
			IlpJTable oldTable  = this.table;
			// Detaches this view from the previous table and its header so they stop forwarding
			// events once replaced.
			if (oldTable != null) {
				oldTable   .removeMouseListener (this);
				oldTable   .removeMouseMotionListener (this);
				oldTable   .removeKeyListener (this);

				Component component = oldTable.getTableHeader();
				component.removeMouseListener (this);
				component.removeMouseMotionListener (this);
				component.removeKeyListener (this);
			}

			// Apply the new table
			this.table = table;

			// The management of columns is done in this concrete scroll pane, 
			// not in the concrete table nor the table column model.  It allows 
			// in particular the row header table to have no visible columns.
			// Nevertheless, concrete tables and table column models are still
			// used and are synchronized on the scroll pane.
			table.setAutoCreateColumnsFromModel (false);
			// Skipped when no model has been set yet; setModel later supplies it.
			if (getModel() != null) {
				table.setModel (getModel());
			}

			// Use the table's columns as the free columns of the column model
			getColumnModel().setFreeColumnModel(table.getColumnModel());

			// Apply the column header renderer
			if (headerRenderer != null){
				// Reapplies the shared header renderer when it was set before this table was
				// installed.
				table.getTableHeader().setDefaultRenderer (headerRenderer);
			}

			// Apply the default cell renderer
			if (defaultRenderer != null){
				// Registering under Object.class makes defaultRenderer the fallback for any column
				// class that has no more specific renderer.
				table.setDefaultRenderer (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, defaultRenderer);
			}

			// Set the table to the viewport
			setViewportView (table);

			// Install event listeners
			table   .addMouseListener (this);
			// This view receives the table's mouse, motion and key events and converts them before
			// passing them to the controller.
			table   .addMouseMotionListener (this);
			table   .addKeyListener (this);


			// The header gets the same listeners so header clicks also reach the controller;
			// occuredInHeader tells header events apart from cell events.
			Component component = table.getTableHeader();
			component.addMouseListener (this);
			component.addMouseMotionListener (this);
			component.addKeyListener (this);
		}  

		public IlpJTable getTable () {
			return table;
		}

		public void setRowHeaderTable (IlpJTable rowHeaderTable) {
			// A view always needs a row header table, so null is rejected before any state
			// changes.
			if (rowHeaderTable == null) {
				throw new IllegalArgumentException ("Row header table cannot be null for IlpTableView");
			}


			// Clean up the old table if any
			IlpJTable oldRowHeaderTable  = this.rowHeaderTable;
			// Detaches this view from the previous row header table and its header.
			if (oldRowHeaderTable != null) {
				oldRowHeaderTable   .removeMouseListener (this);
				oldRowHeaderTable   .removeMouseMotionListener (this);
				oldRowHeaderTable   .removeKeyListener (this);

				Component component = oldRowHeaderTable.getTableHeader();
				component.removeMouseListener (this);
				component.removeMouseMotionListener (this);
				component.removeKeyListener (this);
			}

			// Apply the new table
			this.rowHeaderTable = rowHeaderTable;

			// The management of columns is done in this concrete scroll pane, 
			// not in the concrete table nor the table column model.  It allows 
			// in particular the row header table to have no visible columns.
			// Nevertheless, concrete tables and table column models are still
			// used and are synchronized on the scroll pane.
			rowHeaderTable.setAutoCreateColumnsFromModel (false);
			// The row header table never auto-resizes, so its width stays the sum of its fixed
			// columns' widths whatever mode the main table uses.
			rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			if (getModel() != null) {
				rowHeaderTable.setModel (getModel());
			}

			// Set the fixed columns as the row header
			setRowHeaderView (rowHeaderTable);

			// Hooks up the corner
			setCorner ("UPPER_LEFT_CORNER", (rowHeaderTable.getTableHeader()));
			// The row header viewport is as wide as all fixed columns together; the height of 0
			// leaves the height to the scroll pane. For example, fixed columns of 80 and 120 give
			// a width of 200.
			rowHeaderTable.setPreferredScrollableViewportSize(
					new Dimension (rowHeaderTable.getColumnModel().getTotalColumnWidth(),0));

			// Use the row header table's columns as the fixed columns of the column model
			getColumnModel().setFixedColumnModel (rowHeaderTable.getColumnModel());

			if (headerRenderer != null) {
				rowHeaderTable.getTableHeader().setDefaultRenderer (headerRenderer);
			}
			if (defaultRenderer != null) {
				rowHeaderTable.setDefaultRenderer (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, defaultRenderer);
			}

			// Install event listeners
			rowHeaderTable     .addMouseListener (this);
			rowHeaderTable     .addMouseMotionListener (this);
			rowHeaderTable     .addKeyListener (this);


			Component component = rowHeaderTable     .getTableHeader();
			component.addMouseListener (this);
			component.addMouseMotionListener (this);
			component.addKeyListener (this);

		}  

		/**
		 * Returns the same object as getIlpColumnModel, typed as the concrete class.
		 */
		public IlpTableColumnModel getColumnModel () {
			return columnModel;
		}

		public IlpAbstractTableColumnModel getIlpColumnModel () {
			return columnModel;
		}

		public IlpJTable getRowHeaderTable () {
			return rowHeaderTable;
		}

		/**
		 * Installs the renderer on the headers of whichever tables already exist; tables installed
		 * later pick it up in setTable or setRowHeaderTable.
		 */
		public void setHeaderRenderer (IlpTableHeaderRenderer headerRenderer) {
			this.headerRenderer = headerRenderer;
			if (table != null) {
				table.getTableHeader().setDefaultRenderer (headerRenderer);
			}
			if (rowHeaderTable != null) {
				rowHeaderTable.getTableHeader().setDefaultRenderer (headerRenderer);
			}
		}
		public IlpTableHeaderRenderer getHeaderRenderer() {
			return headerRenderer;
		}

		/**
		 * Only stores the renderer; getCellRenderer returns it for every cell.
		 */
		public void setDefaultRenderer (IlpTableCellRenderer defaultRenderer) {
			this.defaultRenderer = defaultRenderer;
		}

		public IlpTableCellRenderer getDefaultRenderer () {
			return defaultRenderer;
		}

		/**
		 * Maps global row and column indexes to the row object and attribute, so subclasses only
		 * need to override the object-based overload.
		 */
		public TableCellRenderer getCellRenderer (int rowIndex, int columnIndex) {
			return getCellRenderer(getRow (rowIndex), getColumn (columnIndex));
		}


		/**
		 * The base version ignores the row and column and returns the single default renderer.
		 */
		public TableCellRenderer getCellRenderer (IlpRepresentationObject row, IlpAttribute column) {
			return getDefaultRenderer();
		}

		public TableCellEditor getCellEditor (int rowIndex, int columnIndex) {
			return getCellEditor(getRow (rowIndex), getColumn (columnIndex));
		}

		/**
		 * The base version gives no editor for any cell; subclasses can override this to supply
		 * one.
		 */
		public TableCellEditor getCellEditor (IlpRepresentationObject row, IlpAttribute column) {
			return null;
		}

		/**
		 * Applies each new fixed column's preferred width before fixing the columns, so the row
		 * header viewport size computed at the end includes those widths.
		 */
		public void setFixedColumnCount (int nFixedColumns) {
			// Apply the correct style
			IlpStyleManager styleManager = getStyleManager();
			if (styleManager != null) {
				// Apply the style on the new fixed columns
				for (int i = 0; i < nFixedColumns; i++) {
					// The style is looked up per column attribute for the view's business object
					// class.
					IlpAbstractStyle style = styleManager.getStyle(getColumn(i), getBusinessObjectClass());
					int columnWidth = getColumnModel().getColumn(i).getWidth();
					if (style != null) {                    
						// The column's current width is the default, so a style without
						// PreferredWidth leaves the width unchanged. For example, a column 75 wide
						// whose style gives PreferredWidth 100 gets both a preferred width and a
						// width of 100.
						int d = style.getInteger(IlpAttribute.PreferredWidth, columnWidth);
						getColumnModel().getColumn(i).setPreferredWidth(d);
						getColumnModel().getColumn(i).setWidth(d);
					}
				}
			}

			// Fix the columns
			getColumnModel().setFixedColumnCount(nFixedColumns);
			// Recomputed because fixing columns moves them between the two tables and changes the
			// row header's total width.
			rowHeaderTable.setPreferredScrollableViewportSize(
					new Dimension (rowHeaderTable.getColumnModel().getTotalColumnWidth(),0));         
		}

		public int getFixedColumnCount () {
			return getColumnModel().getFixedColumnCount();
		}

		public boolean isColumnFixed (IlpAttribute column) {
			// Converts the attribute's model index into its global view index before asking the
			// column model whether that position is in the fixed part.
			int viewIndex = convertColumnIndexToView(getModel().getColumnIndex(column));
			return getColumnModel().isColumnFixed(viewIndex);      
		}    

		public void setColumnVisible(IlpAttribute column, boolean visible){
			tableViewSupport.setColumnVisible(column,visible);
		}
	
		public boolean isColumnVisible(IlpAttribute column){
			return tableViewSupport.isColumnVisible(column);
		}
		
		public void setColumnIndex(IlpAttribute column, int index){
			columnModel.setColumnIndex(column,index);
		}
		public int getColumnIndex(IlpAttribute column){
			return columnModel.getColumnIndex(column);
		}
	
		/**
		 * Fixed columns plus free columns; this is the size of the global column index space.
		 */
		public int getColumnCount(){
			return rowHeaderTable.getColumnCount() + table.getColumnCount();
		}	
		
		
	public IlpCellCoordinates searchValue (String valuee, IlpCellCoordinates intitialCoordinates,
			boolean caseSensitive, boolean exactMatch){
				// Forwards the search to the support object with an extra flag always set to true.
				return tableViewSupport.searchValue(valuee,intitialCoordinates,true,caseSensitive, exactMatch);
			}
			
		public void setAutoResizeMode (IlpTableResizeMode mode) {                       
			// Null is rejected; passing the current mode again is a no-op.
			if (mode == null) {
				throw  new IllegalArgumentException ("Trying to set auto resize mode to null");
			}

			if (autoResizeMode != mode) {
				autoResizeMode = mode;
				// Only the main table is changed; the row header table stays AUTO_RESIZE_OFF as
				// set in setRowHeaderTable.
				if (mode == IlpTableResizeMode.AUTO_RESIZE_OFF) {
					table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);

				} else if (mode == IlpTableResizeMode.AUTO_RESIZE_ALL_COLUMNS) {
					table.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);

				} else if (mode == IlpTableResizeMode.AUTO_RESIZE_LAST_COLUMN) {
					table.setAutoResizeMode (JTable.AUTO_RESIZE_LAST_COLUMN);

				} else {
					// Reached for any IlpTableResizeMode other than the three mapped above.
					throw new Error ("Trying to set a resize mode not managed: " + mode);
				}                                    
			}
		}

		public IlpTableResizeMode getAutoResizeMode () {
			return autoResizeMode;
		}

		public void setReorderingAllowed (boolean flag) {
			// Applied to both headers so dragging works the same in the fixed and free parts.
			table.getTableHeader().setReorderingAllowed (flag);
			rowHeaderTable.getTableHeader().setReorderingAllowed (flag);
		}

		public boolean isReorderingAllowed () {
			// Reads only the main table's header; setReorderingAllowed keeps both headers equal.
			return table.getTableHeader().getReorderingAllowed ();
		}

		public int convertColumnIndexToModel (int viewColumnIndex){
			// Negative values, such as -1 for "no column", are returned unchanged.
			if (viewColumnIndex < 0){
				return viewColumnIndex;
			}
			// Reads the model index of the column at that global view position in the joined
			// column model.
			return columnModel.getColumn(viewColumnIndex).getModelIndex();
		}

		public int convertColumnIndexToView (int modelColumnIndex){
			int columnIndex = modelColumnIndex;
			if (columnIndex < 0){
				return columnIndex;
			}
			// Stays -1 when no view column maps to the model index, for example for a hidden
			// column.
			columnIndex = -1;
			int columnCount = getColumnCount();
			// Linear scan over all view columns. For example, if the view order has model indexes
			// [2, 0, 1], model index 0 gives view index 1.
			for (int i = 0;  i < columnCount; i++){
				if (convertColumnIndexToModel(i) == modelColumnIndex){
					columnIndex = i;
					// Setting i to columnCount ends the loop at the first match.
					i = columnCount;
				}
			}
			return columnIndex;
		}


	public  int	getRowCount()	{
		return tableViewSupport.getRowCount();
	}
	
		public IlpTableRow getRow (int rowIndex) {
			return tableViewSupport.getRow(rowIndex);
		}

		public IlpAttribute getColumn (int columnIndex) {
			return tableViewSupport.getColumn(columnIndex);
		}

		public IlpAttribute getColumn (String businessKey) {
			return tableViewSupport.getColumn(businessKey);
		}
		
		/**
		 * Returns the value at row i and colum j as text (string).
		 * @param i rowIndex
		 * @param j columnIndex
		 * @return String The value at row i and column j
		 */

		public String getDisplayValueAt(int i, int j) {
			// Delegates to the support object, which renders the value at global row i and column
			// j as text.
			return tableViewSupport.getDisplayValueAt(i,j);
		}
	
		public String getDisplayValue(IlpTableRow row, IlpAttribute column) {
			return tableViewSupport.getDisplayValue(row,column);
		}	
		/**
		 * Returns, as text (string), the value of the column header label.
		 * @param column the column model of the column
		 * @return the value of the column header label.
		 */
		public String getColumnLabel(IlpAttribute column){
			return tableViewSupport.getColumnLabel(column);
		}
	
		/** Sets the selection mode used in this table.
		 * @param selectionMode The new table selection mode.
		 */
		public void setSelectionMode (IlpTableSelectionMode selectionMode) {
			tableViewSupport.setSelectionMode(selectionMode);;
		}

		/** Returns the current selection mode of this table.
		 * @return IlpTableSelectionMode The current selection mode
		 */
		public IlpTableSelectionMode getSelectionMode () {
			return  tableViewSupport.getSelectionMode();    
		}
                
                
	
		/** Modifies the current selection in the table by selecting all items.
		 */
		public void selectAll () {
			tableViewSupport.selectAll();
		}        
	
	
		public boolean isCellSelected (int row, int column) {
			return  tableViewSupport.isCellSelected( row,  column);
		}
	
		public void changeSelection (int row, int column, boolean toggle, boolean extend) {
			// The boxed arguments fill the {0} to {3} placeholders of the message.
			LOGGER.log(Level.FINEST,"Changing selection to row {0} and column {1}; toggle = {2}; extend = {3}",
					new Object[] { new Integer (row), new Integer (column), new Boolean (toggle), new Boolean (extend)});

			// Extend the selection
			if (extend) {
				// getAnchorCoordinates reports -1 for an anchor row or column that is not set.
				IlpCellCoordinates anchor = getAnchorCoordinates();
				if (anchor != null) {
					// The new lead area is the rectangle between the anchor and the given cell.
					// For example, anchor (2, 1) and cell (5, 3) select rows 2 to 5 and columns 1
					// to 3.
					ArrayList selectedRows = getRows (anchor.getRowIndex(), row);
					ArrayList selectedColumns = getColumns (anchor.getColumnIndex(), column);
					if (toggle) {
						getSelectionModel().setLeadSelection(new IlpArea (selectedRows, selectedColumns));
					} else {
						getSelectionModel().setLeadSelection(new IlpArea (selectedRows, selectedColumns));
					}
				}

				// Anchor the selection on the given cell
			} else {
				IlpTableRow selectedRow = getRow (row);
				IlpAttribute selectedColumn = getColumn (column);
				// A plain click or toggle click moves the anchor to the clicked cell, so a later
				// extended selection starts from it.
				getSelectionModel().setAnchor(selectedRow, selectedColumn);
				if (toggle) {
					// A toggle click flips only the clicked cell and keeps the rest of the
					// selection.
					if (getSelectionModel().isSelected(selectedRow, selectedColumn)) {
						getSelectionModel ().removeSelection (selectedRow, selectedColumn);
					} else {
						getSelectionModel ().addSelection (selectedRow, selectedColumn);
					}            
				} else {
					// Without toggle, the clicked cell replaces the whole selection.
					getSelectionModel ().setSelection (selectedRow, selectedColumn);
				}
			}
		}

		/** Returns all the rows between the specified row indexes.
		 *
		 *
		 * @param firstRow  The first selected row index
		 * @param lastRow   The last selected row index
		 *
		 * @return ArrayList The rows found in the range [firstRow, lastRow]
		 */
		protected ArrayList getRows (int firstRow, int lastRow) {
			// Delegates to the support object, which returns the rows in the range.
			return tableViewSupport.getRows(firstRow, lastRow);
		}

		protected ArrayList getColumns (int firstCol, int lastCol) {
			return tableViewSupport.getColumns(firstCol, lastCol);
		}
                
                /** Change the selection model used by the tableview selection model
                 * @param selectionModel the new table selection model
                 */
                public void setSelectionModel(IlpTableSelectionModel selectionModel)  {
                    // The support object holds the selection model; the constructor installs a
                    // multiple-objects model through this method.
                    tableViewSupport.setSelectionModel(selectionModel);
                }

		public IlpTableSelectionModel getSelectionModel()  {
                    return tableViewSupport.getSelectionModel();
                }

		public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel()  {
                    return tableViewSupport.getRepresentationObjectSelectionModel();
                    }

		public void selectionChange (TableSelectionEvent event) {
			// Selection changes are handled by the support object, which updates the view.
			tableViewSupport.selectionChange(event);
		}

		public void repaintCell (int rowIndex, int colIndex) {
			// Global column indexes at or above the fixed count belong to the main table after
			// subtracting that count. For example, with 2 fixed columns, column 4 is column 2 of
			// the main table.
			if (colIndex >= getFixedColumnCount()) {           
				Rectangle r = table.getCellRect(rowIndex, colIndex - getFixedColumnCount(), false);
				table.repaint(r);
			} else {
				Rectangle r = rowHeaderTable.getCellRect(rowIndex, colIndex, false);
				rowHeaderTable.repaint(r);
			}
		}

		public void repaintCell (IlpRepresentationObject row, IlpAttribute column) {
			// Converts the row object and attribute into global indexes, then repaints through the
			// index-based overload.
			repaintCell(getModel().getRowIndex((IlpTableRow) row), getColumnIndex(column));
		}

		public void repaintRow (int rowIndex) {
			// The union of a row's first and last cell spans the whole row in that table.
			Rectangle r = table.getCellRect(rowIndex, 0, false)
			.union(table.getCellRect(rowIndex, table.getColumnCount() - 1, false));
			table.repaint(r);

			// The row is repainted in the row header table as well, because it spans both tables.
			r = rowHeaderTable.getCellRect(rowIndex, 0, false)
			.union(rowHeaderTable.getCellRect(rowIndex, rowHeaderTable.getColumnCount() - 1, false));
			rowHeaderTable.repaint(r);
		}

		public void repaintRow (IlpRepresentationObject row) {
			repaintRow(getModel().getRowIndex((IlpTableRow) row));
		}

		public void repaintColumn (int colIndex) {
			// Uses the same split of global indexes between the two tables as repaintCell.
			if (colIndex >= getFixedColumnCount()) {
				colIndex -= getFixedColumnCount();
				// The union of the column's first and last cell covers the whole column in the
				// main table.
				Rectangle r = table.getCellRect(0, colIndex, false)
				.union(table.getCellRect(table.getRowCount() - 1, colIndex, false));
				table.repaint(r);
			} else {
				Rectangle r = rowHeaderTable.getCellRect(0, colIndex, false)
				.union(rowHeaderTable.getCellRect(rowHeaderTable.getRowCount() - 1, colIndex, false));
				rowHeaderTable.repaint(r);
			}
		}

		public void repaintColumn (IlpAttribute column) {
			repaintColumn(getColumnIndex(column));
		}

		public void scrollRectToVisible (int rowIndex, int colIndex, boolean includeSpacing) {
			// Scrolls the table that actually contains the global column, using that table's local
			// column index.
			if (colIndex >= getFixedColumnCount()) {
				Rectangle r = table.getCellRect(rowIndex, colIndex - getFixedColumnCount(), includeSpacing);
				table.scrollRectToVisible (r);
			} else {
				Rectangle r = rowHeaderTable.getCellRect(rowIndex, colIndex, includeSpacing);
				rowHeaderTable.scrollRectToVisible (r);
			}
		}

		public void setAnchorCoordinates (IlpCellCoordinates coordinates) {
			// Null coordinates become -1 for both parts, which clears the anchor to (null, null).
			int row = (coordinates == null ? -1 : coordinates.getRowIndex());
			int column = (coordinates == null ? -1 : coordinates.getColumnIndex());
			// Each part is set independently, so a row of -1 with a valid column gives a null
			// anchor row but a real anchor attribute.
			getSelectionModel().setAnchor(row == -1 ? null : getRow (row),
					column == -1 ? null : getColumn (column));
			// Only scrolls when both indexes are inside the table. For example, with 10 rows and 4
			// columns, (3, 2) scrolls but (-1, 2) and (3, 4) do not.
			if (0 <= row && row < getRowCount() && 0 <= column && column < getColumnCount()) {
				scrollRectToVisible(row, column, false);
			}                  
		} 

		public IlpCellCoordinates getAnchorCoordinates () {
			int rowIndex = -1;
			int columnIndex = -1;
			IlpRepresentationObject object = getSelectionModel().getAnchorObject();
			if (object != null) {
				// Scans rows backwards, comparing by identity; the loop leaves rowIndex at -1 when
				// the anchor object is not among the rows.
				for (rowIndex = getRowCount() - 1; rowIndex != -1 && getRow (rowIndex) != object; rowIndex--);
			}
			IlpAttribute column = getSelectionModel().getAnchorAttribute();
			if (column != null) {
				// The same backward identity scan over global columns; -1 means the anchor
				// attribute is not shown.
				for (columnIndex = getColumnCount() - 1; columnIndex != -1 && getColumn (columnIndex) != column; columnIndex--);
			}
			return  new IlpCellCoordinates (rowIndex, columnIndex);
		}

		public IlpRepresentationObject getRepresentationObject (IlpPoint point) {
			JTable table = getTable();
			if (table != null) {
				// Check if we are situated in the header or not (only dataCell managed right now).
				if (point.yFloor() > table.getTableHeader().getHeight() &&
						point.yFloor() > this.rowHeaderTable.getTableHeader().getHeight()) {

					// Converted to main table coordinates because rowAtPoint works in the table's
					// own space, which includes vertical scrolling.
					int rowIndex = table.rowAtPoint(SwingUtilities.convertPoint(this, new Point (point.xFloor(), point.yFloor()), table));
					if (rowIndex != -1) {
						// The row is only returned when the x position also falls on a column.
						int columnIndex = getColumnIndexAtX(point.xFloor());
						if (columnIndex != -1) {
							return  getRow (rowIndex);
						}
					}
				}                                  
			}                  
			return  null;
		}


		public IlpGraphic getInnermostGraphic (IlpPoint point) {
			return tableViewSupport.getInnermostGraphic(point);
		}

		/**
		 * The pane itself is the container holding both tables.
		 */
		public Container getContainer () {
			return this;
		}

		public IlpGraphic getGraphic (IlpPoint point) {
			IlpGraphic graphic = null;
			IlpRepresentationObject object = getRepresentationObject(point);
			// The x coordinate is truncated to an int to find the global column under the point.
			int columnIndex = getColumnIndexAtX((int) point.getX());
			IlpAttribute attribute = (columnIndex == -1 ? null : getColumn(columnIndex));
			// A graphic is only looked up when both a row and a column lie under the point;
			// otherwise the result is null.
			if (object != null && attribute != null) {
				IlpGraphicHolder gHolder = getGraphicHolder();
				if (gHolder != null) {
					// The graphic holder keys graphics by representation object and attribute,
					// that is, by cell.
					graphic = gHolder.getGraphic(object, attribute);
					if (graphic != null) {
						return  graphic;
					}
				}
			}
			return  null;                  
		}

		public Class getGraphicComponentClass () {
			return tableViewSupport.getGraphicComponentClass();
		}

		public void repaintHeader () {
			table.getTableHeader().repaint();
			rowHeaderTable.getTableHeader().repaint();
		}

		public boolean occuredInHeader (MouseEvent e) {
			// True when y is within either table's header height and x lies over some column.
			return  (e.getY() <= table.getTableHeader().getHeight() ||
					e.getY() <= rowHeaderTable.getTableHeader().getHeight()) &&
					getColumnIndexAtX(e.getX()) != -1;
		}

		// Methods from event listeners
		public void mouseClicked (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseClicked(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}

		/**
		 * Mouse events come from either table or either header; converting them to this pane's
		 * coordinates gives the controller one coordinate space, matching getColumnIndexAtX and
		 * getRepresentationObject. The controller must be an IlpAbstractGraphicController for the
		 * cast to succeed.
		 */
		public void mousePressed (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mousePressed(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}

		public void mouseReleased (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseReleased(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}     

		public void mouseEntered (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseEntered(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}        

		public void mouseExited (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseExited(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}

		public void mouseDragged (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseDragged(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}

		public void mouseMoved (MouseEvent e) {
			((IlpAbstractGraphicController) getController ()).mouseMoved(SwingUtilities.convertMouseEvent((Component) e.getSource(), e, this));
		}

		/**
		 * Key events are forwarded as they are, because they carry no position to convert.
		 */
		public void keyTyped (KeyEvent e) {
			((IlpAbstractGraphicController) getController()).keyTyped(e);
		}

		public void keyPressed (KeyEvent e) {
			((IlpAbstractGraphicController) getController()).keyPressed(e);
		}

		public void keyReleased (KeyEvent e) {
			((IlpAbstractGraphicController) getController()).keyReleased(e);
		}

		/**
		 * (non-Javadoc)
		 * @see java.awt.Component#setEnabled(boolean)
		 */
		public void setEnabled( boolean enabled ){
			// Enabling or disabling the pane also applies to both inner tables, so they stop or
			// resume handling input along with it.
			super.setEnabled(enabled);
			getTable().setEnabled(enabled);
			getRowHeaderTable().setEnabled(enabled);
		}
	
		
		/**
		 * Looks for an index of a column, given an x coordinate.
		 * @param x  the x coordinate refering to the column.
		 * @return the index of the column containing the coordinate.
		 */
		 public int getColumnIndexAtX(int x)
		 {
		   // An x within the row header width is used directly as an offset into the fixed
		   // columns; any other x is moved into main table coordinates, which includes horizontal
		   // scrolling.
		   if (x > rowHeaderTable.getWidth())
		   {
		       x = (int) SwingUtilities.convertPoint( this, new Point(x,0), table).getX();
		       // Shifting by the total fixed width places free columns after the fixed ones on one
		       // continuous axis. For example, a main table x of 150 with fixed columns 200 wide
		       // gives 350.
		       x += rowHeaderTable.getColumnModel().getTotalColumnWidth();
		   }
		   return getColumnModel().getColumnIndexAtX(x);
		 }
		
		// Methods needed to keep the views and models in sync     
		public void columnAdded (TableColumnModelEvent e) {
			// Column added, removed, moved, margin and selection events from the joined column
			// model are all handled by the support object.
			tableViewSupport.columnAdded(e);;
		}     

		public void columnRemoved (TableColumnModelEvent e) {
			tableViewSupport.columnRemoved(e);
			}

		public void columnMoved (TableColumnModelEvent e) {      
			tableViewSupport.columnMoved(e);
		}

		public void columnMarginChanged (ChangeEvent e) {
			tableViewSupport.columnMarginChanged(e);
		}        

		public void columnSelectionChanged (ListSelectionEvent e) {
			tableViewSupport.columnSelectionChanged(e);
		}        

		public void tableChanged  (TableModelEvent event) {
			// Table model changes are handled by the support object.
			tableViewSupport.tableChanged(event);
		}

		public void representationObjectsAdded (AdapterEvent e) {        
			// Adapter events for added and removed representation objects are handled by the
			// support object.
			tableViewSupport.representationObjectsAdded(e);
		}

		public void representationObjectsRemoved (AdapterEvent e) {
			tableViewSupport.representationObjectsRemoved(e);
			}

		public void graphicViewStyleChanged (Collection ids) {
			// Style change notifications at view, class, attribute and cell level are each
			// forwarded to the support object.
			tableViewSupport.graphicViewStyleChanged(ids);
		}        

		public void boClassStyleChanged (Collection ids) {
			tableViewSupport.boClassStyleChanged(ids);
		}        

		public void attributeStyleChanged (IlpAttribute column, Collection ids) {
			tableViewSupport.attributeStyleChanged(column,ids);
		}        

		public void cellStyleChanged (Collection ids) {
			tableViewSupport.cellStyleChanged(ids);
		}


		public IlpClass getBusinessObjectClass () {
			// The business object class is the key used with each column attribute for style
			// lookups in setFixedColumnCount.
			return tableViewSupport.getBusinessObjectClass();
		}

		protected StyleListener getGraphicViewStyleListener () {
			return tableViewSupport.getGraphicViewStyleListener();
		}   

		protected StyleListener getBOClassStyleListener () {
			return tableViewSupport.getBOClassStyleListener();
		}        

		protected StyleListener getAttributeStyleListener (IlpAttribute column) {
			return tableViewSupport.getAttributeStyleListener(column);
		}        

		public StyleListener getCellStyleListener () {
			return tableViewSupport.getCellStyleListener();
		}

		protected StyleListener createGraphicViewStyleListener ()   {
			// Each create method builds a new style listener in the support object; the get
			// methods above return the support's current ones.
			return tableViewSupport.createGraphicViewStyleListener();			
		}

		protected StyleListener createROClassStyleListener ()    {
			return tableViewSupport.createBOClassStyleListener();
		}

		protected StyleListener createAttributeStyleListener (IlpAttribute column)  {
			return tableViewSupport.createAttributeStyleListener(column);
		}

		protected StyleListener createCellStyleListener ()   {
			return tableViewSupport.createCellStyleListener();
		}


		/**
		 * While this view is removed, events from the column model are not forwarded to the
		 * support object.
		 */
		public void listenColumnModel (boolean addListener) {
			if (addListener) {
				columnModel.addColumnModelListener (this);        
			} else {
				columnModel.removeColumnModelListener (this);
			}
		}
		public IlpStyle getStyle()   {
			return tableViewSupport.getStyle();
		}      

		/**
		 * Filled on first use by the conditional expressions that call loadClass, and reused
		 * afterwards.
		 */
		static Class ilpTableClass;
		static Class objectClass;
		static Class ilpTableViewClass;
		/**
		 * ClassNotFoundException is checked, so it is turned into an unchecked
		 * NoClassDefFoundError that field and static initializers can throw.
		 */
		static Class loadClass(String name){
			try{
				return Class.forName(name);
			}catch (ClassNotFoundException cnfe) {
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		}
	}
