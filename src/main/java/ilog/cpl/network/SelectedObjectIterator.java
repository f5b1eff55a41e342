/*
 * Walks the selected business objects and supports remove by deselecting the last returned object
 * in the selection model. Deselecting changes the collection under the base iterator, so the first
 * remove copies the remaining elements into a list, and every later hasNext and next reads from
 * that copy.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SelectedObjectIterator implements Iterator 
{
    private final Iterator iterator;

    private final IlpNetworkView.ModifiableSelectedObjects objects;

    private final IlpNetworkSelectionModel selectionModel;

    protected Iterator buffered;

    protected Object last;

    SelectedObjectIterator(IlpNetworkView.ModifiableSelectedObjects objects,
    		                             Iterator iterator,
    		                             IlpNetworkSelectionModel selectionModel)
    {
        this.objects = objects;
        this.iterator = iterator;
        this.selectionModel =selectionModel;
        buffered = null;
        last = null;
    }

    public boolean hasNext()
    {
        return buffered != null ? buffered.hasNext() : iterator.hasNext();
    }

    public Object next()
    {
        last =buffered != null ? buffered.next() : iterator.next();
        return last;
    }

    public void remove()
    {
        // Before the first call to next there is no element to deselect.
        if(last == null)
            throw new IllegalStateException();
        // copy the remaining elements before the selection model is modified
        if(buffered == null)
        {
            List list = new ArrayList();
            // Drains the base iterator: with elements a, b, c and remove called after a, the list
            // holds b and c and next goes on from b.
            for(; iterator.hasNext(); list.add(iterator.next())) { }
            buffered = list.iterator();
        }	
        // The cast requires every element to be an IlpObject.
        selectionModel.removeSelectionObject((IlpObject)last);
    }
}
