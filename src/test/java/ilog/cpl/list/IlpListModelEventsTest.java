/*
 * Wraps a DefaultListModel in a filter or a sorter, replaces one model row, and records the index
 * ranges of the contentsChanged events the wrapper fires. changesOf attaches its listener after
 * the wrapper is configured, so only events from the later model.set are recorded, each as
 * index0-index1.
 */
package ilog.cpl.list;

import static org.junit.Assert.assertEquals;

import ilog.cpl.util.IlpAbstractComparator;
import ilog.cpl.util.IlpFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * Filtered and sorted lists tell their listeners which of their rows changed.
 */
public class IlpListModelEventsTest {

    @Test
    public void changedRowIsReportedAtItsFilteredPosition() {
        DefaultListModel model = new DefaultListModel();
        model.addElement("x");
        model.addElement("a");
        model.addElement("b");
        IlpListModelFilter filter = new IlpListModelFilter(model);
        filter.setFilter(new IlpFilter() {
            public boolean accept(Object obj) {
                return !"x".equals(obj);
            }
        });
        List changed = changesOf(filter);
        // With x filtered out, model row 2 holds b but shows at filtered row 1.
        assertEquals("b", filter.getElementAt(1));
        model.set(2, "c");
        // A single event is reported, at filtered row 1 rather than model row 2.
        assertEquals("[1-1]", changed.toString());
    }

    @Test
    public void rowThatMovesReportsEveryRowChanged() {
        DefaultListModel model = new DefaultListModel();
        model.addElement("a");
        model.addElement("b");
        IlpListModelSorter sorter = new IlpListModelSorter(model);
        sorter.setComparator(new IlpAbstractComparator() {
            public int compare(Object o1, Object o2) {
                return ((String) o1).compareTo((String) o2);
            }
        });
        List changed = changesOf(sorter);
        // Replacing a with c re-sorts the list to b, c, so c moves from row 0 to row 1.
        model.set(0, "c");
        assertEquals("c", sorter.getElementAt(1));
        // One event covers rows 0 to 1, which is every row of this two-row list.
        assertEquals("[0-1]", changed.toString());
    }

    /** The row ranges of the content changes that the list reports from now on. */
    static List changesOf(ListModel list) {
        // The list is final so the anonymous listener can append to it; added and removed
        // intervals are not recorded.
        final List changed = new ArrayList();
        list.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }
            public void intervalRemoved(ListDataEvent e) {
            }
            public void contentsChanged(ListDataEvent e) {
                changed.add(e.getIndex0() + "-" + e.getIndex1());
            }
        });
        return changed;
    }
}
