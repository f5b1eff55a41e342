package ilog.cpl.list;

import ilog.cpl.util.IlpMutableComparator;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Presents the rows of another ListModel in comparator order without copying the elements. When
 * indexes is null, view rows equal model rows.
 */
public class IlpListModelSorter extends AbstractListModel
implements ListModel, ListDataListener, ChangeListener {
	protected ListModel model;
	/**
	 * indexes[viewRow] holds the model row shown at that view row.
	 */
	protected int[] indexes = null;
	protected IlpMutableComparator comparator;

	public IlpListModelSorter() {
		this.model = null;
	}
	public IlpListModelSorter(ListModel model) {
		this.model = model;
		model.addListDataListener(this);
	}
	public ListModel getModel() {
		return this.model;
	}
	/**
	 * The listener comes off the old model before the swap and goes onto the new one only after
	 * sorting, so no model event arrives while indexes is rebuilt.
	 */
	public void setModel(ListModel model) {
		if (this.model != null) {
			this.model.removeListDataListener(this);
			if (this.model.getSize() != 0)
				this.fireIntervalRemoved(this, 0, this.model.getSize() - 1);
		}
		this.model = model;
		this.indexes = null;
		if (this.model != null) {
			if (this.model.getSize() != 0) {
				if (this.comparator != null)
					this.sort();
				this.fireIntervalAdded(this, 0, this.model.getSize() - 1);
			}
			model.addListDataListener(this);
		}
	}
	public IlpMutableComparator getComparator() {
		return this.comparator;
	}
	/**
	 * A new comparator re-sorts and reports every row changed. A null comparator drops indexes, so
	 * rows show in model order again. The old comparator stops sending change events to this
	 * sorter.
	 */
	public void setComparator(IlpMutableComparator comparator) {
		if (this.comparator != null)
			this.comparator.removeChangeListener(this);
		this.comparator = comparator;
		if (this.comparator != null) {
			if (model != null && model.getSize() != 0) {
				this.sort();
				this.fireContentsChanged(this, 0, getSize() - 1);
			}
			this.comparator.addChangeListener(this);
		} else {
			indexes = null;
			if (getSize() != 0)
				this.fireContentsChanged(this, 0, getSize() - 1);
		}
	}
	/**
	 * Only events from the current comparator cause a re-sort, so a comparator that has been
	 * replaced is ignored.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == this.comparator) {
			this.sort();
			this.fireContentsChanged(this, 0, getSize() - 1);
		}
	}
	/**
	 * Negative rows, such as -1 for "no row", pass through unchanged.
	 */
	public int convertRowIndexToModel(int rowIndex) {
		if (rowIndex < 0)
			return rowIndex;
		return (indexes == null) ? rowIndex : indexes[rowIndex];
	}
	/**
	 * This is a linear scan, so each call costs O(n). It returns -1 when no view row maps to the
	 * model row.
	 */
	public int convertRowIndexToView(int rowIndex) {
		if (rowIndex < 0)
			return rowIndex;
		if (indexes == null)
			return rowIndex;
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] == rowIndex)
				return i;
		}
		return -1;
	}
	/**
	 * Identity indexes are created on first use. The clone is the scratch source for shuttlesort,
	 * which writes the sorted order back into indexes. Returns true when the order changed.
	 */
	public boolean sort() {
		if (indexes == null)
			reallocateIndexes();
		return shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}
	public int getSize() {
		return this.model.getSize();
	}
	public Object getElementAt(int index) {
		if (indexes == null)
			return this.model.getElementAt(index);
		else 
			return this.model.getElementAt(indexes[index]);
	}
	public void intervalAdded(ListDataEvent event) {
		if (this.comparator == null)
			insertRowsWithoutSort(event);
		else
			insertRowsWhenSorting(event.getIndex0(), event.getIndex1());
	}
	
	public void intervalRemoved(ListDataEvent event) {
		if (this.comparator == null)
			deleteRowsWithoutSort(event);
		else
			deleteRowsWhenSorting(event.getIndex0(), event.getIndex1());
	}
	
	public void contentsChanged(ListDataEvent event) {
		if (this.comparator == null)
			updateRowsWithoutSort(event);
		else
			updateRowsWhenSorting(event.getIndex0(), event.getIndex1());
	}
	protected void insertRowsWithoutSort(ListDataEvent event) {
		this.fireIntervalAdded(this, event.getIndex0(), event.getIndex1());
	}
	protected void updateRowsWithoutSort(ListDataEvent event) {
		this.fireContentsChanged(this, event.getIndex0(), event.getIndex1());
	}
	protected void deleteRowsWithoutSort(ListDataEvent event) {
		this.fireIntervalRemoved(this, event.getIndex0(), event.getIndex1());
	}
	/**
	 * The existing mapping is kept and the new model rows are appended at the end before
	 * re-sorting.
	 */
	protected void insertRowsWhenSorting(int i0, int i1) {
		int[] oldIndexes = this.indexes;
		this.indexes = new int[model.getSize()];
		int oldLength = 0;
		if (oldIndexes != null) {
			System.arraycopy(oldIndexes, 0, this.indexes, 0, oldIndexes.length);
			oldLength = oldIndexes.length;
		}
		for (int k = oldLength; k < model.getSize(); k++)
			this.indexes[k] = k;
		this.sort();
		// For a single-row insert, the event reports the view position where the new model row
		// landed after the sort.
		if (i0 == i1) {
			int pos = 0;
			while (pos < this.indexes.length) {
				if (i0 == this.indexes[pos])
					break;
				pos++;
			}
			this.fireIntervalAdded(this, pos, pos);
		} else {
			this.fireIntervalAdded(this, oldLength, oldLength + i1 - i0);
			if (oldLength != 0)
				this.fireContentsChanged(this, 0, oldLength - 1);
		}
	}
	/**
	 * If sort() changed the order, or more than one row changed, all rows are reported changed.
	 * Otherwise only the view row of the single changed model row is reported.
	 */
	protected void updateRowsWhenSorting(int e1, int e2) {
		boolean oneRowChanged = (e1 == e2);
		boolean sorted = false;
		if (this.sort()) {
			sorted = true;
		} else if (oneRowChanged) {
			// notify of change at model row
			int row = 0;
			while (row < this.indexes.length) {
				if (e1 == this.indexes[row])
					break;
				row++;
			}
			this.fireContentsChanged(this, row, row);
		}		
		if (sorted || !oneRowChanged)
			this.fireContentsChanged(this, 0, getSize() - 1);
	}
	/**
	 * Expects indexes to be non-null and the model to be already shrunk. Model rows above i1 shift
	 * down by the number removed. For example, with 5 old rows and rows 1..2 removed, model row 4
	 * becomes 2.
	 */
	protected void deleteRowsWhenSorting(int i0, int i1) {
		int modelSize = model.getSize();
		int[] oldIndexes = this.indexes;
		int deletedIndexesCount = oldIndexes.length - modelSize;
		this.indexes = new int[modelSize];

		boolean oneRowChanged = (i0 == i1);
		int min0 = 0;
		int min = 0;
		int max = modelSize;
		for (int k = 0; k < oldIndexes.length; k++) {
			int i = oldIndexes[k]; // model index
			if (i < i0) {
				this.indexes[min] = i;
				min++;
			} else if (i > i1) {
				this.indexes[min] = i - deletedIndexesCount;
				min++;
			} else {
				// min0 is the view position of the removed row, which is used for single-row
				// removal. max is the smallest old view position of any removed row.
				min0 = min;
				if (k < max) 
					max = k;
			}
		}
		if (oneRowChanged)
			this.fireIntervalRemoved(this, min0, min0);
		else {
			this.fireIntervalRemoved(this, max, oldIndexes.length - 1);
			if (getSize() > max)
				this.fireIntervalAdded(this, max, getSize() - 1);
		}
	}
	/**
	 * Sorts the specified range of the specified array of indexes into
	 * ascending order according to the comparator.  
	 * 
	 *@param from The array of indexes to be sorted.
	 *@param to An array of indexes to store the result. Must have the
	 *        same size as from.
	 *@param low The index of the first element, inclusive, to be sorted.
	 *@param high The index of the last element, exclusive, to be sorted.
	 *@return true if the order of the indexes was changed.
	 */
	protected boolean shuttlesort(int from[], int to[], int low, int high) {
		// from and to swap roles at each level of recursion, so both must start with the same
		// contents.
		int length = high - low;

		if (length < 2)
			return false;

		// Recursively sort halves of from into to
		int mid = (low + high)/2;
		boolean inOrder = shuttlesort(to, from, low, mid);
		inOrder |= shuttlesort(to, from, mid, high);

		// If list is already sorted, just copy from to to.  This is an
		// optimization that results in faster sorts for nearly ordered lists.
		int p = low;
		int q = mid;
		// For ranges of four or more, if the last element of the lower half is not greater than
		// the first of the upper half, the halves are already ordered and are copied as they are.
		if ((high - low) >= 4 && compare(from[mid-1],from[mid]) <= 0) {	        
			for (int i = low; i < high; i++) 
				to[i] = from[i];
			return inOrder;
		}

		// Otherwise, merge halves into to
		for(int i = low; i < high; i++) {
			// Ties take the lower half (<= 0), which keeps equal rows in their previous relative
			// order.
			if (q >= high || (p<mid && compare(from[p],from[q]) <= 0)) {
				to[i] = from[p++];
				inOrder |= i >= mid;
			} else {
				to[i] = from[q++];
				inOrder |=  i < mid;
			}
		}
		return inOrder;
	}
	/**
	 * Compares two rows.
	 * 
	 * @param i the row index of the first element to be compared
	 * @param j the row index of the second element to be compared
	 * @return a negative integer, zero, or a positive integer as the
	 *     specified first row is less then, equal to, or greater than the specified second row.
	 */
	protected int compare(int i, int j) {
		// i and j are model rows, meaning values taken from indexes, not view rows.
		Object o1 = this.model.getElementAt(i);
		Object o2 = this.model.getElementAt(j);
		return this.comparator.compare(o1, o2);
	}
	/**
	 * Creates indexes array and initializes it with model rows indexes.
	 */
	protected void reallocateIndexes() {
		int rowCount = model.getSize();
		indexes = new int[rowCount];
		// Initialize with model row indexes
		for (int i = 0; i < rowCount; i++) {
			indexes[i] = i;
		}
	}
	/**
	 * Elements are listed in view (sorted) order.
	 */
	public String toString() {
		if (this.model == null)
			return "<no model>";
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		int i = 0;
		while (i < this.getSize()) {
			buffer.append((this.getElementAt(i)).toString());
			i++;
			if (i == this.getSize())
				break;
			buffer.append(", ");
		}
		buffer.append("]");
		return buffer.toString();			
	}
}
