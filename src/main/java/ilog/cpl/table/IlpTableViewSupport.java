/*
 * Backs a table view with style-driven behaviour. It keeps a table model and a table selection
 * model, and it attaches style listeners to the view, business-object class, attribute and cell
 * styles of the current style manager. When those styles change, it updates the background, resize
 * mode, selection mode, row height, column visibility, width, order and sorting. Table model
 * events rebuild the columns and listeners on header changes, re-render cell graphics on updates
 * and add cell listeners on inserts, while selection events repaint each changed cell, row or
 * column once. Column order is kept as a comma-separated name string in the business-object class
 * style and restored from it.
 */
package ilog.cpl.table;

import ilog.cpl.datasource.AdapterEvent;
import ilog.cpl.datasource.AdapterListener;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpGraphicViewSupport;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleListenerSupport;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.StyleChangeEvent;
import ilog.cpl.style.StyleChangeListener;
import ilog.cpl.style.StyleListener;
import ilog.cpl.table.selection.IlpArea;
import ilog.cpl.table.selection.IlpDefaultTableSelectionModel;
import ilog.cpl.table.selection.IlpTableSelectionMode;
import ilog.cpl.table.selection.IlpTableSelectionModel;
import ilog.cpl.table.selection.TableSelectionEvent;
import ilog.cpl.table.selection.TableSelectionListener;
import ilog.cpl.util.IlpSortingMode;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Becomes the listener of the table model in setModel and of the selection model in
 * setSelectionModel, so one instance serves one view context at a time.
 */
