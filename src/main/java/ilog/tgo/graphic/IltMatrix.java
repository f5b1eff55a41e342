/*
 * Lays out graphic items in a grid stored as a vector of column vectors, where each column holds
 * items indexed by row and empty cells are null. setItem grows the grid and reparents items, while
 * getNumberOfColumns and getNumberOfRows ignore trailing empty columns and rows.
 * computeAttachmentBounds sizes each column to its widest item and each row to its tallest, caches
 * those sizes and sets the overall bounds. computeChildrenAttachmentCoordinates then reads the
 * cached sizes to give each item its cell rectangle, so it must run after the sizing step. Items
 * can only be added through setItem, since addChild and removeChild throw.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCallOnElement;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.views.IlvApplyObject;
import ilog.views.IlvRect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

public class IltMatrix
	extends IltGraphicElementAggregate {
	private float columnSpacing;
	private float rowSpacing;
	/**
	 * The outer index is the column (shiftX) and the inner index is the row (shiftY); columns may
	 * differ in length and may contain null cells.
	 */
	Vector columns = new Vector();
	/**
	 * Filled by computeAttachmentBounds and read by computeChildrenAttachmentCoordinates; both
	 * arrays stay null until the first sizing pass.
	 */
	private float columnWidths[];
	private float rowHeights[];
	
	public IltMatrix(IlpAttribute attr, float cSpacing, float rSpacing) {
		super(attr);
		columnSpacing = cSpacing;
		rowSpacing = rSpacing;
	}
	
	/**
	 * Returns null instead of throwing for positions beyond the stored grid, so the layout loops
	 * can probe cells past the end of shorter columns.
	 */
	public IltMatrixItem getItem(int shiftX, int shiftY) {
		if(shiftX >= columns.size()) return null;
		Vector column = (Vector)columns.elementAt(shiftX);		
		if(shiftY >= column.size()) return null;
		return (IltMatrixItem)column.elementAt(shiftY);
	}
	
	/**
	 * Pads the grid with new columns and null cells up to the target position; for example,
	 * setItem(2,3,i) on an empty matrix creates three columns and makes column 2 four cells long.
	 * A replaced item loses its parent unless it is the same object, and passing null clears a
	 * cell without shrinking the grid.
	 */
	public void setItem(int shiftX, int shiftY, IltMatrixItem item) {		
		if(item != null) item.setParent(this);
		while(shiftX >= columns.size()) columns.addElement(new Vector());
		Vector column = (Vector)columns.elementAt(shiftX);
		while(shiftY >= column.size()) column.addElement(null);
		IltcGraphicChild previousElement = (IltMatrixItem)column.elementAt(shiftY);
		if(previousElement != null && previousElement != item) previousElement.setParent(null);
		column.setElementAt(item, shiftY);
	}

	private boolean isColumnEmpty(int shiftX) {
		if(shiftX >= columns.size()) return true;
		Vector column = (Vector)columns.elementAt(shiftX);
		int columnLength = column.size();
		for(int y = 0; y < columnLength; ++y) {
			if(column.elementAt(y) != null) return false;
		}
		return true;
	}

	private boolean isRowEmpty(int shiftY) {
		int columnCount = columns.size();
		for(int x = 0; x < columnCount; ++x) {
			Vector column = (Vector)columns.elementAt(x);
			if(shiftY < column.size() && column.elementAt(shiftY) != null) return false;
		}
		return true;
	}
	
	/**
	 * Storage never shrinks, so trailing columns whose cells were all set to null are dropped from
	 * the count here.
	 */
	public int getNumberOfColumns() {
		int n = columns.size();
		while(n > 0 && isColumnEmpty(n - 1)) --n;
		return n;
	}
	
	/**
	 * Starts from the longest column and then drops trailing rows that have no item in any column;
	 * for example, columns of lengths 2 and 4, with row 3 null in both, give 3.
	 */
	public int getNumberOfRows() {
		int n = columns.size();
		if(n == 0) return 0;
		int rowCount = ((Vector)columns.elementAt(0)).size();		
		for(int x = 1; x < n; ++x) rowCount = Math.max(rowCount, ((Vector)columns.elementAt(x)).size());
		while(rowCount > 0 && isRowEmpty(rowCount - 1)) --rowCount;
		return rowCount;
	}
	
	/**
	 * The list is in column-major order and includes null cells.
	 */
	public Collection getChildren() {
		int columnCount = columns.size();
		ArrayList allElements = new ArrayList(columnCount);
		for(int x = 0; x < columnCount; ++x)
			allElements.addAll((Vector)columns.elementAt(x));
		return Collections.unmodifiableList(allElements);
	}
	
	/**
	 * Counts only non-null cells, walking columns from last to first and rows from bottom to top,
	 * so index 0 is the lowest item of the last column, the reverse of the getChildren and apply
	 * order.
	 */
	public IltcGraphicChild childAt(int index) {
		int count = index;	
		Vector columns = this.columns;	
		for(int x = columns.size(); x > 0; ) {
			--x;
			for(int y = ((Vector)columns.elementAt(x)).size(); y > 0; ) {
				--y;
				if(((Vector)columns.elementAt(x)).elementAt(y) != null) {
					if(count == 0) 
						return (IltcGraphicChild)((Vector)columns.elementAt(x)).elementAt(y);
					--count;
				}
			}
		}
		// Reached when index is negative or is at least the number of non-null cells.
		throw new IndexOutOfBoundsException(getClass().getName() + ".childAt(" + index + ")");
	}
	
	public void addChild(IlpGraphic child) {		
		throw new UnsupportedOperationException("IltMatrix does not have a children vector");
	}
	
	public void removeChild(IlpGraphic child) {		
		throw new UnsupportedOperationException("IltMatrix does not have a children vector");
	}
		
	public void apply(IltcApplyToElement action) {
		int intX = columns.size();
		for(int x = 0; x < intX; ++x) {			
			Vector column = (Vector)columns.elementAt(x);
			int intY = column.size();
			for(int y = 0; y < intY; ++y) {	
				IltMatrixItem item = (IltMatrixItem)column.elementAt(y);			
				if(item != null) item.apply(action);
			}
		}
	}
		
	public void apply(IlvApplyObject action, Object param) {
		int intX = columns.size();
		for(int x = 0; x < intX; ++x) {			
			Vector column = (Vector)columns.elementAt(x);
			int intY = column.size();
			for(int y = 0; y < intY; ++y) {	
				IltMatrixItem item = (IltMatrixItem)column.elementAt(y);			
				if(item != null) item.apply(action,param);
			}
		}
	}
		
	/**
	 * Visits cells in column-major order and stops at the first item that returns non-null;
	 * returns null if no item does.
	 */
	public Object call(IltcCallOnElement action) {
		int intX = columns.size();
		for(int x = 0; x < intX; ++x) {			
			Vector column = (Vector)columns.elementAt(x);
			int intY = column.size();
			for(int y = 0; y < intY; ++y) {	
				IltMatrixItem item = (IltMatrixItem)column.elementAt(y);			
				if(item != null) {
					Object result = item.call(action);
					if(result != null) return result;
				}
			}
		}
		return null;
	}
	
	public Object call(IlpCallObject action) {
		int intX = columns.size();
		for(int x = 0; x < intX; ++x) {			
			Vector column = (Vector)columns.elementAt(x);
			int intY = column.size();
			for(int y = 0; y < intY; ++y) {	
				IltMatrixItem item = (IltMatrixItem)column.elementAt(y);			
				if(item != null) {
					Object result = item.call(action);
					if(result != null) return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * The matrix's own sizing runs after the superclass computation.
	 */
	public void computeFixedCoordinates() {
		super.computeFixedCoordinates();
		computeAttachmentBounds();
	}
	
	/**
	 * Uses each item's minimum size. For example, two columns of widths 10 and 20 with
	 * columnSpacing 2 give a total width of 10 + 20 + 2 = 32, and an empty matrix gives zero width
	 * and height.
	 */
	public void computeAttachmentBounds() {
		int columnCount = getNumberOfColumns();
		int rowCount = getNumberOfRows();				
		float widths[] = new float[columnCount];
		float heights[] = new float[rowCount];
		for(int x = 0; x < columnCount; ++x) {
			float columnWidth = 0;
			for(int y = 0; y < rowCount; ++y) {
				IltMatrixItem item = getItem(x,y);
				if(item != null) {
					IlvRect minimumSize = item.getMinimumSize();
					if(columnWidth < minimumSize.width)
						columnWidth = minimumSize.width;
				}
			}
			widths[x] = columnWidth;
		}
		for(int y = 0; y < rowCount; ++y) {
			float rowHeight = 0;
			for(int x = 0; x < columnCount; ++x) {
				IltMatrixItem item = getItem(x,y);
				if(item != null) {
					IlvRect minimumSize = item.getMinimumSize();
					if(rowHeight < minimumSize.height)
						rowHeight = minimumSize.height;
				}
			}
			heights[y] = rowHeight;
		}
		columnWidths = widths;
		rowHeights = heights;
		float totalWidth = 0;
		for(int n = 0; n < columnCount; ++n) totalWidth += widths[n];
		// Spacing goes only between neighbouring cells, so n columns add n - 1 gaps.
		if(columnCount > 0) totalWidth += (columnCount - 1) * columnSpacing;
		float totalHeight = 0;
		for(int n = 0; n < rowCount; ++n) totalHeight += heights[n];
		if(rowCount > 0) totalHeight += (rowCount - 1) * rowSpacing;
		getAttachmentBounds().width = totalWidth;
		getAttachmentBounds().height = totalHeight;
	}
	
	/**
	 * Reads the arrays cached by computeAttachmentBounds, so it must follow that call. Each column
	 * starts at the previous start plus that column's width and the spacing; for example, x 0,
	 * widths 10 and 20 and spacing 2 give starts 0 and 12.
	 */
	protected void computeChildrenAttachmentCoordinates() {
		int columnCount = columnWidths.length;
		int rowCount = rowHeights.length;
		float startX[] = new float[columnCount];
		float startY[] = new float[rowCount];
		float x = getAttachmentBounds().x;
		for(int shiftX = 0; shiftX < columnCount; ++shiftX) {
			startX[shiftX] = x;
			x += columnWidths[shiftX] + columnSpacing;
		}
		float y = getAttachmentBounds().y;
		for(int shiftY = 0; shiftY < rowCount; ++shiftY) {
			startY[shiftY] = y;
			y += rowHeights[shiftY] + rowSpacing;
		}
		for(int shiftX = 0; shiftX < columnCount; ++shiftX) {
			for(int shiftY = 0; shiftY < rowCount; ++shiftY) {
				IltMatrixItem item = getItem(shiftX,shiftY);
				if(item != null)
					item.fitToSize(new IlvRect(startX[shiftX],startY[shiftY],columnWidths[shiftX],rowHeights[shiftY]));
			}
		}
		// The superclass step runs after every item has received its cell position.
		super.computeChildrenAttachmentCoordinates();
	}
}
