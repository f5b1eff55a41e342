/*
 * Presents a filtered view of another list model by keeping one acceptance flag per delegate
 * element and exposing only the accepted ones, translating each delegate list data event into an
 * event in filtered positions. With no filter set, sizes and events pass straight through and no
 * flags are kept. A cursor pair caches the last matched filtered and delegate positions, so reads
 * in ascending order continue scanning from where the previous read stopped. Each delegate change
 * first brings the flag array in line with the delegate, then finds the affected filtered span by
 * counting accepted elements before the change, and fires one event for it. setModel and setFilter
 * rebuild everything, firing a removal of all old entries and then an addition of all new ones.
 */
package ilog.cpl.list;

import ilog.cpl.util.IlpFilter;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Filters a list model.
 * <p>
 * A list model filter is itself a list model. A list model is put
 * as delegated list model to the list model filter, and a filter
 * is given to the list model filter. Data events and contents
 * of this list model filter depend of the filter which filters
 * the objects contained in the delegated list model.
 *
 */
public class IlpListModelFilter
    extends AbstractListModel
    implements ListModel, ListDataListener {
    protected IlpFilter filter;
    protected ListModel model;
    /**
     * Parallel to the delegate: entry i says whether delegate element i passes the filter; null
     * while no filter is set.
     */
    protected boolean[] filterResult;
    /**
     * Number of visible elements, which is the number of true flags or, with no filter, the
     * delegate size.
     */
    protected int filteredSize;
    /**
     * Filtered position of the cached cursor, or -1 when the cursor is reset; always moved
     * together with lastUnfilteredIndex.
     */
    protected int lastFilteredIndex;
    /**
     * Delegate position that the cached filtered position maps to; it only ever rests on an
     * accepted element or -1.
     */
    protected int lastUnfilteredIndex;

    /**
     * Constructs a list model filter with no delegated list model
     * or filter.
     */
    public IlpListModelFilter() {
    }

    /**
     * Constructs a list model filter with a delegated list model
     * and no filter.
     * 
     * @param model The delegated list model. 
     */
    public IlpListModelFilter(ListModel model) {
        this.model = model;
        // The filter is still null here, so this only copies the delegate size and the view passes
        // everything through.
        filterAll();
        model.addListDataListener(this);
    }

    /**
     * Returns the delegated list model.
     * 
     * @return The delegated list model.
     */
    public ListModel getModel() {
        return model;
    }

    /**
     * Sets the delegated list model for this filter.
     * 
     * @param model The given delegated list model.
     */
    public void setModel(ListModel model) {
        if (this.model != null) {
            this.model.removeListDataListener(this);
            // Listeners must see the old contents leave before the delegate is swapped, so the
            // whole old visible range is removed in one event.
            if (filteredSize != 0) {
                int oldFilteredSized = filteredSize;
                filteredSize = 0;
                fireIntervalRemoved(this, 0, oldFilteredSized - 1);
            }
        }
        this.model = model;
        if (this.model != null) {
            // An empty new model needs no filtering pass and no added event.
            if (this.model.getSize() != 0) {
                filterAll();
                if (filteredSize != 0)
                    fireIntervalAdded(this, 0, filteredSize - 1);
            }
            model.addListDataListener(this);
        }
    }

    /**
     * Filters the delegated list model.
     * 
     * @param filter The filter to be applied to the delegated list model.
     */
    public void setFilter(IlpFilter filter) {
        int oldSize = getSize();
        // Zeroing the size first means listeners handling the removal already see an empty view.
        filteredSize = 0;
        this.filter = filter;
        if (oldSize != 0)
            fireIntervalRemoved(this, 0, oldSize - 1);
        if (model != null)
            filterAll();
        if (getSize() != 0)
            fireIntervalAdded(this, 0, getSize() - 1);
    }

    /**
     * Returns the filter applied to the delegated list model.
     * 
     * @return The filter applied to the delegated list model. 
     */
    public IlpFilter getFilter() {
        return filter;
    }

    public int getSize() {
        return filteredSize;
    }

    public Object getElementAt(int index) {
        if (model == null)
            return null;
        if (filter == null)
            return model.getElementAt(index);
        if (index >= 0 && index <= getSize()) {
            // Moving forward resumes the scan from the cached cursor; moving backward restarts it
            // from -1, and an equal index reuses the cached delegate position without scanning.
            if (index > lastFilteredIndex)
                searchIndex(index);
            else if (index < lastFilteredIndex) {
                lastUnfilteredIndex = -1;
                lastFilteredIndex = -1;
                searchIndex(index);
            }
            return model.getElementAt(lastUnfilteredIndex);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    /** Advances the cursor until the given filtered index is reached. */
    protected void searchIndex(int index) {
        // Example with flags [F,T,T,F,T] and index 2 from a reset cursor: the delegate position
        // advances to 1, 2, 3, 4 and the filtered position reaches 0, 1, 2, stopping at delegate
        // element 4.
        while (lastFilteredIndex < index) {
            lastUnfilteredIndex = lastUnfilteredIndex + 1;
            if (filterResult[lastUnfilteredIndex])
                lastFilteredIndex = lastFilteredIndex + 1;
        }
    }

    public void intervalAdded(ListDataEvent e) {
        if (filter == null) {
            filteredSize += e.getIndex1() - e.getIndex0() + 1;
            fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
        } else {
            boolean[] oldFilterResult = filterResult;
            // The delegate already holds the inserted elements, so the new flag array takes its
            // current size.
            filterResult = new boolean[model.getSize()];
            if (e.getIndex0() != 0)
                System.arraycopy(
                    oldFilterResult,
                    0,
                    filterResult,
                    0,
                    e.getIndex0());
            // When the insertion is not at the end, the flags after the insertion point are copied
            // shifted right by the inserted count; for example old [T,F,T] with two inserted at 1
            // becomes [T,?,?,F,T].
            if (e.getIndex1() != model.getSize() - 1)
                System.arraycopy(
                    oldFilterResult,
                    e.getIndex0(),
                    filterResult,
                    e.getIndex1() + 1,
                    oldFilterResult.length - e.getIndex0());
            // Only the inserted elements are run through the filter; earlier flags are kept.
            int refilteredSize = filterAndCount(e.getIndex0(), e.getIndex1());
            lastUnfilteredIndex = -1;
            lastFilteredIndex = -1;
            // Counts the accepted elements before the insertion point, so lastFilteredIndex + 1 is
            // the filtered position where the new visible elements begin.
            searchUnfilteredIndex(e.getIndex0() - 1);
            if (refilteredSize != 0) {
                filteredSize += refilteredSize;
                fireIntervalAdded(
                    IlpListModelFilter.this,
                    lastFilteredIndex + 1,
                    lastFilteredIndex + refilteredSize);
            }
        }
    }

    /** Advances the cursor up to the given unfiltered index, counting accepted elements. */
    protected void searchUnfilteredIndex(int index) {
        // Starts from the cached delegate position, so lastFilteredIndex + 1 ends as the count of
        // accepted elements at or before the given index when the cursor was reset first; an index
        // of -1 leaves the cursor unchanged.
        int currentIndex = lastUnfilteredIndex;
        while (currentIndex < index) {
            currentIndex++;
            if (filterResult[currentIndex]) {
                lastUnfilteredIndex = currentIndex;
                lastFilteredIndex = lastFilteredIndex + 1;
            }
        }
    }

    public void intervalRemoved(ListDataEvent e) {
        if (filter == null) {
            filteredSize -= e.getIndex1() - e.getIndex0() + 1;
            fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
        } else {
            lastUnfilteredIndex = -1;
            lastFilteredIndex = -1;
            // Finds the filtered position of the first removed element before the flags are
            // discarded; for flags [T,F,T,T] with 2..3 removed, it gives 1.
            searchUnfilteredIndex(e.getIndex0() - 1);
            int firstFiltered = lastFilteredIndex + 1;
            lastUnfilteredIndex = -1;
            lastFilteredIndex = -1;
            // This local count of accepted removed elements shadows the field, which is updated
            // through this below.
            int filteredSize = 0;
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
                if (filterResult[i]) {
                    if (firstFiltered == -1)
                        firstFiltered = 0;
                    filteredSize += 1;
                }
            }
            boolean[] oldFilterResult = filterResult;
            // The delegate has already dropped the range, so the array shrinks to its current size
            // and the trailing flags shift left over the removed span.
            filterResult = new boolean[model.getSize()];
            if (e.getIndex0() != 0)
                System.arraycopy(
                    oldFilterResult,
                    0,
                    filterResult,
                    0,
                    e.getIndex0());
            if (e.getIndex1() != oldFilterResult.length - 1)
                System.arraycopy(
                    oldFilterResult,
                    e.getIndex1() + 1,
                    filterResult,
                    e.getIndex0(),
                    oldFilterResult.length - e.getIndex1() - 1);
            if (filteredSize != 0) {
                this.filteredSize -= filteredSize;
                // Continuing the example, two accepted elements were removed, so filtered
                // positions 1..2 are reported removed.
                fireIntervalRemoved(
                    this,
                    firstFiltered,
                    firstFiltered + filteredSize - 1);
            }
        }
    }

    public void contentsChanged(ListDataEvent e) {
        if (filter == null) {
            fireContentsChanged(this, e.getIndex0(), e.getIndex1());
        } else {
            int indexMin = e.getIndex0();
            int indexMax = e.getIndex1();
            int oldFiltered0 = -1;
            int oldFiltered1 = -1;
            int oldFirstChanged = -1;
            int oldLastChanged = -1;
            int newFiltered0 = -1;
            int newFiltered1 = -1;
            int newFirstChanged = -1;
            int newLastChanged = -1;
            // A cursor at or past the changed range may rest on flags about to change, so it is
            // reset before positioning.
            if (lastUnfilteredIndex >= indexMin) {
                lastFilteredIndex = -1;
                lastUnfilteredIndex = -1;
            }
            // Places the cursor just before the range; both the old and new accepted spans then
            // start at lastFilteredIndex + 1.
            if (indexMin > 0)
                searchUnfilteredIndex(indexMin - 1);
            // Re-filter the changed range, tracking the filtered ranges before and after.
            for (int i = indexMin; i <= indexMax; i++) {
                if (filterResult[i]) {
                    if (oldFiltered0 == -1) {
                        oldFirstChanged = oldLastChanged = i;
                        oldFiltered0 = oldFiltered1 = lastFilteredIndex + 1;
                    } else {
                        oldLastChanged = i;
                        oldFiltered1++;
                    }
                }
                // Flags are read before and after re-filtering in the same pass, so the old and
                // new spans are counted from the same element.
                filterResult[i] = filter.accept(model.getElementAt(i));
                if (filterResult[i]) {
                    if (newFiltered0 == -1) {
                        newLastChanged = newFirstChanged = i;
                        newFiltered0 = newFiltered1 = lastFilteredIndex + 1;
                    } else {
                        newLastChanged = i;
                        newFiltered1++;
                    }
                }
            }
            int oldSize = oldFiltered1 == -1 ? 0 : oldFiltered1 - oldFiltered0 + 1;
            int newSize = newFiltered1 == -1 ? 0 : newFiltered1 - newFiltered0 + 1;
            // Example: the range is 2..4, one accepted element comes before it, and the flags go
            // from [T,T,F] to [F,T,F]. The old span is 1..2 and the new one 1..1, so sub is -1,
            // filtered position 2 is removed and position 1 is reported changed.
            int sub = newSize - oldSize;
            if (sub < 0) {
                filteredSize += sub;
                fireIntervalRemoved(
                    this,
                    oldFiltered1 + sub + 1,
                    oldFiltered1);
                if (newFiltered0 != -1)
                    fireContentsChanged(this, newFiltered0, newFiltered1);
            } else if (sub > 0) {
                filteredSize += sub;
                // Extra accepted elements are reported as added at the tail of the new span, and
                // the span both ranges share is reported changed.
                fireIntervalAdded(
                    this,
                    newFiltered1 - sub + 1,
                    newFiltered1);
                if (oldFiltered0 != -1)
                    fireContentsChanged(this, oldFiltered0, oldFiltered1);
            } else if (sub == 0) {
                if (newFiltered0 != -1)
                    fireContentsChanged(this, newFiltered0, newFiltered1);
            }

        }
    }

    /**
     * Rebuilds the flags and size from scratch and resets the cursor; with no filter it drops the
     * flags so every read and event passes through.
     */
    protected void filterAll() {
        if (filter == null) {
            filteredSize = model.getSize();
            filterResult = null;
        } else {
            filteredSize = 0;
            lastUnfilteredIndex = -1;
            lastFilteredIndex = -1;
            filterResult = new boolean[model.getSize()];
            for (int i = 0; i < model.getSize(); i++) {
                filterResult[i] = filter.accept(model.getElementAt(i));
                if (filterResult[i])
                    filteredSize++;
            }
        }
    }

    /**
     * Re-filters the inclusive range in place and returns how many passed, leaving the caller to
     * add that to filteredSize.
     */
    protected int filterAndCount(int from, int to) {
        int filteredSize = 0;
        for (int i = from; i <= to; i++) {
            filterResult[i] = filter.accept(model.getElementAt(i));
            if (filterResult[i])
                filteredSize++;
        }
        return filteredSize;
    }

    public String toString() {
        if (model == null)
            return "<no model>"; //$NON-NLS-1$
        StringBuffer buffer = new StringBuffer("["); //$NON-NLS-1$
        int i = 0;
        // Reads ascend one at a time, so each getElementAt call resumes the cursor instead of
        // rescanning from the start.
        while (i < getSize()) {
            buffer.append(getElementAt(i).toString());
            i++;
            if (i == getSize())
                break;
            buffer.append(", "); //$NON-NLS-1$
        }
        buffer.append("]"); //$NON-NLS-1$
        return buffer.toString();
    }
}
