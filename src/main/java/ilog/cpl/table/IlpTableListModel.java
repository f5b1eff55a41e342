package ilog.cpl.table;

import ilog.cpl.model.IlpExtendedAttributeGroup;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <b>Description</b>:<br>
 * A <code>IlpTableListModel</code> is the list model implementation used by <code>IlpTable</code>(s).<br>
 */
public class IlpTableListModel extends IlpAbstractTableModel implements javax.swing.ListModel, javax.swing.event.ListDataListener {

    /**
     * The list from which the table model is built.
     */
    protected javax.swing.ListModel model;

    // -------------------------------------------------------------------------
    // Constructors.
    // -------------------------------------------------------------------------

    /**
     * Creates an empty model.
     */
    public IlpTableListModel() {
    }

    /**
     * Creates a model wrapping <code>aModel</code>, using <code>anAttributeGroup</code> as the current attribute group.
     */
    public IlpTableListModel(javax.swing.ListModel aModel, IlpExtendedAttributeGroup anAttributeGroup) {
        // A null aModel gives a model with zero rows and no listener registration.
        super(anAttributeGroup);
        model = aModel;
        if (model != null)
            model.addListDataListener(this);
    }

    /**
     * Returns the wrapped list model.
     */
    public javax.swing.ListModel getModel() {
        return model;
    }

    /**
     * Sets the wrapped list model.
     */
    public void setModel(javax.swing.ListModel aModel) {
        // Same instance: no events are fired and this model is not registered twice as a listener.
        if (aModel == model)
            return;
        if (model != null) {
            // Removal is announced while the old model still reports its size, e.g. 5 rows fire
            // interval 0..4; an empty model fires nothing because 0..-1 is not a valid interval.
            if (model.getSize() != 0)
                fireIntervalRemoved(this, 0, model.getSize() - 1);
            model.removeListDataListener(this);
        }
        model = aModel;
        // Table listeners get one full data-changed event between the list removal and addition
        // events.
        fireTableDataChanged();
        if (model != null) {
            if (model.getSize() != 0)
                fireIntervalAdded(this, 0, model.getSize() - 1);
            aModel.addListDataListener(this);
        }
    }

    // -------------------------------------------------------------------------
    // IlpTableModel interface.
    // -------------------------------------------------------------------------

    /**
     * Returns the <code>IlpTableRow</code> at <code>aRowIndex</code>.
     */
    public IlpTableRow getRow(int aRowIndex) {
        // Elements of the wrapped list must be IlpTableRow instances or the cast fails; with no
        // model this returns null.
        return (IlpTableRow) getElementAt(aRowIndex);
    }

    /**
     * Returns the index of <code>aRow</code> in this model or -1 if <code>aRow</code> is not contained in this model.
     */
    public int getRowIndex(IlpTableRow aRow) {
        int res = -1;
        // Like getRowCount, a missing model gives zero rows here.
        int length = getRowCount();
        for (int i = 0; res == -1 && i < length; ++i) {
            // Rows are matched by identity, not equals; the first match stops the loop, and -1
            // means not found.
            if (model.getElementAt(i) == aRow) {
                res = i;
            }
        }
        return res;
    }  

    // -------------------------------------------------------------------------
    // TableModel interface.
    // -------------------------------------------------------------------------

    /**
     * Returns the number of rows of the table.
     * The number of rows is the size of the wrapped list model.
     */
    public int getRowCount() {
        if (model == null)
            return 0;
        return model.getSize();
    }

    // -------------------------------------------------------------------------
    // javax.swing.ListModel interface.
    // -------------------------------------------------------------------------

    /**
     * Returns the length of the list.
     */
    public int getSize() {
        return getRowCount();
    }

    /**
     * Returns the value at the specified index.
     */
    public Object getElementAt(int index) {
        if (model == null)
            return null;
        return model.getElementAt(index);
    }

