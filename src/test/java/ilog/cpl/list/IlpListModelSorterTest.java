package ilog.cpl.list;

import static org.junit.Assert.assertEquals;

import ilog.cpl.util.IlpAbstractComparator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * A sorted list tells its listeners which of its rows changed.
 */
public class IlpListModelSorterTest {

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
        final List changed = new ArrayList();
        sorter.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }
            public void intervalRemoved(ListDataEvent e) {
            }
            public void contentsChanged(ListDataEvent e) {
                changed.add(e.getIndex0() + "-" + e.getIndex1());
            }
        });
        model.set(0, "c");
        assertEquals("c", sorter.getElementAt(1));
        assertEquals("[0-1]", changed.toString());
    }
}
