package ilog.cpl.list;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttributeValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * Default implementation of
 * {@link javax.swing.ListModel}.
 * <p>
 * Essentially this class delegates all the functionalities to a delegate
 * list, except that it fires the {@link javax.swing.event.ListDataEvent list data events} to 
 * registered listeners. In addition, it is possible to register with the
 * model as a list for {@link ilog.cpl.model.AttributeValueEvent attribute value changes} on
 * a {@link ilog.cpl.model.IlpAttributeValueHolder data source object}. If so,
 * the model updates any modified data source object fields . 
 */
public class IlpDefaultListModel
    extends AbstractListModel
    implements ListModel, AttributeValueListener {
    /**
     * The delegate's removeRange takes an inclusive upper bound, unlike ArrayList's, and
     * removeRange below relies on that.
     */
    protected DefaultList delegate = new DefaultList();
    /**
     * Read at every register and unregister call. If it changes while elements are held,
     * registrations made under the old value are not undone.
     */
    protected boolean listeningToAttributeValueChange;
    /**
     * If the given object is a {@link ilog.cpl.model.IlpAttributeValueHolder AttributeValueHolder} and this
     * model is indicated to listen to attribute value change,
     * register this model as a listener to the given object. 
     * 
     * @param o An object that may be an AttributeValueHolder.
     */

    protected void registerAsListener(Object o) {
        if (listeningToAttributeValueChange) {
            if (o instanceof IlpAttributeValueHolder)
                ((IlpAttributeValueHolder) o).addAttributeValueListener(this);
        }
    }

    /**
     * If the given object is a {@link ilog.cpl.model.IlpAttributeValueHolder AttributeValueHolder} and this
     * model is indicated to listen to attribute value change,
     * unregister this model as a listener to the given object.
     *  
     * @param o An object that may be an AttributeValueHolder.
     */
    protected void unregisterAsListener(Object o) {
        if (listeningToAttributeValueChange) {
            if (o instanceof IlpAttributeValueHolder)
                ((IlpAttributeValueHolder) o)
                    .removeAttributeValueListener(this);
        }
    }

    /**
     * Returns <code>true</code> if this model is listening to attribute
     * value change on any {@link ilog.cpl.model.IlpAttributeValueHolder data source object} 
     * going through this model.
     * 
     * @return <code>true</code> If this model is listening to attribute
     * value changes.
     */
    public boolean getListeningToAttibuteValueChange() {
        return listeningToAttributeValueChange;
    }

    /**
     * Creates a default list model.
     * <p>
     * Does not try to listen to attribute value changes  
     * on objects put in this model. 
     */
    public IlpDefaultListModel() {
        listeningToAttributeValueChange = false;
    }

    /**
     * Creates a default list model.
     * 
     * @param listeningToAttributeValueChange If this is <code> true </code>,
     * this model listens to attribute value changes on any added object.
     */
    public IlpDefaultListModel(boolean listeningToAttributeValueChange) {
        this.listeningToAttributeValueChange = listeningToAttributeValueChange;
    }

    /* (non-Javadoc)
     * @see javax.swing.ListModel#getSize()
     */
    public int getSize() {
        return delegate.size();
    }

    /* (non-Javadoc)
     * @see java.util.List#size()
     */
    public int size() {
        return delegate.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.ListModel#getElementAt(int)
     */
    public Object getElementAt(int index) {
        return delegate.get(index);
    }

    /* (non-Javadoc)
     * @see java.util.List#get(int)
     */
    public Object get(int index) {
        return delegate.get(index);
    }

    /* (non-Javadoc)
     * @see ilog.cpl.model.AttributeValueListener#attributeValueChange(ilog.cpl.model.AttributeValueEvent)
     */
    public void attributeValueChange(AttributeValueEvent e) {
        // Only the first occurrence is refreshed, so a holder stored twice repaints only its first
        // row. Sources not in the list fire nothing.
        int index = indexOf(e.getSource());
        if (index >= 0)
            fireContentsChanged(this, index, index);
    }

    /* (non-Javadoc)
     * @see java.util.List#set(int, java.lang.Object)
     */
    public Object set(int index, Object element) {
        Object oldValue = get(index);
        // The old value stops being listened to before the new one is registered. Setting an
        // element to itself therefore ends with the model registered on it.
        unregisterAsListener(oldValue);
        delegate.set(index, element);
        registerAsListener(element);
        fireContentsChanged(this, index, index);
        return oldValue;
    }

    /* (non-Javadoc)
     * @see java.util.List#add(java.lang.Object)
     */
    public boolean add(Object o) {
        boolean ok = delegate.add(o);
        registerAsListener(o);
        // The appended element sits at size() - 1. A list that grows from 3 to 4 elements reports
        // the interval [3, 3].
        fireIntervalAdded(this, delegate.size() - 1, delegate.size() - 1);
        return ok;
    }

    /* (non-Javadoc)
     * @see java.util.List#add(int, java.lang.Object)
     */
    public void add(int index, Object element) {
        delegate.add(index, element);
        registerAsListener(element);
        fireIntervalAdded(this, index, index);
    }

    /* (non-Javadoc)
     * @see java.util.List#remove(int)
     */
    public Object remove(int index) {
        Object oldValue = delegate.remove(index);
        unregisterAsListener(oldValue);
        // The event fires after the delegate has changed, so listeners querying the model already
        // see the new size.
        fireIntervalRemoved(this, index, index);
        return oldValue;
    }

    /* (non-Javadoc)
     * @see java.util.List#remove(java.lang.Object)
     */
    public boolean remove(Object o) {
        // Only the first equal element is removed. If there is no match, nothing fires and false
        // is returned.
        int index = delegate.indexOf(o);
        if (index != -1) {
            delegate.remove(index);
            unregisterAsListener(o);
            fireIntervalRemoved(this, index, index);
            return true;
        } else
            return false;
    }

    /* (non-Javadoc)
     * @see java.util.List#clear()
     */
    public void clear() {
        // This is the inclusive last index. An empty model gives -1, so nothing is removed and no
        // event fires.
        int index1 = getSize() - 1;
        if (index1 >= 0)
            removeRange(0, index1);
    }

    /* (non-Javadoc)
     * @see java.util.AbstractList#removeRange(int, int)
     */
    public void removeRange(int fromIndex, int toIndex) {
        // Both bounds are inclusive, so removeRange(0, 2) drops three elements. Listeners are
        // detached while the elements can still be read with get().
        for (int i = toIndex; i >= fromIndex; i--)
            unregisterAsListener(get(i));
        delegate.removeRange(fromIndex, toIndex);
        fireIntervalRemoved(this, fromIndex, toIndex);
    }

    /**
     * Adds all the objects from a given collection to this model.
     * 
     * @param objects The objects to be added.
     */
    public void addAll(Collection objects) {
        // The size before the loop is recorded so that one event covers the whole appended block.
        // With 3 elements and 2 added, the event is [3, 4]. An empty collection fires nothing.
        int index1 = size();
        for (Iterator iter = objects.iterator(); iter.hasNext();) {
            Object o = iter.next();
            delegate.add(o);
            registerAsListener(o);
        }
        int index2 = size();
        if (index2 != index1)
            fireIntervalAdded(this, index1, index2 - 1);
    }

    /**
     * Returns the index position of an object in this model, -1 if the object
     * cannot be found. Calls {@link java.util.List#indexOf(java.lang.Object)}
     * on the delegate.
     * 
     * @param o The object to be found.
     * @return The index position of that object.
     */
    public int indexOf(Object o) {
        return delegate.indexOf(o);
    }

    /**
     * Returns the index position of an object in this model, -1 if the object
     * cannot be found. Calls {@link java.util.List#lastIndexOf(java.lang.Object)}
     * on the delegate.
     * 
     * @param o The object to be found.
     * @return The index position of that object.
     */
    public int lastIndexOf(Object o) {
        return delegate.lastIndexOf(o);
    }

    /**
     * This class makes ArrayList's protected removeRange callable here. The +1 turns the inclusive
     * end into ArrayList's exclusive one, so removeRange(2, 4) removes indices 2, 3 and 4.
     */
    protected static class DefaultList extends ArrayList {
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex + 1);
        }
    }

}
