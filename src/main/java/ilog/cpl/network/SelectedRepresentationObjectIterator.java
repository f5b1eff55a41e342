/*
 * Walks the selected representation objects and supports remove by deselecting the last returned
 * element in the network selection model. Because that change alters the collection the base
 * iterator is reading, the first remove copies whatever is left into a list, and from then on
 * hasNext and next use only that copy.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpRepresentationObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SelectedRepresentationObjectIterator implements Iterator 
{
    private final Iterator iterator;

    private final IlpNetworkView.ModifiableSelectedRepresentationObjects objects;

    private final IlpNetworkSelectionModel selectionModel;

    protected Iterator buffered;

    protected Object last;

    SelectedRepresentationObjectIterator(IlpNetworkView.ModifiableSelectedRepresentationObjects objects,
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
        // Calling remove before next has returned an element throws, because there is nothing yet
        // to deselect.
        if(last == null)
            throw new IllegalStateException();
        // copy the remaining elements before the selection model is modified
        if(buffered == null)
        {
            List list = new ArrayList();
            // Empties the base iterator into the list: with x, y, z and remove called after x, the
            // copy holds y and z, so iteration resumes at y.
            for(; iterator.hasNext(); list.add(iterator.next())) { }
            buffered = list.iterator();
        }	
        // Every element must be an IlpRepresentationObject for this cast to succeed.
        selectionModel.removeSelectionRepresentationObject((IlpRepresentationObject)last);
    }
}
