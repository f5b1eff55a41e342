package ilog.cpl.util;

import java.util.Iterator;

/**
 *
 * IlpConcatenatedIterator allows to transparently return a first set of
 * elements, and then a second one.
 *
 ************************************************************************/
public class IlpConcatenatedIterator 
  implements java.util.Iterator{

	/**
	 * all elements in 'first' are first returned, then all of the elements of
	 * 'second'
	 * 
	 * @param first
	 *            The first set of elements to return
	 * @param second
	 *            The second set of elements to return
	 *  
	 */
	public IlpConcatenatedIterator(Iterator first, Iterator second) {
		// first may be null and is then treated as empty. second must not be null, since it is
		// used without a check.
		this.first = first;
		this.second = second;
		state=false;
		
	}
	
	public boolean hasNext() {
		// Once first is exhausted it is dropped and never queried again.
		if (first != null) {
			if (state) {
				return true;
			} else {
				if (first.hasNext()) {
					state = true;
					return true;
				} else {
					// The first iterator is exhausted: only the second
					// one is used from now on.
					first = null;
				}
			}
		}
		return second.hasNext();
	}

	public Object next() {
		if (first != null) {
			if (state || first.hasNext()) {
				state = false;
				return first.next();
			} else {
				first = null;
			}
		}
		return second.next();
	}
	
	/**
	 * Forwards call to the iterator that is used to return the requested
	 * elements. Should not be used to modify the last elements returned by the
	 * concatenated iterator.
	 */
	public void remove() {
		if (first != null)
			first.remove();
		else
			second.remove();
	}
	
	// True when first.hasNext() has already returned true for the pending
	// element, so that next() does not need to ask again.
	protected boolean state;

	protected Iterator first;

	protected Iterator second;

    }
