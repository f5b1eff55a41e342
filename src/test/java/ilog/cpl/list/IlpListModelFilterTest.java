package ilog.cpl.list;

import static org.junit.Assert.assertEquals;

import ilog.cpl.util.IlpFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * A filtered list tells its listeners which of its rows changed.
 */
public class IlpListModelFilterTest {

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
        final List changed = new ArrayList();
        filter.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }
            public void intervalRemoved(ListDataEvent e) {
            }
            public void contentsChanged(ListDataEvent e) {
                changed.add(e.getIndex0() + "-" + e.getIndex1());
            }
        });
        assertEquals("b", filter.getElementAt(1));
        model.set(2, "c");
        assertEquals("[1-1]", changed.toString());
    }
}