    /**
     * Adds a listener to the list that's notified each time a change to 
     * the data model occurs.
     */
    public void addListDataListener(javax.swing.event.ListDataListener l) {
        // List listeners are kept in listenerList under the ListDataListener class, looked up once
        // and cached in classListDataListener.
        listenerList.add(classListDataListener == null
                ? (classListDataListener = classForName("javax.swing.event.ListDataListener"))
                : classListDataListener, l);
    }

    /**
     * Removes a listener from the list that's notified each time a 
     * change to the data model occurs.
     */
    public void removeListDataListener(javax.swing.event.ListDataListener l) {
        listenerList.remove(classListDataListener == null
                ? (classListDataListener = classForName("javax.swing.event.ListDataListener"))
                        : classListDataListener, l);
    }

    // -------------------------------------------------------------------------
    // ListDataListener interface.
    // -------------------------------------------------------------------------

    public void intervalAdded(javax.swing.event.ListDataEvent e) {
        // Each wrapped-list event is re-fired with the same index range and this model as source,
        // first to list listeners, then to table listeners.
        fireIntervalAdded(this, e.getIndex0(), e.getIndex1());
        fireTableRowsInserted(e.getIndex0(), e.getIndex1());
    }

    public void intervalRemoved(javax.swing.event.ListDataEvent e) {
        fireIntervalRemoved(this, e.getIndex0(), e.getIndex1());
        fireTableRowsDeleted(e.getIndex0(), e.getIndex1());
    }

    public void contentsChanged(javax.swing.event.ListDataEvent e) {
        fireContentsChanged(this, e.getIndex0(), e.getIndex1());
        fireTableRowsUpdated(e.getIndex0(), e.getIndex1());
    }

    // -------------------------------------------------------------------------
    // Utilities: notify table listeners.
    // -------------------------------------------------------------------------

    /*
     * Protected method used to notify listeners that the widget has been changed.
     */

    protected void fireContentsChanged(Object source, int index0, int index1) {
        Object[] listeners = listenerList.getListenerList();
        javax.swing.event.ListDataEvent e = null;
        // The listener array holds (class, listener) pairs, so it is walked backwards in steps of
        // two; the latest listener is notified first, and one event is created lazily and shared
        // by all.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (classListDataListener == null
                    ? (classListDataListener = classForName("javax.swing.event.ListDataListener"))
                    : classListDataListener)) {
                if (e == null)
                    e = new javax.swing.event.ListDataEvent(source, javax.swing.event.ListDataEvent.CONTENTS_CHANGED, index0, index1);
                ((javax.swing.event.ListDataListener) listeners[i + 1]).contentsChanged(e);
            }
        }
    }

    /*
     * Protected method used to notify listeners that an interval has been added to the widget.
     */
    protected void fireIntervalAdded(Object source, int index0, int index1) {
        Object[] listeners = listenerList.getListenerList();
        javax.swing.event.ListDataEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (classListDataListener == null
                    ? (classListDataListener = classForName("javax.swing.event.ListDataListener"))
                    : classListDataListener)) {
                if (e == null)
                    e = new javax.swing.event.ListDataEvent(source, javax.swing.event.ListDataEvent.INTERVAL_ADDED, index0, index1);
                ((javax.swing.event.ListDataListener) listeners[i + 1]).intervalAdded(e);
            }
        }
    }

    /*
     * Protected method used to notify listeners that an interval has been removed from the widget.
     */
    protected void fireIntervalRemoved(Object source, int index0, int index1) {
        Object[] listeners = listenerList.getListenerList();
        javax.swing.event.ListDataEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (classListDataListener == null
                    ? (classListDataListener = classForName("javax.swing.event.ListDataListener"))
                    : classListDataListener)) {
                if (e == null)
                    e = new javax.swing.event.ListDataEvent(source, javax.swing.event.ListDataEvent.INTERVAL_REMOVED, index0, index1);
                ((javax.swing.event.ListDataListener) listeners[i + 1]).intervalRemoved(e);
            }
        }
    }

    static Class classListDataListener;

    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError so callers need not
     * handle it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