public class IlpTableViewSupport extends IlpGraphicViewSupport 
	       implements TableSelectionListener, TableModelListener, AdapterListener {  
    /**
     * Context that receives the column, size, repaint and concrete-model calls; it is the same
     * object passed to the superclass constructor.
     */
    protected IlpTableViewSupportContext theTableView; // as a context

    // holds current column order
    List columnOrder = null;

    // tells whether the columns order is being updated
    boolean columnOrderUpdating = false;

    /**
     * Holds the Pair, attribute and row objects handled in one selectionChange call; it is cleared
     * at the start of each call, so de-duplication lasts one event.
     */
    HashSet changedCells = new HashSet(); // avoids repainting the same cell, column or row twice

    /**
     * Current model, set only through setModel; getRowCount, getRow and getColumn read from it and
     * need it set first.
     */
    protected IlpTableModel model;
    /**
     * Set through setSelectionModel, or through setSelectionMode, which creates a default model
     * when the current one is not the default type.
     */
    protected IlpTableSelectionModel selectionModel;
    /**
     * The three listeners are created lazily by their getters and reused, so the instance later
     * passed to removeStyleListener is the one that was added.
     */
    protected StyleListener graphicViewStyleListener;
    protected StyleListener boClassStyleListener;
    protected StyleListener cellStyleListener;

    /**
     * Maps each attribute to its own listener, so removal can pass back the exact instance that
     * was added; it is cleared before listeners are attached again.
     */
    protected Map attributeStyleListeners = new HashMap();
    /**
     * Attribute group of the current model, replaced on header-row table events; it supplies the
     * column attributes and, through its default group, the business-object class.
     */
    protected IlpExtendedAttributeGroup attributeGroup;

    private static final Logger logger = Logger.getLogger(IlpTableViewSupport.class.getName());
    
    /**
     * The context is passed on to the superclass and also kept here with its table-specific type.
     */
    public IlpTableViewSupport(IlpTableViewSupportContext tableView, IlpGraphicHolder gh, Class  graphicClass) {
    	super(tableView, gh, graphicClass);
		this.theTableView = tableView;
    }

    // Redefined to deal with removing and adding StyleListeners for the graphic view.
    public void setStyleManager(IlpGraphicViewStyleManager styleManager) {
		// Read before the superclass swap so that the listeners can still be detached from the
		// styles of the old manager.
		IlpGraphicViewStyleManager oldStyleManager = this.getStyleManager();
		IlpClass boClass = this.getBusinessObjectClass();
		 
		// Same manager: no listeners are rewired and no styles are recomputed.
		if (oldStyleManager == styleManager)
		    return;

		// Remove a listener for graphic view style.
		if (oldStyleManager != null) {
		    IlpStyle graphicViewStyle = oldStyleManager.getStyle();
		    if (graphicViewStyle != null)
			graphicViewStyle.removeStyleListener(getGraphicViewStyleListener());

		    // remove a listener for Business Object class.
		    IlpStyle boClassStyle = oldStyleManager.getStyle(boClass);
		    if (boClassStyle != null)
			boClassStyle.removeStyleListener(getBOClassStyleListener());

		    // Remove a listener for each attribute style and for each cell style.
		    if (attributeGroup != null) {
			// Each attribute has a column style for the class and one cell style per row, and both
			// kinds of listener are detached here.
			Iterator iter = attributeGroup.getAttributes().iterator();
			while (iter.hasNext()) {
			    IlpAttribute att = (IlpAttribute)iter.next();

			    IlpStyle attStyle = oldStyleManager.getStyle(att, boClass);
			    if (attStyle != null)
				attStyle.removeStyleListener(getAttributeStyleListener(att));

			    // Every cell style shares one listener instance, so it is removed from the cell
			    // style of each row of each attribute.
			    for (int j = 0; j < getRowCount(); j++) {
				IlpStyle cellStyle = oldStyleManager.getStyle(getRow(j), att);
				if (cellStyle != null)
				    cellStyle.removeStyleListener(getCellStyleListener());
			    }
			}
		    }
		}

		// For safety, remove the listeners for previous controller
		IlpTableController oldController = (IlpTableController) this.getController();
		if (oldController != null) {
		    // The controller's comparator is cleared so that sorting is rebuilt from the new
		    // manager's attribute styles below.
		    oldController.clearComparator();
		}

		// Swapped after detaching from the old manager and before attaching to the new one, so
		// getStyleManager returns the new manager from here on.
		super.setStyleManager(styleManager);

		if (styleManager != null) {
		    // Add a listener for graphic view style.
		    IlpStyle graphicViewStyle = styleManager.getStyle();
		    if (graphicViewStyle != null)
			graphicViewStyle.addStyleListener(getGraphicViewStyleListener());

		    // Add a listener for business object class.
		    IlpStyle boClassStyle = styleManager.getStyle(boClass);
		    if (boClassStyle != null)
			boClassStyle.addStyleListener(getBOClassStyleListener());

		    // Cleared so that new per-attribute listeners are created; the old ones were already
		    // detached above.
		    this.attributeStyleListeners.clear();
		    if (attributeGroup != null) {
			Iterator iter = attributeGroup.getAttributes().iterator();
			while (iter.hasNext()) {
			    IlpAttribute att = (IlpAttribute)iter.next();

			    // Add a listener for each attribute style.
			    IlpStyle attStyle = styleManager.getStyle(att, boClass);
			    if (attStyle != null)
				attStyle.addStyleListener(getAttributeStyleListener(att));

			    // Add a listener for each cell style.
			    for (int j = 0; j < getRowCount(); j++) {
				IlpStyle cellStyle = styleManager.getStyle(getRow(j), att);
				if (cellStyle != null)
				    cellStyle.addStyleListener(getCellStyleListener());
			    }
			}
		    }
		}

		// Compute each style changes for the view.
		graphicViewStyleChanged(null);
		// Each handler receives null keys, which means every key changed. When the new manager is
		// null each handler returns at once. Attribute styles run before the class style because
		// reordering uses the column count of the columns those calls add.
		if (attributeGroup != null) {
		    Iterator iter = attributeGroup.getAttributes().iterator();
		    while (iter.hasNext())
			attributeStyleChanged((IlpAttribute)iter.next(), null);
		}
		// Reloads the row height and column order once the visible columns are in place.
		boClassStyleChanged(null);
		// Revalidates and repaints the whole view so that cell styles of the new manager are
		// drawn.
		cellStyleChanged(null);
    }

    /**
     * Writes only the Visible key of the attribute's column style; the attribute style listener
     * then reaches attributeStyleChanged, which adds or removes the column. Nothing happens
     * without a manager, an attribute or a style.
     */
    public void setColumnVisible(IlpAttribute att, boolean isColumnVisible) {

	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && att != null) {
	    IlpAbstractStyle style = manager.getStyle(att, this.getBusinessObjectClass());
	    if (style != null) {
		style.setBoolean(IlpAttribute.Visible, isColumnVisible);
	    }
	}
    }

    /**
     * Defaults to true when there is no manager, attribute or style, so columns are shown unless a
     * style says otherwise.
     */
    public boolean isColumnVisible(IlpAttribute att) {
	boolean isColumnVisible = true;
	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && att != null) {
	    IlpAbstractStyle style = manager.getStyle(att, this.getBusinessObjectClass());
	    if (style != null) {
		isColumnVisible = style.getBoolean(IlpAttribute.Visible);
	    }
	}
	return isColumnVisible;
    }

    /**
     * Brings the column model in line with the wanted visibility. A view index of -1 means the
     * column is not shown, so it is added only in that case and removed only when shown.
     */
    public void updateColumnVisible(IlpAttribute att, boolean isColumnVisible) {
	int modelIndex = this.getModel().getColumnIndex(att);
	int viewIndex = theTableView.convertColumnIndexToView(modelIndex);
	IlpAbstractTableColumnModel colModel = theTableView.getIlpColumnModel();
	if (viewIndex == -1 && isColumnVisible) {  // add column if not already visible.
	    colModel.addNewColumn(modelIndex, att.getName());

	    // A width of -1 means no style width exists, and the column keeps its default.
	    int prefWidth = this.getColumnWidth(att);
	    if (prefWidth >= 0) {
				colModel.setColumnPreferredWidth(att,prefWidth);
	    }

	    // Places the new column from the saved order. Example: with order [A,B,C], A shown and B
	    // hidden, showing C gives view position 1, because hidden B takes no slot.
	    int ord = getColumnOrder(att);
	    // The position must be below the current column count, which already includes the column
	    // just added.
	    if (ord != -1 && ord < theTableView.getColumnCount()) {
				colModel.setColumnIndex(att, ord);
	    }

	} else if (viewIndex != -1 && !isColumnVisible) { // remove the column if not hidden.
	    colModel.removeColumn(viewIndex);
	}
    }

    /**
     * Returns -1 when no manager, attribute or style exists; callers apply only widths of 0 or
     * more.
     */
    public int getColumnWidth(IlpAttribute att) {
	int width = -1;
	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && att != null) {
	    IlpAbstractStyle style = manager.getStyle(att, this.getBusinessObjectClass());
	    if (style != null) {
		width = style.getInteger(IlpAttribute.PreferredWidth);
	    }
	}
	return width;
    }

    /**
     * Sets NONE and priority 0 on each attribute's column style. Each pair of writes sits between
     * startChangingStyleValues and endChangingStyleValues, and the resulting events reach
     * attributeStyleChanged, which tells the controller to drop the criterion.
     */
    public void removeAllSortingCriteria() {
	IlpStyleManager manager = this.getStyleManager();

	if (manager != null) {
	    // For each column attribute
	    Iterator iter = this.attributeGroup.getAttributes().iterator();
	    while (iter.hasNext()) {
		IlpAttribute att = (IlpAttribute)iter.next();
		IlpStyle style = manager.getStyle(att, this.getBusinessObjectClass());

		if (style != null) {
		    style.startChangingStyleValues();
		    style.setEnum(IlpAttribute.SortingMode, IlpSortingMode.NONE);
		    style.setInteger(IlpAttribute.SortingPriority, 0);
		    style.endChangingStyleValues();
		}
	    }
	}

    }

    /**
     * Same reset as removeAllSortingCriteria, but for one attribute; a null attribute, manager or
     * style does nothing.
     */
    public void removeSortingCriteria(IlpAttribute att) {
	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && att != null) {
	    IlpStyle style = manager.getStyle(att, this.getBusinessObjectClass());
	    if (style != null) {
		style.startChangingStyleValues();
		style.setEnum(IlpAttribute.SortingMode, IlpSortingMode.NONE);
		style.setInteger(IlpAttribute.SortingPriority, 0);
		style.endChangingStyleValues();
	    }
	}
    }

    /**
     * Stores the criterion in the attribute's column style instead of calling the controller.
     * attributeStyleChanged reads it back and applies it, so sorting can also be driven by style
     * files. The priority is stored exactly as given.
     */
    public void addSortingCriteria(IlpAttribute att, int priority, boolean ascending, boolean useDisplayValues) {

	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && att != null) {
	    IlpStyle style = manager.getStyle(att, this.getBusinessObjectClass());
	    if (style != null) {
		style.startChangingStyleValues();
		style.setEnum(IlpAttribute.SortingMode, ascending ? IlpSortingMode.ASCENDING : IlpSortingMode.DESCENDING);
		style.setInteger(IlpAttribute.SortingPriority, priority);
		style.setBoolean(IlpAttribute.SortingUsingDisplayValues, useDisplayValues);
		style.endChangingStyleValues();
	    }
	}
    }

    /**
     * Rebuilds columnOrder from the TableColumnOrder string of the class style. The list is never
     * null afterwards and is empty when no string is found.
     */
    void loadColumnOrder() {
	columnOrder = new ArrayList();

	String str = null;
	IlpStyleManager manager = this.getStyleManager();

	if (manager != null && this.getBusinessObjectClass() != null) {
	    IlpAbstractStyle boClassStyle = manager.getStyle(this.getBusinessObjectClass());
	    if (boClassStyle != null) {
		str = boClassStyle.getString(IlpObject.TableColumnOrder);
	    }
	}

	// build the list of IlpAttributes giving the column order
	// from the comma-separated column names of the string.
	if (str != null) {
	    // Example: " A , X ,B" gives [A, B] when X matches no attribute; the name is trimmed, and
	    // an unknown name is only logged.
	    StringTokenizer tokens = new StringTokenizer(str, ",", false);
	    while (tokens.hasMoreTokens()) {
		String colStr = tokens.nextToken().trim();
		IlpAttribute col = this.getColumn(colStr);
		if (col == null) {
		    logger.log(Level.FINE,
		            "Cannot find column {0} specified in style key IlpTableKeys.ColumnOrder",
		            new Object[] {colStr});
		} else {
		    columnOrder.add(col);
		}
	    }
	}
    }

    /**
     * Reverse of loadColumnOrder: it joins attribute names with commas, so [A,B,C] is stored as
     * "A,B,C". Nothing is written without a manager, a class, a class style or a loaded order.
     */
    void saveColumnOrder() {
	IlpStyleManager manager = this.getStyleManager();
	if (manager != null && this.getBusinessObjectClass() != null) {

	    IlpAbstractStyle boClassStyle = manager.getStyle(this.getBusinessObjectClass());
	    if (boClassStyle != null && columnOrder != null) {
		Iterator iter = columnOrder.iterator();

		String str = "";
		// Despite its name, this becomes true once a name has been written, so commas appear only
		// between names.
		boolean first = false;
		while (iter.hasNext()) {
		    if (first) {
			str += ",";
		    } else {
			first = true;
		    }
		    IlpAttribute col = (IlpAttribute)iter.next();
		    str += col.getName();
		}

		// Writing the class style fires the class style listener, which calls boClassStyleChanged
		// to reload the order and reposition the columns.
		boClassStyle.setString(IlpObject.TableColumnOrder, str);
	    }
	}
    }

    /**
     * Moves the visible columns into the positions given by columnOrder. The flag stays set during
     * the moves so columnMoved ignores them instead of treating them as user drags and saving the
     * order again.
     */
    protected void updateColumnOrder() {
	this.columnOrderUpdating = true;

	int nextOrder = 0;
	Iterator iter = this.columnOrder.iterator();

	// Hidden attributes take no position, and the loop stops once every view position is filled.
	while (iter.hasNext() && nextOrder < this.theTableView.getColumnCount()) {
	    IlpAttribute colToSort = (IlpAttribute)iter.next();
	    if (this.isColumnVisible(colToSort)) {
		theTableView.getIlpColumnModel().setColumnIndex(colToSort, nextOrder);
		nextOrder++;
	    }

	}

	this.columnOrderUpdating = false;
    }

    /**
     * Returns the position of att among the visible attributes of columnOrder, or -1 when it is
     * hidden, absent or beyond the column count. Needs columnOrder to be loaded first. Example:
     * with [A,B,C] and B hidden, C gives 1.
     */
    public int getColumnOrder(IlpAttribute att) {
	int index = -1;
	int nbAtt = columnOrder.size();
	int cptVisibleAtt = 0;
	int nbTotAtt = this.theTableView.getColumnCount();
	for (int i = 0; i < nbAtt && cptVisibleAtt < nbTotAtt; i++) {
	    IlpAttribute attLoop = (IlpAttribute) this.columnOrder.get(i);
	    if (this.isColumnVisible(attLoop)) {
		if (attLoop == att)
		    return cptVisibleAtt;
		cptVisibleAtt++;
	    }
	}
	return index;
    }

    /**
     * Returns 16 when there is no manager, class or class style, or when the stored height is
     * negative.
     */
    public int getRowHeight() {
	int rowHeight = 16;

	IlpStyleManager manager = this.getStyleManager();

	if (manager == null)
	    return rowHeight;

	IlpClass boClass = this.getBusinessObjectClass();
	if (boClass == null)
	    return rowHeight;

	IlpAbstractStyle boClassStyle = manager.getStyle(boClass);
	if (boClassStyle != null) {
	    rowHeight = boClassStyle.getInteger(IlpObject.TableRowHeight);
	}

	return rowHeight >= 0 ? rowHeight : 16;
    }

    /**
     * Stores the height in the class style; the class style listener then applies it through
     * boClassStyleChanged and updateRowHeight.
     */
    public void setRowHeight(int height) {
	IlpStyleManager manager = this.getStyleManager();

	if (manager == null)
	    return;

	IlpClass boClass = this.getBusinessObjectClass();
	if (boClass == null)
	    return;

	IlpAbstractStyle boClassStyle = manager.getStyle(boClass);
	if (boClassStyle != null) {
	    boClassStyle.setInteger(IlpObject.TableRowHeight, height);
	}
    }

    /**
     * Moves this listener from the old model to the new one and hands the model to the concrete
     * table. The synthetic header-row event then makes tableChanged rebuild the columns, attribute
     * group and style listeners.
     */
    public void setModel(IlpTableModel model) {
	if (model == null)
	    throw new IllegalArgumentException("table model cannot be null for IlpTableView");

	TableModel oldModel = this.model;
	if (oldModel != null)
	    oldModel.removeTableModelListener(this);

	this.model = model;
	this.model.addTableModelListener(this);
	
	theTableView.setModelInConcreteTable(model);
	tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }

    public IlpTableModel getModel() {
	return model;
    }

    /**
     * Scans cells from start and returns the coordinates of the first matching display text, or
     * null. A null start means (0,0) and negative indices become 0. The start cell is tested too,
     * and the scan stops at the table's end without wrapping back.
     */
    public IlpCellCoordinates searchValue(String s, IlpCellCoordinates start, boolean acrossRow, boolean matchCase, boolean exactMatch) {
	if (s == null || s.equals("")) return null;

	if (start == null) start = new IlpCellCoordinates(0, 0);

	Object currVal = null;

	int row = start.getRowIndex();
	if (row < 0)
	    row = 0;

	int col = start.getColumnIndex();
	if (col < 0)
	    col = 0;

	// Last valid row and view column; an empty table makes them -1, so the loop never runs.
	int numRow = this.getRowCount() - 1;
	int numCol = theTableView.getColumnCount() - 1;

	// Column indices are view indices; getDisplayValueAt converts them to model indices.
	while (col <= numCol && row <= numRow) {
	    String currentVal = this.getDisplayValueAt(row, col);

	    // Exact search compares whole strings. Otherwise the text must contain s, ignoring case
	    // when matchCase is false.
	    if (exactMatch ? (matchCase ? currentVal.equals(s) : currentVal.equalsIgnoreCase(s))
		: (!matchCase && currentVal.toLowerCase().indexOf(s.toLowerCase()) != -1) || currentVal.indexOf(s) != -1) {
		return new IlpCellCoordinates(row, col);
	    } else {
		// With view columns 0..2, a miss at (0,2) moves on to (1,0); going down instead, a miss on
		// the last row moves to row 0 of the next column.
		if (acrossRow) {
		    col++;
		    if (col > numCol) {
			col = 0;
			row++;
		    }
		} else {
		    row++;
		    if (row > numRow) {
			row = 0;
			col++;
		    }
		}
	    }
	}

	return null;
    }


    /**
     * Reads straight from the model, so setModel must have run.
     */
    public int getRowCount() {
	return model.getRowCount();
    }

    public IlpTableRow getRow(int row) {
    	return this.model.getRow(row);
    }

    /**
     * Converts the view index to a model index first, so a moved column still maps to its own
     * attribute.
     */
    public IlpAttribute getColumn(int column) {
		int colModelIndex = this.theTableView.convertColumnIndexToModel(column);
		IlpAttribute col = this.model.getColumn(colModelIndex);
		
		return col;
    }

    /**
     * Linear search by name in the current attribute group; the first match wins, and the result
     * is null when no name matches.
     */
    public IlpAttribute getColumn(String colName) {
		IlpAttribute ret = null;

	    Iterator iter = attributeGroup.getAttributes().iterator();
	    while (iter.hasNext()) {
	    	IlpAttribute att = (IlpAttribute)iter.next();
	    	if (att.getName().equals(colName)) {
	    	    ret = att;
	    	    break;
	    	}
	    }
		return ret;
    }

    /**
     * The row index goes straight to the model, while the column index is converted from view to
     * model.
     */
    public String getDisplayValueAt(int row, int column) {
	return getDisplayValue(getRow(row), getColumn(column));
    }

    /**
     * Picks the label in this order: the cell style's label when LabelVisible is set, then the
     * value's toString, then an empty string, so it never returns null. Any failure reading the
     * style, such as having no manager, is logged and the value is used instead.
     */
    public String getDisplayValue(IlpTableRow row, IlpAttribute column) {
        String label = null;

        try {
	    IlpAbstractStyle style =  (IlpAbstractStyle)this.getStyleManager().getStyle(row, column);
	    if (style.getBoolean(IlpAttribute.LabelVisible)){
		label = style.getString(IlpAttribute.LabelString);
	    }
        } catch (Exception e) {
		logger.throwing("IlpTableView", "getDisplayValue", e);
        }

        if (label == null) {
	    Object o = row.getAttributeValue(column);
	    label = (o == null) ? null : o.toString();
        }

        if (label == null)
	    label = "";

        return label;
    }

    /**
     * Picks the header label in this order: the column style's caption when CaptionLabelVisible is
     * set, then the attribute name, then an empty string. Style failures are logged and ignored.
     */
    public String getColumnLabel(IlpAttribute attribute) {
	if (attribute == null)
	    throw new IllegalArgumentException("IlpTableView: trying to retrieve the label of an attribute equal to null");
	
        String label = null;

        try {
	    IlpAbstractStyle style = (IlpAbstractStyle)this.getStyleManager().getStyle(attribute, this.getBusinessObjectClass());
	    if (style.getBoolean(IlpAttribute.CaptionLabelVisible)){
		label = style.getString(IlpAttribute.CaptionLabelString);
	    }
        } catch (Exception e) {
	    logger.throwing("IlpTableView", "getColumnLabel", e);
        }

        if (label == null)
	    label = attribute.getName();
        
        if (label == null)
	    label = "";

        return label;
    }

    /**
     * A default selection model only has its mode changed. Any other model is replaced by a new
     * default model in that mode, through setSelectionModel and its listener rewiring.
     */
    public void setSelectionMode(IlpTableSelectionMode mode) {
        if (selectionModel instanceof IlpDefaultTableSelectionModel) {
	    ((IlpDefaultTableSelectionModel)selectionModel).setSelectionMode(mode);
        } else {
	    setSelectionModel(new IlpDefaultTableSelectionModel(mode));
        }
    }

    /*
     * Returns the current selection mode.
     */
    public IlpTableSelectionMode getSelectionMode() {
	// The cast requires the current selection model to be the default implementation.
	return ((IlpDefaultTableSelectionModel)selectionModel).getSelectionMode();
    }

    /**
     * Puts every row object and every visible column attribute into one area, set through a single
     * setSelection call.
     */
    public void selectAll() {
        int nbRows = getRowCount();
        Set rows = new HashSet(nbRows);
        for (int i = 0; i < nbRows; i++) {
	    rows.add(getRow(i));
        }                                    

        int nbCols = theTableView.getColumnCount();
        Set cols = new HashSet(nbCols);
        // Loops over view indices, so hidden columns are not selected.
        for (int i = 0; i < nbCols; i++) {
	    cols.add(this.getColumn(i));
        }
        getSelectionModel().setSelection(new IlpArea(rows, cols));
    }

    /**
     * Converts the row and view column to a row object and attribute before asking the selection
     * model.
     */
    public boolean isCellSelected(int row, int column) {
        return selectionModel.isSelected(getRow(row), this.getColumn(column));
    }

    /**
     * Returns rows from first to last inclusive, in the direction given; (5,3) gives rows 5, 4, 3,
     * and the capacity is exactly the count.
     */
    public ArrayList getRows(int firstRowView, int lastRowView) {
        ArrayList result = new ArrayList(Math.abs(lastRowView - firstRowView) + 1);
        if (lastRowView >= firstRowView) {
	    for (int i = firstRowView; i <= lastRowView; i++)
                result.add(this.getRow(i));
        } else {
	    for (int i = firstRowView; i >= lastRowView; i--)
                result.add(this.getRow(i));
        }
        
        return result;
    }

    /**
     * Same as getRows, but for view columns resolved to attributes.
     */
    public ArrayList getColumns(int firstColView, int lastColView) {
        ArrayList result = new ArrayList(Math.abs(lastColView - firstColView) + 1);
        if (lastColView >= firstColView) {
	    for (int i = firstColView; i <= lastColView; i++)
                result.add(getColumn(i));
        } else {
	    for (int i = firstColView; i >= lastColView; i--)
                result.add(getColumn(i));
        }
        
        return result;
    }
        
    /**
     * Selection model setter.
     * @param newSelectionModel the model
     */
    public void setSelectionModel(IlpTableSelectionModel newSelectionModel) {
	    // A null model is refused, so after the first call the field is never null.
	    if (newSelectionModel == null)
	        throw new IllegalArgumentException("Cannot set a null SelectionModel");
	    IlpTableSelectionModel oldSelectionModel = selectionModel;
	    
	    // Same instance: listeners are not touched and nothing is repainted.
	    if (newSelectionModel == oldSelectionModel)
	    	return;
	
	    if (oldSelectionModel != null) {
			oldSelectionModel.removeSelectionListener(this);
	    }
	    
	    selectionModel = newSelectionModel;
	    selectionModel.addSelectionListener(this);
	    
	    // Repaints so the new model's selection state is drawn.
	    theTableView.repaint();
    }

    public IlpTableSelectionModel getSelectionModel() {
		return selectionModel;
    }
    
    public  IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel() {
    	// The cast requires the selection model to also be a representation-object selection
    	// model.
    	return (IlpRepresentationObjectSelectionModel) selectionModel;
    }

    /**
     * Repaints only what changed. An area with attributes and rows repaints each cell, attributes
     * without rows repaint whole columns, rows without attributes repaint whole rows, and a null
     * change collection repaints the table.
     */
    public void selectionChange(TableSelectionEvent e) {   	
        // Cleared per event, so the same cell can be repainted again by a later event.
        changedCells.clear();
        Collection contained = e.getChanges();
        if (contained != null) {
	    for (Iterator it = contained.iterator(); it.hasNext();) {                                                            
                IlpArea current = (IlpArea) it.next();
                
                int size = current.getAttributes().size();
                if (size != 0) {       
	    	    for (Iterator it2 = current.getAttributes().iterator(); it2.hasNext();) {
	                IlpAttribute currentCol = (IlpAttribute) it2.next();
                    
	                int rowNb = current.getRepresentationObjects().size();
	                if(rowNb != 0) {      
	                    for (Iterator it3 = current.getRepresentationObjects().iterator(); it3.hasNext();) {
				IlpRepresentationObject currentRow = (IlpRepresentationObject) it3.next();   
				// Pairs compare both members with equals, so two areas naming the same row and
				// column give equal pairs and one repaint.
				Pair p = new Pair(currentRow, currentCol);
				if (changedCells.add(p)) { // true if not yet present; only one repaint per representation object-column 
				    theTableView.repaintCell(currentRow, currentCol);
				}
	                     }
	                } else {
	                    if (changedCells.add(currentCol)) { // true if not yet present; only one repaint per column
				theTableView.repaintColumn(currentCol);
                            }
	                }
	            }
	        } else {
	            // An area with neither attributes nor rows repaints nothing.
	            int rowNb = current.getRepresentationObjects().size();
	            if (rowNb != 0)  
	            {                
		        for (Iterator it3 = current.getRepresentationObjects().iterator(); it3.hasNext();) 
		        {
			    IlpRepresentationObject currentRow = (IlpRepresentationObject) it3.next();
			    if (changedCells.add(currentRow)) { // true if not yet present
			        theTableView.repaintRow(currentRow);
			    }
		        }
	            }
	        }
            }
		}
		else {
		    theTableView.repaint();
		}
}

    // IlpGraphicView interface
    public IlpGraphic getInnermostGraphic(IlpPoint ipoint) {
        // The innermost graphic is simply the graphic found at the point.
        return this.getGraphic(ipoint);
    }

    // TableColumnModelListener
    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    /**
     * Records a user's column drag in columnOrder and saves it. It is ignored while
     * updateColumnOrder moves columns and before an order is loaded.
     */
    public void columnMoved(TableColumnModelEvent e) {
	if (this.columnOrderUpdating || this.columnOrder == null)
        return;

	int nbAtt = columnOrder.size();
	int cptVisibleAtt = 0;
	int nbTotAtt = this.theTableView.getColumnCount();
	boolean refreshOrder = false;
	// Compares the visible part of columnOrder with the current view; only a mismatch is recorded.
	for (int i = 0; i < nbAtt && cptVisibleAtt < nbTotAtt; i++) {
	    IlpAttribute attLoop = (IlpAttribute)this.columnOrder.get(i);
	    if (this.isColumnVisible(attLoop)) {
		if (this.getColumn(cptVisibleAtt) != attLoop) {
		    refreshOrder = true;
		    break;
		}
		cptVisibleAtt++;
	    }
	}

	if (refreshOrder) {
	    // update the new column order
	    IlpAttribute tc = this.getColumn(e.getToIndex());
	    if (this.columnOrder.contains(tc)) {
		this.columnOrder.remove(tc);
	    }

	    if (e.getToIndex() == 0) { // in leftmost column position
		this.columnOrder.add(0, tc);
	    } else
	        if (e.getToIndex() + 1 < this.theTableView.getColumnCount()) { // in middle position
		    IlpAttribute atc = this.getColumn(e.getToIndex() + 1);
		    int atcIndex = columnOrder.indexOf(atc);
		    // When the right neighbour is not in the order, the moved attribute is appended.
		    if (atcIndex >= 0)
			this.columnOrder.add(atcIndex, tc);
		    else
			this.columnOrder.add(tc);
	        } else { // in rightmost position
		    this.columnOrder.add(tc);
	        }
	    // Saving writes the class style, whose listener reloads the order and repositions the
	    // columns.
	    this.saveColumnOrder();
        }
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
    

    /**
     * TableModelListener
     */
    public void tableChanged( TableModelEvent e ) {
    	
	// A null event or a header-row event means the structure changed: the selection is cleared,
	// all columns are dropped, and style listeners move from the old attribute group to the new
	// one.
	if (e == null ||  (e.getFirstRow() == TableModelEvent.HEADER_ROW)) {
	    // Column-model listening is switched off here and back on in the finally block, which also
	    // runs on the early return below.
	    theTableView.listenColumnModel(false);
	    try {	  
			this.selectionModel.clearSelection();
			theTableView.getIlpColumnModel().removeAllColumns();
			
			/* Add all the columns to theTableView. 
			 * Uses a IlpAbstractTableColumnModel.
			 * Add a IlpClass listener to all IlpStyles.
			 * Compute the style for each column.
			 */
			IlpGraphicViewStyleManager  manager = this.getStyleManager();
			// Without a style manager, every model column is added by its model name, and no
			// styles or listeners are used.
			if (manager == null) {
				for (int i = 0; i < this.getModel().getColumnCount(); i++) {
				    theTableView.getIlpColumnModel().addNewColumn(i, this.getModel().getColumnName(i));
				}
				logger.log(Level.FINEST, "TableView is changing without having a Graphic View Style Manager");
				
				return;
			}
			  
			// Detaches listeners using the old group; the class is read while attributeGroup still
			// holds it, since getBusinessObjectClass depends on it.
			if (attributeGroup != null) { // Remove a listener for a Business Object class.
					IlpClass boClass = this.getBusinessObjectClass();
					IlpStyle boClassStyle = manager.getStyle(boClass);
					if (boClassStyle != null)
					    boClassStyle.removeStyleListener(getBOClassStyleListener());
		
					// Remove a listener for each attribute style and for each cell style.
					Iterator iter = attributeGroup.getAttributes().iterator();
					while (iter.hasNext()) {
					    IlpAttribute att = (IlpAttribute)iter.next();
		
					    IlpStyle attStyle = manager.getStyle(att, boClass);
					    if (attStyle != null)
			    		attStyle.removeStyleListener(getAttributeStyleListener(att));
					    for (int j = 0; j < getRowCount(); j++) {
						IlpStyle cellStyle = manager.getStyle(getRow(j), att);
							if (cellStyle != null)
							    cellStyle.removeStyleListener(getCellStyleListener());
					    }
					}
			}
			    
			// Remove the listeners for previous controller(s)
			IlpTableController oldController = (IlpTableController)this.getController();
			if (oldController != null)
			    oldController.clearComparator();

			// From here getBusinessObjectClass reflects the new model's group.
			attributeGroup = this.getModel().getAttributeGroup();
			
			if (attributeGroup != null) {
				IlpClass boClass = this.getBusinessObjectClass();
				// Add a listener for each class.
				IlpStyle boClassStyle = manager.getStyle(boClass);
				if (boClassStyle != null)
				    boClassStyle.addStyleListener(getBOClassStyleListener());
	
				// Cleared so that each attribute of the new group gets a fresh listener.
				this.attributeStyleListeners.clear();          
				Iterator iter = attributeGroup.getAttributes().iterator();
				while (iter.hasNext()) {
				    IlpAttribute att = (IlpAttribute)iter.next();
	
				    // Add a listener for each attribute style.
				    IlpStyle attStyle = manager.getStyle(att, boClass);
				    if (attStyle != null)
				        attStyle.addStyleListener(this.getAttributeStyleListener(att));
	
				    // Add a listener for each cell style.
				    for (int j = 0; j < getRowCount(); j++) {
						IlpStyle cellStyle = manager.getStyle(getRow(j), att);
						if (cellStyle != null)
						    cellStyle.addStyleListener(this.getCellStyleListener());
				    }
	
				    // Compute each style change for the column.
				    this.attributeStyleChanged(att, null);
				}
	
				// Compute each style changes for the view.
				this.boClassStyleChanged(null);          
				this.cellStyleChanged(null);	
	        }
			
	    } finally {
			theTableView.listenColumnModel(true);
	    }
	} else if (e.getType() == TableModelEvent.UPDATE) {
        // For UPDATE events, re-renders the existing graphic of each cell in the changed rows and
        // passes whether the cell is selected. The row count bound also keeps an "all rows" last
        // index within range.
        for (int row = e.getFirstRow(); row <= e.getLastRow() && row < this.getRowCount(); row++) {
			
		     IlpTableRow tableRow = this.getRow(row);
		     IlpGraphicViewStyleManager  manager = this.getStyleManager();
			 IlpGraphicHolder gh = this.getGraphicHolder();
		     IlpAttributeGroup ag = attributeGroup;
		
		     if (manager != null && (ag != null)) {
				// For each column attribute
			Iterator iter = ag.getAttributes().iterator();
				while (iter.hasNext()) {
				    IlpAttribute att = (IlpAttribute)iter.next();
				    // Cells without a graphic, style or renderer are left unchanged.
				    IlpGraphic g = gh.getGraphic(tableRow, att);
			    	if (g != null) {
						IlpStyle s = manager.getStyle(tableRow, att);
						if (s != null) {
						    IlpGraphicRenderer r = (IlpGraphicRenderer) s.getValue(IlpAttribute.GraphicRenderer);
						    if (r != null) {
						    	r.updateGraphic(g, new IlpGraphicRendererContext(getSelectionModel().isSelected(tableRow, att), false, false, false));
							}
				    	}
					}
				}
		     }
		 } 
	  } else if (e.getType() == TableModelEvent.INSERT) {
		// For INSERT events, attaches the shared cell listener to each cell style of the new rows;
		// it stops at once without a manager or an attribute group.
		for (int i = e.getFirstRow(); i <= e.getLastRow() && i < this.getRowCount(); i++) {
		    IlpTableRow tableRow = this.getRow(i);
		
		    // get the style manager
		    IlpGraphicViewStyleManager  manager = getStyleManager();
		    if (manager == null || this.attributeGroup == null)
			break;
		         
		    // For each column attribute
		    Iterator iter = this.attributeGroup.getAttributes().iterator();
		    while (iter.hasNext()) {
				IlpAttribute att = (IlpAttribute)iter.next();
				// get the style of the cell
				IlpStyle s = manager.getStyle(tableRow, att);
				if (s != null)
				    s.addStyleListener(getCellStyleListener());
		    }
		 }
	  }
    }

    public void representationObjectsAdded(AdapterEvent e) {}

    /**
     * For each removed row object, detaches the cell listener from its cell styles, removes each
     * cell graphic and then the row graphic from the holder, and drops the object from the
     * selection.
     */
    public void representationObjectsRemoved(AdapterEvent e) {
	Iterator it  = e.getRepresentationObjects().iterator();
	IlpGraphicViewStyleManager vsm = getStyleManager();
	while (it.hasNext()) {
	    IlpRepresentationObject ro = (IlpRepresentationObject) it.next();
	    IlpGraphicHolder gh = getGraphicHolder();
	    Iterator it2 = attributeGroup.getAttributes().iterator();
	    while (it2.hasNext()) {
		IlpAttribute att = (IlpAttribute) it2.next();
		IlpStyle style = vsm.getStyle(ro, att);
		if (style != null) {
		    style.removeStyleListener(getCellStyleListener());
		}
		IlpGraphic g = gh.getGraphic(ro, att);
		if (g != null) {
		    try {
			// Looks up the composite graphic class by name and calls its no-argument removeGraphic
			// on g. Any failure, including g not being of that class, is ignored and removal
			// continues.
			Class.forName("ilog.tgo.graphic.IltCompositeGraphic").getMethod("removeGraphic").invoke(g);
		    }catch (Exception exc) {
			// nothing to do
		    }
		    gh.removeGraphic(ro, att);
		}
	    }		
	    gh.removeGraphic(ro);
	    getSelectionModel().removeSelectionRepresentationObject(ro);
	}
    }

    /**
     * Style Change
     */
    public void graphicViewStyleChanged(Collection updatedStyleKeys) {
        // Null keys refresh all three view keys; otherwise only the listed keys are read. A null
        // value leaves the view setting unchanged.
        IlpGraphicViewStyleManager styleManager = getStyleManager();
    	if (styleManager != null) {
	        IlpAbstractStyle graphicViewStyle = (IlpAbstractStyle)styleManager.getStyle();
	
	        if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpTableKeys.BackgroundColor)) {
				Color backColor = graphicViewStyle.getColor(IlpTableKeys.BackgroundColor);
				if (backColor != null) {
				    theTableView.setBackground(backColor);
				}
	        }
		
	        if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpTableKeys.AutoResizeMode)) {
				IlpTableResizeMode resizeMode = (IlpTableResizeMode)graphicViewStyle.getEnum(IlpTableKeys.AutoResizeMode);
				if (resizeMode != null) {
				    theTableView.setAutoResizeMode(resizeMode);
				}
	        }
		
	        if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpTableKeys.SelectionMode)) {
				IlpTableSelectionMode selectionMode = (IlpTableSelectionMode)graphicViewStyle.getEnum(IlpTableKeys.SelectionMode);
				if (selectionMode != null) {
				    // Goes through setSelectionMode, which may replace the selection model and
				    // repaint.
				    this.setSelectionMode(selectionMode);
				}
	        }
    	} 
    }

    public void boClassStyleChanged(Collection updatedStyleKeys) {
		IlpGraphicViewStyleManager  manager = getStyleManager();
		if (manager == null)
		    return;
		
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpObject.TableRowHeight)) {
		    // Read through getRowHeight so its default of 16 applies to missing or negative
		    // heights.
		    int height = this.getRowHeight();
		    theTableView.updateRowHeight(height);
		}
	
		/* Column order */
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpObject.TableColumnOrder)) {
		    // The order is reloaded from the style before it is applied, so the string in the
		    // style decides the layout.
		    this.loadColumnOrder();
	
		    this.updateColumnOrder();
		}
    }

    /**
     * Handles the column keys of one attribute: visibility and width update the column model, and
     * sorting keys go to the controller. Null keys means every key changed.
     */
    public void attributeStyleChanged(IlpAttribute att, Collection updatedStyleKeys) {
		IlpGraphicViewStyleManager  manager = getStyleManager();
		if (manager == null)
		    return;
		
		IlpTableController controller = (IlpTableController)this.getController();  
	    
		boolean sizeChange = false;
		boolean sorterChange = false;
	
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.PreferredWidth)) {
	            sizeChange = true;
		} 
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.Visible)) {
	            sizeChange = true;
		}
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.SortingMode)) {
	            sorterChange = true;
		}
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.SortingPriority)) {
	            sorterChange = true;
		}
	
		if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.SortingUsingDisplayValues)) {
	            sorterChange = true;
		}
	
		// Neither size nor sorting keys changed, so there is nothing to do.
		if (sizeChange || sorterChange) {
			boolean visible = this.isColumnVisible(att);
		
	            if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.Visible)) {
				this.updateColumnVisible(att, visible);
	            }
			
	            if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.PreferredWidth)) {
				// Width is applied only to shown columns; a newly shown column already got its
				// width in updateColumnVisible.
				if (visible) {
				    int width = this.getColumnWidth(att);
				    if (width >= 0) {
					theTableView.getIlpColumnModel().setColumnPreferredWidth(att,width);
				    }
				}
	            }
		
	            // The null test comes first, so the later contains calls never run on null keys.
	            if (updatedStyleKeys == null || updatedStyleKeys.contains(IlpAttribute.SortingMode) ||
				updatedStyleKeys.contains(IlpAttribute.SortingPriority) ||
				updatedStyleKeys.contains(IlpAttribute.SortingUsingDisplayValues)) {
				if (controller != null) {
				    IlpAbstractStyle style = (IlpAbstractStyle)this.getStyleManager().getStyle(att, this.getBusinessObjectClass());
				    // A missing style counts as no sorting, so the criterion is removed.
				    IlpSortingMode mode = IlpSortingMode.NONE;
				    if (style != null) mode = (IlpSortingMode) style.getEnum(IlpAttribute.SortingMode);
				    
				    // Direction, priority and the display-value flag all come from the same column
				    // style; NONE removes the criterion instead.
				    if (mode == IlpSortingMode.NONE) {
						// no sorting mode: remove the sorting criterion
						controller.removeSortingCriterion(att);
				    } else {
						// set sorting 
						controller.applySortingCriteria(att, style.getInteger(IlpAttribute.SortingPriority), mode==IlpSortingMode.ASCENDING, style.getBoolean(IlpAttribute.SortingUsingDisplayValues));
				    }
		    
				}
			}
		}
    }

    /**
     * Any cell style change re-lays out and repaints the whole view, not just the cell.
     */
    public void cellStyleChanged(Collection updatedStyleKeys) {
		IlpGraphicViewStyleManager  manager = this.getStyleManager();
		if (manager == null)
		    return;
		
		theTableView.revalidate();
		theTableView.repaint();
    }

    // Returns the default attribute group if it is an IlpClass, null otherwise
    public IlpClass getBusinessObjectClass() {
		IlpClass boClass = null;
		if (this.attributeGroup != null && this.attributeGroup.getDefaultAttributeGroup() instanceof IlpClass)
		    boClass = (IlpClass)this.attributeGroup.getDefaultAttributeGroup();
		
		return boClass;
    }

    /**
     * Created on first use and then reused, so later removal gets the same instance.
     */
    protected StyleListener getGraphicViewStyleListener() {
		if (graphicViewStyleListener == null)
		    graphicViewStyleListener = createGraphicViewStyleListener();
		return graphicViewStyleListener;
    }

    protected StyleListener getBOClassStyleListener() {
		if (boClassStyleListener == null)
		    boClassStyleListener = createBOClassStyleListener();
		return boClassStyleListener;
    }

    /**
     * One listener per attribute, created on first request and cached until
     * attributeStyleListeners is cleared.
     */
    protected StyleListener getAttributeStyleListener(IlpAttribute att) {
		StyleListener listener = (StyleListener)this.attributeStyleListeners.get(att);
		if (listener == null) {
		    listener = this.createAttributeStyleListener(att);
		    this.attributeStyleListeners.put(att, listener);
		}
		return listener;
    }

    /**
     * A single listener shared by every cell style of every row and column.
     */
    public StyleListener getCellStyleListener() {
		if (cellStyleListener == null)
		    cellStyleListener = createCellStyleListener();
		return cellStyleListener;
    }

    /**
     * Built with the three view keys that graphicViewStyleChanged reads; only StyleChanged events
     * are forwarded.
     */
    protected StyleListener createGraphicViewStyleListener() {
		HashSet keys = new HashSet();
		keys.add(IlpTableKeys.AutoResizeMode);
		keys.add(IlpTableKeys.SelectionMode);
		keys.add(IlpTableKeys.BackgroundColor);
		IlpStyleListenerSupport result = new IlpStyleListenerSupport(this, keys);
		result.addStyleChangeListener(new StyleChangeListener() {
	        	public void styleChanged(StyleChangeEvent e) {
	            	if (e.getType() == StyleChangeEvent.Type.StyleChanged) {
	                	IlpTableViewSupport.this.graphicViewStyleChanged(e.getStyleKeys());
		        }
	            }
	        });
	
		return result;
	}

    /**
     * Built with the column-order and row-height keys that boClassStyleChanged reads; only
     * StyleChanged events are forwarded.
     */
    protected StyleListener createBOClassStyleListener() {
		HashSet keys = new HashSet();
		keys.add(IlpObject.TableColumnOrder);
		keys.add(IlpObject.TableRowHeight); 
		IlpStyleListenerSupport result = new IlpStyleListenerSupport(this, keys);
		result.addStyleChangeListener(new StyleChangeListener() {
	        	public void styleChanged(StyleChangeEvent e) {
	                if (e.getType() == StyleChangeEvent.Type.StyleChanged) {
	                    IlpTableViewSupport.this.boClassStyleChanged(e.getStyleKeys());
	                }
	            }
	        });
	
		return result;
	}

    /**
     * Built with the five column keys that attributeStyleChanged reads; the handler holds the
     * attribute so the change goes to the right column.
     */
    protected StyleListener createAttributeStyleListener(IlpAttribute att) {
		HashSet keys = new HashSet();
		keys.add(IlpAttribute.Visible);
		keys.add(IlpAttribute.PreferredWidth);
		keys.add(IlpAttribute.SortingMode);
		keys.add(IlpAttribute.SortingPriority);
		keys.add(IlpAttribute.SortingUsingDisplayValues);
		IlpStyleListenerSupport result = new IlpStyleListenerSupport(this, keys);
		AttributeStyleChangeListener listener = new AttributeStyleChangeListener(this, att);
		result.addStyleChangeListener(listener);
	
		return result;
    }

    /**
     * Built with no key set; cellStyleChanged repaints everything whatever keys arrive.
     */
    protected StyleListener createCellStyleListener() {
		IlpStyleListenerSupport result = new IlpStyleListenerSupport(this, null);
		result.addStyleChangeListener(new StyleChangeListener() {
	            public void styleChanged(StyleChangeEvent e) {
	                if (e.getType() == StyleChangeEvent.Type.StyleChanged) {
		        IlpTableViewSupport.this.cellStyleChanged(e.getStyleKeys());
                    }
	            }
	        });
	
		return result;
    }
  

    public IlpStyle getStyle() {
    	// Requires a style manager to be set.
    	return getStyleManager().getStyle();
	}
    
    /**
     * Turns a missing class into NoClassDefFoundError and keeps the original message.
     */
    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    		} 
    	catch(ClassNotFoundException ex) {
    		throw new NoClassDefFoundError(ex.getMessage());
    		}
    }
    
 /**
  * Holds the view and attribute itself and forwards only StyleChanged events to
  * attributeStyleChanged for that attribute.
  */
 protected static class AttributeStyleChangeListener implements StyleChangeListener {
    	
        protected IlpTableViewSupport tView;
        protected IlpAttribute attribute;

        public AttributeStyleChangeListener(IlpTableViewSupport tView, IlpAttribute att) {
	    this.tView = tView;
	    this.attribute = att;
        }  
	        
        public void styleChanged(StyleChangeEvent e) {
	        if (e.getType() == StyleChangeEvent.Type.StyleChanged) {
		    this.tView.attributeStyleChanged(attribute, e.getStyleKeys());
	    }
	}
     }
    
   /**
    * Key for one row and column cell in changedCells. Two pairs are equal when both members are
    * equal, and the hash adds both member hashes so equal pairs hash alike.
    */
   private final class Pair {
        Object[] o; 

        public Pair(Object a, Object b) {
	    o = new Object[2];
	    o[0] = a;
	    o[1] = b;
        }
	
        public boolean equals (Object anotherObject) {
	    return (o[0].equals(((Pair)anotherObject).o[0]) && (o[1].equals(((Pair)anotherObject).o[1]))); 
        }

        public int hashCode() {
	    return o[0].hashCode() + o[1].hashCode();
        }
    }

}
